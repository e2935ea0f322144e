/*
 * Reads and writes distribution groups with plain SQL through DbUtils. Lookups of a group or its
 * members filter by company id as well as by group id or name. getByCompany and getByName first
 * resolve ids, then build each group through the private constructor, which re-reads the name and
 * rejects an id the company lacks. create inserts the group and its member rows, then reloads the
 * result the same way. Members are not held by the object but fetched by getDistributions when
 * asked for.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;

/**
 * A named group of distributions (a tctg_dgr_distribution_group row with its members in
 * tctg_dgm_dist_group_member); distributing to the group distributes to each member.
 */
public class DistributionGroup
{
    private static final String SQL_GET = "select dgr_name from tctg_dgr_distribution_group where dgr_id = ? and dgr_company_id = ?";
    /**
     * The id is drawn from a sequence before any insert, so the same value can be written into the
     * group row and every member row.
     */
    private static final String SQL_NEXT_ID = "select sctg_dgr_distribution_group.nextval from dual";
    private static final String SQL_INSERT = "insert into tctg_dgr_distribution_group (dgr_id, dgr_company_id, dgr_name) values (?, ?, ?)";
    private static final String SQL_INSERT_MEMBER = "insert into tctg_dgm_dist_group_member (dgm_group_id, dgm_company_id, dgm_dist_id) "
        + "values (?, ?, ?)";
    private static final String SQL_GET_BY_COMPANY = "select dgr_id from tctg_dgr_distribution_group where dgr_company_id = ? order by dgr_name";
    private static final String SQL_GET_BY_NAME = "select dgr_id from tctg_dgr_distribution_group where dgr_company_id = ? and dgr_name = ?";
    private static final String SQL_MEMBERS = "select dgm_dist_id from tctg_dgm_dist_group_member where dgm_group_id = ? "
        + "and dgm_company_id = ? order by dgm_dist_id";

    /**
     * m_companyId is the company the group was loaded for, which can differ from the context's
     * company when the group was built by getByCompany; getDistributions filters members by it.
     */
    private final int m_id;
    private final int m_companyId;
    private final String m_name;

    /**
     * @throws AustinException if the context's company has no group with that id
     */
    public DistributionGroup(AustinContext ctx, int groupId) throws AustinException
    {
        this(ctx, groupId, ctx.getCompanyId());
    }

    /**
     * Takes the company explicitly so getByCompany can load groups of any company. One query both
     * checks that the group exists and fetches its name: res[0][0] is the single selected column,
     * dgr_name.
     */
    private DistributionGroup(AustinContext ctx, int groupId, int companyId) throws AustinException
    {
        String[][] res = DbUtils.query(ctx, SQL_GET, new Object[] { new Integer(groupId), new Integer(companyId) });
        if (res.length == 0)
            throw new AustinException("No distribution group with id " + groupId);
        m_id = groupId;
        m_companyId = companyId;
        m_name = res[0][0];
    }

    /**
     * Creates and stores a group of the context's company with the given distributions.
     */
    public static DistributionGroup create(AustinContext ctx, String sName, Distribution[] members) throws AustinException
    {
        // Names are checked only within the context's company, since getByName filters by it; the
        // same name may exist in other companies.
        if (getByName(ctx, sName) != null)
            throw new AustinException("A distribution group named [" + sName + "] exists already");
        String[][] res = DbUtils.query(ctx, SQL_NEXT_ID, new Object[0]);
        int id = Integer.parseInt(res[0][0]);
        Integer cmpId = new Integer(ctx.getCompanyId());
        DbUtils.update(ctx, SQL_INSERT, new Object[] { new Integer(id), cmpId, sName });
        // Writes one member row per array entry, so an entry listed twice is inserted twice, and
        // an empty array leaves a group with no members.
        for (int i = 0; i < members.length; i++)
            DbUtils.update(ctx, SQL_INSERT_MEMBER, new Object[] { new Integer(id), cmpId,
                new Integer(members[i].getDistributionId()) });
        // Reloads through the public constructor at the cost of one more query, so the returned
        // object carries the name as the table now holds it.
        return new DistributionGroup(ctx, id);
    }

    /**
     * @return the groups of the company, by name
     */
    public static DistributionGroup[] getByCompany(AustinContext ctx, int companyId) throws AustinException
    {
        String[][] res = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { new Integer(companyId) });
        // The array has one slot per row, in the dgr_name order given by the query.
        DistributionGroup[] groups = new DistributionGroup[res.length];
        for (int i = 0; i < res.length; i++)
            groups[i] = new DistributionGroup(ctx, Integer.parseInt(res[i][0]), companyId);
        return groups;
    }

    /**
     * @return the group of the context's company with that name, or null
     */
    public static DistributionGroup getByName(AustinContext ctx, String sName) throws AustinException
    {
        String[][] res = DbUtils.query(ctx, SQL_GET_BY_NAME, new Object[] { new Integer(ctx.getCompanyId()), sName });
        // If several rows match, only the first is used; the constructor then queries again to
        // fill in the name.
        return res.length == 0 ? null : new DistributionGroup(ctx, Integer.parseInt(res[0][0]));
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * @return the distributions of the group
     */
    public Distribution[] getDistributions(AustinContext ctx) throws AustinException
    {
        // Member ids come back ordered by dgm_dist_id, and each one is resolved by its own
        // Distribution.getById call, so a group of N members costs N+1 queries.
        String[][] res = DbUtils.query(ctx, SQL_MEMBERS, new Object[] { new Integer(m_id), new Integer(m_companyId) });
        Distribution[] dists = new Distribution[res.length];
        for (int i = 0; i < res.length; i++)
            dists[i] = Distribution.getById(ctx, Integer.parseInt(res[i][0]));
        return dists;
    }
}
