package com.ibm.pim.interfaces.spec;

/**
 * A file spec, describing the layout of an import file.
 */
public interface FileSpec extends Spec {
}
