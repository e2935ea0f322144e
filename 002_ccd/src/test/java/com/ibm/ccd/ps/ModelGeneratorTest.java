/*
 * Runs ModelGenerator.main end to end. The test writes a temporary setup folder holding two entity
 * definitions, one entity mapping and a mapping template. It captures what main prints to standard
 * output and looks in it for the generated create, read and map functions. A second test checks
 * that XmlEntity.setNodeValues changes every node its XPath matches, not only the first one.
 */
package com.ibm.ccd.ps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Element;

/** ModelGenerator's main on a setup folder of two entities and one mapping. */
public class ModelGeneratorTest
{
    /**
     * Writes the text as UTF-8 to a path under base. It creates any missing parent folders first,
     * because main expects both a setup and a templates folder. Files.write replaces a file that
     * already exists.
     */
    private static void write(File base, String path, String text) throws Exception
    {
        File f = new File(base, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void functionsPerEntityAndTemplatePerMapping() throws Exception
    {
        // A fresh temporary folder for each run, so files from earlier runs cannot reach main.
        File base = Files.createTempDirectory("model").toFile();
        write(base, "setup/entities.xml", "<setup><entities>"
            + "<entity><name>Product</name><wpc_mapping><type>WPC_ITEM</type><primary_key>sku</primary_key><container_name>Products</container_name></wpc_mapping></entity>"
            + "<entity><name>Shelf</name><wpc_mapping><type>WPC_CATEGORY</type><primary_key>code</primary_key><container_name>Shelves</container_name></wpc_mapping></entity>"
            + "</entities></setup>");
        write(base, "setup/entity_mappings.xml", "<setup><entityMappings><entityMapping><srcEntity>Product</srcEntity>"
            + "<dstEntity>Shelf</dstEntity><mapping_type>MANY_TO_ONE</mapping_type><wpc_mapping><type>CATEGORY</type>"
            + "<link_attribute>shelf</link_attribute><ctg>Products</ctg></wpc_mapping></entityMapping></entityMappings></setup>");
        // Each %...% marker is filled in per mapping. The last assertion shows the result: cg_ as
        // the prefix, ProductToShelf as the source and destination, the link attribute in quotes,
        // LinkType.CATEGORY, MappingType.MANY_TO_ONE, and getCtgByName around the catalog name.
        write(base, "templates/mappings.template", "function %ns%map%src_dst%() { link(%link_attr%, %link_type%, %mapping_type%, %ctg%); }");

        // Keeps the real console so the finally block can restore it even when main throws;
        // otherwise later tests would print into this buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8")); // main closes its output
        try
        {
            ModelGenerator.main(new String[] { base.getPath() });
        }
        finally
        {
            System.setOut(console);
        }
        // Decodes with the same charset the PrintStream used to encode.
        String script = out.toString("UTF-8");
        assertTrue(script, script.contains("function cg_createShelf(key, path, delim)\n{\n    var type = boimpl_WPC_CATEGORY;"));
        assertTrue(script, script.contains("function cg_readProduct(key, path, delim)"));
        assertTrue(script, script.contains("    var container = \"Shelves\";\n    return boimpl_createObject(type, key, container, path, delim);"));
        assertTrue(script, script.contains("function cg_mapProductToShelf() { link(\"shelf\", LinkType.CATEGORY, MappingType.MANY_TO_ONE, getCtgByName(\"Products\")); }"));
    }

    @Test
    public void xmlEntitySetNodeValuesSetsEveryMatch()
    {
        XmlEntity e = new XmlEntity("k1");
        Element root = e.getDocument().getDocumentElement();
        for (int i = 0; i < 2; i++)
        {
            root.appendChild(e.getDocument().createElement("v")).appendChild(e.getDocument().createTextNode("old"));
        }
        // Both v elements must end up as new; if only the first match were set, the array would
        // read new, old.
        e.setNodeValues("v/text()", "new");
        assertArrayEquals(new String[] { "new", "new" }, e.getNodeValues("v/text()"));
    }
}
