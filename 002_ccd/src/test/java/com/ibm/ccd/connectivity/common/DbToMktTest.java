/*
 * Runs catalog exports (syndications) end to end with a logged-in context. Each test creates a
 * two-item catalog, a marketplace spec and, where needed, staging-area distributions. It then
 * defines the syndication by importing a generated zip through EnvironmentImporter, runs DbToMkt
 * with the syndication id, and reads the staged files back from the doc store. The syndication XML
 * refers to the catalog, spec, script, distributions and map by name, so these must exist before
 * syndication is called. The checks cover a custom script's output, the spec's default script with
 * a spec map, and the messages for a failing script, a missing catalog and an unknown id.
 */
package com.ibm.ccd.connectivity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.envexpimp.common.EnvironmentImporter;

/**
 * A syndication (catalog export), defined through the environment import, run as the scheduler
 * runs DbToMkt: the syndication script writes one line per item, CatalogGenerator stores the file
 * in the doc store and the Distributor copies it to the syndication's staging-area distributions,
 * named or in its distribution group.
 */
public class DbToMktTest
{
    /**
     * Defines a syndication through the environment import (a zip of its Syndications file, taken
     * from local disk as the command does) and returns its id; dist, group and map are names, or null.
     */
    static int syndication(AustinContext ctx, String name, String ctg, String spec, String script, String dist, String group,
                           String map)
        throws Exception
    {
        // Each optional element is left out entirely when its argument is null, not written empty;
        // the missing-catalog case depends on the absent Catalog element.
        String xml = "<Syndications version=\"1\"><Syndication><Name>" + name + "</Name>"
            + (ctg == null ? "" : "<Catalog>" + ctg + "</Catalog>") + "<Spec>" + spec + "</Spec><Type>CONTENT_ALL</Type>"
            + (map == null ? "" : "<SpecMap>" + map + "</SpecMap>")
            + "<ScriptPath>" + script + "</ScriptPath><Charset>UTF-8</Charset>"
            + (dist == null ? "" : "<Distribution>" + dist + "</Distribution>")
            + (group == null ? "" : "<DistributionGroup>" + group + "</DistributionGroup>")
            + "</Syndication></Syndications>";
        File zip = File.createTempFile("syn", ".zip");
        zip.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The control file declares one SYNDICATION import read from syn.xml, so this entry name
        // and the File element below must match.
        out.putNextEntry(new ZipEntry("ImportEnvControl.xml"));
        out.write(("<ImportEnvControl version=\"5.0.1 \"><Import type=\"SYNDICATION\" enable=\"true\">"
            + "<File>syn.xml</File></Import></ImportEnvControl>").getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("syn.xml"));
        out.write(xml.getBytes("UTF-8"));
        out.close();
        EnvironmentImporter imp = new EnvironmentImporter();
        // Passing true makes the importer read doc_store_path from the local file system, which is
        // why the temporary zip's path is passed unchanged.
        imp.getZipFromFileSystem(true);
        HashMap params = new HashMap();
        params.put("doc_store_path", zip.getPath());
        imp.execute(ctx, params);
        // The id is looked up by name within the company, so names must be unique per run; the
        // callers build them with ContentFixture.unique.
        return GenCtgSynSyndicationTable.getByName(ctx, ctx.getCompanyId(), name).getSyndicationId();
    }

    /** A stored marketplace spec with the node sku and the optional nodes named. */
    static IMutableSpec mktSpec(AustinContext ctx, String name, String... optional)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("MKT_SPEC");
        spec.setCompanyId(ctx.getCompanyId());
        // The loop runs optional.length + 1 times. Index 0 makes the required sku node (minimum
        // 1), and each later index makes one optional node (minimum 0); every node is a
        // single-valued string.
        for (int i = 0; i <= optional.length; i++) {
            String node = name + "/" + (i == 0 ? "sku" : optional[i - 1]);
            spec.newNode(node);
            spec.setAttrValueUsingPathAttr(node + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(node + "@MIN_OCCURRENCE", i == 0 ? "1" : "0");
            spec.setAttrValueUsingPathAttr(node + "@MAX_OCCURRENCE", "1");
        }
        spec.toDB(DatabaseActionEnum.INSERT);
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
        // The script writes each item's primary key and title separated by ;, which gives the
        // lines K0;Saw 0 and K1;Saw 1 checked below.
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
        // The group holds both distributions while distribution 0 is also named directly. The
        // assertions expect exactly one file in each staging path, so the repeated distribution
        // gets the file only once.
        DistributionGroup.create(ctx, u, dists);
        int synId = syndication(ctx, u, ctg.getName(), mkt.getName(), script, u + 0, u, null);

        DbToMkt job = new DbToMkt();
        HashMap params = new HashMap();
        params.put("syn_id", "" + synId);
        // execute returns true here, and its return value is checked below to include the output
        // file name.
        assertTrue(job.execute(ctx, params));

        assertEquals(1, ctx.getDocStoreMgr().getFilesInDir("/staging/" + u + "1/").length);
        String[] staged = ctx.getDocStoreMgr().getFilesInDir("/staging/" + u + "0/");
        assertEquals(1, staged.length);
        // Staged files are named with a prefix, then " - " and the output file name, so only that
        // suffix is compared.
        assertTrue(staged[0], staged[0].endsWith(" - " + CatalogGenerator.OUT_FILE_NAME));
        String content = ctx.getDocStoreMgr().get(staged[0]).getContent();
        // Carriage returns are removed so the comparison does not depend on the line ending the
        // writer used.
        assertEquals("K0;Saw 0\nK1;Saw 1\n", content.replace("\r", ""));
        assertTrue(job.getReturnValue(), job.getReturnValue().indexOf(CatalogGenerator.OUT_FILE_NAME) > 0);
    }

    @Test
    public void theMarketSpecsDefaultExportScriptWritesTheItemsMappedValues() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Syn");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, u);
        IMutableSpec mkt = mktSpec(ctx, u + "M", "note");
        HashMap dist = new HashMap();
        dist.put(Distribution.PARAM_NAME, u);
        dist.put(Distribution.PARAM_TYPE, "STAGING_AREA");
        dist.put(Distribution.ATTR_PATH, "/staging/" + u + "/");
        Distribution.createDistribution(ctx, dist);
        // the catalog's title goes to the market spec's sku; nothing goes to its note, written empty
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db, ctg.getSpec(), mkt);
        map.setName(u);
        Hashtable link = new Hashtable();
        link.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, ctg.getSpec().getId() + "");
        link.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, mkt.getId() + "");
        link.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, ctg.getSpec().getName() + "/title");
        link.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, mkt.getName() + "/sku");
        // Each output line is sku then note joined by a comma. Saw 0 comes from the mapped title
        // and the note is empty, giving Saw 0,.
        map.setMap(new ArrayList(Collections.singletonList(link)));
        map.toDB(DatabaseActionEnum.INSERT);
        // the script GenerateExportScript stored when the market spec was saved
        int synId = syndication(ctx, u, ctg.getName(), mkt.getName(), "/scripts/ctg_export/" + mkt.getName(), u, null, u);

        HashMap params = new HashMap();
        params.put("syn_id", "" + synId);
        assertTrue(new DbToMkt().execute(ctx, params));
        String[] staged = ctx.getDocStoreMgr().getFilesInDir("/staging/" + u + "/");
        assertEquals(1, staged.length);
        assertEquals("Saw 0,\nSaw 1,\n", ctx.getDocStoreMgr().get(staged[0]).getContent().replace("\r", ""));
    }

    @Test
    public void aFailingScriptOrAMissingCatalogIsReported() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Syn");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, u);
        IMutableSpec mkt = mktSpec(ctx, u + "M");
        String script = "/scripts/syndication/" + u;
        // The script writes to err and then calls getEntryStatus with an empty list, and the run
        // is expected to report a script error.
        ctx.getDocStoreMgr().create(script).setContent("err.writeln(\"bad\"); getEntryStatus([]);\n");
        int synId = syndication(ctx, u, ctg.getName(), mkt.getName(), script, null, null, null);

        DbToMkt job = new DbToMkt();
        HashMap params = new HashMap();
        params.put("syn_id", "" + synId);
        // A script error still returns true, and only the message tells of it; the invalid-catalog
        // and invalid-syndication cases below return false instead.
        assertTrue(job.execute(ctx, params));
        assertTrue(job.getReturnValue(), job.getReturnValue().startsWith("There was an error in running this export"));

        // a syndication without a catalog
        params.put("syn_id", "" + syndication(ctx, u + "X", null, mkt.getName(), script, null, null, null));
        job = new DbToMkt();
        assertFalse(job.execute(ctx, params));
        assertEquals("The catalog export failed to run successfully. The catalog is invalid.", job.getReturnValue());

        // a syndication id that names none
        params.put("syn_id", "" + (synId + 100000));
        job = new DbToMkt();
        assertFalse(job.execute(ctx, params));
        assertEquals("The catalog export failed to run successfully. The syndication is invalid.", job.getReturnValue());
    }
}
