package com.ibm.ccd.element.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.ContentFixture;

/** MutableSpec.validate: what a spec must hold before it is saved. */
public class SpecRulesTest
{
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

    private static String[] node(String name, String min, String max)
    {
        return new String[] {name, "TYPE", "STRING", "MIN_OCCURRENCE", min, "MAX_OCCURRENCE", max};
    }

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
        assertNull(ok.validate());

        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR), spec(ctx, "PRIMARY_SPEC", node("id", "1", "1")).validate().toString());
        MutableSpec deepKey = spec(ctx, "PRIMARY_SPEC", node("g/id", "1", "1"));
        deepKey.setPrimaryKeyAttributePath("R/g/id");
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR), deepKey.validate().toString());

        assertEquals(msg(ctx, ResourceList.SPEC_INFO_MIN_MAX_ERROR), spec(ctx, "SECONDARY_SPEC", new String[] {"a", "TYPE", "STRING"}).validate().toString());
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_MIN_MAX_REVERSED), spec(ctx, "SECONDARY_SPEC", node("a", "2", "1")).validate().toString());
        String[] unanchored = {"a", "TYPE", "STRING", "MIN_OCCURRENCE", "0", "MAX_OCCURRENCE", "1", "PATTERN", "[0-9]+"};
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_PATTERN_INCOMPLETE_ERROR), spec(ctx, "SECONDARY_SPEC", unanchored).validate().toString());
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_NODE_TYPE_REQUIRED),
            spec(ctx, "SECONDARY_SPEC", new String[] {"a", "MIN_OCCURRENCE", "0", "MAX_OCCURRENCE", "1"}).validate().toString());
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_NODE_REQUIRED), spec(ctx, "SECONDARY_SPEC").validate().toString());

        MutableSpec lkp = spec(ctx, "LKP_SPEC", node("id", "1", "1"));
        lkp.setPrimaryKeyAttributePath("R/id");
        assertEquals(msg(ctx, ResourceList.SPEC_INFO_LKP_ERROR), lkp.validate().toString());
        try {
            lkp.toDB(0);
            fail("an invalid spec saved");
        } catch (AustinException expected) {
        }
    }
}
