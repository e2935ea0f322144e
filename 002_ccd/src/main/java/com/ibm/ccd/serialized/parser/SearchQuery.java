package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.serialized.common.FlattenPredicate;
import com.ibm.ccd.serialized.common.IndexPath;
import com.ibm.ccd.serialized.common.ItemIterator;
import com.ibm.ccd.serialized.common.LightCategoryTree;
import com.ibm.ccd.serialized.common.LocationMatcher;
import com.ibm.ccd.serialized.common.ModelBasedSerializedTree;
import com.ibm.ccd.serialized.common.PosPath;
import com.ibm.ccd.serialized.common.SerializedTree;
import com.ibm.ccd.serialized.interfaces.IEntryIterator;
import com.ibm.ccd.serialized.interfaces.IPosPathPredicate;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;
import com.ibm.ccd.serialized.interfaces.IValueTree;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SearchQuery is responsible for:
 * <ol>
 *  <li> creating the search parse tree
 *  <li> building a sorted predicate list
 *  <li> building SQLs for searching in DB
 *  <li> performing the final search with location tree traversals
 * </ol>
 *
 * A search can also be scheduled as a job.
 */
public class SearchQuery implements IProgress {

    /**
     * Sentinel meaning "every location of this tree". intersectLocArrays and
     * isItemAvailableInSearchableLocs rely on this exact array instance, so the reference must be
     * kept and not replaced by a new empty array.
     */
    static final int[] ALL_LOCATIONS = Const.JAVA_LANG_INT_EMPTY_ARRAY;
    /**
     * Sentinel compared by reference in hasEmptyLocationFilter, so it must be returned as is and
     * never filled. It is one map shared by all instances.
     */
    static final Map EMPTY_LOC_FILTER = new HashMap(0);

    AustinContext m_ctx;

    /**
     * The query string.
     */
    String m_queryStr;

    int m_ctgId;
    ICatalog m_ctg;

    /**
     * predicateType -> predicateList
     */
    Map m_predicateMap;

    ISimplePredicate m_queryRootPredicate;

    /**
     * SQL selecting the candidate entries for the Java search.
     */
    String m_initialSql = null;

    private IEntryIterator m_entryIterator = null;

    /**
     * ctrId -> sorted location id array.
     * Null if the query has no location predicates.
     */
    Map m_searchableLocMap;

    /**
     * SQL of the base selection.
     */
    String m_baseSql;

    /**
     * [0..100]
     */
    int m_progress;

    boolean m_foundEmptyProcessingPredicate = false;

    /**
     * m_count stays 0 when the constructor builds no initial SQL, so getSizeEstimate then returns
     * 0 without touching the database.
     */
    private static final int COUNT_QUERY_NOT_RUN = Integer.MIN_VALUE;
    private int m_count = 0;

    // Track whether the base selection for the query is the entire catalog.
    private boolean m_isEntireCatalogSelection = false;

    /**
     * @param ctx
     * @param queryStr
     * @param baseSelection
     */
    public SearchQuery(AustinContext ctx,
		       String queryStr,
		       IEntrySelection baseSelection) {
        // The entire-catalog flag is derived from the selection's type, and it later decides
        // whether the base SQL is intersected.
        this(ctx,                  // context
             queryStr,             // search predicate string
             baseSelection.toSql(false),   // base selection sql
             (ICatalog) baseSelection.getContainer(), // catalog
             baseSelection instanceof EntireCatalogEntrySelection
             );
    }

    /**
     *
     * @param ctx
     * @param queryStr
     * @param baseSql
     * @param catalog Non-null for entry selection
     * @param isEntireCatalogSelection true if the query is run against the entire catalog
     */
    public SearchQuery(AustinContext ctx,
		       String queryStr,
		       String baseSql,
		       ICatalog catalog,
                       boolean isEntireCatalogSelection) {

        // The query string is rejected before any parsing or database work.
        if (null == queryStr || "".equals(queryStr)) {
            throw new AustinException("Empty query string");
        }

        m_ctx = ctx;
        m_queryStr = queryStr;
        // Both fields must be set before getInitialSql runs below, since it reads them.
        m_isEntireCatalogSelection = isEntireCatalogSelection;
        m_baseSql = baseSql;
        m_ctg      = catalog;

        // catalog must be non-null, or this throws NullPointerException.
        m_ctgId    = catalog.getId();

        // Parse the query string into a predicate tree.
        m_queryRootPredicate = parseQuery();

        /*
         *  Sort predicates into buckets based on their predicate type
         *  Initialize other members (if required, e.g. initial Sql)
         *  based on the contents of the predicate map.
         */
        m_predicateMap = sortPredicates();

        // Build location filter
        if (!m_foundEmptyProcessingPredicate) {
            // This runs database queries during construction, once per location-filter predicate.
            m_searchableLocMap = buildInitialLocationTreeMap();
            if (!hasEmptyLocationFilter()) {
                m_initialSql =  getInitialSql();
                m_count = COUNT_QUERY_NOT_RUN;
            }
        }

        // runJavaSearch scales its progress from this starting value.
        m_progress = 5;
    }

    public String getQueryString() {
	return m_queryStr;
    }

    /**
     * Estimate the result size.
     * This method will query the database if the count query hasn't been run before
     * and no entry iterator exists yet.
     * @return the estimated number of entries
     */
    public int getSizeEstimate() {

	// The count is computed once and cached. If the iterator already exists, its size is used
	// instead of a second database query.
	if (m_count == COUNT_QUERY_NOT_RUN) {
	    if (m_entryIterator == null) {
		IQuery idsQuery = m_ctx.getDBContext().newQuery(m_initialSql);
		// The count query yields a single-element array.
		m_count = ((int[]) idsQuery.getCountQuery().execute(Int1DProcessor.inst()))[0];
	    } else {
		m_count = m_entryIterator.size();
            }
        }

	return m_count;
    }

    /**
     * Determines if there are non-SQL based predicates
     * in the predicateMap.
     * @return true if the predicateMap contains only SQL-based predicates.
     */
    boolean isOnlySqlBased() {
        for ( Iterator i = m_predicateMap.keySet().iterator(); i.hasNext(); ) {
            int predicateType = ((Integer) i.next()).intValue();
            // Types 1 and 2 are fully covered by the SQL from getInitialSql. Any other type needs
            // per-entry evaluation in Java.
            if (IPosPathPredicate.TYPE_CATEGORY_FILTER == predicateType || IPosPathPredicate.TYPE_GLOBAL_RUNTIME_SEARHABLE == predicateType)
                continue;
            else
                return false;
        }
        return true;
    }

    /**
     * @return true if a location filter exists with no matching locations.
     */
    boolean hasEmptyLocationFilter() {
        return EMPTY_LOC_FILTER == m_searchableLocMap;
    }

    /**
     * Execute this query in Java.
     * @return See {@link EntrySearchResult}
     */
    public ArraySearchResultIdSource runJavaSearch() throws AustinException {
        ArraySearchResultIdSource idSource = null;
        // Returns an empty result without any database access, since no initial SQL was built in
        // these cases.
        if (m_foundEmptyProcessingPredicate || hasEmptyLocationFilter()) {
            idSource = new ArraySearchResultIdSource(m_ctg,
                                                     new EntrySearchResult[0]);
        } else {
            // Pure SQL searches carry no per-tree location data, so ctrs and locs are null.
            if (isOnlySqlBased()) {
                IQuery query = m_ctx.getDBContext().newQuery(m_initialSql);
                int[] itemIds = (int[]) query.execute(Int1DProcessor.inst());
                EntrySearchResult[] searchResults
                    = new EntrySearchResult[itemIds.length];
                for (int i=0; i<itemIds.length; i++) {
                    int itemId = itemIds[i];
                    searchResults[i] = new EntrySearchResult(itemId, null, null);
                }
                idSource = new ArraySearchResultIdSource(m_ctg,
                                                         searchResults);
            }
            else {
                long initialProgress = m_progress;
                long progressCounter = 0;
                // Called before getEntryIterator, so the estimate comes from a count query and not
                // from the iterator.
                long size = getSizeEstimate();

                List locTreeProcessingInfoList
                    = buildLocTreeProcessingInfoList();
                ArrayList res = new ArrayList();
                IEntryIterator entryIterator = getEntryIterator();
                while (entryIterator.hasNext()) {
                    ISerializedTree vt = entryIterator.next();
                    /*
                     * Skip the entry and continue to the next one unless the
                     * entry passes all non rts tests.
                     */
                    if (!evaluateNonRtsPredicates(vt))
                        continue;
                    EntrySearchResult entrySearchResult
                        = evaluateLocPredicates(vt, locTreeProcessingInfoList);
                    if (null == entrySearchResult) {
                        continue;
                    }
                    res.add(entrySearchResult);
                    // Progress advances only on accepted entries and is scaled against an
                    // estimate. Example: starting at 5 with size 200, after 20 hits it is 5 +
                    // 20*95/200 = 14.
                    m_progress = (int) (initialProgress
                          + progressCounter++ * (100-initialProgress)/size);
                }
                idSource = new ArraySearchResultIdSource(m_ctg,
                      (EntrySearchResult[]) res.toArray(new EntrySearchResult[0]));
            }
        }
        // Every path, including the empty-result ones, ends at 100.
        m_progress = 100;
        return idSource;
    }

    /* (non-Javadoc)
     * @see com.ibm.ccd.common.util.IProgress#getPercentCompleted()
     */
    public int getPercentCompleted() {
	return m_progress;
    }

    public void setPercentCompleted(int progress) {
	m_progress = progress;
    }

    /**
     * Custom job scheduling method.
     * @param name
     * @return the schedule of the search job
     */
    public Schedule scheduleSearch(String name) {
	return scheduleSearch(name, m_ctgId, m_baseSql, m_isEntireCatalogSelection, m_queryStr, m_ctx);
    }

    /**
     * Static version of schedule search that takes parameters.
     * @param name
     * @param ctgId
     * @param baseSql
     * @param isEntireCatalogSelection
     * @param queryStr
     * @param ctx
     * @return the schedule of the search job
     */
    public static Schedule scheduleSearch(String name, int ctgId, String baseSql,
                                          boolean isEntireCatalogSelection, String queryStr, AustinContext ctx) {
	IAttributes attribs= new Attributes();
	attribs.addToValues("query_str", queryStr);
	attribs.addToValues("selection_sql", baseSql);
        // All job attributes are stored as strings.
        attribs.addToValues("is_entire_catalog", (new Boolean(isEntireCatalogSelection)).toString());
	attribs.addToValues("catalog_id", ""+ctgId);
        attribs.addToValues("new_selection_name",
			    (null != name) ? name : "search "+(new Date()));

	String msg = "search: "+queryStr;
	Job job = new Job( ctx,
                ExecutableEnum.SEARCH_ENUM,
                msg,
                ctx.getSecurityContext().getUserId(),
                ctx.getSecurityContext().getEffCmpId(),
                attribs,
                'R');

	Schedule sch = new Schedule(ctx,
                job.getId(),
                msg,
                ScheduleTypeEnum.IMMEDIATE_ENUM);
	// The schedule is attached before the job is written to the database.
	job.addSchedule(sch);
	job.insertToDb();
	return sch;
    }

    /**
     * Flattens a tree of and,or nodes into list of leaves of that tree.
     * @param pred
     * @return list of leaf predicates
     */
    static ArrayList flattenTree(ISimplePredicate pred){
        ArrayList al=new ArrayList();
        // AND and OR nodes are flattened the same way, and the returned list keeps only the
        // leaves, in left-to-right order.
        if(pred instanceof SimpleAndOrPredicate){
            SimpleAndOrPredicate aop=(SimpleAndOrPredicate)pred;
            al.addAll(SearchQuery.flattenTree(aop.m_p1));
            al.addAll(SearchQuery.flattenTree(aop.m_p2));
        }else{
            al.add(pred);
        }
        return al;
    }

    /**
     * Creates a list of IPosPathPredicate objects from the given
     * ISimplePredicate tree, and converts non pos path predicates to PosPathPredicates
     * Also sets m_foundEmptyProcessingPredicate based on the data from the tree.
     * @param pred
     * @return List <IPosPathPredicate>
     */
    List getPosPathPredicates(ISimplePredicate pred) {

        ArrayList simplePredicateList = SearchQuery.flattenTree(pred);
        ArrayList posPathPredicateList = new ArrayList(simplePredicateList.size());
        for (Iterator iterator = simplePredicateList.iterator(); iterator.hasNext();) {
            ISimplePredicate predicate = (ISimplePredicate) iterator.next();
            // A single predicate with nothing to process makes the whole query return no results:
            // the constructor then builds neither the location map nor the SQL.
            IPosPathPredicate posPathPredicate = PosPathPredicateFactory.getPosPathPredicate(predicate, m_ctx);
            // Determine if any of the ppPredicates have nothing to do
            if (posPathPredicate.nothingToProcess())
                m_foundEmptyProcessingPredicate = true;
            posPathPredicateList.add(posPathPredicate);
        }
        return posPathPredicateList;
    }

    /**
     * Performs inhertiance tests and determines if an item is available in the
     * searchable locations
     * @param vt
     * @param locTreeProcessingInfoList
     * @return EntrySearchResult
     */
    EntrySearchResult evaluateLocPredicates(ISerializedTree vt, List locTreeProcessingInfoList) {
        // A null map means the query has no location predicates, so every entry reaching this
        // point is accepted without location data.
        if (null == m_searchableLocMap) {
            // no loc predicates
            return new EntrySearchResult(vt.getId(), null, null);
        }
        // Determine if the item is available in any of the searchable locs
            Map availableLocMapForItem = new HashMap();
        Map availableSearchableLocMapForItem = new HashMap();
        if (!isItemAvailableInSearchableLocs(vt, availableLocMapForItem,
                availableSearchableLocMapForItem))
            return null;

        // The info list was built from the keys of m_searchableLocMap, so every ctrId here has
        // entries in both availability maps.
        int infoListSize = locTreeProcessingInfoList.size();
        // Keep ctrIds that have a counterpart in locResults
        int[] ctrs = new int[infoListSize];
        // Keep arrays of locIds that match the search preds for the corr. ctr
        int[][] locs = new int[infoListSize][];
        // Apply the location predicates of each location tree
        for (int ctrCursor = 0; ctrCursor < infoListSize; ctrCursor++) {
                LocTreeProcessingInfo locTreeProcessingInfo = (LocTreeProcessingInfo) locTreeProcessingInfoList
                        .get(ctrCursor);
                /*
                 * Retrieve the locations in AvailableLocMapForItem and from searchable loc map
                 */
                Integer ctrId = new Integer(locTreeProcessingInfo.m_ctrId);
                ctrs[ctrCursor] = ctrId.intValue();
                int[] remainingLocsForItem = (int[]) availableSearchableLocMapForItem
                        .get(ctrId);
                /*
                 * Evaluate non inheriting predicates.
                 */
                remainingLocsForItem = evaluateNonInhPredicates(locTreeProcessingInfo,
                        remainingLocsForItem, vt);
                // Trees are combined with AND: one tree with no remaining location rejects the
                // whole item.
                if (null == remainingLocsForItem || 0 == remainingLocsForItem.length) {
                        return null;
                }
                /*
                 * Evaluate inheriting predicates.
                 */
                remainingLocsForItem = evaluateInhPredicates(
                        locTreeProcessingInfo,
                        (int[]) availableLocMapForItem.get(ctrId),
                        remainingLocsForItem, vt);
                if (null == remainingLocsForItem || 0 == remainingLocsForItem.length) {
                        return null;
                }
                locs[ctrCursor] = remainingLocsForItem;
        }

        // ctrs[i] and locs[i] are parallel: the matching locations of tree ctrs[i].
        return new EntrySearchResult(vt.getId(), ctrs, locs);
    }

    /**
     * Get current loc ids that match non inh predicates
     *
     * @param locTreeProcessingInfo
     * @param currentLocsForItem
     * @param vt
     * @return int[] of matching loc ids
     */
    private int[] evaluateNonInhPredicates(LocTreeProcessingInfo locTreeProcessingInfo,
            int[] currentLocsForItem, ISerializedTree vt) {
        List nonInhPredicateList = locTreeProcessingInfo.m_nonInhPredicateList;
        if(null == nonInhPredicateList){
            return currentLocsForItem; //Return all
        }
        PosPathBinOpPredicate[] nonInhPredicateArray = (PosPathBinOpPredicate[])nonInhPredicateList.toArray(new PosPathBinOpPredicate[0]);
        // Sized for the worst case, where every location is kept, then trimmed below.
        int[] matchingLocsForItem = new int[currentLocsForItem.length];
        int nbRemainingLocs = 0;
        for (int locCursor = 0; locCursor < currentLocsForItem.length; locCursor++) {
                int locId = currentLocsForItem[locCursor];
                boolean keepLoc = true;
                nextPred: for (int predCursor = 0; predCursor < nonInhPredicateArray.length; predCursor++) {
                        PosPathBinOpPredicate pred = nonInhPredicateArray[predCursor];
                        PosPath locPosPath = pred.m_posPath.replacePosAndId(
                                2, locCursor, locId);
                        Boolean matches = pred.evaluateWithNull(vt, locPosPath,
                                0, pred.m_simplePredicate.m_bOverride);
                        // null, meaning undetermined, counts as a failed match. The result is
                        // compared by reference, so only the Boolean.TRUE constant keeps the
                        // location.
                        if (Boolean.TRUE != matches) {
                                keepLoc = false;
                                break nextPred;
                        }
                }
                if (keepLoc) {
                        matchingLocsForItem[nbRemainingLocs++] = locId;
                }
        }
        int[] res = new int[nbRemainingLocs];
        System.arraycopy(matchingLocsForItem, 0, res, 0, nbRemainingLocs);
        return res;
    }

    /**
     * Get current loc ids that match inh predicates
     *
     * @param locTreeProcessingInfo
     * @param availableLocsForItem
     * @param currentLocsForItem
     * @param vt
     * @return int[] of matching loc ids
     */
    private int[] evaluateInhPredicates(LocTreeProcessingInfo locTreeProcessingInfo,
            int[] availableLocsForItem, int[] currentLocsForItem, ISerializedTree vt) {
        List inhPredicateList = locTreeProcessingInfo.m_inhPredicateList;
        if(null == inhPredicateList){
            return currentLocsForItem;
        }
        int nbPredicates = inhPredicateList.size();
        // Array of true and false loc arrays for each predicate
        int[][] aaTrue = new int[nbPredicates][];
        int[][] aaFalse = new int[nbPredicates][];
        int nbLocs = availableLocsForItem.length;
        for (int predicateCursor = 0; predicateCursor < nbPredicates; predicateCursor++) {
            PosPathBinOpPredicate pred = (PosPathBinOpPredicate) inhPredicateList
                    .get(predicateCursor);
            int[] aTrue = new int[nbLocs];
            int[] aFalse = new int[nbLocs];
            int indexTrue = 0;
            int indexFalse = 0; //indexes in aTrue and aFalse
            PosPath locPosPath = pred.m_posPath;
            /*
             * Determine which locIds for the current item
             * lead to TRUE or FALSE conditions.
             */
            for (int locCursor = 0; locCursor < nbLocs; locCursor++) {
                // The position written here is the index in the item's full sorted location array,
                // not in the searchable subset.
                int locId = availableLocsForItem[locCursor];
                locPosPath = locPosPath.replacePosAndId(
                        2, locCursor, locId);
                // Skip locations whose value is inherited through a multi-occurrence grouping
                if (!isMultiOccurrenceGroupingInheriting(vt, locPosPath)) {
                    Boolean result = pred.evaluateWithNull(vt, locPosPath, 0,
                                                           true); // try to read inherited values
                    if (Boolean.TRUE == result) {
                        aTrue[indexTrue++] = locId;
                    } else if (Boolean.FALSE == result) {
                        aFalse[indexFalse++] = locId;
                    }
                }
            }

            int[] aTrue2 = new int[indexTrue];
            int[] aFalse2 = new int[indexFalse];
            System.arraycopy(aTrue, 0, aTrue2, 0, indexTrue);
            System.arraycopy(aFalse, 0, aFalse2, 0, indexFalse);
            aaTrue[predicateCursor] = aTrue2;
            aaFalse[predicateCursor] = aFalse2;
        }

        LightCategoryTree lightCtr = locTreeProcessingInfo.m_lightCtr;

        // aaTrue, aaFalse indexes correspond to those of inhPredicates
        int[] availableLocsByLevel = lightCtr
                .sortByLevel(availableLocsForItem);

        int[] matchingCatIds = LocationMatcher.findLocs(lightCtr,
                availableLocsByLevel, locTreeProcessingInfo.m_flattenPredicate,
                aaTrue, aaFalse, locTreeProcessingInfo.m_isEmptyInhPredicateFlags);
        // findLocs returns ids in level order, and intersectLocArrays needs ascending input.
        Arrays.sort(matchingCatIds);
        // The result is limited to locations that also passed the non-inheriting predicates. It
        // may be null, which makes the caller reject the item.
        return intersectLocArrays(currentLocsForItem, matchingCatIds);
    }

    /**
     * Checks if the value at the passed posPath is inherited through
     * a multi-occurrence grouping.
     *
     * @param vt
     * @param posPath
     * @return true if the last index of the resolved index path is one of
     *         the multi-occurrence inheriting pseudo indices
     */
    private boolean isMultiOccurrenceGroupingInheriting(IValueTree vt,
            PosPath posPath) {
        int iLength = posPath.length();
        for (int i = 0; i < iLength; i++) {
            // Positions equal to Integer.MAX_VALUE are replaced by 0 before the index path is
            // resolved.
            if (posPath.posAt(i) == Integer.MAX_VALUE) {
                posPath = posPath.replacePos(i, 0);
            }
        }
        // Works only for SerializedTree; any other IValueTree implementation throws
        // ClassCastException here.
        IndexPath indexPath = ((SerializedTree) vt).getIndexPathForPosPath(
                posPath, 4);
        int lastIndex = indexPath.getLastIndex();
        // Only last indices -5 and -7 count as inheriting through a multi-occurrence grouping.
        return (lastIndex == -5)
                || (lastIndex == -7);
    }

    /**
     * All predicates other than location and category filters.
     *
     * @return true if the passed vt passes all non rts predicate tests.
     */
    boolean evaluateNonRtsPredicates(IValueTree vt) {
        // Type-3 predicates are combined with AND: the first failure rejects the entry.
        List nonRtsPredicateList = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_GLOBAL_NON_RUNTIME_SEARCHABLE));
        // vt passes all non rts tests if there are no non rts predicates
        if (null == nonRtsPredicateList || nonRtsPredicateList.size() == 0) {
            return true;
        }
        for (
                Iterator i = nonRtsPredicateList.iterator();
                i.hasNext();
            ) {
            PosPathBinOpPredicate pred            = (PosPathBinOpPredicate) i.next();
            if (!pred.evaluate(vt)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each ctrId contained by this.m_searchableLocMap,
     * takes the locations belonging to that ctrId in vt.
     * If for each ctrId in m_searchableLocMap the result contains
     * a location contained by m_searchableLocMap,
     * returns true and populates the passed maps.
     *
     * @param vt
     * @param availableLocMapForItem
     * @param availableSearchableLocMapForItem
     * @return <code>true</code> if the item is available in any of the searchable locs
     */
    boolean isItemAvailableInSearchableLocs(IValueTree vt, Map availableLocMapForItem,  Map availableSearchableLocMapForItem) {

        Iterator i = m_searchableLocMap.keySet().iterator();
        while(i.hasNext()) {
            Integer ctrId              = (Integer) i.next();
            int posPathArray[]         = { ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_POS, 0 };
            int idPathArray[]          = {                    ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_ID, ctrId.intValue() };
            PosPath posPathForCtr      = new PosPath(posPathArray, idPathArray);
            int[] availableLocsForItem = vt.getChildrenIds(posPathForCtr,
                                                           posPathForCtr.length(),
                                                           4);
            // Item does not have any locations
            if (null == availableLocsForItem || (availableLocsForItem.length == 0)) {
                return false;
            } else {
                // The array from getChildrenIds is sorted in place, because intersectLocArrays
                // needs ascending ids.
                Arrays.sort(availableLocsForItem);
                availableLocMapForItem.put(ctrId, availableLocsForItem);
            }

            // array of searchable locations
            int[] searchableLocs = (int[]) m_searchableLocMap.get(ctrId);
            // array of searchable locations for the item
            int[] availableSearchableLocsForItem = intersectLocArrays(availableLocsForItem, searchableLocs);
            if (null == availableSearchableLocsForItem || (0 == availableSearchableLocsForItem.length)) {
                return false;
            } else {
                availableSearchableLocMapForItem.put(ctrId, availableSearchableLocsForItem);
            }
        }
        return true;
    }

    /**
     * @param a1
     * @param a2
     * @return fresh array containing values shared by a1 and a2
     *         (or <code>null</code> if a1 and a2 do not have any values in common)
     */
    static int[] intersectLocArrays(int[] a1, int[] a2) {
        // Both arrays must be sorted ascending, because the merge walk below only ever moves
        // forward in a2. Apart from the sentinel case, an empty intersection yields null, never an
        // empty array. Duplicates in a1 that match a2 are kept, so {5,5} and {5} give {5,5}.
        if ((null == a1) || (null == a2)) {
            return null;
        }
        // ALL_LOCATIONS is recognised by reference, not by content, and the other argument is
        // returned as is, not copied. Any other zero-length array is treated as a real empty set.
        // Example: a1 {2,5,9} and a2 {1,5,9,12} give {5,9}.
        if (ALL_LOCATIONS == a1) {
            return a2;
        } else if (ALL_LOCATIONS == a2) {
            return a1;
        }
        int[] tmpArray = new int[a1.length];
        int    validEntriesInTmpArray = 0;
        for (int i = 0, j = 0; (i < a1.length) && (j < a2.length); i++) {
            int v1 = a1[i];
            while ((j < a2.length) && (v1 > a2[j])) {
                j++;
            }
            // a2 is used up and no larger value can match, so setting i past the end stops the
            // outer loop.
            if (j == a2.length) {
                i = a1.length;
            } else if (v1 == a2[j]) {
                tmpArray[validEntriesInTmpArray++] = v1;
            }
        }
        if (0 == validEntriesInTmpArray) {
            return null;
        }
        int[] resArray = new int[validEntriesInTmpArray];
        for (int i = 0; i < validEntriesInTmpArray; i++) {
            resArray[i] = tmpArray[i];
        }
        return resArray;
    }

    /**
     * @return one LocTreeProcessingInfo per searchable location tree,
     *         or null if there is no searchable location map
     */
    List buildLocTreeProcessingInfoList() {
        List locTreeProcessingInfoList = null;
        if (null != m_searchableLocMap) {
            locTreeProcessingInfoList = new ArrayList();
            for (Iterator i = m_searchableLocMap.entrySet().iterator();
                i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                Integer ctrId = (Integer) entry.getKey();
                int[] searchableLocations = (int[]) entry.getValue();
                LocTreeProcessingInfo locTreeProcessingInfo = new LocTreeProcessingInfo(
                        ctrId.intValue(), searchableLocations);
                locTreeProcessingInfoList.add(locTreeProcessingInfo);
            }
        }
        return locTreeProcessingInfoList;
    }

    /**
     * Stage 2: Location Tree Map Building
     *
     * Builds an initial location tree map containing location matching results
     * for location trees with DB testable predicates.
     *
     * Produces a location hierarchy Map of the form:
     *  ctrId=<searchable locations>
     *
     * The initial location filters are created using the predicates stored
     * in this.m_predicateMap.
     *
     * @return the map, EMPTY_LOC_FILTER if a location filter matches nothing,
     *         or null if no location trees are involved
     */
    Map buildInitialLocationTreeMap() {

	Map treeMap = new HashMap();
    List locFilterPredicateList = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_LOCATION_FILTER));


    if (null != locFilterPredicateList && locFilterPredicateList.size()!=0) {

        /*
         * For each of the ctr ids in the locFilterPredicates, query the DB
         * for matching location Ids.  If no locations found for any of the
         * ctrIDs, return EMPTY_LOC_FILTER.
         */
        for (
            Iterator i = locFilterPredicateList.iterator();
            i.hasNext();
            ) {
            PosPathLocCatPredicate pred = (PosPathLocCatPredicate) i.next();
            Integer ctrId              = new Integer(pred.m_iCtrId);
            String  sql                = pred.getSql(m_ctx, m_ctgId);
            IQuery  dbQuery            = m_ctx.getDBContext().newQuery(sql);
            int[]   locationIds        = (int[]) dbQuery.execute(Int1DProcessor.inst());
            if (null == locationIds || locationIds.length == 0) {
                // The first filter that matches nothing ends the loop, so the remaining filters
                // are never queried.
                return EMPTY_LOC_FILTER; //  LocTree does not match anything- the search will have to return no results
            }
            else {
                // Stored sorted, for the merge in intersectLocArrays.
                Arrays.sort(locationIds);
                treeMap.put(ctrId, locationIds);
            }
        }
    }


    // Apply all the non filter location predicates.
    List m_locPredicateList = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_LOCATION));
    if (null != m_locPredicateList && m_locPredicateList.size() != 0) {
        for (Iterator i = m_locPredicateList.iterator(); i.hasNext();) {
            PosPathBinOpPredicate pred = (PosPathBinOpPredicate) i.next();
            Integer ctrId              = new Integer(pred.m_simplePredicate.m_path.m_iCtrId);
            // Non-filter predicates only register their tree here, restricted to nothing. They are
            // evaluated per item later through LocTreeProcessingInfo.
            if(!treeMap.containsKey(ctrId))
                treeMap.put(ctrId, ALL_LOCATIONS);
        }
    }

	// null, not an empty map, is what evaluateLocPredicates and buildLocTreeProcessingInfoList
	// read as "no location trees".
	return (0 == treeMap.keySet().size()) ? null : treeMap;
    }

    /**
     * The initial sql is composed of the category filter and runtime
     * searchable predicates, intersected with the base selection.
     * BASE ITEM_SEL INTERSECT (SEL_0 INTERSECT ... SEL_N)
     * @return the initial sql
     */
    String getInitialSql() {

        List categoryFilterPredicateList             = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_CATEGORY_FILTER));
        String  categoryFilterSql      = getSqlForCategoryFilterPredicates(categoryFilterPredicateList);

        List runtimeSearchablePredicateList          = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_GLOBAL_RUNTIME_SEARHABLE));
        String rtsSql                  = getSqlForRuntimeSearchablePredicates(runtimeSearchablePredicateList);


        String sql;
        sql = m_baseSql + (null == categoryFilterSql ? "" : ("\n INTERSECT \n" + categoryFilterSql)) +
                          (null == rtsSql            ? "" : ("\n INTERSECT \n" + rtsSql));

        // Example with category SQL C and searchable SQL R: normally "BASE INTERSECT C INTERSECT
        // R". For an entire-catalog selection the base is dropped, giving "C INTERSECT R". With
        // neither present, the result is the base SQL alone.
        sql = m_baseSql;
        if (categoryFilterSql != null || rtsSql != null) {
            sql = (categoryFilterSql == null ? "" : categoryFilterSql);

            sql +=
                (rtsSql == null ? "" : ((categoryFilterSql == null ? "" : ("\n INTERSECT \n")) + rtsSql));
            if (!m_isEntireCatalogSelection) {
                sql = m_baseSql + ("\n INTERSECT \n") + sql;
            }
        }
        return sql;
    }

    /**
     * Stage 1: Predicate Sorting
     *
     */
    Map sortPredicates() {
	List posPathPredicateList;
	Map  predicateMap;
	posPathPredicateList = getPosPathPredicates(m_queryRootPredicate);
	predicateMap         = new HashMap();
	for (int i=0; i<posPathPredicateList.size(); i++) {
	    IPosPathPredicate predicate = (IPosPathPredicate) posPathPredicateList.get(i);
	    Integer           type      = new Integer(predicate.getType());
	    // Predicates are grouped by getType(), keyed by Integer, and each list keeps the order of
	    // flattenTree.
	    List        predicateList   = (List) predicateMap.get(type);
	    if (null == predicateList) {
		predicateList = new ArrayList();
		predicateMap.put(type, predicateList);
	    }
	    predicateList.add(predicate);
	}
	return predicateMap;
    }

    /**
     * Query Parse Stage- Tree Creation
     * @return the root predicate of the parsed query
     */
    ISimplePredicate parseQuery() {
	Parser parser      = null;
	Lexer  lexer       = null;
	ISimplePredicate simpleQuery = null;
	try {
	    lexer = new Lexer(new StringReader(m_queryStr));
	    parser = new Parser(lexer);
	    parser.parse();
	} catch (Exception e) {
	    // Any lexer or parser failure is rethrown with the query text attached.
	    throw new AustinException("Error parsing query '"+m_queryStr+"'", e);
	}
	simpleQuery = parser.m_query;
	return simpleQuery;
    }

    /**
     *
     * @param predicateList
     * @return the intersected sql of the predicates, or null if there are none
     */
    String getSqlForRuntimeSearchablePredicates(List predicateList) {
	String         rtsSql;
	boolean        sqlStarted;
	if (null == predicateList) { return null; }
	if (predicateList.size() == 0) { return null; }
	rtsSql     = new StringBuffer(1000).toString();
	sqlStarted = false;
	for (Iterator iterator = predicateList.iterator(); iterator.hasNext();) {
	    PosPathBinOpPredicate predicate = (PosPathBinOpPredicate) iterator.next();
	    // Each predicate SQL is parenthesised so that INTERSECT applies to the whole subquery.
	    String           sql       = "(" + predicate.getSql(m_ctx, m_ctgId) + ")";
	    if (!sqlStarted) {
		rtsSql += sql;
		sqlStarted = true;
	    } else {
		rtsSql += "\n INTERSECT \n" + sql;
	    }
	}
	return rtsSql;
    }

    /**
     * @param predicateList
     * @return the intersected sql of the predicates, or null if there are none
     */
    String getSqlForCategoryFilterPredicates(List predicateList) {

	String categoryFilterSql;
	boolean       sqlStarted;
	if (null == predicateList) {
	    return null;
	} else if (predicateList.size() == 0) {
	    return null;
	}
	categoryFilterSql = new StringBuffer(1000).toString();
	sqlStarted        = false;
	for (Iterator iterator = predicateList.iterator(); iterator.hasNext();) {
	    PosPathLocCatPredicate predicate = (PosPathLocCatPredicate) iterator.next();
	    String           sql       = "(" + predicate.getSql(m_ctx, m_ctgId) + ")";
	    if (!sqlStarted) {
		categoryFilterSql += sql;
		sqlStarted = true;
	    } else {
		categoryFilterSql += "\n INTERSECT \n" + sql;
	    }
	}
	return categoryFilterSql;
    }

    /**
     * @return Returns the entryIterator.
     */
    private IEntryIterator getEntryIterator() {
        // Created once and kept, so later calls return the same iterator. Its size also feeds
        // getSizeEstimate.
        if (m_entryIterator == null) {
            setEntryIterator(new ItemIterator(m_ctx, m_initialSql));
        }
	return m_entryIterator;
    }

    /**
     * @param entryIterator The entryIterator to set.
     */
    private void setEntryIterator(IEntryIterator entryIterator) {
	m_entryIterator = entryIterator;
    }

    /**
     * Per-tree state, built once per search. It splits the type-4 predicates of one ctrId into
     * inheriting and non-inheriting lists. It is an inner class because it reads m_predicateMap,
     * m_ctg and m_ctx.
     */
    class LocTreeProcessingInfo {
            int[]                m_searchableLocations;
            LightCategoryTree    m_lightCtr;
            int                 m_ctrId;
            List                m_inhPredicateList;
            List                m_nonInhPredicateList;
            int                 m_isEmptyInhPredicateFlags = 0;
            FlattenPredicate    m_flattenPredicate;

            public LocTreeProcessingInfo(int ctrId, int[] searchableLocations) {
                    m_ctrId = ctrId;
                    // Check if there are any predicates for this ctrId
                    List allLocPredicateList = (List) m_predicateMap.get(new Integer(IPosPathPredicate.TYPE_LOCATION));
                    if (null != allLocPredicateList
                            && allLocPredicateList.size() != 0) {
                            RelationContainer relContainerForCtg = null;
                            // iterate through relContainers
                            RelationContainer[] relContainers = m_ctg
                                    .getRelationContainers();
                            for (int relContainerCusror = 0; relContainerCusror < relContainers.length; relContainerCusror++) {
                                    RelationContainer relContainer = relContainers[relContainerCusror];
                                    // If container id matches, assign value to relContainerForCtg
                                    if (ctrId == relContainer.getHierarchy().getId()) {
                                            relContainerForCtg = relContainer;
                                    }
                            }
                            // If several relation containers share this hierarchy id, the last one
                            // wins. If none does, the search cannot decide inheritance and fails.
                            if (null == relContainerForCtg) {
                                throw new AustinException(
                                        "No matching relation container found for catalog '" + m_ctg.getName() + "'");
                            }
                            m_inhPredicateList = new ArrayList();
                            m_nonInhPredicateList = new ArrayList();
                            int counter = 0; // For calculation of mask of empty inh predicates.
                            // Split the predicates of this ctrId into inheriting and non inheriting ones.
                            for (Iterator i = allLocPredicateList.iterator(); i
                                    .hasNext();) {
                                    PosPathBinOpPredicate pred = (PosPathBinOpPredicate) i.next();
                                    if (ctrId == pred.m_simplePredicate.m_path.m_iCtrId) {
                                            INode node = pred.m_simplePredicate.m_path.m_node;
                                            boolean canInherit = relContainerForCtg.supportsInheritanceForNode(node);
                                            boolean override   = pred.m_simplePredicate.m_bOverride;
                                            if(override && !canInherit){
                                                    // Can't use override on this attribute
                                                    throw new AustinException("Can not use OVERRIDE with non-inheriting attribute for predicate '"+pred.m_simplePredicate.toString()+"'");
                                            }
                                            // OVERRIDE forces direct, non-inheriting evaluation of
                                            // an attribute that could inherit. Without OVERRIDE,
                                            // an attribute that can inherit goes through
                                            // LocationMatcher.
                                            boolean isInhPredicate = canInherit && !override;
                                            if (isInhPredicate) {
                                                    m_inhPredicateList.add(pred);
                                                    // Flag the positions of non negated, single valued empty-value predicates.
                                                    if (pred.m_simplePredicate.m_iOp == sym.ISEMPTY &&
                                                        !pred.m_simplePredicate.m_bNegated && !pred.m_simplePredicate.m_path.m_bIsMulti) {
                                                            // Bit i matches index i of m_inhPredicateList, and
                                                            // so also matches aaTrue[i] and aaFalse[i], because
                                                            // counter advances only for inheriting predicates.
                                                            // Example: if the second of three is a flagged op-14
                                                            // predicate, the flags are 0b010 = 2. The flags are
                                                            // an int, so this scheme covers at most 31
                                                            // inheriting predicates.
                                                            m_isEmptyInhPredicateFlags |= (1<<counter);
                                                    }
                                                    counter++;
                                            }
                                            else {
                                                m_nonInhPredicateList.add(pred);
                                            }
                                    }
                            }
                            // An empty list becomes null, which evaluateInhPredicates and
                            // evaluateNonInhPredicates read as "no filtering".
                            if (0 == m_inhPredicateList.size()) {
                                m_inhPredicateList = null;
                            }
                            if (0 == m_nonInhPredicateList.size())
                                m_nonInhPredicateList = null;
                    }
                    // With no predicates for this tree, the method returns before
                    // m_searchableLocations is set, and both lists stay null. The evaluate methods
                    // then pass locations through unchanged.
                    if(null == m_inhPredicateList && null == m_nonInhPredicateList)
                        return;
                    if (null != m_inhPredicateList) {
                            /*
                             * Get an in memory representation of the category tree.
                             */

                            m_lightCtr = new LightCategoryTree(m_ctx, ctrId);
                            /*
                             * We need to intersect sets of locations and be left with only those that meet ALL
                             * inheriting predicates. The value of the FlattenPredicate represents this. Each
                             * node in the tree (location or category) will be evaluated for a combination of
                             * inheriting predicates. At this point, they will have a 1, 2, 4, 8, 16, 32 etc,
                             * depending on which inheriting predicates pass and fail for this node in the tree.
                             * This predicate will return true for the combination of all true values.
                             */
                            final int size = 1 << m_inhPredicateList.size(); // makes bits out of positions, e.g. If 4, returns 16
                            // A node passes only if its condition has all n predicate bits set.
                            // Example: with 3 inheriting predicates, size is 8 and only condition
                            // 7 (0b111) is accepted.
                            m_flattenPredicate = new FlattenPredicate(null) {
                                    public boolean evaluate(int condition) {
                                            return condition == (size - 1); // mask with all predicate bits set, e.g. 16-1 is 1111
                                    }
                            };
                    }

                    m_searchableLocations = searchableLocations;
            }

            /* (non-Javadoc)
             * @see java.lang.Object#toString()
             */
            public String toString() {
                    StringBuffer buf = new StringBuffer();
                    buf.append("\nLocTreeProcessingInfo (ctrId [").
                            append(Debug.toStr(m_ctrId)).
                            append("], ").
                            append("searchableLocations [").
                            append(Debug.toStr(m_searchableLocations)).
                            append("], ").
                            append("inhLocPredicates [").
                            append(Debug.toStr(m_inhPredicateList)).
                            append("], ").
                            append("nonInhLocPredicates [").
                            append(Debug.toStr(m_nonInhPredicateList)).
                            append("])");
                    return buf.toString();
            }
    }
}
