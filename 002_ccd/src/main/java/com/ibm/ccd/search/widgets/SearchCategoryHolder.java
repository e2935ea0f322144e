/*
 * Supplies the category-tree versions of the search holder's building blocks: a blank search
 * entry, work lists, a base selection and a saved selection, all built from the holder's
 * container. Every method except the work-list builders casts getContainer() to ICategoryTree, so
 * the container must be a category tree or those casts throw ClassCastException.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.CategoryWorkEntryList;
import com.ibm.ccd.content.common.EntireCategoryTreeEntrySelection;
import com.ibm.ccd.content.common.EntireWorkflowStepCategorySelection;
import com.ibm.ccd.content.common.StaticCategorySelection;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;

public class SearchCategoryHolder extends SearchEntryHolder {

    public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";

    private static Logger logger = Logger.getLogger(SearchCategoryHolder.class.getName());

    protected IEntry buildSearchEntry() throws AustinException {
        // The new category is created in the container tree and serves as the blank entry that
        // search values are entered into.
        return ((ICategoryTree) getContainer()).newCategory("", "");
    }

    protected IWorkEntryList buildWorkList() throws AustinException {
        return new CategoryWorkEntryList(m_ctx, getContainer());
    }

    /**
     * Same as the no-argument variant, except that the work list is built from the given id
     * source.
     */
    protected IWorkEntryList buildWorkList(IEntryIdSource source) throws AustinException {
        return new CategoryWorkEntryList(m_ctx, getContainer(), source);
    }

    protected IEntrySelection buildBaseSelection() throws AustinException {
        WorkListHolder wlh =getWorkListHolder();
        // A workflow work-list holder narrows the base selection to the categories of its
        // collaboration area's workflow step; any other holder searches the whole category tree.
        if (wlh instanceof WorkflowWorkListHolder)
            return new EntireWorkflowStepCategorySelection(m_ctx, ((WorkflowWorkListHolder)wlh).getCollaborationArea(), ((WorkflowWorkListHolder)wlh).getWorkflowStep());
        else
            return new EntireCategoryTreeEntrySelection(m_ctx, (ICategoryTree) getContainer());
    }

    protected IEntrySelection buildSelectionToSave(IWorkEntryList work_list, String name) throws AustinException {
        // The saved selection is static: it is named by the caller and holds exactly the category
        // ids that are in the work list at save time.
        IEntrySelection selection = new StaticCategorySelection(m_ctx, (ICategoryTree) getContainer(), name);
        ((StaticCategorySelection) selection).addCategoryIds( work_list.getEntryIds());
        return selection;
    }


}
