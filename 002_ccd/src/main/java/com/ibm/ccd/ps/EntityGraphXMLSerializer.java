package com.ibm.ccd.ps;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML markup language used for serializing entity hierarchies.
 *
 * The current implementation assumes that all entities in the hierarchy
 * are implementations of the XmlEntity class.
 *
 * <hr/>
 * <entityGraph name="...">
 *   <graph>
 *     <n n="path name" k="entity key"><o k="child entity key"/>...</n>
 *     ...
 *   </graph>
 *   <entities>
 *     ... List of entity documents, each with a k="entity key" attribute ...
 *   </entities>
 * </entityGraph>
 */
class EntityGraphXMLSerializer {

  /**
   * One XMLSerializer is reused for every entity, and its output stream is reset per entity.
   */
  private XMLSerializer mEntitySerializer;

  public EntityGraphXMLSerializer() {
    // No indenting, no line wrapping (width 0) and no XML declaration, so entity markup nests
    // straight into the graph document without whitespace text nodes, which deserialize relies on.
    OutputFormat format = new OutputFormat();
    format.setIndenting(false);
    format.setLineWidth(0);
    format.setOmitXMLDeclaration(true);
    this.mEntitySerializer = new XMLSerializer(format);
  }

  /**
   * Writes e.g. <n n="a" k="k1"><o k="k2"/></n>, or <n n="a" k="k1"/> for a node with no children.
   * Attribute values are HTML-escaped.
   */
  private static void renderNode(Writer out, EntityGraph.Node n) throws IOException {

    String key = n.getEntity().getKey();

    out.write("<n n=\"" +  StringUtils.escapeForHTML(n.getName()) + "\" "
    							+ "k=\"" + StringUtils.escapeForHTML(key) + "\"");

    List children = n.getOuts();

    // Should be <n ...><o .../><o ..> .../></n>
    if((children != null) && (children.size() > 0)) {
         out.write(">");

         Iterator it = children.iterator();

         while(it.hasNext()) {
             EntityGraph.Node n1 = (EntityGraph.Node) it.next();

             String k = n1.getEntity().getKey();
             out.write("<o k=\"" + StringUtils.escapeForHTML(k) + "\"/>");
         }

         out.write("</n>");
    }
    // Should be <n ... />
    else
         out.write("/>");
  }

  /**
   * Only XmlEntity can be written, so any other IEntity fails the cast in serialize.
   */
  private void serializeEntity(XmlEntity e, Writer out) throws IOException {
      this.mEntitySerializer.setOutputCharStream(out);
      this.mEntitySerializer.serialize(e.getDocument().getDocumentElement());
  }

  /**
   * Nodes are written before entities, and both come in HashMap order.
   */
  public void serialize(Writer out, EntityGraph h) throws IOException {

    out.write("<entityGraph name=\"" + StringUtils.escapeForHTML(h.getName()) + "\">");
      
    out.write("<graph>");
    // Write the nodes in the graph
    Collection nodes = h.getNodes();
    Iterator it = nodes.iterator();

    while(it.hasNext()) {
      EntityGraph.Node n = (EntityGraph.Node) it.next();
      renderNode(out, n);
    }

    out.write("</graph>");
    
    out.write("<entities>");
    
    IEntity[] entities = h.getEntities();

    for(int i = 0; i < entities.length; ++i) {
          IEntity e = entities[i];
          serializeEntity((XmlEntity) e, out);
    }

    out.write("</entities>");
    
    out.write("</entityGraph>");
  }

  public EntityGraph newContainer(String name) {

      return new EntityGraph(name);
  }

  public EntityGraph deserialize(Reader r) {

      Document doc = XMLUtils.read(r, false);
      Element root = doc.getDocumentElement();
     
      return deserialize(root);
  }

  /**
   * A missing name attribute reads as an empty string, which the EntityGraph constructor rejects.
   */
  public EntityGraph deserialize(Element root) {

      String graphName = root.getAttribute("name");

      EntityGraph graph = newContainer(graphName);

      // load the entities
      NodeList l = root.getChildNodes();

      // Get the graph and entities parts from the tree
      Node graphNode = l.item(0); // <graph/>
      // Relies on <graph> and <entities> being the first two child nodes with nothing between
      // them. Every child below is cast to Element the same way.
      Node entitiesNode = l.item(1); // <entities/>
      NodeList entityNodes = entitiesNode.getChildNodes();

      // first pass is loading and deserializing the entities
      // entities are identified by their key
      Map entities = new HashMap();

      // For each of the entities listed below the <entities/> parent, deserialize
      for(int i = 0; i < entityNodes.getLength(); ++i) {

          Element entity = (Element) entityNodes.item(i);
          String key = entity.getAttribute("k");
          // A repeated entity key overwrites the earlier one in this map.
          XmlEntity e = new XmlEntity(key);
          
          // The children of the entity element represent the content
          // of the entity object
          NodeList entityContent = entity.getChildNodes();
          
          // import it into the document
          Document doc = e.getDocument();

          // append the content into the existing doc
          Element docElement = e.getDocument().getDocumentElement();

          // Importing the old node into the new document
          // The second param means import the content as well
          // Basically we are just doing a document deep clone
          for(int j = 0; j < entityContent.getLength(); ++j) {
              Node n = entityContent.item(j);
              // Deep import copies each child node, with its subtree, into the entity's own
              // document.
              docElement.appendChild(doc.importNode(n, true));
          }

          entities.put(key, e);
      }

      // second pass is to build the graph
      // So the content above had edges to various entities (O elements), so now
      // we need to resolve those
      NodeList nodes = graphNode.getChildNodes();

      // Loop through all the nodes in the abstract graph
      for(int i = 0; i < nodes.getLength(); ++i) {

          Element node = (Element) nodes.item(i);
          String key = node.getAttribute("k");
          String pathKey = node.getAttribute("n");

          // Look up the entity loaded in the first pass by its key
          IEntity entity = (IEntity) entities.get(key);

          // Every <n> key must match an entity under <entities>, and a repeated <n> key makes
          // addEntity throw.
          if(entity == null)
              throw new RuntimeException(
                  "unresolved entity [" + key + "]");
          
          // Add the entity to the graph - now we have the entity in the root
          // collection
          graph.addEntity(entity, pathKey);
      }

      // Now we link up entity objects that have "out" elements under them in the
      // abstract graph.
      for(int i = 0; i < nodes.getLength(); ++i) {

          // Links are made only after all nodes are added, since link needs both keys in the
          // graph. An <o> naming an unknown key throws.
          Element node = (Element) nodes.item(i);
          String key = node.getAttribute("k");

          NodeList outs = node.getChildNodes();

          for(int j = 0; j < outs.getLength(); ++j) {

              Element out = (Element) outs.item(j);
              String outKey = out.getAttribute("k");

              graph.link(key, outKey);
          }
      }
      
      return graph;
  }
}
