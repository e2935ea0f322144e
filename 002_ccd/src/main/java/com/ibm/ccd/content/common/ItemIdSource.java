package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.AbstractEntryIdSource;
import com.ibm.ccd.element.common.DBTypeUtility;

/**
 *
 * A Source of entry ids from a Selection.
 * It is also possible to hand over a StaticSelection holding item ids
 * in order to create an ItemIdSource out of it.
 *
 */
public class ItemIdSource extends AbstractEntryIdSource {

	/**
	 * Copyright statement.
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Size of the selection result. -1 if not initialized yet.
	 */
	protected int m_size = -1;	
	
	/**
	 * The selection from which this Source is created. 
	 */
	private ISelection m_selection;
	
	/**
	 * flag if this selection is a static one whose item ids can be used directly
	 */
	private boolean bIsStaticSelectionWithIds;
	
	/**
	* Constructor.
	* @param ctx
	* @param selection Selection
	*/
	public ItemIdSource(AustinContext ctx, ISelection selection) {
		// The selection must not be null, since its container is needed here.
		super(ctx,selection.getContainer());
		m_selection = selection;
		//the item source is a static selection
		//the selection is not overwritten by an id (meaning DB behaviour)
		//the selection contains no categories
		bIsStaticSelectionWithIds = (m_selection instanceof StaticSelection) &&
									!Checks.isSelectionIdValid(m_selection.getId()) &&
									((StaticSelection)m_selection).getCategoryIds().size()==0;
	}
	
	/**
	 * @see com.ibm.ccd.element.common.IEntryIdSource#size()
	 */
	public int size() throws AustinException {
		// -1 marks the size as not computed yet. After the first call the value is cached and is
		// never recomputed for this source.
		if (m_size == -1) {
			_ctx.getPerfLog().beginIteration("SelectionSource::size");
			
			if (bIsStaticSelectionWithIds) {
				//try to be quick if the item ids are already in memory
				m_size = ((StaticSelection)m_selection).getItemIds().size(); 
			}
			else{
				String query = m_selection.toSql();
				if (null==query){
					//we have an empty ItemSource
					m_size=0;
				}
				else{
					query = SQLConstJava.getSelectionIdSourceStr(query);
					// The first cell of the first row holds the count, with "0" as the fallback
					// passed to checkString.
					m_size = Integer.parseInt(StringUtils.checkString(_ctx.getDBContext().executeQuery(query)[0][0], "0"));
				}
			}
			_ctx.getPerfLog().endIteration("SelectionSource::size");
		}
		return m_size;
	}
	
	/**
	 * @see com.ibm.ccd.element.common.IEntryIdSource#getIds(int, int)
	 */
	public int[] getIds(int start, int end) throws AustinException {

		IQuery queryObj;
		int[] itemIds;
		
		final String selection_sql = m_selection.toSql();
		// A null SQL means an empty selection, so return no ids without a query.
		if (null==selection_sql){
			return new int[0];
		}
		// When a sort order is set, the database is always queried, even for static selections,
		// because the order depends on attribute values.
		boolean sort = _sortOrder!=SortingOrderEnum.UNDEFINED_ENUM;
		if (sort) {	 // need to perform a different query to support sorting
			final String query;
			if (m_selection instanceof CategorySelection) {
				SelectFromWhere sql = ((CategorySelection)m_selection).getSql();
				query = SQLConstJava.getIdsQueryItemsCategorySelection(
						DBTypeUtility.getColumnNameForType(_nodeType),
						sql.getFrom(),
						_container.getId(),
						_container.getVersionId(),
						_container.getVersionId(),
						sql.getWhere()!=null?(" and "+sql.getWhere()):"",
						DBTypeUtility.getDbNullValueForType(_nodeType),
						sql.getQuery(),
						_nodeId,
						_nodeType==DbTypeEnum.VARCHAR2_ENUM?
							"UPPER(value)":"value",
						_sortOrder== SortingOrderEnum.DESCENDING_ENUM?" DESC ":"");
			}
			else { 
				// For an entire-catalog selection the itm_id IN filter is left out. VARCHAR2
				// values are sorted by UPPER(value), so the sort ignores case.
				query = SQLConstJava.getIdOnLJoin(
							DBTypeUtility.getColumnNameForType(_nodeType),
							_nodeId,
							_ctx.getCompanyId(),
							_container.getId(),
							_container.getVersionId(),
							!SelectionTypeEnum.ENTIRECATALOG_ENUM.db.equals(m_selection.getType())?
                				"         AND itm_id IN ( " 
                				+ selection_sql
                				+ " ) " 
                                :"",
							DBTypeUtility.getDbNullValueForType(_nodeType),
                            selection_sql,
							_nodeType==DbTypeEnum.VARCHAR2_ENUM?"UPPER(value)":"value",
							_sortOrder==SortingOrderEnum.DESCENDING_ENUM?" DESC ":" ASC");
			}
			
			queryObj = _ctx.getDBContext().newQuery(query, start, end);
			itemIds = (int[])queryObj.execute(Int1DProcessor.inst(true));
		}
		else {
			// This shortcut is valid only for a static selection with no selection id and no
			// categories, as set in the constructor.
			if (bIsStaticSelectionWithIds) {		
				//if no sorting is needed we can take that shortcut of doing
				//the manual iteration of the quite big ID collection
				
				int [] ids= ((StaticSelection)m_selection).getItemIds().toArrayInt();
								
				// Clamp the range to the ids held, so end ends up in [0, ids.length] and start in
				// [0, end]. For example, with 12 ids, start=5 and end=20 give start=5 and end=12,
				// so 7 ids are copied. If start is past end, the result is an empty array.
				end = Math.max(0, Math.min(end, ids.length));
				start = Math.max(0, Math.min(start, end));
	
				itemIds = new int[end - start];
				System.arraycopy(ids, start, itemIds, 0, itemIds.length);
			}
			else{  //just run the dynamically resolved SQL
				queryObj = _ctx.getDBContext().newQuery(selection_sql, start, end);
				itemIds = (int[])queryObj.execute(Int1DProcessor.inst(true));
			}
		}
		return itemIds;
	}	
	
	/**
	 * @see com.ibm.ccd.element.common.AbstractEntryIdSource#getSelection()
	 */
	public ISelection getSelection() {
		return m_selection;
	}

}
