package com.ibm.ccd.common.event.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ActionableTypeEnum;
import com.ibm.ccd.common.enum_.gen.AlertLevelEnum;
import com.ibm.ccd.common.enum_.gen.RecipientTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.event.interfaces.IAlertHandler;
import com.ibm.ccd.common.gendb.GenEvtActActionables;
import com.ibm.ccd.common.gendb.GenEvtActActionablesTable;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescription;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.connectivity.interfaces.IMessage;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * The alert handler of the events that have no handler of their own: when the event meets the
 * alert's condition, the user who caused the event gets an actionable (tevt_act_actionables) naming
 * the alert. A condition is clauses joined by '&amp;', each "parameter|operator|value" (see Oper);
 * an empty condition is always met.
 */
public class GenericAlertHandler implements IAlertHandler
{

    private static Logger logger = Logger.getLogger(GenericAlertHandler.class.getName());

    /** the status of an actionable nobody has dealt with yet */
    public static final String STATUS_NEW = "NEW";

    public void handleAlert(AustinContext ctx, GenEvtAldAlertDescription alertDesc, Event evt) throws AustinException
    {
        if (!isConditionMet(alertDesc.getCondition(), evt))
        {
            return;
        }
        String eventName = EventXML.eventName[evt.id];
        GenEvtActActionables act = new GenEvtActActionables();
        act.setId(GenEvtActActionablesTable.getSequence(ctx));
        act.setCmpId(alertDesc.getCmpId());
        act.setType(ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db);
        act.setDescSubId(alertDesc.getId());
        act.setRecipientType(RecipientTypeEnum.USER_ENUM.db);
        act.setRecipientId(evt.userId);
        act.setStatus(STATUS_NEW);
        act.setEventGroupName(EventXML.eventGroup[evt.id]);
        act.setLevel((eventName.indexOf("FAIL") >= 0) ? AlertLevelEnum.ERROR_ENUM.db : AlertLevelEnum.INFORMATION_ENUM.db);
        act.setTimeStamp((null == evt.timeStamp) ? new Date() : evt.timeStamp);
        act.setMessage(evt.message);
        GenEvtActActionablesTable.insert(ctx, act);
        if (logger.isDebugEnabled())
        {
            logger.debug("Alert " + alertDesc.getId() + " raised for event " + eventName + " (" + evt._db_id + ")");
        }
    }

    /**
     * @return whether every clause of the condition holds for the event's parameters
     */
    public static boolean isConditionMet(String condition, Event evt)
    {
        if (null == condition || 0 == condition.trim().length())
        {
            return true;
        }
        StringTokenizer stClauses = new StringTokenizer(condition, "&");
        while (stClauses.hasMoreTokens())
        {
            StringTokenizer st = new StringTokenizer(stClauses.nextToken(), "|");
            while (st.hasMoreTokens())
            {
                String name = st.nextToken();
                if (!st.hasMoreTokens())
                {
                    return false;
                }
                int operator;
                try
                {
                    operator = Integer.parseInt(st.nextToken().trim());
                }
                catch (NumberFormatException e)
                {
                    return false;
                }
                String expected = st.hasMoreTokens() ? st.nextToken() : "";
                if (!evt.containsName(name) || !Oper.evaluate(operator, evt.getParamType(name), evt.getParamValue(name), expected))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Records an actionable for the context's user, e.g. from a script dealing with a message.
     *
     * @param type the kind of actionable
     * @param action what is to be done, the group the actionable is listed under
     * @param comment the text of the actionable
     * @param msg the message it is about, or null
     * @param state its status
     */
    public static void logActionable(AustinContext ctx, String type, String action, String comment, IMessage msg, String state)
    {
        try
        {
            GenEvtActActionables act = new GenEvtActActionables();
            act.setId(GenEvtActActionablesTable.getSequence(ctx));
            act.setCmpId(ctx.getCompanyId());
            act.setType(type);
            act.setDescSubId(-1);
            act.setRecipientType(RecipientTypeEnum.USER_ENUM.db);
            act.setRecipientId(ctx.getSecurityContext().getUserId());
            act.setStatus((null == state) ? STATUS_NEW : state);
            act.setEventGroupName(action);
            act.setLevel(AlertLevelEnum.ACTIONABLE_ENUM.db);
            act.setTimeStamp(new Date());
            act.setMessage((null == msg) ? comment : (comment + " [" + msg + "]"));
            GenEvtActActionablesTable.insert(ctx, act);
        }
        catch (Throwable t)
        {
            logger.error("Could not log actionable " + type + "/" + action + ": " + comment, t);
        }
    }
}
