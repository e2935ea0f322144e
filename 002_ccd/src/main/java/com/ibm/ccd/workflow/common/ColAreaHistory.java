package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflCehCollEntryHistory;
import com.ibm.ccd.common.gendb.GenWflCehCollEntryHistoryTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The history of the entries of the collaboration areas: one row per entry and event, with the
 * area, the entry (id and key), the workflow name, the step path, the user, the time and the event's attributes
 * (flattened). Writing the history never makes the event fail: a failure is only logged.
 */
public class ColAreaHistory
{

    private static Logger logger = Logger.getLogger(ColAreaHistory.class.getName());

    private ColAreaHistory()
    {
    }

    /**
     * Logs the event for each of its entries, at the step path the event names for itself (or its
     * source step).
     */
    public static void logColAreaEntryEvent(AbstractWorkflowEvent evt)
    {
        HashMap hm = new HashMap(evt.getAttributesForLogging());
        String stepPath = null;
        try
        {
            stepPath = evt.tweakAttributesForLogging(hm);
        }
        catch (Throwable t)
        {
            logger.debug("No history attributes from " + evt.getClass().getName() + ": " + t);
        }
        logColAreaEntryEvent(evt, stepPath, hm);
    }

    /**
     * Logs the event for each of its entries at the given step path (the source step's when null).
     */
    public static void logColAreaEntryEvent(AbstractWorkflowEvent evt, String stepPath, HashMap hmAttributes)
    {
        try
        {
            AustinContext ctx = evt.getContext();
            ICollaborationArea ca = evt.getCollaborationArea();
            int[] entryIds = evt.getEntryIds();
            if (null == ctx || null == ca || null == entryIds || 0 == entryIds.length)
            {
                return;
            }
            if (null == stepPath)
            {
                IStepAtPath source = evt.getSourceStepAtPath();
                stepPath = (null != source) ? source.getPathAsText() : "";
            }
            HashMap hm = (null == hmAttributes) ? new HashMap() : new HashMap(hmAttributes);
            if (null != evt.getExitValue() && !hm.containsKey("EXIT_VALUE"))
            {
                ArrayList al = new ArrayList();
                al.add(evt.getExitValue());
                hm.put("EXIT_VALUE", al);
            }
            // a checkout names the entries of the source container
            IContainer container = (evt instanceof CheckoutEvent) ? ca.getSrcContainer() : ca.getContainer();
            FastIntObjectHashMap hmIdToPk = AbstractEntrySet.getPrimaryKeysForIds(ctx, container, entryIds);
            String wflName = ca.getWorkflow().getName();
            for (int i = 0; i < entryIds.length; i++)
            {
                Object pk = (null == hmIdToPk) ? null : hmIdToPk.get(entryIds[i]);
                String entryKey = (null != pk) ? pk.toString() : ("" + entryIds[i]);
                insert(ctx, evt.getEventType(), ca.getId(), entryIds[i], entryKey, wflName, stepPath, hm);
            }
        }
        catch (Throwable t)
        {
            logger.error("Could not log the history of event " + evt, t);
        }
    }

    /**
     * Logs one event of one entry.
     *
     * @param caName the name of the collaboration area (the name of its container)
     * @param hmAttributes attribute name to ArrayList of values, or null
     */
    public static void logColAreaEntryEvent(AustinContext ctx, ColAreaEventTypeEnum eventType, String entryKey,
        String caName, String wflName, String stepPath, HashMap hmAttributes)
    {
        try
        {
            ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(caName);
            if (null == ca)
            {
                logger.warn("No collaboration area [" + caName + "] to log the history of entry [" + entryKey + "] in");
                return;
            }
            insert(ctx, eventType, ca.getId(), -1, entryKey, wflName, stepPath, hmAttributes);
        }
        catch (Throwable t)
        {
            logger.error("Could not log the history of entry [" + entryKey + "] in collaboration area [" + caName + "]", t);
        }
    }

    private static void insert(AustinContext ctx, ColAreaEventTypeEnum eventType, int caId, int entryId, String entryKey,
        String wflName, String stepPath, HashMap hmAttributes) throws AustinException
    {
        IAttributes data = new Attributes();
        if (null != hmAttributes)
        {
            for (Iterator it = hmAttributes.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                Object value = e.getValue();
                if (value instanceof ArrayList)
                    data.setValues(e.getKey().toString(), (ArrayList) value);
                else if (null != value)
                    data.setValue(e.getKey().toString(), value.toString());
            }
        }
        String userName = null;
        try
        {
            userName = ctx.getSecurityContext().getUsername();
        }
        catch (Throwable t)
        {
            // a system context has no user
        }
        GenWflCehCollEntryHistory ceh = new GenWflCehCollEntryHistory();
        ceh.setCmpId(ctx.getCompanyId());
        ceh.setCaId(caId);
        ceh.setEntryId(entryId);
        ceh.setWflName(wflName);
        ceh.setStepPath(null == stepPath ? "" : stepPath);
        ceh.setEntryKey(entryKey);
        ceh.setEvent(null == eventType ? "" : eventType.db);
        ceh.setUserName(null == userName ? "" : userName);
        ceh.setDate(new Date());
        ceh.setData(data.flatten());
        GenWflCehCollEntryHistoryTable.insert(ctx, ceh);
    }

    /**
     * @return "0", "1", ... to the history rows (GenWflCehCollEntryHistory) of the entry, oldest
     *         first
     */
    public static Object getColAreaEntryHistory(AustinContext ctx, String colAreaName, String wflName, String primaryKey)
    {
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
        return toMap((null == ca) ? null
            : GenWflCehCollEntryHistoryTable.getByCaIdWflNameEntryKey(ctx, ctx.getCompanyId(), ca.getId(), wflName, primaryKey));
    }

    /**
     * @return "0", "1", ... to the history rows of the step path, oldest first
     */
    public static Object getColAreaStepHistory(AustinContext ctx, String colAreaName, String wflName, String stepPath)
    {
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
        return toMap((null == ca) ? null
            : GenWflCehCollEntryHistoryTable.getByCaIdWflNameStepPath(ctx, ctx.getCompanyId(), ca.getId(), wflName, stepPath));
    }

    /**
     * @return "0", "1", ... to the history rows of the collaboration area between the dates (both
     *         included), oldest first
     */
    public static Object getColAreaHistoryByDates(AustinContext ctx, String colAreaName, Date beginDate, Date endDate)
    {
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
        return toMap((null == ca) ? null
            : GenWflCehCollEntryHistoryTable.getByCaIdDates(ctx, ctx.getCompanyId(), ca.getId(), beginDate, endDate));
    }

    private static HashMap toMap(GenWflCehCollEntryHistory[] rows)
    {
        HashMap hm = new HashMap();
        for (int i = 0; null != rows && i < rows.length; i++)
        {
            hm.put("" + i, rows[i]);
        }
        return hm;
    }
}
