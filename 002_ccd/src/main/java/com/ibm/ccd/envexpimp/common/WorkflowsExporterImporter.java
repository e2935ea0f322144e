/*
 * Moves workflow definitions between an environment and XML. Export writes each selected workflow
 * with its steps, views, performers, deadlines and exit-value mappings, and import reads the same
 * elements back to create or update workflows. Each workflow is imported inside one database
 * transaction: every step is built first, next steps are wired in a second pass, and the workflow
 * is then saved and committed, or rolled back with a log of which lookups failed. Workflows that
 * fail on a normal import are recorded as pending; importPendingObjects later reloads the file and
 * runs the same import with a name filter, removing each one that now succeeds. Instance fields
 * carry the logger and error lists between the entry points and helpers, so an entry point must
 * run before any helper.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDef;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDefTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Relies on its superclass for the entity, group and attribute writers, for writeViewToXML and the
 * four-argument buildXML, and for the m_sFileName, m_envPendingObjects and abortXML state used
 * below.
 */
public class WorkflowsExporterImporter extends AbstractObjectViewExporterImporter {
    /** Copyright year(s) notice */
    public static final String copyright = "Licensed Material - Property of Acme Ltd , 5724-I68." + " (C) Copyright Acme Ltd 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Acme Ltd";

    /** logger */
    private static Logger logger = Logger.getLogger(WorkflowsExporterImporter.class.getName());

    /**
     * Element and attribute names shared by writeWflToXML and the build methods, so renaming one
     * stops files written under the old name from being read. XML_EXIT_VALUE serves both as an
     * element under ExitValues and as an attribute on NextStep; XML_ROLE_TYPE is only used as an
     * attribute on Roles.
     */
    private static final String XML_WORKFLOWS = "Workflows";
    /**
     * The per-workflow element name is the database name of the workflow export type, the same key
     * used for the pending-object entries.
     */
    private static final String XML_WORKFLOW = ExportTypeEnum.WORKFLOW_ENUM.db;
    private static final String XML_WFL_NAME = "Name";
    private static final String XML_WFL_DESC = "Desc";
    private static final String XML_ACG = "ACG";
    private static final String XML_GUI_PATH = "GUIDocStorePath";
    private static final String XML_CONTAINER_TYPE = "ContainerType";
    private static final String XML_STEPS = "Steps";
    private static final String XML_STEP = "Step";
    private static final String XML_STEP_NAME = "StepName";
    private static final String XML_STEP_DESC = "StepDesc";
    private static final String XML_STEP_TYPE = "StepType";
    private static final String XML_ADD_ENTRIES = "AllowEntries";
    private static final String XML_CAT_ENTRIES = "AllowRe-categorization";
    private static final String XML_RESERVE_EDIT = "ReserveToEdit";
    private static final String XML_DEADLINE = "Timeout";
    private static final String XML_DEADLINE_TYPE = "TimeoutType";
    private static final String XML_EXIT_VALUES = "ExitValues";
    private static final String XML_EXIT_VALUE = "ExitValue";
    private static final String XML_ENTRY_NOTIF = "EntryNotifications";
    private static final String XML_TIMEOUT_NOTIF = "TimeoutNotifications";
    private static final String XML_PERFORMERS = "Performers";
    private static final String XML_ROLES = "Roles";
    private static final String XML_USERS = "Users";
    private static final String XML_ROLE_TYPE = "RoleType";
    private static final String XML_SCRIPT_PATH = "ScriptPath";
    private static final String XML_STEP_MAPS = "StepMaps";
    private static final String XML_NEXT_STEP = "NextStep";    
    /**
     * Tag for the per-sub-view location availability flag, written for item location views and
     * read back in buildSubViewsFromXML.
     */
    private static final String XML_MODIFY_LOCATION_AVAIL = "ModifyLocAvailibity";

    
    /**
     * Set at the start of _import, _export and importPendingObjects; every helper logs through it
     * and relies on one of those having set it.
     */
    private ExportImportLogger expimpLogger;

    // -- variables used to keep track of referenced definitions that could not be found

    // this AttrCols variable is used to store the names of the attribute collections that cannot
    // be found
    private ArrayList m_alErrAttrCols = null;

    // this Roles variable is used to store the names of the roles that cannot be found
    private ArrayList m_alErrRoles = null;

    // this Users variable is used to store the user names that cannot be found
    private ArrayList m_alErrUsers = null;

    /**
     * Null during a normal import. importPendingObjects fills it with the names to retry, which
     * switches _import into pending mode: only listed workflows are read, successes are removed
     * from the pending store, and failures are not queued again.
     */
    private ArrayList m_alPendingObj = null;

    /**
     * Names the top-level group element that holds all exported workflows.
     */
    protected String getExportImportType() {
        return XML_WORKFLOWS;
    }

    /**
     * Names the element that wraps each exported workflow.
     */
    protected String getEntityType() {
        return XML_WORKFLOW;
    }

    /**
     * This function takes an XML file and imports XML data into the austin database. Workflows that cannot be built
     * are added to the pending objects.
     * 
     * @param ctx
     * @param anRoot -
     *            the root XML Austin Node
     * @throws AustinException
     * 
     */
    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException {
        // Stored so buildWflFromXML and the step builders log to the same logger.
        expimpLogger = impLogger;
        int nTotalCount = 0;
        int nCurrCount = 1;
        // Only direct Workflow children of the root are read; a null result logs one error naming
        // the file and ends the import.
        AustinNode[] aan = anRoot.getNodes(XML_WORKFLOW, false);
        if (aan == null) {
            expimpLogger.logError(ctx, "importing " + XML_WORKFLOWS + ". Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // In pending mode the progress total is the number of names to retry, not the number of
        // workflows in the file; e.g. a file with 10 workflows and 3 pending gives messages
        // counted out of 3.
        if (m_alPendingObj != null)
            nTotalCount = m_alPendingObj.size();
        else
            nTotalCount = aan.length;
        for (int i = 0; i < aan.length; i++) {
            String sWflName = aan[i].getValue(XML_WFL_NAME);
            // In pending mode, every workflow in the file whose name is not on the retry list is
            // skipped.
            if (m_alPendingObj != null && !m_alPendingObj.contains(sWflName))
                continue;
            ctx.getPerfLog().beginIteration("Workflow Import: [" + sWflName + "]");
            // buildWflFromXML returns false instead of throwing, having already logged the cause,
            // so the loop always moves on to the next workflow.
            if (buildWflFromXML(ctx, aan[i]) == true) {
                if (m_alPendingObj != null)
                    // if in process of importing pending objects, now that we have succesfully imported,
                    // remove from pending objects list
                    m_envPendingObjects.removeObjectFromList(ExportTypeEnum.WORKFLOW_ENUM.db, new PendingImportObjInfo(m_sFileName, sWflName));
                expimpLogger.logMessage(ctx, "imported [" + sWflName + "]", nCurrCount++, nTotalCount);
            } else {
                // Only a normal pass queues a failure; in pending mode a failed workflow simply
                // stays in the pending store, since only successes are removed.
                if (m_alPendingObj == null)
                    m_envPendingObjects.addObject(ExportTypeEnum.WORKFLOW_ENUM.db, new PendingImportObjInfo(m_sFileName, sWflName));
            }
            // Closes the timing block opened above under the same label, whether or not the build
            // succeeded.
            ctx.getPerfLog().endIteration("Workflow Import: [" + sWflName + "]");
        }// end for loop
    }

    /**
     * This function exports the given workflows as XML to the specified writer. If the collection contains "*" all
     * workflows are exported.
     * 
     * @param ctx
     * 
     * @throws AustinException
     * 
     */
    protected void _export(AustinContext ctx, Writer writer, Collection colWorkflows, ExportImportLogger expLogger) throws AustinException {
        // Stored so writeWflToXML logs to the same logger.
        expimpLogger = expLogger;

        String sExportType = null;
        int i;
        try {
            // A collection holding "*" selects every workflow of the company; otherwise only
            // definitions whose names are contained in the collection are written.
            boolean bExportAll = colWorkflows.contains("*");
            IWorkflow wfl;
            String sWflName = null;
            // abortXML stays true unless at least one workflow is written successfully in the loop
            // below.
            abortXML = true;
            // Reads all workflow definitions of the current company; an empty or null result logs
            // an info line and writes nothing.
            GenWflWfdWorkflowDef[] wfl_defs = GenWflWfdWorkflowDefTable.getByCompany(ctx, ctx.getCompanyId());
            if ((wfl_defs != null && wfl_defs.length == 0) || (wfl_defs == null)) {
                expimpLogger.logInfo(ctx, "No Workflows defined");
                return;
            }
            // Progress total: with "*" it is the number of definitions, otherwise the number of
            // requested names, which also counts names matching no workflow; e.g. three names with
            // one unknown produce messages 1 of 3 and 2 of 3.
            int nTotalCount = bExportAll ? wfl_defs.length : colWorkflows.size();
            int nCurrCount = 1;
            for (i = 0; i < wfl_defs.length; i++) {
                sWflName = wfl_defs[i].getName();
                if (bExportAll || colWorkflows.contains(sWflName)) {
                    // Loads the full workflow by id so its steps, views and performers are
                    // available to writeWflToXML.
                    wfl = ctx.getWorkflowMgr().getWorkflowById(wfl_defs[i].getId());
                    ctx.getPerfLog().beginIteration("Workflow Export: [" + sWflName + "]");
                    // Only a successful write clears abortXML and advances the progress counter; a
                    // failed write has already been logged inside writeWflToXML.
                    if (writeWflToXML(ctx, writer, wfl) == true) {
                        abortXML = false;
                        expimpLogger.logMessage(ctx, "exported [" + sWflName + "]", nCurrCount++, nTotalCount);
                    }
                    ctx.getPerfLog().endIteration("Workflow Export: [" + sWflName + "]");
                    wfl = null;
                }
            }// end for loop

            // Check if some items not found
            if (!bExportAll) {
                // For named exports, each requested name is looked up again so names that match no
                // workflow are reported.
                for (Iterator it = colWorkflows.iterator(); it.hasNext();) {
                    String sWfl = (String) it.next();
                    wfl = null;
                    try {
                        // The finally block logs an invalid name both when the lookup returns null
                        // and when it throws; a thrown exception still leaves the loop afterwards
                        // and reaches the outer catch.
                        wfl = ctx.getWorkflowMgr().getWorkflowByName(sWfl);
                    } finally {
                        if (wfl == null)
                            expimpLogger.logError(ctx, "Invalid Workflow name [" + sWfl + "]");
                    }
                }
            }
        } catch (Exception generic) {
            // Any exception from the loops ends the export of the remaining workflows with one
            // general error line and a stack trace in the class logger.
            expimpLogger.logError(ctx, "exporting [" + XML_WORKFLOWS + "]");
            logger.error("ERROR exporting [" + XML_WORKFLOWS + "]", generic);
        }
    }

    /**
     * writes a workflow to XML
     * 
     * @param ctx
     * @param writer
     * @param wfl
     * @return boolean
     */
    private boolean writeWflToXML(AustinContext ctx, Writer writer, IWorkflow wfl) {
        // Writes one entity: the workflow-level values, then one Step group per step with flags,
        // deadline, notifications, views, performers, script path, exit values and next-step
        // mappings, then the entity footer. Returns false only on an IOException; other exceptions
        // propagate to _export.
        try {
            String sName = wfl.getName();
            String sDesc = wfl.getDesc();
            // The access control group is stored by name rather than id, so import can resolve it
            // by name in the target company.
            String sACGName = GenSecObgObjectGroupTable.getById(ctx, wfl.getObjectGroupId()).getName();
            String sContainerType = wfl.getContainerType();
            String sGUIDocStorePath = wfl.getGUIDocStorePath();

            writeEntityHeader(writer);
            writeEntityAttribute(writer, XML_WFL_NAME, sName);
            writeEntityAttribute(writer, XML_WFL_DESC, sDesc);
            writeEntityAttribute(writer, XML_ACG, sACGName);
            writeEntityAttribute(writer, XML_CONTAINER_TYPE, sContainerType);
            writeEntityAttribute(writer, XML_GUI_PATH, sGUIDocStorePath);
            Map hmSteps = wfl.getSteps();
            // Steps are written in the order of the step map's key set, each keyed by its step
            // name.
            ArrayList alSteps = new ArrayList(hmSteps.keySet());
            Iterator it = alSteps.iterator();
            while (it.hasNext()) {
                String sKey = (String) it.next();
                IWorkflowStep step = (IWorkflowStep) hmSteps.get(sKey);
                WorkflowStepTypeEnum stepType = step.getStepType();
                String sStepName = sKey;
                String sStepType = stepType.db;
                // Fixit steps are not written at all; on import a Fixit entry would only be
                // created, never configured.
                if (stepType == WorkflowStepTypeEnum.FIXIT_ENUM) // no need to save
                    // fixit step
                    continue;
                writeGroupHeader(writer, XML_STEP);
                writeEntityAttribute(writer, XML_STEP_NAME, sStepName);
                writeEntityAttribute(writer, XML_STEP_TYPE, sStepType);
                String sStepDesc = step.getDesc();
                // Flags are written as "true" or "false", which Boolean.valueOf reads back on
                // import.
                String sStepAddEntries = String.valueOf(step.getAddEntriesFlag());
                String sStepCatEntries = String.valueOf(step.getRecategorizeFlag());
                String sStepReserveToEdit = String.valueOf(step.getReserveEntriesFlag());
                String sDeadlineType = null, sStepDeadline = null;
                if (step.getDeadline() != null && step.getDeadline().getType() == WorkflowDeadlineTypeEnum.DURATION_ENUM) {
                    sDeadlineType = step.getDeadline().getType().db;
                    // Durations are held in milliseconds and written in whole seconds, truncating
                    // any remainder; e.g. 5400500 ms is written as 5400 and read back as 5400000.
                    sStepDeadline = String.valueOf(step.getDeadline().getDuration() / 1000);
                } else if (step.getDeadline() != null && step.getDeadline().getType() == WorkflowDeadlineTypeEnum.DATE_ENUM) {
                    sDeadlineType = step.getDeadline().getType().db;
                    // Dates use the default-locale date format with no time of day, and import
                    // parses with the same style, so the time part is dropped and both sides need
                    // the same default locale for the text to parse.
                    sStepDeadline = DateFormat.getDateInstance().format(step.getDeadline().getDate());
                } else {
                    // A step with no deadline, or with any other deadline type, is written as NONE
                    // with an empty value.
                    sDeadlineType = "NONE";
                    sStepDeadline = "";
                }
                // Missing notification settings become empty strings so both notification elements
                // are always written.
                String sStepEntryNotif = StringUtils.checkString(step.getEntryNotifications(), "");
                String sStepTimeoutNotif = StringUtils.checkString(step.getDeadlineNotifications(), "");
                writeEntityAttribute(writer, XML_STEP_DESC, sStepDesc);
                writeEntityAttribute(writer, XML_ADD_ENTRIES, sStepAddEntries);
                writeEntityAttribute(writer, XML_CAT_ENTRIES, sStepCatEntries);
                writeEntityAttribute(writer, XML_RESERVE_EDIT, sStepReserveToEdit);
                writeEntityAttribute(writer, XML_DEADLINE_TYPE, sDeadlineType);
                writeEntityAttribute(writer, XML_DEADLINE, sStepDeadline);
                writeEntityAttribute(writer, XML_ENTRY_NOTIF, sStepEntryNotif);
                writeEntityAttribute(writer, XML_TIMEOUT_NOTIF, sStepTimeoutNotif);

                // Debug output only; it writes nothing into the export.
                Debug.print("step.getViewId()", step.getViewId());
                HashMap views = step.getViews();
                if(views != null) {
                    // sub view type numbers of CatalogViewEnum
                    for (Iterator viewsIterator = views.values().iterator(); viewsIterator.hasNext();) {
                        ICtgView view = (ICtgView) viewsIterator.next();
                        // Switches on the sub view's type number: 0 to 5 map to fixed tag names
                        // that buildWflStepViewsFromXML reads back, 8 is the item location view,
                        // which also needs the step, and any other number writes nothing.
                        switch (view.getSubView().getType().num) {
                        case 0:
                            buildXML(ctx, writer, view, "EditItem");
                            break;
                        case 1:
                            buildXML(ctx, writer, view, "BulkEdit");
                            break;
                        case 2:
                            buildXML(ctx, writer, view, "ItemList");
                            break;
                        case 3:
                            buildXML(ctx, writer, view, "ItemPopup");
                            break;
                        case 4:
                            buildXML(ctx, writer, view, "CategoryEdit");
                            break;
                        case 5:
                            buildXML(ctx, writer, view, "CategoryBulkEdit");
                            break;
                        case 8:
                            // The step is passed so the location availability stored for this sub
                            // view can be written alongside the view.
                            buildXML(ctx, writer, view, "ItemLocation", step);
                            break;
                        }
                    }
                }

                // write out performers
                String sBasicRoleName = ctx.getSecurityContext().getEffCmpCode() + "_basic";
                // The Performers group is always written, even when the step has none, so import
                // sees an empty Performers element.
                writeGroupHeader(writer, XML_PERFORMERS);

                // roles
                ArrayList alPerformers = step.getPerformers();

                // Roles are written before users. The company's basic role and admin roles carry a
                // RoleType so import can map them to the importing company's own roles; e.g.
                // XY_basic exported from company XY is written as basic and read back in company
                // AB as AB_basic.
                if (alPerformers != null && alPerformers.size() > 0) {
                    for (int i = 0; i < alPerformers.size(); i++) {
                        WorkflowPerformer performer = (WorkflowPerformer) alPerformers.get(i);
                        if (WorkflowPerformerTypeEnum.ROLE_ENUM == performer.getType()) {
                            if (performer.getName().equals(sBasicRoleName)) {
                                writeEntityAttribute(writer, XML_ROLES, XML_ROLE_TYPE, "basic", performer.getName());
                            } else {
                                // Admin status is decided by role id through the security context,
                                // not by the role's name.
                                if (ctx.getSecurityContext().isAdminRole(performer.getId())) {
                                    writeEntityAttribute(writer, XML_ROLES, XML_ROLE_TYPE, "admin", performer.getName());
                                } else {
                                    // Any other role is written by plain name and must exist under
                                    // that exact name in the target company.
                                    writeEntityAttribute(writer, XML_ROLES, performer.getName());
                                }
                            }
                        }
                    }
                }

                // users
                if (alPerformers != null && alPerformers.size() > 0) {
                    for (int i = 0; i < alPerformers.size(); i++) {
                        WorkflowPerformer performer = (WorkflowPerformer) alPerformers.get(i);
                        // User performers are written by user name and resolved back to ids in the
                        // importing company.
                        if (WorkflowPerformerTypeEnum.USER_ENUM == performer.getType())
                            writeEntityAttribute(writer, XML_USERS, performer.getName());
                    }
                }

                writeGroupFooter(writer, XML_PERFORMERS);

                String sScriptPath = step.getScriptPath();
                // Null or empty script paths are left out; import then uses an empty string.
                if (sScriptPath != null && !sScriptPath.equals("")) {
                    writeEntityAttribute(writer, XML_SCRIPT_PATH, sScriptPath);
                }
                Set exitValues = step.getExitValues();
                // exitValues must be non-null here; when it is empty, neither ExitValues nor
                // StepMaps is written.
                if (exitValues.size() > 0) {
                    writeGroupHeader(writer, XML_EXIT_VALUES);
                    Iterator exitValuesIterator = exitValues.iterator();
                    while (exitValuesIterator.hasNext()) {
                        String sExitValue = String.valueOf(exitValuesIterator.next());
                        writeEntityAttribute(writer, XML_EXIT_VALUE, sExitValue);
                    }
                    writeGroupFooter(writer, XML_EXIT_VALUES);
                    // write out mapping of exit values to next steps
                    boolean bNextSteps = false;
                    // Each exit value is paired with every next step it leads to, one NextStep
                    // element per pair; e.g. exit value OK leading to steps A and B gives two
                    // elements.
                    for (Iterator exitValuesIterator1 = exitValues.iterator(); exitValuesIterator1.hasNext();) {
                        String sExitValue = String.valueOf(exitValuesIterator1.next());
                        Set nextSteps = step.getNextStepsForExitValue(sExitValue);
                        // The StepMaps header is opened at the first exit value that has next
                        // steps, so it is written at most once and never empty.
                        if (nextSteps.size() > 0 && !bNextSteps) {
                            // next steps so print xml tag
                            writeGroupHeader(writer, XML_STEP_MAPS);
                            bNextSteps = true;
                        }
                        for (Iterator nextStepsIterator = nextSteps.iterator(); nextStepsIterator.hasNext();) {
                            String sNextStep = String.valueOf(nextStepsIterator.next());
                            writeEntityAttribute(writer, XML_NEXT_STEP, XML_EXIT_VALUE, sExitValue, sNextStep);
                        }
                    }
                    if (bNextSteps) {
                        // write footer only when we have printed header at some point
                        writeGroupFooter(writer, XML_STEP_MAPS);
                    }
                }
                writeGroupFooter(writer, XML_STEP);
            }
            writeEntityFooter(writer);
            return true;
        } catch (IOException e) {
            // Logged only through the export logger; returning false keeps _export from counting
            // this workflow.
            expimpLogger.logError(ctx, "exporting [" + wfl.getName() + "]");
            return false;
        }
    }

    // overloaded buildXML that also writes the step's location hierarchy availability
    protected void buildXML(AustinContext ctx, Writer writer, ICtgView ctgView, String type, IWorkflowStep step) throws IOException {
        // For a view with neither attribute collections nor tabs, nothing is written, including
        // its availability flag.
        if(ctgView.getHmAttrGroupHolder().size() == 0 && ctgView.getTabs().size() == 0) {
            return; //this means no attribute collections and no tabs
        }
        writeGroupHeader(writer, type);
        writeViewToXML(ctx, writer, ctgView);
        // Availability is looked up by the sub view id, which for item location views is the
        // location hierarchy's id, and written as true or false.
        writeEntityAttribute(writer, XML_MODIFY_LOCATION_AVAIL, "" + step.getAvailabilityForLocationHierarchy(ctgView.getSubView().getId())); 
        writeGroupFooter(writer, type);
    }

    /**
     * build the Workflow from the XML
     * 
     * @param ctx
     * @param an -
     *            AustinNode XML
     * @return boolean
     */
    private boolean buildWflFromXML(AustinContext ctx, AustinNode an) {
        // Builds or updates one workflow from its element and returns true only after commit.
        // Every failure is logged and turned into false, so callers never see an exception from
        // here.
        int i;
        String sWflName = an.getValue(XML_WFL_NAME);
        String sDesc = an.getValue(XML_WFL_DESC);
        String sACGName = an.getValue(XML_ACG);
        String sContainerType = an.getValue(XML_CONTAINER_TYPE);
        String sGUIDocStorePath = an.getValue(XML_GUI_PATH, false);
        String sErrACG = null;
        GenSecObgObjectGroup acg = null;
        // The error lists are cleared for each workflow so the catch block reports only names that
        // failed while building this one; the step builders fill them.
        m_alErrAttrCols = null;
        m_alErrRoles = null;
        m_alErrUsers = null;

        try { // try for errors
            IWorkflow wfl = null;
            // 2 = update, 0 = insert
            int nAction = 2;
            // All step and workflow changes after this call are committed or rolled back together.
            ctx.getDBContext().useTransaction(); // set up a transaction for atomicity
            try {
                // A lookup error ends this workflow before anything has been changed.
                wfl = ctx.getWorkflowMgr().getWorkflowByName(sWflName);
            } catch (AustinException ae) {
                expimpLogger.logError(ctx, "importing [" + sWflName + "]. Workflow could not be updated");
                logger.error("ERROR importing [" + sWflName + "]", ae);
                return false;
            }
            if (wfl == null) {
                // New workflows take their container type from the file; only catalog and category
                // tree are accepted, and any other value fails this workflow.
                nAction = 0;
                // Create a new wfl object
                if (sContainerType.equals(ContainerTypeEnum.CATALOG_ENUM.db))
                    wfl = ctx.getWorkflowMgr().newWorkflow(sWflName, ContainerTypeEnum.CATALOG_ENUM);
                else if (sContainerType.equals(ContainerTypeEnum.CATEGORY_TREE_ENUM.db))
                    wfl = ctx.getWorkflowMgr().newWorkflow(sWflName, ContainerTypeEnum.CATEGORY_TREE_ENUM);
                else {
                    expimpLogger.logError(ctx, "importing [" + sWflName + "]. Container Type Not Implemented yet");
                    logger.error("ERROR importing [" + sWflName + "]");
                    return false;
                }
                wfl.setName(sWflName);
            }
            wfl.setDesc(sDesc);
            // The GUI document path is optional. If the document cannot be read, the lookup error
            // is swallowed and the workflow keeps its current GUI string, or none for a new one.
            if (sGUIDocStorePath != null) {
                IDoc doc = null;
                try {
                    doc = ctx.getDocStoreMgr().get(sGUIDocStorePath);
                } catch (Exception e) {
                    doc = null;
                } finally {
                    String sGUIString = null;
                    if (doc != null) {
                        sGUIString = doc.getContent();
                        wfl.setGUIString(sGUIString);
                    }
                }
            }
            // The access control group is resolved by name within the current company. When it is
            // missing, sErrACG holds the message that both catch blocks log before the general
            // error.
            acg = GenSecObgObjectGroupTable.getByName(ctx, sACGName, ctx.getCompanyId());
            if (acg == null) {
                sErrACG = "ACG [" + sACGName + "] not found";
            }
            int nObjectGroupId = acg.getId();
            wfl.setObjectGroupId(nObjectGroupId);
            // get xml nodes for wfl steps so that we can recreate the step and its properties
            AustinNode[] anWflSteps = an.getNodes(XML_STEP, false);
          
            // First pass: each step is created or rebuilt with its properties, performers, views
            // and exit values. A failure in any step throws and abandons the whole workflow.
            for (i = 0; anWflSteps != null && i < anWflSteps.length; i++) {
                buildWflStepsFromXML(ctx, wfl, anWflSteps[i]);
            }
          
            // Assign Next Steps
            anWflSteps = an.getNodes(XML_STEP, false);
           
            for (i = 0; anWflSteps != null && i < anWflSteps.length; i++) {
                String sStepName = anWflSteps[i].getValue(XML_STEP_NAME);
                IWorkflowStep step = wfl.getStep(sStepName);
                AustinNode[] anNextSteps = anWflSteps[i].getNodes(XML_STEP_MAPS + "/" + XML_NEXT_STEP, false);
               
                for (int n = 0; anNextSteps != null && n < anNextSteps.length; n++) {
                    // The exit value comes from the NextStep element's ExitValue attribute and the
                    // target step from its text, matching the pairs writeWflToXML writes.
                    String sExitValue = anNextSteps[n].getValue("@" + XML_EXIT_VALUE, false, true);
                    String sNextStepName = anNextSteps[n].getValue();
                    
                    // Assign exitvalue, nextstepname
                    step.addNextStep(sExitValue, sNextStepName, false);
                   
                }
                
            }

            // nAction 0 inserts the workflow and 2 updates the existing one; commit runs only
            // after a successful save.
            wfl.toDB(nAction);
            ctx.getDBContext().commit();
            wfl = null;
            return true;
          
        } catch (AustinException ae) {
            // Rollback undoes the step and workflow changes made since useTransaction.
            ctx.getDBContext().rollback();
            logger.error("ERROR importing Workflow [" + sWflName + "]", ae);
            expimpLogger.logError(ctx, "ERROR importing Workflow [" + sWflName + "]" + ae);
            // distinguish between diff error types
            if (acg == null || sErrACG != null)
                expimpLogger.logInfo(ctx, sErrACG);
            // Each name list is joined with ", " and the trailing separator is cut; e.g. users A
            // and B give "A, B, " and then "A, B".
            String sErrAttrCols = "";
            // Check for non-existent attribute collections
            if (m_alErrAttrCols != null) {
                Iterator it = m_alErrAttrCols.iterator();
                while (it.hasNext())
                    sErrAttrCols += ((String) it.next() + ", ");
            }
            // An empty string means no names were collected, so no info line is written for that
            // kind.
            if (!sErrAttrCols.equals("")) {
                sErrAttrCols = sErrAttrCols.substring(0, sErrAttrCols.length() - 2);
                expimpLogger.logInfo(ctx, "Attribute Collections [" + sErrAttrCols + "] not found");
            }
            String sErrUsers = "";
            // Check for non-existent Users
            if (m_alErrUsers != null) {
                Iterator it = m_alErrUsers.iterator();
                while (it.hasNext())
                    sErrUsers += (String) it.next() + ", ";
            }
            if (!sErrUsers.equals("")) {
                sErrUsers = sErrUsers.substring(0, sErrUsers.length() - 2);
                expimpLogger.logInfo(ctx, "Users [" + sErrUsers + "] not found");
            }
            String sErrRoles = "";
            // Check for non-existent Roles
            if (m_alErrRoles != null) {
                Iterator it = m_alErrRoles.iterator();
                while (it.hasNext())
                    sErrRoles += (String) it.next() + ", ";
            }
            if (!sErrRoles.equals("")) {
                sErrRoles = sErrRoles.substring(0, sErrRoles.length() - 2);
                expimpLogger.logInfo(ctx, "Roles [" + sErrRoles + "] not found");
            }
            expimpLogger.logError(ctx, "importing Workflow [" + sWflName + "]");
        } catch (Exception e) {
            // Any other exception, such as a non-numeric duration from a step, is rolled back too,
            // but the collected user and role names are not reported.
            ctx.getDBContext().rollback();
            if (acg == null || sErrACG != null)
                expimpLogger.logInfo(ctx, sErrACG);
            expimpLogger.logError(ctx, "importing Workflow [" + sWflName + "]");
            logger.error("ERROR importing Workflow [" + sWflName + "]", e);
        }
        // Reached only after one of the catch blocks has logged the failure.
        return false;
    }

    /**
     * Gets the user id for the given user name
     * 
     * @param ctx
     * @param sUserName
     * @return
     * @throws AustinException
     */
    private int getUserIdByName(AustinContext ctx, String sUserName) throws AustinException {
        GenSecScuUser genUser;
        int id;

        // The user is looked up by name within the current company; a missing user throws an
        // AustinException with no message, which the caller turns into an entry in m_alErrUsers.
        genUser = GenSecScuUserTable.getByUserCompany(ctx, sUserName, ctx.getCompanyId());
        if (genUser == null)
            throw new AustinException();
        id = genUser.getUserId();
        return id;
    }

    /**
     * Gets the role id for the given role name
     * 
     * @param ctx
     * @param sRoleName
     * @return
     * @throws AustinException
     */
    private int getRoleIdByName(AustinContext ctx, String sRoleName) throws AustinException {
        GenSecRolRole genRole;
        int id;

        // The role is looked up by name within the current company; a missing role throws an
        // AustinException with no message, which the caller records in m_alErrRoles.
        genRole = GenSecRolRoleTable.getByRoleName(ctx, sRoleName, ctx.getCompanyId());
        if (genRole == null)
            throw new AustinException();
        id = genRole.getRoleId();
        return id;
    }

    /**
     * builds a Workflow Step from the XML
     * 
     * @param ctx
     * @param wfl
     * @param anWflStep
     *            - AustinNode XML
     * @throws AustinException
     */
    private void buildWflStepsFromXML(AustinContext ctx, IWorkflow wfl, AustinNode anWflStep) throws AustinException {
        // Creates or updates one step from its element. Lookup and parse failures are logged with
        // the step name and rethrown, so buildWflFromXML abandons the whole workflow.
        int i;
        String sStepName = null;

        try { // try for errors
            // 2 = update, 0 = insert
            int nStepAction = 2;
            sStepName = anWflStep.getValue(XML_STEP_NAME);
            String sStepType = anWflStep.getValue(XML_STEP_TYPE);
            // The step type from the file decides which kind of step is created when the workflow
            // has no step of this name.
            WorkflowStepTypeEnum stepType = WorkflowStepTypeEnum.getEnumFromDbName(sStepType);
         
             // Get stepName if it already exists , otherwise create a new one
            IWorkflowStep step = wfl.getStep(sStepName);

            // nStepAction 0 tells saveWflStep to add the step; 2 means the existing one is
            // replaced.
            if (step == null) {
                nStepAction = 0;
                step = wfl.createStep(stepType, sStepName);
            }
   
            // Fixit steps stop here right after lookup or creation, with no properties,
            // performers, views or exit values set.
            if (sStepType.equals(WorkflowStepTypeEnum.FIXIT_ENUM.db)) {
                return; // no need to save fixit step
            }
            // set all properties
            String sStepDesc = StringUtils.checkString(anWflStep.getValue(XML_STEP_DESC, false), "");

            // A missing flag element defaults to false; a present one is true only for "true" in
            // any letter case, as Boolean.valueOf reads it.
            String sCanAddEntries = anWflStep.getValue(XML_ADD_ENTRIES, false);
            boolean bCanAddEntries = false;
            if (sCanAddEntries != null) {
                bCanAddEntries = Boolean.valueOf(sCanAddEntries).booleanValue();
            }

            String sRecategorize = anWflStep.getValue(XML_CAT_ENTRIES, false);
            boolean bRecategorize = false;
            if (sRecategorize != null) {
                bRecategorize = Boolean.valueOf(sRecategorize).booleanValue();
            }

            String sReserveToEdit = anWflStep.getValue(XML_RESERVE_EDIT, false);
            boolean bReserveToEdit = false;
            if (sReserveToEdit != null) {
                bReserveToEdit = Boolean.valueOf(sReserveToEdit).booleanValue();
            }

            String sDeadlineType = anWflStep.getValue(XML_DEADLINE_TYPE, false);
            String sStepDeadline = anWflStep.getValue(XML_DEADLINE, false);
            String sStepEntryNotif = anWflStep.getValue(XML_ENTRY_NOTIF, false);
            String sStepTimeoutNotif = anWflStep.getValue(XML_TIMEOUT_NOTIF, false);
            WorkflowDeadline deadline = new WorkflowDeadline();
            // When the type name resolves to no enum value, the deadline's type is left unset and
            // neither conversion branch below applies.
            WorkflowDeadlineTypeEnum deadlineType = WorkflowDeadlineTypeEnum.getEnumFromDbName(sDeadlineType);

            if (deadlineType != null) {
                deadline.setType(deadlineType);
            }

            // Convert Deadline from string into proper format for duration and date
            if (deadlineType == WorkflowDeadlineTypeEnum.DURATION_ENUM) {
                // Seconds from the file are turned back into milliseconds; e.g. 5400 becomes
                // 5400000. A non-numeric value throws NumberFormatException, which is not an
                // AustinException and so bypasses this method's catch.
                long lDuration = (new Long(sStepDeadline)).longValue() * 1000;
                deadline.setDuration(lDuration);
            }

            else if (deadlineType == WorkflowDeadlineTypeEnum.DATE_ENUM) {
                try {
                    // parse the date string
                    DateFormat df = DateFormat.getDateInstance();
                    // A date that does not match the default-locale date format is wrapped in an
                    // AustinException and fails the step.
                    Date dDate = df.parse(sStepDeadline);
                    deadline.setDate(dDate);
                } catch (ParseException pe) {
                    throw new AustinException(pe);
                }
            }
            ArrayList alPerformers = new ArrayList();
            WorkflowPerformer performer = null;
            int id;
            AustinNode[] anUsers = anWflStep.getNodes(XML_PERFORMERS + "/" + XML_USERS, false);
         
            // Each user name must resolve in the current company; the first one that does not is
            // recorded once in m_alErrUsers and stops the step.
            for (int u = 0; anUsers != null && u < anUsers.length; u++) {
                String sUser = anUsers[u].getValue();
                if (sUser != null) {
                    try {
                        id = getUserIdByName(ctx, sUser);
                        performer = new WorkflowPerformer(ctx, id, WorkflowPerformerTypeEnum.USER_ENUM);
                        alPerformers.add(performer);
                    } catch (AustinException ae) {
                        // If the id lookup fails for this user, add the user to the error list
                        if (m_alErrUsers == null)
                            m_alErrUsers = new ArrayList();
                        if (m_alErrUsers != null && !m_alErrUsers.contains(sUser))
                            m_alErrUsers.add(sUser);
                        throw new AustinException(ae);
                    }
                }
            }

            AustinNode[] anRoles = anWflStep.getNodes(XML_PERFORMERS + "/" + XML_ROLES, false);
         
            for (int r = 0; anRoles != null && r < anRoles.length; r++) {
                String sRole = anRoles[r].getValue();
                
                if (sRole != null) {
                    try {
                        // The RoleType attribute maps basic and admin roles to the importing
                        // company's own role names, ignoring the name in the file; e.g. company
                        // code AB turns a basic role into AB_basic. The resolved name is what gets
                        // looked up and, on failure, recorded.
                        String sRoleType = anRoles[r].getValue("@" + XML_ROLE_TYPE, false, true);
                        if (sRoleType != null) {
                            // if it is a basic role, set role name equal to the proper dynamic name
                            if (sRoleType.equals("basic")) {
                                sRole = ctx.getSecurityContext().getEffCmpCode() + "_basic";
                            } else if (sRoleType.equals("admin")) {
                            // if it is an admin role, set role name equal to the proper dynamic name
                                sRole = ctx.getSecurityContext().getEffCmpCode() + "_admin";
                            }
                        }
                        id = getRoleIdByName(ctx, sRole);
                        performer = new WorkflowPerformer(ctx, id, WorkflowPerformerTypeEnum.ROLE_ENUM);
                        alPerformers.add(performer);
                    } catch (AustinException ae) {
                        // If the id lookup fails for this role, add the role to the error list
                        if (m_alErrRoles == null)
                            m_alErrRoles = new ArrayList();
                        if (m_alErrRoles != null && !m_alErrRoles.contains(sRole))
                            m_alErrRoles.add(sRole);
                        throw new AustinException(ae);
                    }
                }
            }

            // parse the views of this step and add them to the step
            buildWflStepViewsFromXML(ctx, anWflStep, wfl, step);

            ArrayList alRequiredAttrGroups = new ArrayList();

            ArrayList alEditableAttrGroups = new ArrayList();
         
            ArrayList alViewableAttrGroups = new ArrayList();

            // Fills the required, editable and viewable lists from the views just attached to the
            // step, which is why the views are built before this call.
            step.getArrayListsOfAttrGroupsFromStepViews(alRequiredAttrGroups, alEditableAttrGroups, alViewableAttrGroups);

            String sScriptPath = StringUtils.checkString(anWflStep.getValue(XML_SCRIPT_PATH, false), "");
            // save the step to the workflow according to the action

            step = saveWflStep(ctx, wfl, step, nStepAction, sStepName, sStepDesc, stepType, sStepType, alPerformers, deadline, alRequiredAttrGroups, alEditableAttrGroups,
                    alViewableAttrGroups, sScriptPath, sStepEntryNotif, sStepTimeoutNotif, bCanAddEntries, bRecategorize, bReserveToEdit);

            // Set ExitValues
            HashSet hsExitValues = new HashSet();
            
            // Exit values from the file are merged in a set with the step type's default exit
            // values, so the defaults are present even when the file omits them, and duplicates
            // collapse.
            AustinNode[] anExitValues = anWflStep.getNodes(XML_EXIT_VALUES + "/" + XML_EXIT_VALUE, false);
          
            for (int e = 0; anExitValues != null && e < anExitValues.length; e++) {
                String sExitValue = anExitValues[e].getValue();
                
                hsExitValues.add(sExitValue);
            }
            // step now refers to the object saveWflStep returned, so the default exit values come
            // from the step the workflow holds.
            String[] defaultExitValues = ((AbstractStep) step).getDefaultExitValues();
            for (i = 0; i < defaultExitValues.length; i++) {
                if (!hsExitValues.contains(defaultExitValues[i])) {
                    hsExitValues.add(defaultExitValues[i]);
                }
            }
            
            // Replaces the step's exit values with the merged set; next steps are wired later by
            // buildWflFromXML.
            step.setExitValues(hsExitValues);
         
        } catch (AustinException ae) {
        
            // Logs the failing step, then rethrows it wrapped so buildWflFromXML rolls back the
            // whole workflow.
            expimpLogger.logError(ctx, "building " + XML_WORKFLOW + " STEP [" + sStepName + "]");
            logger.error("ERROR building " + XML_WORKFLOW + " STEP [" + sStepName + "]", ae);
            throw new AustinException(ae);
        }

    }

    // adds a new step or replaces an existing one, depending on nStepAction (0 = insert, otherwise update)
    public IWorkflowStep saveWflStep(AustinContext ctx, IWorkflow wfl, IWorkflowStep step, int nStepAction, String sStepName, String sStepDesc, WorkflowStepTypeEnum stepType,
            String sStepType, ArrayList alPerformers, WorkflowDeadline deadline, ArrayList alRequiredAttrGroups, ArrayList alEditableAttrGroups, ArrayList alViewableAttrGroups,
            String sScriptPath, String sStepEntryNotif, String sStepTimeoutNotif, boolean bCanAddEntries, boolean bRecategorize, boolean bReserveToEdit) throws AustinException {

        // New nested workflow steps are added only when a workflow definition named like the step
        // exists in the company; when none exists, the step passed in is returned unchanged.
        if (nStepAction == 0) { // i.e if new step
            if (sStepType.equals(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db)) {
                GenWflWfdWorkflowDef wflDb = GenWflWfdWorkflowDefTable.getByName(ctx, ctx.getCompanyId(), sStepName);
                if (wflDb != null) {
                    step = wfl.addNestedWorkflowStep(wflDb, sStepName, sStepDesc, alPerformers, deadline, alRequiredAttrGroups, alEditableAttrGroups, alViewableAttrGroups, sScriptPath,
                            sStepEntryNotif, sStepTimeoutNotif);
                }

            } else {

                // Views, location availabilities and id were attached to the step created in
                // buildWflStepsFromXML; they are read from it here and copied onto the step
                // addStep returns, which starts with the default view id.
                HashMap hmViews = step.getViews();
                HashMap hmLocationAvailabities = step.getLocationHierarchyAvailabilities();
                int iStepId = step.getId();
                step = wfl.addStep(sStepName, sStepDesc, stepType, alPerformers, deadline, alRequiredAttrGroups, alEditableAttrGroups, alViewableAttrGroups, sScriptPath,
                        sStepEntryNotif, sStepTimeoutNotif, bCanAddEntries, bRecategorize, bReserveToEdit, Checks.CTG_VIEW_ID_DEFAULT_VALUE);// views are restored below

                step.setViews(hmViews);
                step.setLocationHierachyAvailabilities(hmLocationAvailabities);
                ((AbstractStep) step).trustedSetId(iStepId);
            }

        } else {
            // existing steps are rebuilt and replaced in the workflow
            step = wfl.getStep(sStepName);
            // check if it is a nestedworkflow step
            if (sStepType.equals(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db)) {
                // The existing nested step keeps the nested workflow id it already points to; only
                // the other properties come from the file.
                NestedWorkflowStep wflWflStep = (NestedWorkflowStep) step;
                NestedWorkflowStep newStep = wfl.createNestedWorkflowStep(wflWflStep.getNestedWorkflowId(), sStepName, sStepDesc, alPerformers, deadline, alRequiredAttrGroups,
                        alEditableAttrGroups, alViewableAttrGroups, sScriptPath, sStepEntryNotif, sStepTimeoutNotif);
                // The new step takes the old one's place in the workflow, and the caller continues
                // with the new object.
                wfl.replaceStep(wflWflStep, newStep);
                step = newStep;
            } else {
                // An existing step is rebuilt with its current view id and id, then its views and
                // availabilities are copied over before it replaces the old step. The method
                // returns the new step.
                IWorkflowStep newStep = wfl.createStep(sStepName, sStepDesc, stepType, alPerformers, null, deadline, alRequiredAttrGroups, alEditableAttrGroups, alViewableAttrGroups,
                        sScriptPath, sStepEntryNotif, sStepTimeoutNotif, bCanAddEntries, bRecategorize, bReserveToEdit, step.getViewId(), step.getId());

                newStep.setViews(step.getViews());
                newStep.setLocationHierachyAvailabilities(step.getLocationHierarchyAvailabilities());

                wfl.replaceStep(step, newStep);
                step = newStep;
            }
        }
        // Returns the step the workflow now holds, except for a new nested step whose workflow
        // definition was not found.
        return step;
    }

    /**
     * Called to import pending objects of this type that were left over from a previous import call
     * 
     * @param ctx
     * @param pendingObjects -
     *            container of pending objects
     * @param impLogger
     * @throws AustinException
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger) throws AustinException {
        // Retries workflows left pending by an earlier import; when none are pending for this type
        // it returns at once.
        expimpLogger = impLogger;
        AustinNode anRoot;
        try {
            Iterator it = pendingObjects.getObjIterator(ExportTypeEnum.WORKFLOW_ENUM.db);
            if (it == null)
                return;

            // Every pending name is kept as the filter for _import, but the file path is taken
            // from the first entry only, so all names are read from that one file.
            m_alPendingObj = new ArrayList();
            String sFileName = null;
            int nCount = 0;
            while (it.hasNext()) {
                PendingImportObjInfo pendingObjInfo = (PendingImportObjInfo) it.next();
                m_alPendingObj.add(pendingObjInfo.sObjName);
                if (nCount == 0)
                    sFileName = pendingObjInfo.sFilePath;
                nCount++;
            }

            // Reads the whole file into a DOM and wraps its root element as the node _import
            // expects.
            AustinReader reader = new AustinReader(sFileName);
            anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());

            // Import the objects
            _import(ctx, anRoot, impLogger);
        } catch (IOException ie) {
            // A read or parse failure of the file logs one error, and no workflow is retried.
            expimpLogger.logError(ctx, "importing Pending Workflows");
        }
    }

    /**
     * This method builds the views
     * 
     * @param ctx
     * @param an
     * @param wfl
     * @param wflStep
     */
    private void buildWflStepViewsFromXML(AustinContext ctx, AustinNode an, IWorkflow wfl, IWorkflowStep wflStep) {
        // Uses the loop index as the view type number, the same numbering writeWflToXML switched
        // on.
        String sWflName = wfl.getName();
        String sWflStepName = wflStep.getName();
        String sContainerType = wfl.getContainerType();
        // For each view type number, reads the tag written for that type: catalog workflows read
        // types 0 to 3 and 8, other container types read 4 and 5, and the remaining numbers read
        // nothing.
        for (int i = 0; i < CatalogViewEnum.getEnums().length; i++) {
            AustinNode[] anSubViews = null;

            if (sContainerType.equals(ContainerTypeEnum.CATALOG_ENUM.db)) {
                switch (i) {
                case 0:
                    anSubViews = an.getNodes("EditItem", false);
                    break;
                case 1:
                    anSubViews = an.getNodes("BulkEdit", false);
                    break;
                case 2:
                    anSubViews = an.getNodes("ItemList", false);
                    break;
                case 3:
                    anSubViews = an.getNodes("ItemPopup", false);
                    break;
                case 8:
                    anSubViews = an.getNodes("ItemLocation", false);
                    break;
                }
            } else { // region not catalog
                switch (i) {
                case 4:
                    anSubViews = an.getNodes("CategoryEdit", false);
                    break;
                case 5:
                    anSubViews = an.getNodes("CategoryBulkEdit", false);
                    break;
                }
            }
            if (anSubViews != null) {
                for (int j = 0; j < anSubViews.length; j++) {
                    // Each sub view element becomes a view named from the step name, two
                    // underscores and the workflow name; e.g. step Review in workflow Items gives
                    // Review__Items.
                    buildSubViewsFromXML(ctx, anSubViews[j], sWflStepName + "__" + sWflName, wflStep, i);
                }
            }
        } // end for loop
    }

    /**
     * Builds one view for the step from a sub view element: its attribute collections with access
     * letters, the location hierarchy and availability flag for item location views, and tabs for
     * some types, then stores the view in the step's view map. The AustinException it throws for
     * an unknown collection or hierarchy name is undeclared, so it is unchecked.
     */
    protected void buildSubViewsFromXML(AustinContext ctx, AustinNode an, String sViewName, IWorkflowStep wflStep, int iViewType) {
        String sStepViewAttrCollection = null;
        String sStepViewAttrCollectionAccess = null;
        int attrGroupId = -1;

        // The new view takes the step's current view id.
        int iViewId = wflStep.getViewId();

        ICtgView iCtgView = null;
        CtgView ctgView = null;

        AustinNode[] aan = an.getNodes("AttributeCollection", false);
        HashMap hmAttrGroupHolder = new HashMap();
        if (aan != null && aan.length != 0) {
            for (int i = 0; i < aan.length; i++) {
                // Each collection is read from its name and access attributes; the name must
                // exist, or the view build fails.
                sStepViewAttrCollection = aan[i].getValue("@name", false, true);
                sStepViewAttrCollectionAccess = aan[i].getValue("@access", false, true);
                attrGroupId = (new AttrGroupDataGatherer(ctx)).getIdByName(sStepViewAttrCollection);
                // if error, throw exception
                if (attrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
                    throw new AustinException(" Attribute Collection [" + sStepViewAttrCollection + "] not found ");

                AttrGroupHolder attrGroupHolder = null;
                // Access letters V, E and R are kept as the holder's access character.
                if (sStepViewAttrCollectionAccess.equals("V")) {
                    attrGroupHolder = new AttrGroupHolder(attrGroupId, 'V');
                } else if (sStepViewAttrCollectionAccess.equals("E")) {
                    attrGroupHolder = new AttrGroupHolder(attrGroupId, 'E');
                } else if (sStepViewAttrCollectionAccess.equals("R")) {
                    attrGroupHolder = new AttrGroupHolder(attrGroupId, 'R');
                }
                // Holders are keyed by collection id as a string, so a collection listed twice
                // keeps only its last access letter.
                hmAttrGroupHolder.put("" + attrGroupId, attrGroupHolder);
            }
        } // end if attr(s)
        int iSubViewId = 0;
        // 8 = item location view
        if (iViewType == 8) {
            // add actual location availability
            String sLocationName = an.getValue("LocationName", true);
            iSubViewId = ctx.getCatalogMgr().getCategoryTreeIdByName(sLocationName);
            if (iSubViewId == GenCtgCtrCategoryTreeTable.ID_DEFAULT_VALUE) {
                throw new AustinException("Error creating workflow step view: invalid location hierarchy name ["+ sLocationName + "]");
            }
           
            // A missing availability element counts as false.
            String sModifyLocationAvailibity = an.getValue(XML_MODIFY_LOCATION_AVAIL, false);
           
            boolean bModifyLocationAvailibity = false;
            if (sModifyLocationAvailibity != null) {
                bModifyLocationAvailibity = Boolean.valueOf(sModifyLocationAvailibity).booleanValue();
            }
            wflStep.setAvailabilityForLocationHierarchy(iSubViewId, bModifyLocationAvailibity);
        }
        // The view is built from the sub view for this type and id, the collected holders and the
        // step; views other than item location use sub view id 0.
        ctgView = new CtgView(ctx, iViewId, sViewName, new CtgSubView(CatalogViewEnum.getEnumFromIntValue(iViewType), iSubViewId), null, hmAttrGroupHolder, wflStep, false);
        // isDefaultView should always be false
        // ctgTab processsing
        if (iViewType == 0 || iViewType == 6 || iViewType == 4
                || iViewType == 8) {
            // Tabs are read only for view types 0, 6, 4 and 8; other types ignore any TabGroup
            // element.
            AustinNode anCtgTabGroup = an.getNode("TabGroup", false);
            if (anCtgTabGroup != null) {
                AustinNode[] anCtgTabs = anCtgTabGroup.getNodes("Tab");
                if (anCtgTabs != null) {
                    AustinNode[] anCtgTabAttr = null;
                    ArrayList alAttrGroupIds = null;
                    CtgTab ctgTab = null;
                    String sCtgTabName = null;
                    for (int i = 0; i < anCtgTabs.length; i++) {
                        ctx.getDBContext().useTransaction();
                        alAttrGroupIds = null;
                        anCtgTabAttr = anCtgTabs[i].getNodes("AttributeCollection", false);
                        sCtgTabName = anCtgTabs[i].getValue("@name", false, true);
                        // if anCtgTabAttr not null, process the attribute collections in this tab
                        if (anCtgTabAttr != null) {
                            alAttrGroupIds = new ArrayList();
                            for (int j = 0; j < anCtgTabAttr.length; j++) {
                                // Tab collections are read from element text rather than a name
                                // attribute, and each must exist.
                                sStepViewAttrCollection = anCtgTabAttr[j].getValue();
                                attrGroupId = (new AttrGroupDataGatherer(ctx)).getIdByName(sStepViewAttrCollection);
                                // if error, throw exception
                                if (attrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
                                    throw new AustinException(" Attribute Collection [" + sStepViewAttrCollection + "] not found");

                                // if gets here then the attr collection was found, so add to alAttrGroupIds
                                alAttrGroupIds.add("" + attrGroupId);
                            }
                        }// end anCTgTabAttr

                        // An existing tab with the same name is reused; either way it is added to
                        // the view, and its ordered collection list is replaced only when the tab
                        // lists collections.
                        ctgTab = ctgView.getTabByName(sCtgTabName);
                        if (ctgTab == null) {
                            ctgTab = new CtgTab(ctx, sCtgTabName, ctgView);
                            ctgView.addCtgTab(ctgTab);
                        } else {
                            ctgTab.setTabName(sCtgTabName);
                            ctgView.addCtgTab(ctgTab);
                        }
                        if (anCtgTabAttr != null)
                            ctgTab.setOrderedAttrGroupList(alAttrGroupIds);
                    } // end for loop
                }// end ctgTabs
            } // end if ctgtab
        }// endif check view type
        // Creates the step's view map when it has none, so the put below always has a map.
        HashMap hmViews = wflStep.getViews();
        if (null == hmViews) {
            hmViews = new HashMap();
            wflStep.setViews(hmViews);
        }
        // The key is the view type's database name, a colon and the sub view id, so a second view
        // of the same type and sub view replaces the first; e.g. two type 0 views both get sub
        // view id 0 and share one key.
        hmViews.put(CatalogViewEnum.getEnumFromIntValue(iViewType).db + ":" + iSubViewId, ctgView);
    }
}
