package com.ibm.ccd.common.event.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescription;

/** Raises an alert set on an event type when a processed event of that type meets its condition. */
public interface IAlertHandler
{
    public void handleAlert(AustinContext ctx, GenEvtAldAlertDescription alertDesc, Event evt) throws AustinException;
}
