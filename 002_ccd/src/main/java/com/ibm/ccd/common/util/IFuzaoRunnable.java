package com.ibm.ccd.common.util;

/** A named piece of work that can be run on a thread of the product (see FuzaoThread). */
public interface IFuzaoRunnable
{
    /** Does the work. */
    void fuzaoRun();

    /** The name under which the work is registered while it runs. */
    String getRunnableName();
}
