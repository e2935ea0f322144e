/*
 * Holds the shared state of a workflow event (collaboration area, entry ids, source, destination
 * and prior step paths, comment, exit value) and turns it into persisted event rows or runs it. An
 * event runs in one of two ways. It can be processed in the caller's thread through the abstract
 * process method, or posted to the workflow manager and waited on. In both cases the work runs
 * inside a transaction that is opened here only when none is already active. Per-entry results go
 * either to an in-memory map or to the event-entry table, depending on whether that map exists,
 * and static helpers poll and query those tables by event id.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.db.HmIntStrProcessor;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflWeeWorkflowEventEntry;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEventTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.WorkflowEngine;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowMgr;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public abstract class AbstractWorkflowEvent implements IWorkflowEvent {

  public static final String copyright = "Licensed Material - Property of IBM "
      + ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure"
      + " restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected static Logger logger = Logger.getLogger(AbstractWorkflowEvent.class
      .getName());

  /** Base poll time in milliseconds */
  public final static long m_wfeEventStatusPollTime = Long.parseLong(Configuration
      .getValue("wfl_engine_poll_time", "5000"));

  /** 
   * getPkToCheckoutStatusForEvent() gives up after this many tries 
   * at reading status from database.
   */
  public static long MAX_POLLING_TRIES = Long.parseLong(Configuration
      .getValue("wfe_event_status_poll_max_attempts", "100"));

  /**
   * Must be set, through setContext, before any method that queries the database or runs scripts,
   * since those read it directly.
   */
  protected AustinContext m_ctx = null;
  /**
   * Written into the persisted event row as 'T' or 'F' by createGenDbObjectsForPersistence.
   */
  protected boolean m_bAcquireLock = true;

  ColAreaEventTypeEnum m_eventType;
  ICollaborationArea m_collaborationArea;
  IStepAtPath m_sourceStepAtPath;
  IStepAtPath[] m_destinationStepsAtPath;
  IStepAtPath m_priorStepAtPath;
  String m_exitValue;
  HashMap m_attributesForLogging = new HashMap();

  private String m_comment = null;
  private int[] m_entryIds;
  private GenWflWfeWorkflowEvent m_db;
  /**
   * Switch for postEntryStatus: when this map exists, entry results are kept here keyed by entry
   * id; when it is null, they are written to the event-entry table instead.
   */
  private FastIntObjectHashMap m_entryIdToResults = null;
  private boolean m_processSynchronously = false;

  /**
   * Delegates to the full constructor with no comment and no destination steps.
   */
  public AbstractWorkflowEvent(ICollaborationArea collArea, int[] entryIds,
      IStepAtPath sourceStepAtPath) {
    this(collArea, entryIds, null, sourceStepAtPath, null);
  }

  public AbstractWorkflowEvent(ICollaborationArea collArea, int[] entryIds,
      String comment, IStepAtPath sourceStepAtPath) {
    this(collArea, entryIds, comment, sourceStepAtPath, null);
  }

  /**
   * Only stores references; no context is attached yet, so callers must call setContext (directly
   * or through a processing or persistence method) before the step paths are used.
   */
  public AbstractWorkflowEvent(ICollaborationArea collArea, int[] entryIds,
      String comment, IStepAtPath sourceStepAtPath,
      IStepAtPath[] destinationStepsAtPaths) {
    setCollaborationArea(collArea);
    setEntryIds(entryIds);
    setComment(comment);
    setSourceStepAtPath(sourceStepAtPath);
    setDestinationStepsAtPaths(destinationStepsAtPaths);
  }

  /**
   * Creating the map switches postEntryStatus from database updates to in-memory recording for the
   * rest of this object's life.
   */
  private void setKeepLocalStatus() {
    m_entryIdToResults = new FastIntObjectHashMap();
  }

  /**
   * Returns the current map<WorkEntryStateEnum> that was kept locally.
   * 
   * @return Map the local status Map<WorkEntryStateEnum>.
   */
  private FastIntObjectHashMap getLocalStatus() {
    return m_entryIdToResults;
  }

  protected IContainer getContainerForEntryIds() {
    return getCollaborationArea().getContainer();
  }

  /**
   * Requires the local status map to exist. Entry ids are translated to primary keys in one
   * lookup, then each pk maps either to the WorkEntryStateEnum itself or to its db string,
   * depending on the flag.
   */
  private Map getLocalStatusByPk(boolean returnEntryStateEnum) {
    IContainer container = getContainerForEntryIds();
    // get entry ids of the current local status.
    int[] entryIds = m_entryIdToResults.keys();
    FastIntObjectHashMap entryIdToPk = AbstractEntrySet.getPrimaryKeysForIds(
        m_ctx, container, entryIds);
    // DON'T count on HashMap iterator for ordering...
    HashMap pkToStatus = new HashMap(entryIds.length);
    for (int i = 0; i < entryIds.length; i++) {
      int entryId = entryIds[i];
      String pk = (String) entryIdToPk.get(entryId);
      WorkEntryStateEnum value = (WorkEntryStateEnum) m_entryIdToResults
          .get(entryId);
      if (returnEntryStateEnum) {
        pkToStatus.put(pk, value);
      } else {
        pkToStatus.put(pk, value.db);
      }
    }
    return pkToStatus;
  }

  /**
   * Multi-line dump of every field, including the full destination list and all entry ids, unlike
   * toString which prints only the entry count.
   */
  public String oldToString() {
    String sStamp = "<== object " + getClass().getName() + "\n";
    String sCollabDelim = "  collaborationArea=";
    String sCollArea = sCollabDelim
        + (null == getCollaborationArea() ? "null" : getCollaborationArea()
            .getName()) + "\n";
    String sSrcSaPDelim = "  sourceStepAtPath=";
    String sDestSaPDelim = "  destinationStepsAtPaths=\n";
    /* get the delimited String for destinationStepAtPaths */
    String dsString = "";
    IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
    if (null != destinationStepsAtPaths) {
      for (int i = 0; i < destinationStepsAtPaths.length; i++) {
        dsString = dsString + destinationStepsAtPaths[i].toString(1);
      }
    } else {
      dsString = "    null\n";
    }

    int[] entryIds = getEntryIds();
    StringBuffer sbEntryIds = new StringBuffer();
    if (null != entryIds) {
      for (int i = 0; i < entryIds.length; i++) {
        int entryId = entryIds[i];
        // Each id is followed by ", ", so the list ends with a trailing separator, e.g. ids 4 and
        // 9 give "4, 9, ".
        sbEntryIds.append(entryId + ", ");
      }
    }
    String sComment = getComment();
    String sComDelim = "  comment=";
    String sSrcSaP = sSrcSaPDelim
        + (null == getSourceStepAtPath() ? "null" : getSourceStepAtPath()
            .toString(1)) + "\n";
    String sPriorSaPdelim = "  priorStepAtValue=";
    String sPriorSaP = (null != getPriorStepAtPath()) ? sPriorSaPdelim
        + getPriorStepAtPath().toString(1) + "\n" : "";
    String sExitValueDelim = "  exitValue=";
    String sExitValue = (null != getExitValue()) ? sExitValueDelim
        + getExitValue() + "\n" : "";
    String sAttrsDelim = "  attributesForLogging=";
    String sAttrs = (0 < getAttributesForLogging().size()) ? sAttrsDelim
        + getAttributesForLogging() + "\n" : "";

    final String sbeginStamp = "==>\n";

    StringBuffer sbfr = new StringBuffer();
    sbfr.append(sStamp);
    sbfr.append(sCollArea);
    sbfr.append("  entryIds size=" + (null == entryIds ? 0 : entryIds.length) + "\n");
    sbfr.append("  entryIds = " + sbEntryIds.toString() + "\n");
    sbfr.append(sComDelim + sComment + "\n");
    sbfr.append(sSrcSaP);
    sbfr.append(sDestSaPDelim + dsString);
    sbfr.append(sPriorSaP);
    sbfr.append(sExitValue);
    sbfr.append(sAttrs);
    sbfr.append(sbeginStamp);
    return sbfr.toString();
  }

  /**
   * Compact description used for logging: the class name with this package's prefix removed, then
   * each step path as text with its id path. Each step-path section is built inside its own catch,
   * so a failure while rendering a step becomes part of the text instead of escaping.
   */
  public String toString() {

    // Assumes the concrete class lives in this package; the substring simply drops that many
    // leading characters from the class name.
    String eventType = getClass().getName().substring(
        "com.ibm.ccd.workflow.common.events.".length())
        + "[";
    String tab = "    ";
    String newlineTab = "\n" + tab;
    String ssString = " Source StepAtPath: ";
    try {
      ssString = ssString
          + (getSourceStepAtPath() == null ? "null" : newlineTab
              + getSourceStepAtPath().getPathAsText() + "("
              + getSourceStepAtPath().getIdPath() + ")");
    } catch (Throwable t) {
      ssString = ssString + t;
    }

    String psString = " Prior StepAtPath: ";
    try {
      psString = psString
          + (getPriorStepAtPath() == null ? "" : newlineTab
              + getPriorStepAtPath().getPathAsText() + "("
              + getPriorStepAtPath().getIdPath() + ")");
    } catch (Throwable t) {
      psString = psString + t;
    }

    String dsString = " Destination StepAtPaths:";
    try {
      /* get the delimited String for destinationStepAtPaths */
      IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
      if (null != destinationStepsAtPaths && destinationStepsAtPaths.length > 0) {
        for (int i = 0; i < destinationStepsAtPaths.length; i++) {
          dsString = dsString + newlineTab
              + destinationStepsAtPaths[i].getPathAsText() + "("
              + destinationStepsAtPaths[i].getIdPath() + ")";
        }
      } else {
        // An empty destination array prints the same "null" marker as a missing one.
        dsString = dsString + "    null";
      }
    } catch (Throwable t) {
      dsString = dsString + t;
    }
    StringBuffer tostrbuf = new StringBuffer();
    tostrbuf.append("\n" + eventType + "\n");
    tostrbuf.append(" CollaborationArea=");
    tostrbuf.append((null == getCollaborationArea() ? "null"
        : getCollaborationArea().getName()));
    tostrbuf.append("\n" + ssString);
    tostrbuf.append("\n" + dsString);
    tostrbuf.append("\n");

    // The prior step line appears only when one is set, while source and destination lines always
    // appear.
    if (getPriorStepAtPath() != null) {
      tostrbuf.append(psString + "\n");
    }

    tostrbuf.append(" EntrySet size=" + (null == m_entryIds ? 0 : m_entryIds.length));
    tostrbuf.append("\n");

    if (getComment() != null && getComment().length() > 0) {
      tostrbuf.append("  comment=" + getComment() + "\n");
    }

    if (null != getExitValue()) {
      tostrbuf.append("  exitValue=" + getExitValue() + "\n");
    }

    if (0 < getAttributesForLogging().size()) {
      tostrbuf.append("  attributesForLogging=" + getAttributesForLogging() + "\n");
    }

    tostrbuf.append("]\n");
    return tostrbuf.toString();
  }

  /**
   * sets the type of event
   */
  protected void setEventType(ColAreaEventTypeEnum evtType) {
    m_eventType = evtType;
  }

  /**
   * returns the type of event
   * 
   * @return ColAreaEventTypeEnum type of event
   */
  public ColAreaEventTypeEnum getEventType() {
    return m_eventType;
  }

  /**
   * returns the AustinContext of this event
   * 
   * @return AustinContext ctx
   */
  public AustinContext getContext() {
    return m_ctx;
  }

  /**
   * Besides storing the context, pushes it into every step path the event holds, so that they can
   * later resolve data through the same context.
   */
  protected final void setContext(AustinContext ctx) {

    m_ctx = ctx;
    if (null != this.m_sourceStepAtPath) {
      this.m_sourceStepAtPath.setContext(ctx);
    }
    if (null != this.m_destinationStepsAtPath) {
      for (int i = 0; i < m_destinationStepsAtPath.length; i++) {
        IStepAtPath iStepAtPath = m_destinationStepsAtPath[i];
        // A null slot in the destination array is logged with a stack trace and skipped rather
        // than failing the whole call.
        if (iStepAtPath == null) {
          logger
              .error(
                  "AbstractWorkflowEvent setContext called with m_desinationStepsAtPath having a null value at index "
                      + i, new Throwable());
        } else {
          iStepAtPath.setContext(ctx);
        }
      }
    }
    if (null != this.m_priorStepAtPath) {
      this.m_priorStepAtPath.setContext(ctx);
    }
  }

  /**
   * performs a validation of the event
   * 
   * @return boolean indicating validity.
   */
  public boolean validateParams() {
    boolean argsValid = true;
    if (this.m_ctx == null) {
      argsValid = false;
    } else if (null == this.getCollaborationArea()) {
      argsValid = false;
    } else if (null == this.getEntryIds()) {
      argsValid = false;
    }
    return argsValid;
  }

  /**
   * sets the array of entryIds to be considered for this event
   * 
   * @param int[] entryIds
   */
  protected void setEntryIds(int[] entryIds) {
    m_entryIds = entryIds;
  }

  /**
   * gets the array of entryIds that are considered for the event
   * 
   * @return int[] entryIds
   */
  public int[] getEntryIds() {
    return m_entryIds;
  }

  /**
   * sets the collaborationArea on this event
   * 
   * @param ICollaborationArea
   *          collArea
   */
  protected void setCollaborationArea(ICollaborationArea collArea) {
    m_collaborationArea = collArea;
  }

  /**
   * gets the collaborationArea for this event
   * 
   * @return ICollaborationArea collArea
   */
  public ICollaborationArea getCollaborationArea() {
    return m_collaborationArea;
  }

  /**
   * gets the comment
   * 
   * @return String comment
   */
  public String getComment() {
    return m_comment;
  }

  /**
   * sets the comment for this event
   * 
   * @param String
   *          comment
   */
  public void setComment(String comment) {
    m_comment = comment;
  }

  /**
   * sets the source IStepAtPath of this event
   * 
   * @param IStepAtPath
   *          stepAtPath
   */
  protected void setSourceStepAtPath(IStepAtPath stepAtPath) {
    m_sourceStepAtPath = stepAtPath;
  }

  /**
   * gets the source IStepAtPath for this event
   * 
   * @return IStepAtPath stepAtPath
   */
  public IStepAtPath getSourceStepAtPath() {
    return m_sourceStepAtPath;
  }

  /**
   * sets the destination IStepAtPath[] of this event
   * 
   * @param IStepAtPath[]
   *          stepsAtPaths
   */
  protected void setDestinationStepsAtPaths(IStepAtPath[] stepsAtPaths) {
    m_destinationStepsAtPath = stepsAtPaths;
  }

  /**
   * gets the destination IStepAtPath[] for this event
   * 
   * @return IStepAtPath[] stepsAtPaths
   */
  public IStepAtPath[] getDestinationStepsAtPaths() {
    return m_destinationStepsAtPath;
  }

  public void setPriorStepAtPath(IStepAtPath stepAtPath) {
    m_priorStepAtPath = stepAtPath;
  }

  /**
   * gets the prior IStepAtPath for this event
   * 
   * @return IStepAtPath stepAtPath
   */
  public IStepAtPath getPriorStepAtPath() {
    return m_priorStepAtPath;
  }

  /**
   * sets the exit value for WFE.
   * 
   * @param String
   *          exitValue
   */
  protected void setExitValue(String exitValue) {
    m_exitValue = exitValue;
  }

  /**
   * gets the exit value for WFE.
   * 
   * @return String exitValue
   */
  public String getExitValue() {
    return m_exitValue;
  }

  public HashMap getAttributesForLogging() {
    return m_attributesForLogging;
  }

  /**
   * Hook for building the script argument; runScriptFunction calls it with this event's container
   * and entry ids.
   */
  public IEntrySet getEntrySet(AustinContext ctx, IContainer container,
      int[] entryIds) {
    return AbstractEntrySet.getEntrySet(ctx, container, entryIds);
  }

  /**
   * Loads the step's script document through the context's doc store and runs the named function
   * with a single entry-set argument. It returns the context map handed to the script. The result
   * is null when the step has no script path, the script lacks the function, or no entry set was
   * built. Requires m_ctx to be set.
   */
  public HashMap runScriptFunction(IWorkflowStep step, String sFunctionName,
      String stepPath, FastIntObjectHashMap hmEntryIdToExitValue) {
    HashMap hmContext = null;

    String sScriptPath = step.getScriptPath();
    if (null != sScriptPath && sScriptPath.length() > 0) {
      IDoc docScript = m_ctx.getDocStoreMgr().get(sScriptPath);
      // The document's JSP-like attribute selects the script parsing mode; only the exact string
      // "true" enables it.
      boolean bMode = "true".equals(docScript
          .getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
      Script script = Script.getScript(m_ctx, docScript.getContentReader(),
          bMode);
      IContainer container = this.getCollaborationArea().getContainer();
      int[] entryIds = this.getEntryIds();
      IEntrySet entrySetParam = this.getEntrySet(m_ctx, container, entryIds);
      if (script.hasFunction(sFunctionName) && entrySetParam != null) {
        ArrayList args = new ArrayList(1);
        args.add(entrySetParam);
        hmContext = new HashMap(5);
        // The collaboration area is put under both context keys so scripts using either name find
        // it.
        hmContext.put(ScriptContextEnum.CURRENT_COLAREA_ENUM.db, this
            .getCollaborationArea());
        hmContext.put(ScriptContextEnum.CURRENT_COLLABORATION_AREA_ENUM.db,
            getCollaborationArea());
        hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_ENUM.db, this
            .getCollaborationArea().getWorkflow());
        hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEP_ENUM.db, step);
        hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db,
            stepPath);
        // Pass exit values to function 
        hmContext.put(ScriptContextEnum.EXIT_VALUES_ENUM.db,
            hmEntryIdToExitValue);
        
        // Any failure inside the script, checked or not, is rewrapped as AustinException so
        // callers need to handle only that type.
        try {
          script.runFunction(m_ctx, hmContext, sFunctionName, args);
        } catch (Throwable t) {
          throw new AustinException(t);
        }
      }
    }
    return hmContext;
  }

  /**
   * The base implementation leaves the map untouched and returns null.
   */
  public String tweakAttributesForLogging(HashMap hm, String exitValue)
      throws AustinException {
    return null;
  }

  public String tweakAttributesForLogging(HashMap hm) throws AustinException {
    return null;
  }

  /**
   * Builds, without saving, one event row plus one entry row per entry id. It returns them as a
   * two-element array: the event row first, then the entry row array. The event type and entry ids
   * must already be set, since both are read without null checks. The new row's id is not stored
   * on this object; getId stays -1 until setDb is called.
   */
  public Object[] createGenDbObjectsForPersistence(AustinContext ctx) {
    this.setContext(ctx);
    int companyId = m_ctx.getCompanyId();
    String status = WorkflowEventStatusEnum.NEW_ENUM.db;
    Date startTime = new Date();

    GenWflWfeWorkflowEvent genWfe = new GenWflWfeWorkflowEvent();
    genWfe.setCmpId(companyId);
    // The id comes from the table's sequence so the entry rows built below can reference it before
    // anything is written.
    genWfe.setId(GenWflWfeWorkflowEventTable.getSequence(m_ctx));
    ColAreaEventTypeEnum eventType = this.getEventType();
    genWfe.setEventType(eventType.db);
    genWfe.setEventStatus(status);
    genWfe.setStartTime(startTime);
    genWfe.setFinishTime(null);
    int collaborationAreaId = this.getCollaborationArea().getId();
    genWfe.setAcquireLock(m_bAcquireLock ? 'T' : 'F');
    genWfe.setCollaborationAreaId(collaborationAreaId);
    int userId = m_ctx.getSecurityContext().getUserId();
    genWfe.setUserId(userId);
    genWfe.setComment(this.getComment());

    IStepAtPath sourceStepAtPath = this.getSourceStepAtPath();
    if (null != sourceStepAtPath) {
      genWfe.setSourceStepAtPathId(sourceStepAtPath.getId());
    }

    // Destination ids are stored as one sorted, comma-separated string, e.g. steps with ids 7, 3
    // and 5 become "3,5,7". A null destination array leaves the column unset.
    IStepAtPath[] destinationStepsAtPaths = this
        .getDestinationStepsAtPaths();
    if (null != destinationStepsAtPaths) {
      FastIntArrayList destinationStepAtPathIdsList = new FastIntArrayList(
          destinationStepsAtPaths.length);
      StringBuffer destinationStepAtPathIds = new StringBuffer();	    
	    for (int i = 0; i < destinationStepsAtPaths.length; i++) {
          destinationStepAtPathIdsList.add(destinationStepsAtPaths[i].getId());
      }
      // sorted, comma separated list of destination step-at-path ids
      destinationStepAtPathIdsList.sort();
      for (int i = 0; i < destinationStepAtPathIdsList.size(); i++) {
          if (i != 0) { destinationStepAtPathIds.append(","); }
          destinationStepAtPathIds.append(destinationStepAtPathIdsList.get(i));
      }
      genWfe.setDestStepAtPathIds(destinationStepAtPathIds.toString());
    }

    IStepAtPath priorStep = this.getPriorStepAtPath();
    if (null != priorStep) {
      genWfe.setPriorStepAtPathId(priorStep.getId());
    }

    GenWflWeeWorkflowEventEntry[] eventEntries = new GenWflWeeWorkflowEventEntry[m_entryIds.length];
    for (int i = 0; i < m_entryIds.length; i++) {
      int entryId = m_entryIds[i];
      GenWflWeeWorkflowEventEntry eventEntry = new GenWflWeeWorkflowEventEntry();
      eventEntry.setEntryId(entryId);
      eventEntry.setEventId(genWfe.getId());
      eventEntries[i] = eventEntry;
    }
    return new Object[] { genWfe, eventEntries };
  }

  /**
   * -1 means no database row has been attached with setDb; postEntryStatus uses this value to skip
   * database updates.
   */
  public int getId() {
    return (null != this.m_db ? this.getDb().getId() : -1);
  }

  public GenWflWfeWorkflowEvent getDb() {
    return m_db;
  }

  /**
   * Prefers the user stored on the persisted row, falling back to the current context's user when
   * no row is attached.
   */
  public int getUserId() {
    return (this.m_db != null ? this.m_db.getUserId() : this.m_ctx
        .getSecurityContext().getUserId());
  }

  // Set entryStates WorkEntryStateEnum values for keys based on what is in DB
  private void setLocalStatusFromDatabase() {
    // Replaces any local results with what the event-entry table holds for this event's id.
    m_entryIdToResults = getEventEntryStatusMapFromWEE(getId(), m_ctx);
  }

  
  // converts Map of String to WorkEntryStateEnum
  private static FastIntObjectHashMap convertIntStringToIntWorkEntryStatusEnumMap(
      FastIntObjectHashMap hmRes) {
    // A null or empty input yields an empty map rather than null; each stored status string is
    // converted through WorkEntryStateEnum.
    FastIntObjectHashMap hmResContainingStatus = new FastIntObjectHashMap();
    if (null != hmRes && hmRes.size() > 0) {
      int[] keys = hmRes.keys();
      for (int i = 0; i < keys.length; i++) {
        int key = keys[i];
        WorkEntryStateEnum value = WorkEntryStateEnum.getEnumFromStrValue( (String) hmRes.get(key));
        hmResContainingStatus.put(key, value);
      }
    }
    return hmResContainingStatus;
  }

  /**
   * Get event status for entryIds from wee (work entry event status) for the
   * given event.
   * 
   * @return Map Map<WorkEntryStateEnum> containing entryId and state.
   */
  public static FastIntObjectHashMap getEventEntryStatusMapFromWEE(
      int eventId, AustinContext ctx) {
    // The event id is an int concatenated into the SQL, so the query has no bind parameters.
    String query = "\n" + "SELECT wee_entry_id,wee_event_entry_status"
        + " \nFROM twfl_wee_workflow_event_entry" + " \nWHERE wee_event_id ="
        + eventId + "\n";

    IQuery qry = new Query(ctx, query, null);
    // HashMap<Integer,String>
    qry.setErrMsg("Failed to get status for entryIds in wee.");
    FastIntObjectHashMap hmRes = (FastIntObjectHashMap) qry
        .execute(HmIntStrProcessor.inst());
    return convertIntStringToIntWorkEntryStatusEnumMap(hmRes);
  }

  // Posts the event to the workflow manager and waits for its completion
  private Object internalProcessSynchronouslyWithReturnValue(AustinContext ctx,
      int timeout, boolean keepStatus, boolean byPk, boolean statusAsEnum) {
    Object result = null;
    this.setContext(ctx);
    this.setProcessSynchronously(true);
    IDBContext dbContext = ctx.getDBContext();
    // Only a transaction opened here is committed or rolled back here; an already active one is
    // left to its owner.
    boolean bUseTx = !dbContext.inTransaction();
    if (bUseTx) {
      dbContext.useTransaction();
    }
    try {
      IWorkflowMgr wflManager = ctx.getWorkflowMgr();
      WorkflowEventStatusEnum eventStatus = wflManager
          .postEventAndWaitForEventCompletion(this, timeout);
      // An ERROR outcome is signalled by a null return, not an exception, after rolling back this
      // method's own transaction.
      if (eventStatus.db.equals(WorkflowEventStatusEnum.ERROR_ENUM.db)) {
        if (bUseTx) {
          dbContext.rollback();
        }
        return null;
      }
      if (keepStatus) {
        // Set entryStates WorkEntryStateEnum values for keys based on what is in
        // DB
        setLocalStatusFromDatabase();
        if (byPk) {
          result = getLocalStatusByPk(statusAsEnum);
        } else {
          result = getLocalStatus();
        }
      }
      if (bUseTx) {
        dbContext.commit();
      }
      return result;
    } catch (AustinException e) {
      if (bUseTx) {
        dbContext.rollback();
      }
      throw e;
    }
  }

  // Processes the event directly in the current thread
  private Object internalProcessSynchronouslyWithReturnValue(AustinContext ctx,
      boolean keepStatus, boolean byPk, boolean statusAsEnum) {
    Object result = null;
    this.setContext(ctx);
    this.setProcessSynchronously(true);
    IDBContext dbContext = ctx.getDBContext();
    boolean bUseTx = !dbContext.inTransaction();
    if (bUseTx) {
      dbContext.useTransaction();
    }
    try {
      if (keepStatus) {
        // Must come before process; otherwise postEntryStatus would write each state to the
        // event-entry table and the local map would be null afterwards.
        setKeepLocalStatus();
      }
      this.process(ctx);
      if (keepStatus) {
        if (byPk) {
          result = getLocalStatusByPk(statusAsEnum);
        } else {
          result = getLocalStatus();
        }
      }
      if (bUseTx) {
        dbContext.commit();
      }
      return result;
    } catch (AustinException e) {
      if (bUseTx) {
        dbContext.rollback();
      }
      throw e;
    }
  }
  
  /**
   * Returns null if the event ended in ERROR; otherwise a map from primary key to status enum or
   * db string.
   */
  public Map processSynchronouslyByBusyWaitAndReturnStatusByPk(AustinContext ctx, int timeout, boolean statusAsEnum) {
    return (Map) internalProcessSynchronouslyWithReturnValue(ctx, timeout, true, true, statusAsEnum);
  }
  
  
  public Map processSynchronouslyAndReturnStatusByPk(AustinContext ctx, boolean statusAsEnum) {
    return (Map) internalProcessSynchronouslyWithReturnValue(ctx, true, true, statusAsEnum);
  }
  
  
  /**
   * Keys are entry ids and values are WorkEntryStateEnum instances.
   */
  public FastIntObjectHashMap processSynchronouslyAndReturnStatusByEntryId(AustinContext ctx) {
    return (FastIntObjectHashMap) internalProcessSynchronouslyWithReturnValue(ctx, true, false, false);
  }
  
  /**
   * Nothing is returned. Unless an earlier call on this object created the local map, entry states
   * reach the event-entry table through postEntryStatus.
   */
  public void processSynchronously(AustinContext ctx) {
    internalProcessSynchronouslyWithReturnValue(ctx, false, false, false);
  }

  /**
   * processes the workflow event
   */
  public abstract void process(AustinContext ctx);

  public void setDb(GenWflWfeWorkflowEvent db) {
    m_db = db;
  }  
  
  // Keeps the entry status locally when requested, otherwise updates it in wee.
  protected void postEntryStatus(int entryId, WorkEntryStateEnum workEntryStateEnum) {
    int eventId = this.getId();
    if (m_entryIdToResults != null) {
      m_entryIdToResults.put(entryId, workEntryStateEnum);
    } else {
      if (eventId != -1) {
        int updRes = QueryExec.updateWeeStatus(m_ctx, workEntryStateEnum.db, eventId, entryId);
        if (updRes != 1) {
          throw new AustinException("Error updating WorkflowEventEntry (wee) status for entry id = " +
              entryId + ", checkout event id = " + eventId);
        }
      }
    }
  }
  
  /**
   * @return Returns whether the event is processed synchronously.
   */
  public boolean isProcessSynchronously() {
      // True when either this event was marked synchronous or the engine as a whole runs
      // synchronously.
      return m_processSynchronously || WorkflowEngine.isTotallySynchronous();
  }


  /**
   * @param processSynchronously The processSynchronously to set.
   */
  public void setProcessSynchronously(boolean processSynchronously) {
    this.m_processSynchronously = processSynchronously;
  }


// EVENT POLLING IMPLEMENTATION FOR WORKFLOW ENGINE

  public static Map getPkToCheckoutStatusForEvent(AustinContext ctx, int timeout, int eventId,
      int[] entryIds, ContainerTypeEnum containerType) {
  if (eventId == Checks.WORKFLOW_EVENT_ID_DEFAULT_VALUE ) {
    throw new AustinException("getPkToCheckoutStatusForEvent() called with event Id = -1");
  }
  Map pkToCheckoutStatus = null;
  // monitor to wait on between polls
  Object monitor = new Object();
  if (logger.isDebugEnabled()) {
    logger.debug("getPkToCheckoutStatusForEvent() " +
    "eventId = " + eventId);        
  }
  
  boolean eventProcessingDone = false;
  int counter = 0;
  long timeoutMillis = timeout * 1000;
  if (timeoutMillis < 1000) {
    timeoutMillis = m_wfeEventStatusPollTime;
  }
  long timeoutThis = timeoutMillis;
    
  // POLLING INTERVAL = (any) timeout / number of polling attempts.
  if (MAX_POLLING_TRIES < 1) {    
    logger.debug("Got meaningless MAX_POLLING_TRIES=" + MAX_POLLING_TRIES +
        " for processing of workflow eventId=" + eventId + ", using 1 instead." +
        " Polling interval value is " + timeoutThis + " milliseconds.");
        // In this branch the nap stays the whole timeout, so the single attempt waits the full
        // period once.
        MAX_POLLING_TRIES = 1;
  } else {
      timeoutThis = timeoutMillis / MAX_POLLING_TRIES;
  }   
        
  // The counter is compared before being incremented, so the loop makes at most MAX_POLLING_TRIES
  // checks.
  while (!eventProcessingDone && (counter++) < MAX_POLLING_TRIES) {
    // check status every polling interval
    getPkToCheckoutStatusForEventNap(timeoutThis,monitor);

    // check for Done
    int count = QueryExec.getEventAtStatus(ctx, WorkflowEventStatusEnum.DONE_ENUM.db, eventId);
    eventProcessingDone = (count>0);
    // check for error.
    count = QueryExec.getEventAtStatus(ctx, WorkflowEventStatusEnum.ERROR_ENUM.db, eventId);
    // ERROR is checked after DONE in the same round and throws even if a DONE count was also
    // found.
    if (count>0) {
      throw new AustinException("Processing of workflow eventId=" + 
          eventId + " completed with ERROR status");
    }
  }

  // get the set of pks to checkout status for this event.
  if (eventProcessingDone) {
    String entryInExpression = DelimitedStringTools.fixInStatementMaxExpression(
        "wee_entry_id in ", entryIds,false);
    // Catalog containers join to the item table; every other container type joins to the category
    // table.
    String entryTable = containerType == ContainerTypeEnum.CATALOG_ENUM ? "tctg_itm_item" : "tctg_cat_category";
    String entryPrefix = containerType == ContainerTypeEnum.CATALOG_ENUM ? "itm" : "cat";
    String entryPkColumn = (new StringBuffer()).append(entryPrefix).append(".").append(entryPrefix).
        append("_primary_key").toString();
    
    // Joins the event-entry rows to the entry table on entry id to replace ids with primary keys,
    // limited to this event and the requested entry ids.
    String sql = (new StringBuffer()).append("SELECT ").append(entryPkColumn).append(", wee_event_entry_status \n").
      append("FROM \n").
      append("     twfl_wee_workflow_event_entry wee, \n").
      append("     ").append(entryTable).append(" ").append(entryPrefix).append("\n").
      append("WHERE wee_event_id = ").append(eventId).append("\n").
      append("AND ").append(entryInExpression).append("\n").
      append("AND ").append(entryPrefix).append(".").append(entryPrefix).append("_id = wee_entry_id \n").toString();
    
  IQuery query = ctx.getDBContext().newQuery(sql);
  String[][] queryResults = (String[][])query.execute(String2DProcessor.inst());
      
  // DON'T count on HashMap iterator for ordering...
  pkToCheckoutStatus = new HashMap(queryResults.length);
  for (int i = 0; i < queryResults.length; i++) {
    String[] row = queryResults[i];
    String pk = row[0];
    String dbEventStatus = row[1];
    pkToCheckoutStatus.put(pk, dbEventStatus);
  }
        
  return pkToCheckoutStatus;
  } 
  // Reached only when every attempt passed without DONE or ERROR; the caller sees null.
  logger.debug("getPkToCheckoutStatusForEvent gave up busy waiting for event id = " +
    eventId + " to become DONE" +
    "after "+MAX_POLLING_TRIES+" polling attempts" +
     " with polling interval = " + timeoutThis + " millisecond");    
  return null;
  }

  /**
   * Acts as a sleep: the monitor is a fresh local object no other thread holds, so nothing
   * notifies it and wait returns only on timeout or interrupt.
   */
  private static void getPkToCheckoutStatusForEventNap(long timeoutMillis,
      Object monitor) {
    synchronized (monitor) {
      // Clamped to at least 1 ms because Object.wait(0) would wait with no time limit.
      if (timeoutMillis < 1) timeoutMillis = 1;
      try {
        monitor.wait(timeoutMillis);
      } catch (InterruptedException e) {
        logger.error(e);
      }
    }
  }

  /**
   * getWorkEntryStatesAfterCheckout
   * @return String[][] A 2-D array of results
   * @param lastEventIds FastIntHashSet of event ids
   */
  public static String[][] getWorkEntryStatesAfterCheckout(
      AustinContext ctx, FastIntHashSet lastEventIds,
      FastIntHashSet entryIds, ContainerTypeEnum containerType, int versionId) {
    // Empty id sets return an empty array without running a query.
    if (lastEventIds.size() == 0 || entryIds.size() == 0) return new String[0][];
    String lastEventInExpression = DelimitedStringTools.fixInStatementMaxExpression(
        "wee_event_id in ", lastEventIds, false);
    String entryInExpression = DelimitedStringTools.fixInStatementMaxExpression(
        "wee_entry_id in ", entryIds, false);
    String entryTable =
        containerType == ContainerTypeEnum.CATALOG_ENUM ?
            "tctg_itm_item" : "tctg_cat_category";
    String entryPrefix =
        containerType == ContainerTypeEnum.CATALOG_ENUM ? "itm" : "cat";

    // Rows hold the entry id, its event status, the event's collaboration area id and the entry's
    // collab info column. The version conditions keep only entry rows whose version range, from
    // version id to next version id inclusive, contains versionId, so each entry matches the
    // version that was current at that point.
    String sql =
      ("SELECT wee_entry_id, wee_event_entry_status, \n" +
      "wfe.wfe_collaboration_area_id, ").concat(entryPrefix).concat(".").concat(entryPrefix).
        concat("_collab_info \n").
      concat("FROM twfl_wee_workflow_event_entry wee, \n").
      concat("     twfl_wfe_workflow_event wfe,\n").
      concat("     ").concat(entryTable).concat(" ").concat(entryPrefix).concat("\n").
      concat("WHERE ").concat(lastEventInExpression).concat("\n").
      concat("AND ").concat(entryInExpression).concat("\n").
      concat("AND wee.wee_event_id = wfe.wfe_id \n").
      concat("AND ").concat(entryPrefix).concat(".").concat(entryPrefix).concat("_id = wee.wee_entry_id \n").
      concat("AND ").concat(entryPrefix).concat(".").concat(entryPrefix).concat("_version_id <= " ).concat(Integer.toString(versionId)).concat("\n").
      concat("AND ").concat(entryPrefix). concat(".").concat(entryPrefix).concat("_next_version_id >= " ).concat(Integer.toString(versionId)).concat("\n").toString();

    IQuery query = ctx.getDBContext().newQuery(sql);
    return (String[][])query.execute(String2DProcessor.inst());
  }

} // end AbstractWorkflowEvent
