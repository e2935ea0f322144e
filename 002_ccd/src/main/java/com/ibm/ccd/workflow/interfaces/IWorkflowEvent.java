/*
 * An event carries a collaboration area, the ids of the entries it moves, a source step path,
 * destination step paths and an exit value. It can be handed to IWorkflowMgr.postEvent or run by
 * one of its own process methods. It is persisted as a GenWflWfeWorkflowEvent row plus rows for
 * its entries.
 */
package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;

import java.util.Map;

/** An event that moves entries of a collaboration area through its workflow. */
public interface IWorkflowEvent
{
    public ColAreaEventTypeEnum getEventType();

    public AustinContext getContext();

    public int getId();

    public int[] getEntryIds();

    public ICollaborationArea getCollaborationArea();

    public String getComment();

    public void setComment(String comment);

    public IStepAtPath getSourceStepAtPath();

    /**
     * An array, because one event may send entries to several step paths, just as one exit value
     * may lead to a set of next steps.
     */
    public IStepAtPath[] getDestinationStepsAtPaths();

    public IStepAtPath getPriorStepAtPath();

    public void setPriorStepAtPath(IStepAtPath stepAtPath);

    public String getExitValue();

    public boolean validateParams();

    /** Processes the event in the calling thread. */
    public void process(AustinContext ctx) throws AustinException;

    public void processSynchronously(AustinContext ctx) throws AustinException;

    /**
     * Runs the event and reports a status for each entry, keyed by entry id; the next two methods
     * key the statuses by Pk instead.
     */
    public FastIntObjectHashMap processSynchronouslyAndReturnStatusByEntryId(AustinContext ctx) throws AustinException;

    public Map processSynchronouslyAndReturnStatusByPk(AustinContext ctx, boolean statusAsEnum) throws AustinException;

    public Map processSynchronouslyByBusyWaitAndReturnStatusByPk(AustinContext ctx, int timeout, boolean statusAsEnum) throws AustinException;

    public boolean isProcessSynchronously();

    public void setProcessSynchronously(boolean processSynchronously);

    /** @return the rows that persist the event: its event row first, then its entry rows */
    public Object[] createGenDbObjectsForPersistence(AustinContext ctx);

    public GenWflWfeWorkflowEvent getDb();

    public void setDb(GenWflWfeWorkflowEvent db);
}
