package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Set;

/**
 * Location specific attributes of a catalog: the items of the catalog hold, for each category
 * (location) of a hierarchy, the values of the attributes of a location spec. The attributes of the
 * inheritance attribute collections take the value of the parent location when they have none.
 * <p>
 * Stored in tctg_rec_relation_container (rec_company_id, rec_id, rec_catalog_id, rec_ctr_id,
 * rec_spec_id, rec_inh_attr_group_ids: comma separated attribute collection ids).
 */
public class RelationContainer
{
    private static final Logger logger = Logger.getLogger(RelationContainer.class.getName());

    private static final String KEY_PREFIX = "\uf8fc";
    private static final String KEY_SEPARATOR = "\uf8f4";

    private final AustinContext m_ctx;
    private final int m_id;
    private final int m_catalogId;
    private final int m_ctrId;
    private final int m_specId;
    private int[] m_inhAttrGroupIds;
    private ICategoryTree m_hierarchy = null;
    private ISpec m_spec = null;
    private Set m_inhSpecNodeIds = null;

    private RelationContainer(AustinContext ctx, int id, int catalogId, int ctrId, int specId, int[] inhAttrGroupIds)
    {
        m_ctx = ctx;
        m_id = id;
        m_catalogId = catalogId;
        m_ctrId = ctrId;
        m_specId = specId;
        m_inhAttrGroupIds = (inhAttrGroupIds == null) ? new int[0] : inhAttrGroupIds;
    }

    // ------------------------------------------------------------------ lookups

    /**
     * The relation containers of the catalog, ordered by id.
     */
    public static RelationContainer[] getByCtg(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        return getByCtgId(ctx, ctg.getId());
    }

    public static RelationContainer[] getByCtgId(AustinContext ctx, int catalogId) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx,
            "SELECT rec_id, rec_catalog_id, rec_ctr_id, rec_spec_id, rec_inh_attr_group_ids FROM tctg_rec_relation_container"
            + " WHERE rec_company_id = ? AND rec_catalog_id = ? ORDER BY rec_id",
            DbUtils.params(ctx.getCompanyId(), catalogId));
        RelationContainer[] res = new RelationContainer[rows.length];
        for (int i = 0; i < rows.length; i++) {
            res[i] = fromRow(ctx, rows[i]);
        }
        return res;
    }

    /**
     * The relation container with that id, or null.
     */
    public static RelationContainer getById(AustinContext ctx, int id) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx,
            "SELECT rec_id, rec_catalog_id, rec_ctr_id, rec_spec_id, rec_inh_attr_group_ids FROM tctg_rec_relation_container"
            + " WHERE rec_company_id = ? AND rec_id = ?",
            DbUtils.params(ctx.getCompanyId(), id));
        return rows.length == 0 ? null : fromRow(ctx, rows[0]);
    }

    private static RelationContainer fromRow(AustinContext ctx, String[] row)
    {
        return new RelationContainer(ctx, Integer.parseInt(row[0]), Integer.parseInt(row[1]), Integer.parseInt(row[2]),
                                     Integer.parseInt(row[3]), DelimitedStringTools.delimStringToIntArrayList(row[4], ",").toArrayInt());
    }

    // ------------------------------------------------------------------ changes

    /**
     * Gives the catalog location attributes of the spec for the categories of the hierarchy. The
     * hierarchy is added to the secondary hierarchies of the catalog when it is not among them.
     * @throws AustinException when the catalog already has location attributes for the hierarchy
     */
    public static RelationContainer create(AustinContext ctx, ICatalog ctg, ICategoryTree hierarchy, ISpec spec, int[] inhAttrGroupIds)
        throws AustinException
    {
        if (ctg == null || hierarchy == null || spec == null) {
            throw new AustinException("A catalog, a hierarchy and a spec are needed for location specific attributes");
        }
        RelationContainer[] existing = getByCtg(ctx, ctg);
        for (int i = 0; i < existing.length; i++) {
            if (existing[i].m_ctrId == hierarchy.getId()) {
                throw new AustinException("Catalog [" + ctg.getName() + "] already has location specific attributes for hierarchy ["
                                          + hierarchy.getName() + "]");
            }
        }
        int id = DbUtils.queryInt(ctx, "SELECT COALESCE(MAX(rec_id), 0) + 1 FROM tctg_rec_relation_container", null, 1);
        DbUtils.update(ctx,
            "INSERT INTO tctg_rec_relation_container (rec_company_id, rec_id, rec_catalog_id, rec_ctr_id, rec_spec_id, rec_inh_attr_group_ids)"
            + " VALUES (?, ?, ?, ?, ?, ?)",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(id), Integer.valueOf(ctg.getId()),
                           Integer.valueOf(hierarchy.getId()), Integer.valueOf(spec.getId()), DelimitedStringTools.arrayToDelim(inhAttrGroupIds, ",") });
        if (!ctg.getCategoryTreeListIds().contains(String.valueOf(hierarchy.getId()))) {
            ctg.addToCategoryTreeList(hierarchy);
            ctg.toDB(DatabaseActionEnum.UPDATE);
        }
        RelationContainer rc = new RelationContainer(ctx, id, ctg.getId(), hierarchy.getId(), spec.getId(), inhAttrGroupIds);
        rc.m_hierarchy = hierarchy;
        rc.m_spec = spec;
        return rc;
    }

    /**
     * Changes the inheritance attribute collections.
     */
    public void setInhAttrGroupIds(int[] inhAttrGroupIds) throws AustinException
    {
        m_inhAttrGroupIds = (inhAttrGroupIds == null) ? new int[0] : inhAttrGroupIds;
        m_inhSpecNodeIds = null;
        DbUtils.update(m_ctx,
            "UPDATE tctg_rec_relation_container SET rec_inh_attr_group_ids = ? WHERE rec_company_id = ? AND rec_id = ?",
            new Object[] { DelimitedStringTools.arrayToDelim(m_inhAttrGroupIds, ","), Integer.valueOf(m_ctx.getCompanyId()), Integer.valueOf(m_id) });
    }

    public static int delById(AustinContext ctx, int id) throws AustinException
    {
        return DbUtils.update(ctx, "DELETE FROM tctg_rec_relation_container WHERE rec_company_id = ? AND rec_id = ?",
                                DbUtils.params(ctx.getCompanyId(), id));
    }

    public int delete(AustinContext ctx) throws AustinException
    {
        return delById(ctx, m_id);
    }

    // ------------------------------------------------------------------ accessors

    public int getId()
    {
        return m_id;
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public ICategoryTree getHierarchy() throws AustinException
    {
        if (m_hierarchy == null) {
            m_hierarchy = m_ctx.getCatalogMgr().getCategoryTreeById(m_ctrId);
        }
        return m_hierarchy;
    }

    public ISpec getSpec() throws AustinException
    {
        if (m_spec == null) {
            m_spec = m_ctx.getCatalogMgr().getSpecById(m_specId);
        }
        return m_spec;
    }

    public int[] getInhAttrGroupIds()
    {
        return m_inhAttrGroupIds;
    }

    /**
     * The key of the relation container, the one getEntryTupleRelationContainerKey gives for a
     * category of its hierarchy.
     */
    public String getKey()
    {
        return buildKey(m_ctrId);
    }

    private static String buildKey(int ctrId)
    {
        return KEY_PREFIX + ContainerTypeEnum.CATEGORY_TREE_ENUM.db + KEY_SEPARATOR + ctrId;
    }

    /**
     * The key of the relation container that holds the location attributes of the category.
     */
    public static String getEntryTupleRelationContainerKey(ICategory category)
    {
        return buildKey(category.getCategoryTreeId());
    }

    /**
     * Whether the value of the node is inherited from the parent location when a location has
     * none: the node is in one of the inheritance attribute collections.
     */
    public boolean supportsInheritanceForNode(INode node)
    {
        if (node == null || m_inhAttrGroupIds.length == 0) {
            return false;
        }
        if (m_inhSpecNodeIds == null) {
            ArrayList ids = new ArrayList();
            for (int i = 0; i < m_inhAttrGroupIds.length; i++) {
                ids.add("" + m_inhAttrGroupIds[i]);
            }
            try {
                m_inhSpecNodeIds = new AttrGroupDataGatherer(m_ctx).getSpecNodeIdSetForIds(ids, Const.MAX_VERSION);
            } catch (AustinException e) {
                logger.error("could not read the inheritance attribute collections of relation container " + m_id, e);
                return false;
            }
        }
        return m_inhSpecNodeIds.contains(new SpecNodeId(node));
    }

    public String toString()
    {
        return "RelationContainer[" + m_id + ", catalog=" + m_catalogId + ", hierarchy=" + m_ctrId + ", spec=" + m_specId
            + ", inherited groups=" + DelimitedStringTools.arrayToDelim(m_inhAttrGroupIds, ",") + "]";
    }
}
