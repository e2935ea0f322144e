package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgFeeFeed;
import com.ibm.ccd.common.gendb.GenCtgFeeFeedTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;

/**
 * A data feed (a tctg_fee_feed row). Where its file is fetched from is its data source, whose id
 * the feed keeps among its extra attributes under SOURCE_ID.
 */
public class Feed
{
    private final AustinContext m_ctx;
    private final GenCtgFeeFeed m_dbFeed;

    private Feed(AustinContext ctx, GenCtgFeeFeed dbFeed)
    {
        m_ctx = ctx;
        m_dbFeed = dbFeed;
    }

    /**
     * @throws AustinException if there is no feed with that id
     */
    public static Feed getById(AustinContext ctx, int iFeedId) throws AustinException
    {
        GenCtgFeeFeed dbFeed = GenCtgFeeFeedTable.getById(ctx, iFeedId);
        if (dbFeed == null)
            throw new AustinException("No feed with id " + iFeedId);
        return new Feed(ctx, dbFeed);
    }

    public String getName()
    {
        return m_dbFeed.getName();
    }

    public String getCharsetName()
    {
        return m_dbFeed.getCharsetName();
    }

    /**
     * @return the data source of the feed
     * @throws AustinException if the feed names no data source or an unknown one
     */
    public DataSourceBean getDsource() throws AustinException
    {
        IAttributes attrs = Attributes.unflatten(m_dbFeed.getExtraAttribs());
        String sSourceId = StringUtils.checkString(attrs.getValue(DataSourceEnum.SOURCE_ID_ENUM.db), null);
        int iSourceId = Checks.checkDataSourceId(sSourceId);
        if (iSourceId == Checks.DATA_SOURCE_ID_DEFAULT_VALUE)
            throw new AustinException("The feed '" + getName() + "' has no data source");
        DataSourceBean dataSource = new DataSourceBean(m_ctx, m_dbFeed.getCompanyId());
        dataSource.getById(iSourceId);
        if (dataSource.get(DataSourceEnum.SOURCE_ID_ENUM.db) == null)
            throw new AustinException("The data source " + iSourceId + " of feed '" + getName() + "' does not exist");
        return dataSource;
    }
}
