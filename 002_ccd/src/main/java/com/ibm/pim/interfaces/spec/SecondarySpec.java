package com.ibm.pim.interfaces.spec;

/**
 * A secondary spec, adding attributes to items or categories beside their primary spec.
 */
public interface SecondarySpec extends Spec {
}
