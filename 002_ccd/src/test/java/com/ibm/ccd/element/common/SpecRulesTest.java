/*
 * Builds specs in memory and checks MutableSpec.validate. It returns null for a valid spec and
 * otherwise a localized message naming the broken rule, and toDB refuses an invalid spec by
 * throwing AustinException. A second test registers dynamic groupings for two grouping nodes and
 * checks that, after updateAllAttrGroupsForDynamicSpecNodes, the group still holds both groupings
 * and their leaves. A third test runs two iterators over one ItemSet with a small fetch size and
 * checks that each keeps its own position.
 */
package com.ibm.ccd.element.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Iterator;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/** MutableSpec.validate: what a spec must hold before it is saved. */
public class SpecRulesTest
{
    /**
     * Each node array is a node name followed by attribute name/value pairs, set on
     * "R/<name>@<ATTR>". The inner loop steps by two and stops when fewer than two entries remain,
     * so an unpaired trailing entry is ignored. Example: node("v", "0", "3") sets TYPE=STRING,
     * MIN_OCCURRENCE=0 and MAX_OCCURRENCE=3 on R/v.
     */
    private static MutableSpec spec(AustinContext ctx, String type, String[]... nodes)
    {
        MutableSpec spec = (MutableSpec) ctx.getCatalogMgr().newSpec();
        spec.setName("R");
        spec.setType(type);
        for (int i = 0; i < nodes.length; i++) {
            spec.newNode("R/" + nodes[i][0]);
            for (int j = 1; j + 1 < nodes[i].length; j += 2) {
                spec.setAttrValueUsingPathAttr("R/" + nodes[i][0] + "@" + nodes[i][j], nodes[i][j + 1]);
            }
        }
        return spec;
    }

    /**
     * Seven entries: the name, then three attribute pairs.
     */
    private static String[] node(String name, String min, String max)
    {
        return new String[] {name, "TYPE", "STRING", "MIN_OCCURRENCE", min, "MAX_OCCURRENCE", max};
    }

    /**
     * The message text, compared with the toString of the validate result.
     */
    private static String msg(AustinContext ctx, int id)
    {
        return ctx.getMessage(id).toString();
    }

    @Test
    public void specsAreValidatedBeforeTheyAreSaved()
    {
        AustinContext ctx = ContentFixture.login();
        MutableSpec ok = spec(ctx, "PRIMARY_SPEC", node("id", "1", "1"), node("v", "0", "3"));
        ok.setPrimaryKeyAttributePath("R/id");
        // A valid spec: a single required key node and an optional node that repeats up to three
        // times.
        assertNull(ok.validate());

        // A primary spec with no key path set is refused.
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR), spec(ctx, "PRIMARY_SPEC", node("id", "1", "1")).validate().toString());
        // A key one level below a grouping node is refused with the same message as a missing key.
        MutableSpec deepKey = spec(ctx, "PRIMARY_SPEC", node("g/id", "1", "1"));
        deepKey.setPrimaryKeyAttributePath("R/g/id");
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR), deepKey.validate().toString());

        // A node without min and max occurrence is refused.
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_MIN_MAX_ERROR), spec(ctx, "SECONDARY_SPEC", new String[] {"a", "TYPE", "STRING"}).validate().toString());
        // A minimum of 2 above a maximum of 1 gives the reversed message.
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_MIN_MAX_REVERSED), spec(ctx, "SECONDARY_SPEC", node("a", "2", "1")).validate().toString());
        // A pattern with no start or end anchors is refused as incomplete.
        String[] unanchored = {"a", "TYPE", "STRING", "MIN_OCCURRENCE", "0", "MAX_OCCURRENCE", "1", "PATTERN", "[0-9]+"};
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PATTERN_INCOMPLETE_ERROR), spec(ctx, "SECONDARY_SPEC", unanchored).validate().toString());
        // A node with occurrences but no TYPE is refused.
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_NODE_TYPE_REQUIRED),
            spec(ctx, "SECONDARY_SPEC", new String[] {"a", "MIN_OCCURRENCE", "0", "MAX_OCCURRENCE", "1"}).validate().toString());
        // A spec with no nodes at all is refused.
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_NODE_REQUIRED), spec(ctx, "SECONDARY_SPEC").validate().toString());

        // A lookup spec built like the valid primary one is still refused, with its own message.
        MutableSpec lkp = spec(ctx, "LKP_SPEC", node("id", "1", "1"));
        lkp.setPrimaryKeyAttributePath("R/id");
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_LKP_ERROR), lkp.validate().toString());
        try {
            // Saving the invalid lookup spec must throw, not write it.
            lkp.toDB(DatabaseActionEnum.INSERT);
            fail("an invalid spec saved");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void aCollectionKeepsBothDynamicGroupingsOfASpecWhenTheSpecIsUpdated()
    {
        AustinContext ctx = ContentFixture.login();
        String n = ContentFixture.unique("G");
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(n);
        spec.setType("SECONDARY_SPEC");
        // The first two paths are groupings (i < 2 gets GROUPING); each of the last two is a
        // string leaf under one of them.
        String[] paths = {n + "/g1", n + "/g2", n + "/g1/a", n + "/g2/b"};
        for (int i = 0; i < paths.length; i++) {
            spec.newNode(paths[i]);
            spec.setAttrValueUsingPathAttr(paths[i] + "@TYPE", i < 2 ? "GROUPING" : "STRING");
            spec.setAttrValueUsingPathAttr(paths[i] + "@MIN_OCCURRENCE", "0");
            spec.setAttrValueUsingPathAttr(paths[i] + "@MAX_OCCURRENCE", "1");
        }
        spec.toDB(DatabaseActionEnum.INSERT);
        AttrGroup group = new AttrGroup(ctx.getCompanyId(), n, AttributeGroupTypeEnum.GENERAL_ENUM, n);
        group.save(ctx);
        AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);
        gatherer.addDynamicGroupingNode(group.getId(), spec.getId(), spec.getINode(paths[0]).getId(), false);
        gatherer.addDynamicGroupingNode(group.getId(), spec.getId(), spec.getINode(paths[1]).getId(), false);
        gatherer.updateAllAttrGroupsForDynamicSpecNodes(spec.getId(), 999999999);
        for (int i = 0; i < paths.length; i++) {
            // Every path, both groupings and their leaves, must be in the group's node set, so
            // adding the second grouping did not drop the first.
            assertTrue(paths[i], gatherer.getSpecNodeIdSet(group.getId(), 999999999).contains(new SpecNodeId(spec.getINode(paths[i]))));
        }
    }

    @Test
    public void nestedIteratorsOfOneSetEachReturnTheirOwnElements()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("It"));
        int k0 = ctg.getItemIdByPrimaryKey("K0");
        int k1 = ctg.getItemIdByPrimaryKey("K1");
        // The four ids repeat k0 and k1. With a fetch size of 2, the inner iterator walks past the
        // first two while the outer one is paused after its first element.
        ItemSet set = new ItemSet(ctx, ctg, new int[] {k0, k1, k1, k0}, true);
        set.setFetchSize(2);
        Iterator outer = set.getIterator();
        assertEquals(k0, ((IItem) outer.next()).getId());
        for (Iterator inner = set.getIterator(); inner.hasNext();) {
            inner.next();
        }
        // The outer iterator resumes at its own second element, k1, not wherever the inner one
        // stopped.
        assertEquals(k1, ((IItem) outer.next()).getId());
    }
}
