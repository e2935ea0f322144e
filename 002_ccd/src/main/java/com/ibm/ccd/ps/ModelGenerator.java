/*
 * Turns XML setup files found under a base directory into generated script text. main first writes
 * a create and a read function for each entity in setup/entities.xml. It then writes one filled-in
 * copy of templates/mappings.template for each mapping in setup/entity_mappings.xml. The two steps
 * share the static name-to-definition map: genBusinessObjectAPI fills it, and parseEntityMappings
 * resolves mapping endpoints through it. So genBusinessObjectAPI must run first, or every src and
 * dst comes back null.
 */
package com.ibm.ccd.ps;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelGenerator
{
    /**
     * Static map from entity name to EntityDefinition, shared by every call in the JVM. Entries
     * are only added, never cleared, so a later entity with the same name replaces the earlier
     * one.
     */
    private static Map mEntityDefinitions = new HashMap();
    
    /**
     * args[0] is required; with no arguments the array access throws before any output is written.
     */
    public static void main(final String[] args) throws Exception
	{
        // base directory holding setup/ and templates/
        final String base = args[0];
        
        // PrintWriter has no autoflush here, so the close call after both generators is what
        // flushes the generated text to standard output.
        final PrintWriter out = new PrintWriter(System.out);
        genBusinessObjectAPI(out, base);
        genMappingAPI(out, base);
        out.close();
    }

    /**
     * Returns null for a name that buildEntityMap has not stored.
     */
    private static EntityDefinition getEntityDefinitionByName(final String name)
    {
        return (EntityDefinition)mEntityDefinitions.get(name);
    }

    /**
     * Reads the entityMappings/entityMapping elements: srcEntity, dstEntity, mapping_type,
     * wpc_mapping/type and the optional wpc_mapping/link_attribute and wpc_mapping/ctg.
     */
    public static EntityMapping[] parseEntityMappings(final Element root) throws Exception
    {
        // The XPath is relative to the document element, so entityMappings must be a direct child
        // of the root.
        final NodeList entityNodes = XPathAPI.selectNodeList(root, "entityMappings/entityMapping");
        final int len = entityNodes.getLength();
        final EntityMapping[] res = new EntityMapping[len];
        for(int i = 0; i < len; i++)
        {
            final Node entityNode = entityNodes.item(i);
            // srcEntity, dstEntity, mapping_type and wpc_mapping/type are required: if one is
            // absent, selectSingleNode yields null and getNodeValue throws a NullPointerException.
            final EntityDefinition src = getEntityDefinitionByName(XPathAPI.selectSingleNode(entityNode, "srcEntity/text()").getNodeValue());
            final EntityDefinition dst = getEntityDefinitionByName(XPathAPI.selectSingleNode(entityNode, "dstEntity/text()").getNodeValue());
            final String cardinality = XPathAPI.selectSingleNode(entityNode, "mapping_type/text()").getNodeValue();
            final String type = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/type/text()").getNodeValue();
            final Node linkAttrNode = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/link_attribute/text()");
            // Optional values default to "" so the template always gets a string; an absent link
            // attribute becomes the literal "".
            String linkAttr = "";
            if(linkAttrNode != null)
            {
                linkAttr = linkAttrNode.getNodeValue();
            }
            String ctgName = "";
            final Node ctgNode = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/ctg/text()");
            if(ctgNode != null)
            {
                ctgName = ctgNode.getNodeValue();
            }
            // Array order follows the document order of the entityMapping elements, which is also
            // the order of the generated output.
            res[i] = new EntityMapping(src, dst, cardinality, type, linkAttr, ctgName);
        }
        return res;
    }

    /**
     * Reads the entities/entity elements: name, wpc_mapping/type, wpc_mapping/primary_key
     * and wpc_mapping/container_name.
     */
    public static EntityDefinition[] parseEntityDefinitions(final Element root) throws Exception
    {
        final NodeList entityNodes = XPathAPI.selectNodeList(root, "entities/entity");
        final int len = entityNodes.getLength();
        final EntityDefinition[] res = new EntityDefinition[len];
        for(int i = 0; i < len; i++)
        {
            final Node entityNode = entityNodes.item(i);
            // All four child elements are required; a missing one ends parsing with a
            // NullPointerException.
            final String name = XPathAPI.selectSingleNode(entityNode, "name/text()").getNodeValue();
            final String type = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/type/text()").getNodeValue();
            final String primaryKey = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/primary_key/text()").getNodeValue();
            final String containerName = XPathAPI.selectSingleNode(entityNode, "wpc_mapping/container_name/text()").getNodeValue();
            res[i] = new EntityDefinition(name, type, primaryKey, containerName);
        }
        return res;
    }

    /**
     * Depends on mEntityDefinitions already holding the entities, because parseEntityMappings
     * resolves src and dst names through it and the loop then reads mapping.src.name.
     */
    public static void genMappingAPI(final Writer out, final String base) throws Exception
    {

        // load entity mappings
        final Reader entitiesReader = new InputStreamReader(new FileInputStream(base + "/setup/entity_mappings.xml"), "UTF-8");
        final Document doc;
        try
        {
            doc = XMLUtils.read(entitiesReader, false);
        }
        finally
        {
            // The reader is closed in finally, so the file handle is released even when parsing
            // throws.
            entitiesReader.close();
        }

        final EntityMapping[] mappings = parseEntityMappings(doc.getDocumentElement());
        // Same prefix as in genBusinessObjectAPI, so %ns% expands to names that match the
        // generated cg_create/cg_read functions.
        final String ns = "cg_";

        // generate code based on template
        final BufferedReader templateReader = new BufferedReader(new InputStreamReader(new FileInputStream(base + "/templates/mappings.template"), "UTF-8"));
        final StringBuffer template = new StringBuffer();
        String line;
        try
        {
            while((line = templateReader.readLine()) != null)
            {
                // readLine drops line terminators, so each line gets "\n" back; CRLF templates
                // come out as LF, and the last line always ends with a newline.
                template.append(line + "\n");
            }
        }
        finally
        {
            templateReader.close();
        }
        final String templateStr = template.toString();
        for(int i = 0; i < mappings.length; i++)
        {
            final EntityMapping mapping = mappings[i];
            final String src = mapping.src.name;
            final String dst = mapping.dst.name;
            // Example: src "Product" and dst "Category" give "ProductToCategory" for %src_dst%.
            final String srcDst = src + "To" + dst;
            // The link attribute is emitted as a quoted string literal; quotes inside the value
            // are not escaped.
            final String linkAttr = "\"" + mapping.linkAttr + "\"";
            final String linkType = "LinkType." + mapping.type;
            final String mappingType = "MappingType." + mapping.cardinality;
            // Replacing %src% before %src_dst% does not clash, because "%src%" needs a % right
            // after "src" and "%src_dst%" has "_" there. Example: type "X" and cardinality "Y"
            // become LinkType.X and MappingType.Y.
            String res = StringUtils.replaceString(templateStr, "%ns%", ns);
            res = StringUtils.replaceString(res, "%link_attr%", linkAttr);
            res = StringUtils.replaceString(res, "%link_type%", linkType);
            res = StringUtils.replaceString(res, "%mapping_type%", mappingType);
            res = StringUtils.replaceString(res, "%src%", src);
            res = StringUtils.replaceString(res, "%dst%", dst);
            res = StringUtils.replaceString(res, "%src_dst%", srcDst);
            // With no ctg element, ctgName is "", so the template receives getCtgByName("").
            res = StringUtils.replaceString(res, "%ctg%", "getCtgByName(\"" + mapping.ctgName + "\")");
            // Each mapping appends a complete, separately filled copy of the template; nothing
            // separates the copies except the template's own trailing newline.
            out.write(res);
        }
    }

    /**
     * Besides writing the create and read functions, this fills mEntityDefinitions, which
     * genMappingAPI needs afterwards.
     */
    public static void genBusinessObjectAPI(final Writer out, final String base) throws Exception
    {

        // load entity definitions
        final Reader entitiesReader = new InputStreamReader(new FileInputStream(base + "/setup/entities.xml"), "UTF-8");
        final Document doc;
        try
        {
            doc = XMLUtils.read(entitiesReader, false);
        }
        finally
        {
            entitiesReader.close();
        }
        final EntityDefinition[] entities = parseEntityDefinitions(doc.getDocumentElement());
        // Must run before genMappingAPI parses mappings, since that parsing resolves entity names
        // through the map built here.
        buildEntityMap(entities);
        
        final String ns = "cg_";

        // generate a create and a read function per entity
        for(int i = 0; i < entities.length; i++)
        {
            final EntityDefinition entity = entities[i];
            // Example: name "Product", type "WPC_ITEM" and container "Cat" produce
            // cg_createProduct with var type = boimpl_WPC_ITEM and container "Cat". The read
            // function takes the same three parameters but passes only type, key and container on.
            out.write("function " + ns + "create" + entity.name + "(key, path, delim)\n");
            out.write("{\n");
            out.write("    var type = boimpl_" + entity.type + ";\n");
            out.write("    var container = \"" + entity.containerName + "\";\n");
            out.write("    return boimpl_createObject(type, key, container, path, delim);\n");
            out.write("}\n\n");
            out.write("function " + ns + "read" + entity.name + "(key, path, delim)\n");
            out.write("{\n");
            out.write("    var type = boimpl_" + entity.type + ";\n");
            out.write("    var container = \"" + entity.containerName + "\";\n");
            out.write("    return boimpl_readObject(type, key, container);\n");
            out.write("}\n\n");
        }
    }

    /**
     * Entities are stored in array order, so with duplicate names the last definition wins.
     */
    private static void buildEntityMap(final EntityDefinition[] entities)
    {
        for(int i = 0; i < entities.length; i++)
        {
            final EntityDefinition entity = entities[i];
            mEntityDefinitions.put(entity.name, entity);
        }
    }

    /**
     * Immutable record of one parsed mapping; src and dst are whatever getEntityDefinitionByName
     * returned at parse time.
     */
    static class EntityMapping
    {
        public final EntityDefinition src;
        public final EntityDefinition dst;
        public final String cardinality;
        public final String type;
        public final String linkAttr;
        public final String ctgName;

        public EntityMapping(final EntityDefinition src, final EntityDefinition dst, final String cardinality, final String type, final String linkAttr, final String ctgName)
        {
            this.src = src;
            this.dst = dst;
            this.cardinality = cardinality;
            this.type = type;
            this.linkAttr = linkAttr;
            this.ctgName = ctgName;
        }
    }

    /**
     * Immutable record of one parsed entity; name is the map key, and type and containerName are
     * copied verbatim into the generated functions.
     */
    static class EntityDefinition
    {
        public static final String TYPE_WPC_ITEM = "WPC_ITEM";
        public static final String TYPE_WPC_UDL_ITEM = "WPC_UDL_ITEM";
        public static final String TYPE_WPC_CATEGORY = "WPC_CATEGORY";
        public static final String TYPE_WPC_UDL_CATEGORY = "WPC_UDL_CATEGORY";
        public static final String TYPE_DOCSTORE_HIERARCHY_NODE = "DOCSTORE_HIERARCHY_NODE";

        public final String name;
        public final String type;
        public final String primaryKey;
        public final String containerName;

        public EntityDefinition(final String name, final String type, final String primaryKey, final String containerName)
        {
            this.name = name;
            this.type = type;
            this.primaryKey = primaryKey;
            this.containerName = containerName;
        }
    }
}
