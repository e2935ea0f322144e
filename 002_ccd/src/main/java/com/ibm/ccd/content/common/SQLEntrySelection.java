package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.AbstractEntrySelection;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>The entries of a container given by a SQL query that returns their ids (item ids for a
 * catalog, category ids as CAT_ID for a category tree), e.g. the query of a search criteria.</p>
 */
public class SQLEntrySelection extends AbstractEntrySelection
{
    private final String m_query;

    public SQLEntrySelection(AustinContext ctx, IContainer container, String query) throws AustinException
    {
        m_ctx = ctx;
        m_query = query;
        setContainer(container);
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), container.getId(), container.getVersionId(), "",
                                        Checks.SELECTION_ID_DEFAULT_VALUE, SelectionTypeEnum.STATICSELECTION_ENUM.db,
                                        -1, SelectionTypeEnum.VISIBLESELECTION_ENUM.db, container.getObjectGroupId()));
        m_object_group_id = container.getObjectGroupId();
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    /**
     * The query as given, or the count of its rows.
     */
    public String toSql(boolean getCount) throws AustinException
    {
        if (m_query == null || m_query.trim().length() == 0) {
            return null;
        }
        return getCount ? "\n SELECT COUNT(1) FROM ( " + m_query + "\n ) " : m_query;
    }

    public IIdSource getIdSource()
    {
        if (getContainer() instanceof ICatalog) {
            return new ItemSelectionIdSource(m_ctx, this);
        }
        return new CategorySelectionIdSource(m_ctx, this);
    }
}
