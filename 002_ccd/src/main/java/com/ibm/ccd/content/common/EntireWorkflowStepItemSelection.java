package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * <p/>
 * Type: Selection
 * <p/>
 * <p>Corresponds to an complete workflow step</p>
 * <p/>
 * All the (visible) Items that are present in a Collaboration Area Step.
 */
public class EntireWorkflowStepItemSelection extends EntireWorkflowStepEntrySelection {

    public EntireWorkflowStepItemSelection(AustinContext ctx, ICollaborationArea collaborationArea, IStepAtPath step) throws AustinException {
        super(ctx, collaborationArea, step);
    }

    // gets the SQL to build the list for the selection
    // there is no db support for selection
    public String toSql(boolean getCount) throws AustinException {
        // Every entry of the area at this step path; CAE_ENTRY_ID is aliased to ITM_ID so the
        // result reads like an item selection.
        return "" + (getCount ? "\n SELECT COUNT(1) FROM ( " : "") + "\n"
                + "SELECT CAE_ENTRY_ID AS ITM_ID" + "\n"
                + "  FROM TWFL_CAE_COLL_AREA_ENTRY " + "\n"
                + " WHERE CAE_CMP_ID = " + m_ctx.getCompanyId() + "\n"
                + "   AND CAE_CA_ID = " + m_collaborationArea.getId() + "\n"
                + "   AND CAE_STEP_PATH_ID = " + m_step.getId()
                + (getCount ? "\n ) " : "");
    }

    public SelectFromWhere toSqlQuery() throws AustinException {
        return null;
    }

    /**
     * Entries are read as item ids.
     */
    public IIdSource getIdSource() {
        return new ItemSelectionIdSource(m_ctx, this);
    }
}
