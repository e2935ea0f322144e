/*
 * Keeps the state behind an entry search: a set of search criteria, a stack of saved selections, a
 * placeholder search entry that the criteria edit, and the query built from them. resetStack
 * clears the stack, gives the work list holder a fresh list and pushes the base selection as
 * element 0. estimateSearch joins the included node criteria with " && ", builds a query over
 * element 0 and keeps its size estimate. runJavaSearch then runs that stored query, pushes the
 * hits as a new named selection and hands the list to the work list holder. Changes to container,
 * search view or active pane rebuild the placeholder entry while pane 0 is active, and subclasses
 * supply the entry, the work lists and the selections.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.common.NodeSearchCriteria;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.common.WorkEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.SearchQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Abstract; the five build methods below decide what kind of entry, work list and selection the
 * search works with.
 */
public abstract class SearchEntryHolder extends WorkEntryHolder {
    
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //Properties specific to SearchEntryHolder
    public static final IPropertyName PROPERTY_CRITERIA_CLEARED = new PropertyName("criteriaCleared");
    /**
     * Set with the FORCE flag on every stack change; the value passed is always the same Stack
     * instance.
     */
    public static final IPropertyName PROPERTY_SELECTIONS_STACK = new PropertyName("selectionsStack");
    /**
     * Pulled from the work list holder in _init; setting it resets the selection stack.
     */
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    /**
     * Pulled from the work list holder in _init; the value 0 makes property changes rebuild the
     * search entry.
     */
    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");

    // field----------------------------------------------------------------------------------------
    private static Logger logger = Logger.getLogger(SearchEntryHolder.class.getName());

    /**
     * Placeholder entry that the criteria edit; built lazily by updateSearchEntry and dropped when
     * the search view changes or the search is cleared.
     */
    protected          IEntry              m_dummySearchEntry = null;
    /**
     * Selections pushed so far; after resetStack, element 0 is the base selection that
     * estimateSearch searches within.
     */
    protected          Stack               m_stackSelections = new Stack();
    /**
     * Holds criteria whether or not isIncluded is true; only included ones are counted and put
     * into the query.
     */
    protected          HashSet             m_hsCriteria = new HashSet();
    /**
     * Built by the last estimateSearch that got past its checks; runJavaSearch returns 0 while it
     * is null.
     */
    protected          SearchQuery         m_query = null;
    /**
     * Size estimate from the last query built, -1 before any; compared against the realtime limit.
     */
    protected          int                 m_estimate = -1;
    protected          boolean             m_bDescending = false;
    /**
     * Sort node for pushed results; -1 pushes them without setting sort parameters on the id
     * source.
     */
    protected          int                 m_sortNodeId = -1;
    /**
     * Pane to show after a search: runJavaSearch sets 2 for several hits and 1 for a single hit.
     */
    protected          int                 m_nResultPane = 1;

    /**
     * Incremented on each clearSearch, so the criteria-cleared property gets a new value every
     * time.
     */
    private            int                 m_nCriteriaCleared = 0;
    private            int                 m_nIntersectWith = 0;
    /**
     * Last active pane received through the property, -1 until one arrives.
     */
    private            int                 m_iActivePane = -1;
    private            boolean             m_bInitializedWorkflowSelection = false;
    private            boolean             m_runInBackground = false;

    // methods--------------------------------------------------------------------------------------
       
    public IWorkEntryList pushSelection(ISelection selection) throws AustinException {
        // A sort node of -1 skips setting sort parameters, so the descending flag has no effect
        // here.
        return pushSelection((IEntryIdSource)selection.getIdSource(), selection.getName(),
                true, -1);
    }

    public IWorkEntryList pushSelection(IEntrySelection selection) throws AustinException {
        return pushSelection((IEntryIdSource)selection.getIdSource(), selection.getName(),
                true, -1);
    }

    public IWorkEntryList pushSelection(IEntrySelection selection, boolean bDescending, int sortNodeId) throws AustinException {
        return pushSelection((IEntryIdSource)selection.getIdSource(), selection.getName(),
                bDescending, sortNodeId);
    }
    
    public IWorkEntryList pushSelection(IEntrySelection selection, String sName) throws AustinException {
        // Uses the caller's name instead of the selection's own, again with no sort parameters.
        return pushSelection((IEntryIdSource)selection.getIdSource(), sName, true, -1);
    }

    public IWorkEntryList pushSelection(IEntryIdSource idSource, String sName,
            boolean bDescending, int sortNodeId) throws AustinException {

        // A value of -1 leaves the id source's sort alone; any other negative id still sets sort
        // parameters, but with a null db type because no node type is looked up.
        if (sortNodeId != -1) {
            idSource.setSortParameters(
                    sortNodeId,
                    (sortNodeId >= 0) ? DBTypeUtility.getDbTypeForBasicType(Node.getNodeTypeById(m_ctx, sortNodeId)) : null,
                    (bDescending) ? SortingOrderEnum.DESCENDING_ENUM : SortingOrderEnum.ASCENDING_ENUM);
        }

        IWorkEntryList workList = buildWorkList(idSource);
        // The saved name gets the list size in brackets when the list is not empty, e.g. "Search"
        // with 12 entries becomes "Search[12]"; an empty list keeps the bare name.
        IEntrySelection selectionToSave = buildSelectionToSave(workList,
            sName + ((workList.size() > 0) ? "[" + workList.size() + "]" : ""));
        m_stackSelections.push(selectionToSave);
        setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections, FORCE);
        return workList;
    }

    /**
     * Only the worklist property of the holder changes; the selection stack is left as it is.
     */
    public void setWorkListOnWorkListHolder(IWorkEntryList workList) {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WORKLIST, workList);
    }

    // accessors----------------------------------------------------------------------------------
    public IContainer getContainer() {
        return (IContainer) getProperty(PROPERTY_CONTAINER);
    }

    /**
     * Counts only criteria whose isIncluded returns true, so the result can be smaller than the
     * set size.
     */
    public int countCriteria() {
        int cCriteria = 0;
        AbstractEntrySearchCriteria criteria;
        for (Iterator it = m_hsCriteria.iterator(); it.hasNext();) {
            criteria = (AbstractEntrySearchCriteria) it.next();
            if (criteria.isIncluded()) {
                ++cCriteria;
            }
        }
        return cCriteria;
    }

    public HashSet getCriteriaSet() {
        return m_hsCriteria;
    }

    /**
     * The set keeps one copy of criteria that are equal to one already held.
     */
    public void addCriteria(AbstractEntrySearchCriteria criteria) throws AustinException {
        m_hsCriteria.add(criteria);
    }

    /**
     * Sets criteria sort direction
     */
    public void setDirection(boolean bDescending) {
        m_bDescending = bDescending;
    }

    /**
     * Sets criteria sort NodeId
     */
    public void setSortNodeId(int sortNodeId) {
        m_sortNodeId = sortNodeId;
    }

    public void setResultPane(int nResultPane) {
        m_nResultPane = nResultPane;
    }

    public void setIntersect(int nIntersectWith) {
        m_nIntersectWith = nIntersectWith;
    }
    
    // model methods------------------------------------------------------------------------------
    public int estimateSearch() throws AustinException {
        // Returns 0 without building a query when there is no container or no criteria; m_query
        // and m_estimate then keep their earlier values.
        if (null == getContainer() || m_hsCriteria.size() == 0) {
            return 0;
        }
        if (m_stackSelections.isEmpty()) {
            return 0;
        }
        // Element 0 is the bottom of the stack, so the query covers the first selection pushed
        // rather than the most recent result.
        IEntrySelection selection = (IEntrySelection) m_stackSelections.elementAt(0);
        String sExprQuery = buildExprQueryForAllConstraints();
        m_query = new SearchQuery(m_ctx, sExprQuery, selection);
        m_estimate = m_query.getSizeEstimate();
        return m_estimate;
    }
    
    public void forceRunInBackground(boolean value) {
        m_runInBackground = value;
    }
    
    public boolean shouldRunSearchInBackground() {
        // True when forced, or when the last estimate exceeds
        // Const.MAX_NUMBER_ENTRIES_FOR_REALTIME_SEARCH; with no estimate yet (-1) only the forced
        // flag decides.
        return m_runInBackground ||
            m_estimate > Const.MAX_NUMBER_ENTRIES_FOR_REALTIME_SEARCH;
    }
    
    public int runJavaSearch() {

        if (m_query == null) {
            // todo: run search exception
            return 0;
        }        
        
        // The background decision only changes the debug message; the search below runs inside
        // this call either way.
        if (!shouldRunSearchInBackground()) {
            Debug.print("Running java search [" +
                    m_query.getQueryString() + "] in real-time");
        } else {
            Debug.print("Running java search [" +
                    m_query.getQueryString() + "] in background");
        }

        ArraySearchResultIdSource resultIdSource = m_query.runJavaSearch();
        int iMatches = resultIdSource.size();
        // With zero matches nothing is pushed, and the work list and the pane stay unchanged.
        if (iMatches > 0) {
            IWorkEntryList workList = pushSelection(resultIdSource,
                m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(),
                m_bDescending, m_sortNodeId);
            setWorkListOnWorkListHolder(workList);
            // For example, 5 hits select pane 2 and 1 hit selects pane 1; the choice is then
            // passed on to the work list holder.
            if (iMatches > 1) {
                m_nResultPane = 2;
            } else {
                m_nResultPane = 1;
            }
            getWorkListHolder().setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, m_nResultPane);
        }
        return iMatches;
    }
    
    public void runJavaSearchInBackground() {
        // Needs m_query from an earlier estimateSearch; null is passed to scheduleSearch.
        m_query.scheduleSearch(null);
    }
    
    public IEntry getDummySearchEntry() {
        return m_dummySearchEntry;
    }
    
    public void clearSearch() throws AustinException {
        // Dropping the placeholder makes updateSearchEntry build a fresh one after every criteria
        // is cleared; the counter is then raised to notify listeners.
        m_dummySearchEntry = null;
        for (Iterator i = m_hsCriteria.iterator(); i.hasNext();) {
            AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) i.next();
            criteria.clear();
        }
        updateSearchEntry();
        notifyCriteriaCleared();
    }

    // widget methods-----------------------------------------------------------------------------
    /**
    *  Initializes the widget properties.
    */
    protected void _init() throws Exception {
        super._init();
        setProperty(PROPERTY_CONTAINER, null);
        setProperty(PROPERTY_WORKENTRY, new WorkEntry());
        setProperty(PROPERTY_SEARCH_MODE, true);
        setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections);
        setProperty(PROPERTY_CRITERIA_CLEARED, m_nCriteriaCleared, CANCEL);
        // Container and active pane come from the work list holder, so changes there arrive
        // through _setProperty.
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER,
                WorkListHolder.PROPERTY_CONTAINER);
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER,
                WorkListHolder.PROPERTY_ACTIVE_PANE);
    }

    /**
     * Sets the property.
     */
    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f)
            throws Exception {
        // The superclass stores the value first, so getContainer and getSearchView already return
        // the new value when the entry is rebuilt below.
        super._setProperty(pn, oValue, f);
        if (pn.equals(PROPERTY_CONTAINER)) {
            // A new container invalidates the saved selections, so the stack goes back to a single
            // base selection before the entry is refreshed.
            resetStack();
            if (m_iActivePane == 0) {
                updateSearchEntry();
            }
        } else if (pn.equals(PROPERTY_SEARCH_VIEW)) {
            // Dropping the placeholder makes the next rebuild create an entry for the new view.
            m_dummySearchEntry = null;
            if (m_iActivePane == 0) {
                updateSearchEntry();
            }
        } else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
            // Only pane 0 triggers a rebuild; any other pane just records the value.
            m_iActivePane = extractInt(oValue);
            if (m_iActivePane == 0) {
                updateSearchEntry();
            }
        }
    }

    /**
     * Subclass hooks: the search entry, the unfiltered work list, a work list for an id source,
     * the base selection, and the selection saved for a pushed list.
     */
    protected abstract IEntry buildSearchEntry() throws AustinException;
    protected abstract IWorkEntryList buildWorkList() throws AustinException;
    protected abstract IWorkEntryList buildWorkList(IEntryIdSource idSource) throws AustinException;
    protected abstract IEntrySelection buildBaseSelection() throws AustinException;
    protected abstract IEntrySelection buildSelectionToSave(IWorkEntryList workList, String name) throws AustinException;

    // private methods---------------------------------------------------------------------------
    private void notifyCriteriaCleared() {
        // Pre-increment gives a value that differs from the previous one, e.g. 0 becomes 1 on the
        // first clear.
        setProperty(PROPERTY_CRITERIA_CLEARED, ++m_nCriteriaCleared);
    }

    private void updateSearchEntry() throws AustinException {
        // Does nothing until both a search view and a container are set.
        if (getSearchView() == null || getContainer() == null) {
            return;
        }
        // Built once and reused, so criteria edits stay on it until clearSearch or a view change
        // drops it.
        if (null == m_dummySearchEntry) {
            m_dummySearchEntry = buildSearchEntry();
            m_dummySearchEntry.setEnabledForAllAttributes(true);
        }

        ICtgView ctgView = getSearchView();

        // in case someone searches by view, make sure to add all the specs to be searched
        // for the view specified
        if (!ctgView.isSystemView()) {
            // For a non-system view, every category spec of the view is added as a secondary spec,
            // and this repeats on each call.
            Set hsCatSpecs = ctgView.getCatSpecs();
            Iterator it = hsCatSpecs.iterator();
            while (it.hasNext()) {
                m_dummySearchEntry.addSecondarySpec((ISpec)it.next()); 
            }
        }
        // Installs the placeholder both as the work entry's entry and as the entry property.
        getWorkEntry().setEntry(m_dummySearchEntry);
        setProperty(PROPERTY_ENTRY, m_dummySearchEntry);
    }

    public void resetStack() throws AustinException {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        // Clearing first is what puts the base selection at element 0, which estimateSearch relies
        // on.
        m_stackSelections.clear();
        // The holder gets the unfiltered list from buildWorkList() before the base selection is
        // pushed.
        wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WORKLIST, buildWorkList());
        m_stackSelections.push(buildBaseSelection());
        setProperty(PROPERTY_SELECTIONS_STACK, m_stackSelections, FORCE);
    }
    
    protected String buildExprQueryForCategoryConstraints() {
        // No category constraints by default; a subclass may return an expression that the basic
        // constraints are then joined to.
        return "";
    }

    /**
     * bExistingConstraints says whether text precedes, so " && " goes before the first basic
     * constraint only in that case.
     */
    private String buildExprQueryForBasicConstraints(boolean bExistingConstraints)
    throws AustinException {

        // add all the basic constraints
        StringBuffer sb = new StringBuffer();
        for (Iterator it = m_hsCriteria.iterator(); it.hasNext();) {
            AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) it.next();
            if (!criteria.isIncluded()) {
                continue;
            }
            // Only NodeSearchCriteria contribute; other included criteria add nothing to this
            // expression.
            if (criteria instanceof NodeSearchCriteria) {
                if (bExistingConstraints) {
                    sb.append(" && ");
                }
                // For example, two criteria with queries A and B and no prior text give "A && B".
                sb.append(criteria.getQuery());
                bExistingConstraints = true;
            }
        }
        return sb.toString();
    }
    
    protected String buildExprQueryForAllConstraints() throws AustinException {

        // add category constraints
        StringBuffer sb = new StringBuffer();
        sb.append(buildExprQueryForCategoryConstraints());
        // The length check decides the leading join: a category part "C" with a basic part "A"
        // gives "C && A", while an empty category part gives just "A".
        sb.append(buildExprQueryForBasicConstraints(sb.length() > 0));
        return sb.toString();
    }

    /**
     * Moves or copies the placeholder item into the selected categories of a tree and returns the
     * categories that were rejected.
     */
    public HashSet cutCopyCategories(ICategoryTree ctr,
        ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException {

        HashSet hsSpecIds = new HashSet();
        HashSet hsInvalidCategories = new HashSet();
        ArrayList alSelectedCategories = new ArrayList();
        for (int i = 0; i < alSelectedCategoriesIds.size(); ++i) {
            // Each id string is checked and converted before the lookup.
            int catId = Checks.checkCategoryId((String)alSelectedCategoriesIds.get(i));
            ICategory cat = ctr.getCategory(catId);
            // When the tree keeps items only on leaves, a category with children is rejected;
            // accepted categories add their item spec ids.
            if (ctr.itemsOnlyOnLeaves() && cat.hasChildren()) {
                hsInvalidCategories.add(cat);
            } else {
                // all items must only reside in leaf categories
                alSelectedCategories.add(cat);
                hsSpecIds.addAll(cat.getItemSpecIds());
            }
        }

        IEntry entry = getDummySearchEntry();
        // Recategorizing applies only when the placeholder is an item that allows it; otherwise
        // only the entry refresh at the end runs.
        if (entry instanceof IItem) {
            IItem item = (IItem) entry;
            if (item.canRecategorize()) {
                MultiTypeList lNewSpecIds = new MultiTypeList();
                // Spec ids are taken before the categories change, and the ones the item already
                // had are removed, leaving only new specs.
                lNewSpecIds.addAll(hsSpecIds);
                
                // our new categories may overlap in specIds with item's existing categories.
                // find the ones we dont already have
                lNewSpecIds.removeAll(item.getCategorySpecIdsList());
                
                // With bCut the item is recategorized within this tree; otherwise the selected
                // categories are added to its existing ones.
                if (bCut) {
                    item.recategorizeToCategoriesWithinCtr(ctr, alSelectedCategories);
                } else {
                    item.addToCategoryMapAndCCMCategories(alSelectedCategories);
                }

                // populate the corresponding entry nodes in the new categories based on their specs
                Iterator iNewSpecIdIterator = lNewSpecIds.iterator();
                while (iNewSpecIdIterator.hasNext()) {
                    int iNewSpecId = ((Integer)iNewSpecIdIterator.next()).intValue();
                    ISpec spec = m_ctx.getCatalogMgr().getSpecById(iNewSpecId);
                    int nEntryNodeId = spec.getRootNode().getId();
                    EntryPopulator entryPopulator = new EntryPopulator(m_ctx, false, false, false, false, true, true);
                    // The entry node is looked up by the spec's string form followed by "/" and is
                    // populated only when found.
                    EntryNode specEntryNode = item.getEntryNode(spec + "/");
                    if (specEntryNode != null) {
                        entryPopulator.populateEntryNode(specEntryNode);
                    }
                }
            }
        }
        // Refreshes the placeholder so the entry property reflects the new categories.
        updateSearchEntry();
        return hsInvalidCategories;        
    }
}
