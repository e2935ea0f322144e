package com.ibm.pim.interfaces.spec;

/**
 * A destination (market) spec, describing the layout of an export.
 */
public interface DestinationSpec extends Spec {
}
