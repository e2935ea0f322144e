package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenCtgSynSyndication;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;

/**
 * A syndication (catalog export) of the company: its definition row, read by id.
 */
public class Syndication
{

    private final AustinContext m_ctx;
    private final GenCtgSynSyndication m_genSyn;

    public Syndication(AustinContext ctx, GenCtgSynSyndication genSyn)
    {
        m_ctx = ctx;
        m_genSyn = genSyn;
    }

    /**
     * @return the syndication of the context's company with that id, or null
     */
    public static Syndication getById(AustinContext ctx, int syndicationId)
    {
        GenCtgSynSyndication genSyn = GenCtgSynSyndicationTable.getById(ctx, ctx.getCompanyId(), syndicationId);
        return (null == genSyn) ? null : new Syndication(ctx, genSyn);
    }

    public GenCtgSynSyndication getGenSyn()
    {
        return m_genSyn;
    }

    public String toString()
    {
        return "Syndication[" + m_genSyn + "]";
    }
}
