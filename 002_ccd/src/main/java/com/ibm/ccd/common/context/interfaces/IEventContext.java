package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

/** Event sub-context of an AustinContext: events held in memory until flushed to the event queue. */
public interface IEventContext {

    public abstract void initContext(AustinContext ctx);
    public abstract void insertEvent(String message, String eventName, String[] params) throws AustinException;
    public abstract void flush();
    public abstract void dump();
}
