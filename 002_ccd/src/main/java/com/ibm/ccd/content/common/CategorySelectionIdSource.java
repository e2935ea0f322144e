package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.AbstractEntryIdSource;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IEntrySelection;

/**
 * Implements an entry id source of category ids from a category selection: the selection's
 * toSql(false) gives the ids (column CAT_ID), toSql(true) their count.
 */
class CategorySelectionIdSource extends AbstractEntryIdSource
{
    private static Logger logger = Logger.getLogger(CategorySelectionIdSource.class.getName());

    private int _size = -1;

    private IEntrySelection _selection;

    CategorySelectionIdSource(AustinContext ctx, IEntrySelection selection)
    {
        super(ctx, selection.getContainer());
        _selection = selection;
    }

    /**
     * The ids from start (counted from 0) up to end, sorted on the value of the sort attribute
     * when a sort order is set.
     */
    public int[] getIds(int start, int end) throws AustinException
    {
        String selection_sql = _selection.toSql(false);
        if (null == selection_sql) {
            return new int[0];
        }
        String sql;
        if (_sortOrder != SortingOrderEnum.UNDEFINED_ENUM && _nodeId >= 0) {
            // categories without a value for the sort attribute come last
            String column = DBTypeUtility.getColumnNameForType(SessionBeanEnum.CAT_ENUM, _nodeType);
            String value = (_nodeType == DbTypeEnum.VARCHAR2_ENUM) ? "UPPER(cab." + column + ")" : "cab." + column;
            sql = "\n SELECT sel.CAT_ID FROM ( " + selection_sql + " ) sel"
                + "\n   LEFT OUTER JOIN tctg_cab_category_attributes cab"
                + "\n     ON cab.cab_category_id = sel.CAT_ID"
                + "\n    AND cab.cab_company_id = " + _ctx.getCompanyId()
                + "\n    AND cab.cab_node_id = " + _nodeId
                + "\n    AND cab.cab_version_id <= " + _container.getVersionId()
                + "\n    AND cab.cab_next_version_id >= " + _container.getVersionId()
                + "\n  ORDER BY CASE WHEN " + value + " IS NULL THEN 1 ELSE 0 END, " + value
                + (_sortOrder == SortingOrderEnum.DESCENDING_ENUM ? " DESC" : " ASC")
                + ", sel.CAT_ID";
        } else {
            sql = selection_sql;
        }
        IQuery q = _ctx.getDBContext().newQuery(_selection.getTopWithClause(), sql, start, end);
        logger.debug(" Category Query -> " + q);
        return (int[]) q.execute(Int1DProcessor.inst(true));
    }

    /**
     * The number of categories of the selection, counted once.
     */
    public int size() throws AustinException
    {
        if (_size == -1) {
            String sql = _selection.toSql(true);
            if (null == sql) {
                return 0;
            }
            IQuery query = _ctx.getDBContext().newQuery(_selection.getTopWithClause() + sql);
            int[] count = (int[]) query.execute(Int1DProcessor.inst());
            _size = (count == null || count.length == 0) ? 0 : count[0];
        }
        return _size;
    }
}
