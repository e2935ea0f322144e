/*
 * Builds a search criterion that narrows a collaboration area step's entries by reservation
 * status. The constructor fixes the area, step and edit option and starts the search data at
 * ANY_STATUS. getQuery selects the entry ids of that company, area and step, then ANDs one
 * condition for the edit option and a second for the chosen status, prefixed with NOT when the
 * criterion is negated. Both conditions come from statusCondition, which turns a status code into
 * a lock test for the current user id.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaItemsEditOptionsEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * The search criterion on the reservation of the entries of a collaboration area step. Its
 * search data is the status picked in WorkflowReserveStatus: "-1" (or nothing) any status, "0"
 * reserved by me, "1" available, "2" reserved by another user. Its query is SQL giving the ids
 * of the step's entries that pass both the step's edit option and the status (the status
 * negated when the criterion is), run as an SQLEntrySelection.
 */
public class WorkflowReserveStatusSearchCriteria extends AbstractEntrySearchCriteria
{
    /**
     * Status codes are compared as strings with the search data; statusCondition has no case for
     * ANY_STATUS, so it adds no status clause.
     */
    public static final String ANY_STATUS = "-1";
    public static final String RESERVED_BY_ME = "0";
    public static final String AVAILABLE = "1";
    public static final String RESERVED_BY_OTHER = "2";

    private final ICollaborationArea m_collaborationArea;
    private final IStepAtPath m_step;
    private final ColAreaItemsEditOptionsEnum m_editOption;

    public WorkflowReserveStatusSearchCriteria(ICollaborationArea collaborationArea, IStepAtPath step,
                                               ColAreaItemsEditOptionsEnum editOption)
    {
        // The criterion's label is the localized message read through the area's context.
        super(collaborationArea.getContainer(),
              collaborationArea.getContext().getMessage(ResourceList.WIDGETS_INFO_WORKFLOW_RESERVE_STATUS).toString());
        m_collaborationArea = collaborationArea;
        m_step = step;
        m_editOption = editOption;
        m_enPredicate = SearchPredicateEnum.EQ_ENUM;
        m_sSearchData = ANY_STATUS;
    }

    public String getId()
    {
        // The id joins the area id and the step id, so area 5, step 12 gives
        // "WFL_RESERVE_STATUS_5_12".
        return "WFL_RESERVE_STATUS_" + m_collaborationArea.getId() + "_" + m_step.getId();
    }

    public boolean isSearchDataValid(AustinContext ctx) throws AustinException
    {
        String data = getSearchData();
        // The empty string is accepted along with the four codes; any other text, such as "3",
        // fails validation.
        return data.length() == 0 || ANY_STATUS.equals(data) || RESERVED_BY_ME.equals(data)
            || AVAILABLE.equals(data) || RESERVED_BY_OTHER.equals(data);
    }

    public String getQuery()
    {
        // The user id is read each time the query is built, so one criterion yields different rows
        // for different users.
        int userId = m_collaborationArea.getContext().getSecurityContext().getUserId();
        // The entry id is aliased ITM_ID when the container is a catalog and CAT_ID otherwise.
        String idColumn = (getContainer() instanceof ICatalog) ? "ITM_ID" : "CAT_ID";
        StringBuffer sql = new StringBuffer()
            .append("SELECT CAE_ENTRY_ID AS ").append(idColumn)
            .append("\n  FROM TWFL_CAE_COLL_AREA_ENTRY")
            .append("\n WHERE CAE_CMP_ID = ").append(m_collaborationArea.getCompanyId())
            .append("\n   AND CAE_CA_ID = ").append(m_collaborationArea.getId())
            .append("\n   AND CAE_STEP_PATH_ID = ").append(m_step.getId());

        // The edit option's condition is never negated, and edit options other than these three
        // add no clause.
        String optionCondition = null;
        if (m_editOption == ColAreaItemsEditOptionsEnum.VIEW_ALL_MY_RECORDS_ENUM) {
            optionCondition = statusCondition(RESERVED_BY_ME, userId);
        } else if (m_editOption == ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_NOT_YET_RESERVED_ENUM) {
            optionCondition = statusCondition(AVAILABLE, userId);
        } else if (m_editOption == ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_RESERVED_BY_OTHERS_ENUM) {
            optionCondition = statusCondition(RESERVED_BY_OTHER, userId);
        }
        if (optionCondition != null) {
            sql.append("\n   AND ").append(optionCondition);
        }

        String statusCondition = statusCondition(getSearchData(), userId);
        if (statusCondition != null) {
            // Example: negated with data "1" appends "AND NOT (CAE_LOCK_ID = -1 OR CAE_LOCK_ID IS
            // NULL)", leaving only entries that hold a lock.
            sql.append("\n   AND ").append(isNegated() ? "NOT " : "").append(statusCondition);
        }
        return sql.toString();
    }

    /** The condition on the entry's reservation for a status code, null for any status. */
    private static String statusCondition(String status, int userId)
    {
        if (RESERVED_BY_ME.equals(status)) {
            // Reserved by me means the entry's lock id names a lock row owned by this user.
            return "(CAE_LOCK_ID IS NOT NULL AND CAE_LOCK_ID IN (SELECT CEL_ID FROM TWFL_CEL_COLL_ENTRY_LOCK WHERE CEL_USER_ID = " + userId + "))";
        }
        if (AVAILABLE.equals(status)) {
            // Available means the entry has no lock id, or -1.
            return "(CAE_LOCK_ID = -1 OR CAE_LOCK_ID IS NULL)";
        }
        if (RESERVED_BY_OTHER.equals(status)) {
            // Reserved by another means the lock row belongs to any user other than this one.
            return "(CAE_LOCK_ID IS NOT NULL AND CAE_LOCK_ID IN (SELECT CEL_ID FROM TWFL_CEL_COLL_ENTRY_LOCK WHERE CEL_USER_ID <> " + userId + "))";
        }
        return null;
    }

    /** Back to any status. */
    public void clear()
    {
        super.clear();
        // super.clear runs first, then the data is set back to ANY_STATUS, so the query again has
        // no status clause.
        m_sSearchData = ANY_STATUS;
    }
}
