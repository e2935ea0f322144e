/*
 * Builds test content through the content managers. It creates a two-attribute primary spec, a
 * hierarchy built on a second spec, a catalog using both, and stored items with the given keys.
 * Names come from unique, so reruns against the same database do not collide with earlier data.
 * Each item is inserted in its own transaction, which is committed and then cleaned up. Validation
 * errors reported by the insert become an IllegalStateException.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/** Test data made through the content code, under unique names; not a test. */
public class WflFixture
{
    public static String unique(String prefix)
    {
        // Appends System.nanoTime in base 36, which keeps the suffix short; a later call gives a
        // larger suffix as long as nanoTime grows.
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Creates a spec with two string nodes. The key node is required (min 1, max 1) and becomes
     * the primary key; the other node is optional (min 0, max 1). The spec is inserted before it
     * is returned, so callers can hand it straight to a catalog or hierarchy.
     */
    private static IMutableSpec spec(AustinContext ctx, String name, String key, String other)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("PRIMARY_SPEC");
        spec.setCompanyId(ctx.getCompanyId());
        String[] nodes = {key, other};
        for (int i = 0; i < nodes.length; i++) {
            // Paths are the spec name, a slash and the node name, for example wfl1abcP/sku.
            String path = name + "/" + nodes[i];
            spec.newNode(path);
            spec.setAttrValueUsingPathAttr(path + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(path + "@MIN_OCCURRENCE", i == 0 ? "1" : "0");
            spec.setAttrValueUsingPathAttr(path + "@MAX_OCCURRENCE", "1");
        }
        spec.setPrimaryKeyAttributePath(name + "/" + key);
        spec.toDB(DatabaseActionEnum.INSERT);
        return spec;
    }

    /** A catalog on its own hierarchy with the items of the given keys. */
    public static ICatalog catalog(AustinContext ctx, String name, String[] keys)
    {
        // The suffixes P, H and T keep the product spec, the hierarchy spec and the hierarchy
        // apart under one name.
        IMutableSpec ps = spec(ctx, name + "P", "sku", "title");
        IMutableSpec hs = spec(ctx, name + "H", "code", "label");
        // The hierarchy is built on hs and two of its nodes, label then code. It is saved before
        // the catalog refers to it.
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(name + "T", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(name);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        // The catalog is inserted before any item, since items are created through it.
        ctg.toDB(DatabaseActionEnum.INSERT);
        for (int i = 0; i < keys.length; i++) {
            item(ctx, ctg, keys[i]);
        }
        return ctg;
    }

    /** A stored item of the catalog, inserted in a transaction as the item pages do. */
    public static IItem item(AustinContext ctx, ICatalog ctg, String key)
    {
        IItem item = ctg.newItem();
        item.setPrimaryKey(key);
        // The sku attribute also gets the key, because sku is the spec's primary key path.
        item.setGlobalAttribute(ctg.getSpec().getName() + "/sku", key);
        EntryValidationErrors errors = new EntryValidationErrors();
        ctx.getDBContext().useTransaction();
        try {
            item.toDB(DatabaseActionEnum.INSERT_ENUM, errors, SaveEventTypeEnum.DATA_ENTRY_ENUM);
            ctx.getDBContext().commit();
        } finally {
            // cleanUp runs even when toDB throws, so no transaction stays open on the shared
            // context.
            ctx.getDBContext().cleanUp();
        }
        // toDB reports validation problems into errors instead of throwing, so they are checked
        // here, after the transaction has ended.
        if (errors.hasErrors()) {
            throw new IllegalStateException(errors.toString());
        }
        return item;
    }
}
