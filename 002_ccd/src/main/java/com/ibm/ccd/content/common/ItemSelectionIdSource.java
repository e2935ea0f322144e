package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.element.common.AbstractEntryIdSource;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IEntrySelection;

/**
 * Implements an entry id source from the selection
 */
class ItemSelectionIdSource extends AbstractEntryIdSource
{
	/**
	 * The copyright.
	 * 
	 */
	public static final String copyright =
		"Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * The static class logger
	 */
	private static Logger logger = Logger.getLogger(ItemSelectionIdSource.class.getName());

	/**
	 * The size
	 */
	private int _size = -1;

	/**
	 * The entry selection
	 */
	private IEntrySelection _selection;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 * @param selection
	 */
	ItemSelectionIdSource(AustinContext ctx, IEntrySelection selection)
	{
		// The container comes from the selection, so the selection must be non-null.
		super(ctx, selection.getContainer());
		_selection = selection;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.element.interfaces.IEntryIdSource#getIds(int, int)
	 */
	public int[] getIds(int start, int end) throws AustinException
	{
		String selection_sql = _selection.toSql(false);
		// if this is a empty selection then just return 0 items
		if (null == selection_sql)
		{
			// A null selection SQL means an empty selection, so no query is run at all.
			return new int[0];
		}
		// if sort order is undefined do not contstruct the order by clause - retriever this way is much faster
		boolean sort = _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
		int[] ids;

		if (sort)
		{
			////////////////
			// construct the sub select from the itm table to link on catalog table column and item id that sorts by the sort by attribute.   
			////////////////
			String topwc =
				SQLConstJava.getIdsItemSelectionIdSourceTopWithClause(DBTypeUtility.getColumnNameForType(this._nodeType), this._nodeId, _ctx
					.getCompanyId(), this._selection.getContainer().getId(), this._selection.getContainer().getVersionId(), !SelectionTypeEnum.ENTIRECATALOG_ENUM.db
					.equals(this._selection.getType()) ? "         AND itm_id IN ( " + selection_sql + " ) " //$NON-NLS-1$ //$NON-NLS-2$
				: "", DBTypeUtility.getDbNullValueForType(this._nodeType), "TEMP_" + this._selection.hashCode(), this._selection //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.getTopWithClause());
			// VARCHAR2 attributes sort on UPPER(value), so string order ignores case. DESCENDING
			// adds DESC; any other defined order sorts ascending.
			String query =
				SQLConstJava.getIdsItemSelectionIdSource(DBTypeUtility.getColumnNameForType(this._nodeType), this._nodeId, _ctx.getCompanyId(),
					this._selection.getContainer().getId(), this._selection.getContainer().getVersionId(), !SelectionTypeEnum.ENTIRECATALOG_ENUM.db
						.equals(this._selection.getType()) ? "         AND itm_id IN ( " + selection_sql + " ) " //$NON-NLS-1$ //$NON-NLS-2$
					: "", DBTypeUtility.getDbNullValueForType(this._nodeType), selection_sql, _nodeType == DbTypeEnum.VARCHAR2_ENUM ? "UPPER(value)" //$NON-NLS-1$
					: "value", _sortOrder == SortingOrderEnum.DESCENDING_ENUM ? " DESC " : ""); //$NON-NLS-1$ //$NON-NLS-2$ 
			// start and end are passed to the query to bound the rows returned, in both branches.
			IQuery q = _ctx.getDBContext().newQuery(topwc, query, start, end);
			ids = (int[]) q.execute(Int1DProcessor.inst(true));
			logger.info(" Search Query -> " + q);
		}
		// if sort by is turned off than just grep the stuff from the catalog itself
		else
		{
			IQuery q = _ctx.getDBContext().newQuery(_selection.getTopWithClause(), selection_sql, start, end);
			logger.info(" Search Query -> " + q);
			ids = (int[]) q.execute(Int1DProcessor.inst(true));
		}
		return ids;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.element.interfaces.IEntryIdSource#size()
	 */
	public int size() throws AustinException
	{
		// -1 means not yet counted. After the first count the value is cached for the life of this
		// object, so later changes to the selection do not change size().
		if (_size == -1)
		{
			String sql = _selection.toSql(false);
			if (null == sql)
			{
				return 0;
			}
			sql = _selection.getTopWithClause() + sql;
			IQuery query = _ctx.getDBContext().newQuery(sql);
			query.getCountQuery();
			_size = ((int[]) query.getCountQuery().execute(Int1DProcessor.inst()))[0];
		}
		return _size;
	}

}
