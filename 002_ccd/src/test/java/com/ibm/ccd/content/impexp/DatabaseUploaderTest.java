/*
 * Runs DatabaseUploader's import paths the way the command does: main with -action=i, toDB with a
 * given context, translate, and the bridge from XMLDBBridgeFactory. specFile writes a two-node
 * spec file whose header action and company vary, so each test changes only those. Names come from
 * ContentFixture.unique, so repeated runs never meet an existing spec. Results are checked by
 * looking specs and maps up by name through the catalog manager.
 */
package com.ibm.ccd.content.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.ISpec;

/** DatabaseUploader -action=i and -action=t through the spec bridge, as the command runs them. */
public class DatabaseUploaderTest
{
    /**
     * The spec has a required sku node and an optional title node, with name/sku as its primary
     * key; the file is removed when the JVM exits.
     */
    private static File specFile(String name, String action, String company) throws Exception
    {
        // The two %s slots take the node name and its MIN_OCCURRENCE, filled by String.format
        // below.
        String node = "<Node><Name>%s</Name><Type>ATTRIBUTE</Type><Attribs>"
            + "<Attrib><Name>TYPE</Name><Value>STRING</Value></Attrib>"
            + "<Attrib><Name>MIN_OCCURRENCE</Name><Value>%s</Value></Attrib>"
            + "<Attrib><Name>MAX_OCCURRENCE</Name><Value>1</Value></Attrib></Attribs></Node>";
        String xml = "<Spec><Header><Type>SPEC</Type><Action>" + action + "</Action><CompanyName>" + company
            + "</CompanyName><SpecName>" + name + "</SpecName><Attribs>"
            + "<Attrib><Name>TYPE</Name><Value>PRIMARY_SPEC</Value></Attrib>"
            + "<Attrib><Name>PRIMARY_KEY</Name><Value>" + name + "/sku</Value></Attrib></Attribs></Header><Nodes>"
            + String.format(node, "sku", "1") + String.format(node, "title", "0") + "</Nodes></Spec>";
        File f = File.createTempFile("spec", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void uploaderImportsASpecFile() throws Exception
    {
        String name = ContentFixture.unique("Up");
        // main logs in for itself, so the test logs in afterwards to read what it stored.
        DatabaseUploader.main(new String[] {"-action=i", specFile(name, "Create", "trigo").getPath()});

        AustinContext ctx = ContentFixture.login();
        ISpec spec = ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId());
        assertNotNull(spec);
        // The stored spec should hold exactly the sku and title nodes.
        assertEquals(2, spec.getRootNode().getChildren().length);
        assertEquals(name + "/sku", spec.getPrimaryKeyNode().getPath());
        // the save makes the spec's default attribute collection
        assertNotNull(new AttrGroupDataGatherer(ctx).getByName("Generated Default Core Collection for " + name));
    }

    @Test
    public void bridgeRefusesDuplicatesUnknownSpecsAndOtherCompanies() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Up");
        // Set to false before the imports below, each of which is expected to fail.
        DatabaseUploader.logErrors(false);
        String file = specFile(name, "Create", "trigo").getPath();
        DatabaseUploader.toDB(ctx, file);
        // Refused cases in order: the same Create file a second time, an Update for a spec that
        // was never created, and a Create for a company that does not exist.
        String[] refused = {file, specFile(name + "x", "Update", "trigo").getPath(), specFile(name + "y", "Create", "nosuch").getPath()};
        for (int i = 0; i < refused.length; i++) {
            try {
                DatabaseUploader.toDB(ContentFixture.login(), refused[i]);
                // The index in the message shows which of the three cases was accepted.
                fail("imported " + i);
            } catch (AustinException expected) {
            }
        }
        // The spec named for the unknown company must not have been stored under this company.
        assertNull(ctx.getCatalogMgr().getSpecByName(name + "y", ctx.getCompanyId()));
        // Translate builds the spec without storing it
        XMLDBBridgeFactory.getBridge(ctx, specFile(name + "z", "Translate", "trigo").getPath(), false).toDB();
        // The list still holds at least the spec created above, while the translated spec is
        // absent.
        assertFalse(ctx.getCatalogMgr().getAllSpecIds().isEmpty());
        assertNull(ctx.getCatalogMgr().getSpecByName(name + "z", ctx.getCompanyId()));
    }

    @Test
    public void specMapUpdateStoresTheMappingsOfTheFile() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Map");
        DatabaseUploader.toDB(ctx, specFile(name + "a", "Create", "trigo").getPath());
        DatabaseUploader.toDB(ctx, specFile(name + "b", "Create", "trigo").getPath());
        // The first pass creates a map from sku to title and the second updates it to map title to
        // title, so the final assertion shows that the update replaced the first mapping.
        String[] srcPaths = {"sku", "title"}, actions = {"Create", "Update"};
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("map", ".xml");
            f.deleteOnExit();
            Files.write(f.toPath(), ("<TrigoXML><Header><Type>FILE_SPEC_CATALOG_SPEC_MAP</Type><Action>" + actions[i]
                + "</Action><CompanyName>trigo</CompanyName><Name>" + name + "</Name><SrcSpecName>" + name + "a</SrcSpecName><DstSpecName>"
                + name + "b</DstSpecName></Header><Maps><Map><SrcPath>" + name + "a/" + srcPaths[i] + "</SrcPath><DstPath>" + name
                + "b/title</DstPath></Map></Maps></TrigoXML>").getBytes(StandardCharsets.UTF_8));
            DatabaseUploader.toDB(ctx, f.getPath());
        }
        // A fresh context reads the stored map; its first entry is a Hashtable keyed by entry-type
        // database values.
        Hashtable link = (Hashtable) ContentFixture.login().getCatalogMgr().getSpecMapByName(name).getMap().get(0);
        assertEquals(name + "a/title", link.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db));
    }

    @Test
    public void translationWritesAFileTheUploaderImports() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Tr");
        File file = specFile(name, "Create", "trigo");
        // The translated output is read from the input path plus ".new".
        DatabaseUploader.translate(ctx, file.getPath(), true, false);
        File translated = new File(file.getPath() + ".new");
        translated.deleteOnExit();
        String xml = new String(Files.readAllBytes(translated.toPath()), StandardCharsets.UTF_8);
        // (?s) lets . match newlines, and \s* allows whitespace between the key's name and its
        // value.
        assertTrue(xml, xml.matches("(?s).*<Name>PRIMARY_KEY</Name>\\s*<Value>" + name + "/sku</Value>.*"));
        // Translating alone must not store the spec.
        assertNull(ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId()));
        // toDB returns true once the translated file has been imported.
        assertTrue(DatabaseUploader.toDB(ctx, translated.getPath()));
        assertEquals(name + "/sku", ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId()).getPrimaryKeyNode().getPath());
    }
}
