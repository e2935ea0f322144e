/*
 * Abstract base for selections that cover every entry currently in one step of a collaboration
 * area. The constructor builds the selection record with Const.MAX_VERSION as the version and -1
 * as the category tree id, and keeps the area and step for subclasses, which use them to build
 * their own SQL. The container is set to the area's underlying container.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.element.common.AbstractEntrySelection;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * <p/>
 * Type: Selection
 * <p/>
 * <p>Corresponds to an complete workflow step</p>
 * <p/>
 * All the (visible) entries that are present in a Collaboration Area Step.
 */
public abstract class EntireWorkflowStepEntrySelection extends AbstractEntrySelection {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Subclasses read these in toSql, for example to filter by area id and step path id.
     */
    protected ICollaborationArea m_collaborationArea;
    protected IStepAtPath m_step;

    public EntireWorkflowStepEntrySelection(AustinContext ctx,
                                            ICollaborationArea collaborationArea, IStepAtPath step) throws AustinException {

        GenCtgSelSelection sel = new GenCtgSelSelection(ctx.getCompanyId(),
                collaborationArea.getId(), Const.MAX_VERSION,
                ctx.getMessage(ResourceList.WORKFLOW_INFO_ENTIRE_WORKFLOW_STEP, null),
                Checks.checkSelectionId(null), SelectionTypeEnum.ENTIREWORKFLOWSTEP_ENUM.db,
                -1, SelectionTypeEnum.VISIBLESELECTION_ENUM.db, collaborationArea.getObjectGroupId());
        setDBObj(sel);

        m_collaborationArea = collaborationArea;
        m_step = step;
        m_ctx = ctx;
        // The selection's container is the container behind the area, not the collaboration area
        // itself.
        setContainer(collaborationArea.getContainer());

    }

    /**
     * Supplies an empty top-level WITH clause.
     */
    public String getTopWithClause() throws AustinException {
        return "";
    }


}
