package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * An attribute offered for searching and display: the spec node (spec id, node id, type, path),
 * and for a lookup table attribute the key attribute of its lookup table. It travels through
 * forms and saved searches in its flattened form, "specId,nodeId,type,path" followed by the same
 * four fields of the lookup entry if there is one (paths cannot hold a ',').
 */
public class CategorySpecAttrib
{
    public static final CategorySpecAttrib[] EMPTY_ARRAY = new CategorySpecAttrib[0];

    private static final String SEPARATOR = ",";

    private static Logger logger = Logger.getLogger(CategorySpecAttrib.class.getName());

    private final int m_specId;
    private final int m_nodeId;
    private final String m_type;
    private final String m_path;
    private CategorySpecAttrib m_lkpEntry = null;

    public CategorySpecAttrib(int specId, int nodeId, String type, String path)
    {
        m_specId = specId;
        m_nodeId = nodeId;
        m_type = type;
        m_path = path;
    }

    /** The attribute of the node, its type being the node's basic type. */
    public CategorySpecAttrib(INode node)
    {
        this(node.getSpec() == null ? -1 : node.getSpec().getId(), node.getId(),
            node.getBasicType() == null ? null : node.getBasicType().db, node.getPath());
    }

    public int getSpecId()
    {
        return m_specId;
    }

    /** The node id. */
    public int getId()
    {
        return m_nodeId;
    }

    /** The BasicTypeEnum db value. */
    public String getType()
    {
        return m_type;
    }

    /** The full path of the node. */
    public String getName()
    {
        return m_path;
    }

    /** A name usable in form field names: spec id and node id. */
    public String getIdentifier()
    {
        return m_specId + "_" + m_nodeId;
    }

    public String getDisplayAttributeName()
    {
        return m_path;
    }

    /** The display name, HTML escaped, with the lookup table attribute it goes through. */
    public String getHTMLForAttributesWithName(AustinContext ctx)
    {
        StringBuffer sb = new StringBuffer(StringUtils.escapeForHTML(getDisplayAttributeName()));
        if (m_lkpEntry != null)
        {
            sb.append(" &gt; ").append(StringUtils.escapeForHTML(m_lkpEntry.getDisplayAttributeName()));
        }
        return sb.toString();
    }

    /** The key attribute of the lookup table of a lookup table attribute, or null. */
    public CategorySpecAttrib getLkpEntry()
    {
        return m_lkpEntry;
    }

    public void setLkpEntry(CategorySpecAttrib lkpEntry)
    {
        m_lkpEntry = lkpEntry;
    }

    public String flatten()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(m_specId).append(SEPARATOR).append(m_nodeId).append(SEPARATOR)
            .append(m_type == null ? "" : m_type).append(SEPARATOR).append(m_path == null ? "" : m_path);
        if (m_lkpEntry != null)
        {
            sb.append(SEPARATOR).append(m_lkpEntry.flatten());
        }
        return sb.toString();
    }

    /** The attribute of a flattened form, or null if the text is not one. */
    public static CategorySpecAttrib unflatten(String flat)
    {
        if (flat == null)
        {
            return null;
        }
        String[] fields = flat.split(SEPARATOR, -1);
        if (fields.length < 4 || fields.length % 4 != 0)
        {
            return null;
        }
        // the lookup entries come after the attribute, so the chain is built from the end
        CategorySpecAttrib csa = null;
        for (int i = fields.length - 4; i >= 0; i -= 4)
        {
            CategorySpecAttrib one = new CategorySpecAttrib(StringUtils.checkInt(fields[i], -1), StringUtils.checkInt(fields[i + 1], -1),
                fields[i + 2].length() == 0 ? null : fields[i + 2], fields[i + 3]);
            one.m_lkpEntry = csa;
            csa = one;
        }
        return csa;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CategorySpecAttrib))
        {
            return false;
        }
        CategorySpecAttrib other = (CategorySpecAttrib) o;
        return other.m_specId == m_specId && other.m_nodeId == m_nodeId
            && (m_lkpEntry == null ? other.m_lkpEntry == null : m_lkpEntry.equals(other.m_lkpEntry));
    }

    public int hashCode()
    {
        return 31 * m_specId + m_nodeId;
    }

    public String toString()
    {
        return flatten();
    }

    // ------------------------------------------------------------------ building the lists

    /**
     * The attributes of the spec's attribute nodes (leaves and localized nodes), in spec order.
     *
     * @param lkpAdded also give each lookup table attribute its lookup table's key attribute
     * @param includeGroupings also list the grouping nodes
     * @param nodeIds if not null, only the nodes with these ids (Integer)
     */
    public static ArrayList getSpecAttribs(AustinContext ctx, ISpec spec, IContainer container, boolean lkpAdded,
                                           boolean includeGroupings, Set nodeIds) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        if (spec == null)
        {
            return attribs;
        }
        ArrayList nodes = includeGroupings ? spec.getOrderedNodeList() : spec.getOrderedAttributeNodeList();
        for (int i = 0; i < nodes.size(); i++)
        {
            INode node = (INode) nodes.get(i);
            if (nodeIds != null && !nodeIds.contains(new Integer(node.getId())))
            {
                continue;
            }
            CategorySpecAttrib csa = new CategorySpecAttrib(node);
            if (lkpAdded && node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM)
            {
                csa.setLkpEntry(getLookupKeyAttrib(ctx, node));
            }
            attribs.add(csa);
        }
        return attribs;
    }

    /** The primary key attribute of the lookup table the node refers to, or null. */
    private static CategorySpecAttrib getLookupKeyAttrib(AustinContext ctx, INode node)
    {
        int lkpId = StringUtils.checkInt(node.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db), -1);
        if (lkpId == -1)
        {
            return null;
        }
        try
        {
            ICatalog lkp = ctx.getCatalogMgr().getCatalogById(lkpId);
            ISpec lkpSpec = lkp == null ? null : lkp.getSpec();
            INode key = lkpSpec == null ? null : lkpSpec.getPrimaryKeyNode();
            return key == null ? null : new CategorySpecAttrib(key);
        }
        catch (AustinException e)
        {
            logger.debug("No lookup table " + lkpId + " for " + node.getPath(), e);
            return null;
        }
    }

    /** The attributes of the catalog's primary spec. */
    public static ArrayList getCtgSpecAttribs(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        return getSpecAttribs(ctx, ctg.getSpec(), ctg, false, false, null);
    }

    /** The attributes of the specs the catalog's categories give their items. */
    public static ArrayList getCategorySpecAttribs(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        HashMap categorySpecMap = ctg.getCategorySpecMap();
        if (categorySpecMap == null)
        {
            return attribs;
        }
        Iterator it = categorySpecMap.keySet().iterator();
        while (it.hasNext())
        {
            int specId = StringUtils.checkInt(it.next(), -1);
            ISpec spec = specId == -1 ? null : ctx.getCatalogMgr().getSpecById(specId);
            addAllNew(attribs, getSpecAttribs(ctx, spec, ctg, false, false, null));
        }
        return attribs;
    }

    /** The primary spec attributes of the catalogs linked from this one. */
    public static ArrayList getLinkCtgSpecAttribs(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        Collection linked = linkedCatalogs(ctg);
        for (Iterator it = linked.iterator(); it.hasNext();)
        {
            ICatalog linkedCtg = (ICatalog) it.next();
            addAllNew(attribs, getCtgSpecAttribs(ctx, linkedCtg));
        }
        return attribs;
    }

    /** The category spec attributes of the catalogs linked from this one. */
    public static ArrayList getLinkCategorySpecAttribs(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        Collection linked = linkedCatalogs(ctg);
        for (Iterator it = linked.iterator(); it.hasNext();)
        {
            ICatalog linkedCtg = (ICatalog) it.next();
            addAllNew(attribs, getCategorySpecAttribs(ctx, linkedCtg));
        }
        return attribs;
    }

    private static Collection linkedCatalogs(ICatalog ctg)
    {
        HashMap linked = ctg.getLinkedCatalogs();
        ArrayList catalogs = new ArrayList();
        if (linked != null)
        {
            for (Iterator it = linked.values().iterator(); it.hasNext();)
            {
                Object value = it.next();
                if (value instanceof ICatalog && !catalogs.contains(value))
                {
                    catalogs.add(value);
                }
            }
        }
        return catalogs;
    }

    /**
     * The location (secondary) attributes the catalog's hierarchies give its items.
     *
     * @param includeGroupings also list the grouping nodes
     * @param lkpAdded give lookup table attributes their lookup key attribute
     */
    public static ArrayList getCategorySecondaryAttributes(AustinContext ctx, ICatalog ctg, boolean includeGroupings,
                                                           boolean lkpAdded) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        RelationContainer[] relationContainers = ctg.getRelationContainers();
        if (relationContainers == null)
        {
            return attribs;
        }
        for (int i = 0; i < relationContainers.length; i++)
        {
            addAllNew(attribs, getSpecAttribs(ctx, relationContainers[i].getSpec(), ctg, lkpAdded, includeGroupings, null));
        }
        return attribs;
    }

    /** The attributes a category tree names for its paths and display. */
    public static ArrayList getCtrSpecificSystemAttrs(AustinContext ctx, ICategoryTree ctr) throws AustinException
    {
        ArrayList attribs = new ArrayList();
        INode[] nodes = new INode[] { ctr.getPathAttribute(), ctr.getDisplayAttribute() };
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] != null)
            {
                CategorySpecAttrib csa = new CategorySpecAttrib(nodes[i]);
                if (!attribs.contains(csa))
                {
                    attribs.add(csa);
                }
            }
        }
        return attribs;
    }

    private static void addAllNew(ArrayList target, ArrayList source)
    {
        for (int i = 0; i < source.size(); i++)
        {
            if (!target.contains(source.get(i)))
            {
                target.add(source.get(i));
            }
        }
    }
}
