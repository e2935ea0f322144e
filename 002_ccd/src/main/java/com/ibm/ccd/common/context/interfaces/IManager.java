package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** A manager held by an AustinContext, bound to that context once by initContext. */
public interface IManager {

    public abstract void initContext(AustinContext ctx);
}
