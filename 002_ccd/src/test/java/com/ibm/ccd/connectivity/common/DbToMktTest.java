package com.ibm.ccd.connectivity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/**
 * A syndication (catalog export) run as the scheduler runs DbToMkt: the syndication script writes
 * one line per item, CatalogGenerator stores the file in the doc store and the Distributor copies
 * it to the syndication's staging-area distributions, named or in its distribution group.
 */
public class DbToMktTest
{
    /** Stores a syndication row (no program code creates a full one) and returns its id. */
    static int syndication(AustinContext ctx, String name, int ctgId, int specId, String script, String dists, String groups)
    {
        ctx.getDBContext().useTransaction();
        try {
            int id = Integer.parseInt(Distribution.execute(ctx,
                "select coalesce(max(syn_syndication_id), 0) + 1 from tctg_syn_syndication", new Object[0], true)[0][0]);
            Distribution.execute(ctx, "insert into tctg_syn_syndication (syn_syndication_id, syn_company_id, syn_name,"
                + " syn_catalog_id, syn_mktplace_spec_id, syn_script_path, syn_type, syn_distributions, syn_distribution_groups)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {Integer.valueOf(id), Integer.valueOf(ctx.getCompanyId()),
                name, Integer.valueOf(ctgId), Integer.valueOf(specId), script, "CONTENT_ALL", dists, groups}, false);
            ctx.getDBContext().commit();
            return id;
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }

    /** A stored marketplace spec with one node. */
    static IMutableSpec mktSpec(AustinContext ctx, String name)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("MKT_SPEC");
        spec.setCompanyId(ctx.getCompanyId());
        spec.newNode(name + "/sku");
        spec.setAttrValueUsingPathAttr(name + "/sku@TYPE", "STRING");
        spec.setAttrValueUsingPathAttr(name + "/sku@MIN_OCCURRENCE", "1");
        spec.setAttrValueUsingPathAttr(name + "/sku@MAX_OCCURRENCE", "1");
        spec.toDB(0);
        return spec;
    }

    @Test
    public void exportsACatalogToAStagingArea() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Syn");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, u);
        String sp = ctg.getSpec().getName();
        IMutableSpec mkt = mktSpec(ctx, u + "M");
        String script = "/scripts/syndication/" + u;
        ctx.getDocStoreMgr().create(script).setContent(
            "forEachCtgItem(item) { out.writeln(getPrimaryKey(item) + \";\" + getEntryAttrib(item, \""
            + sp + "/title\")); }\n");
        // one distribution named directly and again in a group with a second one
        Distribution[] dists = new Distribution[2];
        for (int i = 0; i < 2; i++) {
            HashMap dist = new HashMap();
            dist.put(Distribution.PARAM_NAME, u + i);
            dist.put(Distribution.PARAM_TYPE, "STAGING_AREA");
            dist.put(Distribution.ATTR_PATH, "/staging/" + u + i + "/");
            dists[i] = Distribution.createDistribution(ctx, dist);
        }
        int groupId = DistributionGroup.create(ctx, u, dists).getId();
        int synId = syndication(ctx, u, ctg.getId(), mkt.getId(), script, "" + dists[0].getDistributionId(), "" + groupId);

        DbToMkt job = new DbToMkt();
        HashMap params = new HashMap();
        params.put("syn_id", "" + synId);
        assertTrue(job.execute(ctx, params));

        assertEquals(1, ctx.getDocStoreMgr().getFilesInDir("/staging/" + u + "1/").length);
        String[] staged = ctx.getDocStoreMgr().getFilesInDir("/staging/" + u + "0/");
        assertEquals(1, staged.length);
        assertTrue(staged[0], staged[0].endsWith(" - " + CatalogGenerator.OUT_FILE_NAME));
        String content = ctx.getDocStoreMgr().get(staged[0]).getContent();
        assertEquals("K0;Saw 0\nK1;Saw 1\n", content.replace("\r", ""));
        assertTrue(job.getReturnValue(), job.getReturnValue().indexOf(CatalogGenerator.OUT_FILE_NAME) > 0);
    }

    @Test
    public void aFailingScriptOrAMissingCatalogIsReported() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Syn");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, u);
        IMutableSpec mkt = mktSpec(ctx, u + "M");
        String script = "/scripts/syndication/" + u;
        ctx.getDocStoreMgr().create(script).setContent("err.writeln(\"bad\"); getEntryStatus([]);\n");
        int synId = syndication(ctx, u, ctg.getId(), mkt.getId(), script, "", "");

        DbToMkt job = new DbToMkt();
        HashMap params = new HashMap();
        params.put("syn_id", "" + synId);
        assertTrue(job.execute(ctx, params));
        assertTrue(job.getReturnValue(), job.getReturnValue().startsWith("There was an error in running this export"));

        // a syndication whose catalog is gone
        params.put("syn_id", "" + syndication(ctx, u + "X", -5, mkt.getId(), script, "", ""));
        job = new DbToMkt();
        assertFalse(job.execute(ctx, params));
        assertEquals("The catalog export failed to run successfully. The catalog is invalid.", job.getReturnValue());
    }
}
