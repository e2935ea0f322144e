package com.ibm.ccd.common.event.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;

/** Records a processed event in the audit log (and any usage figures it changes). */
public interface IAuditor
{
    public void audit(AustinContext ctx, Event evt) throws AustinException;
}
