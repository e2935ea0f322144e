/*
 * Sets up a catalog with location-specific attributes, then checks that a save missing a required
 * location value reports one error at that location. The setup runs in one committed transaction:
 * an item spec, a hierarchy spec and a location spec whose two string nodes must each occur
 * exactly once, plus a hierarchy with Store1 and Store2 and a catalog tied to both. Then, through
 * the public API, an item is made available only at Store1 with just the note set. Saving must
 * throw a validation exception. The item's errors must then hold exactly one location error, for
 * qty at Store1, and none for note or for Store2.
 */
package com.ibm.ccd.api.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.pim.exceptions.PIMValidationException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.context.Context;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.validation.LocationValidationError;
import com.ibm.pim.interfaces.validation.ValidationErrors;

/** An item's location specific attribute left empty: the API reports the error at that location. */
public class ValidationErrorsImplTest
{
    /**
     * Creates and inserts a spec of the given type with one STRING node per entry of nodes, each
     * with minimum and maximum occurrence 1, so every node is required and single-valued. Paths
     * are built as name/node, e.g. locXS and id give locXS/id. A primary spec also takes its first
     * node as primary key, so nodes must not be empty for PRIMARY_SPEC.
     */
    private static IMutableSpec spec(AustinContext ctx, String name, String type, String[] nodes)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(type);
        for (int i = 0; i < nodes.length; i++) {
            spec.newNode(name + "/" + nodes[i]);
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MIN_OCCURRENCE", "1");
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MAX_OCCURRENCE", "1");
        }
        if (type.equals("PRIMARY_SPEC"))
            spec.setPrimaryKeyAttributePath(name + "/" + nodes[0]);
        spec.toDB(DatabaseActionEnum.INSERT);
        return spec;
    }

    @Test
    public void locationErrorForAttribute() throws Exception
    {
        // The base-36 nanoTime suffix makes the prefix unique per run; every spec, hierarchy and
        // catalog name below derives from it.
        String n = "loc" + Long.toString(System.nanoTime(), 36);
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The setup writes share one transaction that is committed after the catalog's relation is
        // created, so the API context opened afterwards can read them.
        ctx.getDBContext().useTransaction();
        IMutableSpec item = spec(ctx, n + "S", "PRIMARY_SPEC", new String[] {"id"});
        IMutableSpec tree = spec(ctx, n + "H", "PRIMARY_SPEC", new String[] {"code"});
        IMutableSpec loc = spec(ctx, n + "L", "SECONDARY_SPEC", new String[] {"qty", "note"});
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(n + "Stores", "CATEGORY_TREE", tree,
            tree.getINode(n + "H/code"), tree.getINode(n + "H/code"), 1);
        // The tree is stored once before its categories exist, then again with the user id and an
        // error collector, which persists Store1 and Store2.
        ctr.toDB(0, null);
        ctr.newCategory("Store1", "");
        ctr.newCategory("Store2", "");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(n + "Ctg");
        ctg.setSpec(item);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.setObjectGroupId(1);
        ctg.toDB(DatabaseActionEnum.INSERT);
        RelationContainer.create(ctx, ctg, ctr, loc, null); // as the environment import gives a catalog its location attributes
        ctx.getDBContext().commit();

        Context c = new DefaultContextImpl("Admin", "admin", "trigo");
        Catalog cat = c.getCatalogManager().getCatalogByName(n + "Ctg");
        Category store = c.getHierarchyManager().getHierarchyByName(n + "Stores").getCategoryByPath("Store1");
        Item it = cat.createItem();
        it.setAttribute(n + "S/id", "K1");
        // The item is available at Store1 only; Store2 never gets it, which is why no error is
        // expected there.
        it.setLocationAvailable(store, true, false);
        // Only note gets a value, leaving the required qty empty at Store1, which the save must
        // reject.
        it.setAttribute(store, n + "L/note", "x");
        c.startTransaction();
        try {
            it.save();
            fail("saved without its required quantity at Store1");
        } catch (PIMValidationException e) {
            // The failed save is rolled back; the validation errors stay on the item object and
            // are read after the catch.
            c.rollback();
        }
        ValidationErrors errs = it.getValidationErrors();
        assertEquals(1, errs.getLocationErrorCount());
        assertEquals(1, errs.getLocationErrors().length);
        // Attribute paths come back with a leading slash, unlike the paths passed to setAttribute.
        assertEquals("/" + n + "L/qty", errs.getLocationErrors()[0].getAttributePath());
        LocationValidationError err = errs.getLocationErrorForAttribute(store, "/" + n + "L/qty");
        assertNotNull(err);
        assertEquals("/" + n + "L/qty", err.getAttributePath());
        // The error's category must be the very Category instance that was passed to
        // setLocationAvailable.
        assertSame(store, err.getAttributeCategory());
        assertEquals(1, err.getErrors().size());
        // note has a value, so looking it up returns null rather than an empty error.
        assertNull(errs.getLocationErrorForAttribute(store, "/" + n + "L/note"));
        // a location without errors has none for the attribute
        assertNull(errs.getLocationErrorForAttribute(c.getHierarchyManager().getHierarchyByName(n + "Stores").getCategoryByPath("Store2"), "/" + n + "L/qty"));
    }
}
