package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** Local sub-context of an AustinContext: values kept for one page while the user works in another. */
public interface ILocalContext {

    public abstract void initContext(AustinContext ctx);
    public abstract void setPage(int page);
    public abstract int getPage();
    public abstract Object get(String sName);
    public abstract void put(String sName, Object o);
    public abstract void cleanUpPage();
}
