package com.ibm.ccd.ps;

import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Graph used as a tree of path names: children are unique by name under one parent, cycles are
 * refused, and one root node is kept in mRootNode.
 */
public class EntityHierarchy extends EntityGraph {

  private List mRootNode;

  /**
   * rootPath is the root node's name, which buildCategory and getByPath match as the first path
   * element.
   */
  public EntityHierarchy(String name, IEntity root, String rootPath) {
    super(name);
    addEntity(root, rootPath);
    setRoot(); // forces 1 and only 1 root
  }

  public static EntityGraph newEntityHierarchy(AustinNode n) {

    EntityHierarchyXMLSerializer ser = new EntityHierarchyXMLSerializer();

    return ser.deserialize((Element) n.getNode());
  }

  public static EntityGraph read(Reader r) {
    EntityHierarchyXMLSerializer ser = new EntityHierarchyXMLSerializer();

    return ser.deserialize(r);
  }

  public EntityGraphXMLSerializer getSerializer() {

    return new EntityHierarchyXMLSerializer();
  }

  /**
   * Keeps only the first node the root map yields, and an empty graph throws
   * ArrayIndexOutOfBoundsException. With several roots, the pick follows HashMap order.
   */
  void setRoot() {
    Object n = super.getRootNodes().toArray()[0];
    List res = new ArrayList();
    res.add(n);
    this.mRootNode = res;
  }

  /**
   * Used by deserialization, which calls setRoot once the graph is built.
   */
  EntityHierarchy(String name) {
    super(name);
  }

  /**
   * Returns the stored single-root list, not the live root map. It is set only by setRoot.
   */
  public Collection getRootNodes() {
    return this.mRootNode;
  }

  public IEntity[] getChildren(IEntity entity) {
    String key = entity.getKey();
    checkKey(key);
    return getOutgoing(key);
  }

  /**
   * Delete all entities in the subtree below an entity
   */
  public int deleteSubTree(IEntity entity) {

    // Depth first: each child's subtree is deleted before the child itself. The result counts the
    // entities removed below entity, and entity itself stays.
    int cnt = 0;
    IEntity[] children = getChildren(entity);

    if(children != null) {

      cnt = children.length;

      for(int i = 0; i < children.length; ++i) {
        IEntity child = children[i];

        // delete subtree of child
        cnt += deleteSubTree(child);

        // then delete child
        deleteEntity(child.getKey());
      }

      return cnt;
    }

    return cnt;
  }

  public IEntity[] getParents(IEntity entity) {
    String key = entity.getKey();
    checkKey(key);
    return getIncoming(key);
  }

    /**
     * Adds an entity to the tree under the parent given by the path;
     * the last path element becomes the entity's path name.
     */
    public void buildCategory(IEntity ent, String path, String delim) {

        // Example: path "a/b/c" with delim "/" gives [rootName, a, b, c]. The parent is found at
        // rootName/a/b, and ent is added under it named "c".
        List pathElements =
          DelimitedStringTools.delimStringToStringArrayList(path, delim);

        // path starts at the root node
        pathElements.add(0, ((Node) mRootNode.get(0)).getName());

        // If no node matches the parent path, parent is null and the next step throws
        // NullPointerException.
        int pathLen = pathElements.size();

        // pass all but last element of path to access parent list
        Node parent = getByPathHelper(mRootNode, pathElements.subList(0, pathLen - 1), 0);
        // last element of path is path relative to parent
        addChild(parent.getEntity(), ent, (String) pathElements.get(pathLen - 1));
    }

    /**
     * Each child must be unique within a parent (sibling constraint).
     * i.e.: you must have unique children with respect to parent
     *       (you can't have two of the same children under one parent)
     * The same child, however, can be added subsequently to other parents.
     * Parent must already have been added to the graph.
     * Child isn't already in the graph, it will be added to the graph.
     * A previously root node (or sub-node) will no longer be root if it
     * is added as a child to another node.
     */
    public void addChild(IEntity parent, IEntity child) {
        addChild(parent, child, null);
    }
  
  
  

    /**
     * A child already in the graph keeps its existing node name, and pathKey is then ignored. If a
     * check below throws, a child just added here stays in the graph as an unlinked root.
     */
    public void addChild(IEntity parent, IEntity child, String pathKey) {
        //
        //  Check to see if entity is already in the list of entities for
        // this graph. If it is not, then add it, otherwise link the parent and child
        //
        if(mEntities.get(child.getKey()) == null)
            addEntity(child, pathKey);

        //
        // parent is expected to have been added to the tree previously
        // and should already exist, so find parent and child nodes
        //
        Node[] nodes = this.linkHelper(parent.getKey(), child.getKey());

        Node parentNode = nodes[0]; // from
        Node childNode = nodes[1]; // to

        // Sibling names, not keys, must be unique under one parent.
        String childPathKey = childNode.getName();

        //
        // Determine if parent has a child w/ the same pathKey as the
        // child being added
        //
        Node n = lookupNodeByPath(childPathKey, parentNode.getOuts());

        // found a node with same path name, so throw exception
        if(n != null)
            throw new RuntimeException("path conflict");

        // if childNode is an ancestor of parent Node
        // (includes being parent, i.e.: child is same as parent,
        // which is also considered a cycle)
        // then this is a cycle and not allowed
        if(isAncestorOf(childNode, parentNode))
            throw new RuntimeException("child node is ancestor of parent node");

        //
        // link the edge on the graph
        //
        link(nodes[0], nodes[1]);
    }

    public void removeChild(IEntity parent, IEntity child) {
        unlink(parent.getKey(), child.getKey());
    }

    public void removeChildren(IEntity parent) {
        removeOutgoing(parent.getKey());
    }

    /**
     * The entity must be in the graph, otherwise n is null and the helper throws. Returns one path
     * per distinct route from a root.
     */
    public String[] getPathsForEntity(IEntity entity, String delim) {

        String key = entity.getKey();
        checkKey(key);

        Node n = (Node) mEntities.get(key);

        // we declare a list because there can be
        // more than 1 path to an entity
        // (more than 1 incoming edge)
        List paths = getPathsForEntityHelper(n);

        List res = new ArrayList();

        Iterator it = paths.iterator();

        while(it.hasNext()) {

            List path = (List) it.next();
            res.add(nodeListToPath(path, delim));
        }

        return (String[]) res.toArray(new String[0]);
    }

    /**
     * Example: [R, A, B] with "/" gives "A/B", and a list holding only the root gives "".
     */
    private String nodeListToPath(List entities, String delim) {

        StringBuffer buf = new StringBuffer();

        // start at one instead of zero to skip the root node
        for(int i = 1; i < entities.size(); ++i) {
            Node n = (Node) entities.get(i);

            // don't include delim at begining of path
            if(i != 1) buf.append(delim);

            buf.append(n.getName());
        }

        return buf.toString();
    }

    /**
     * Returns every root-to-n node list. Each list starts at a node with no incoming edge and ends
     * with n. A node reached through two parents yields two lists, so the count grows with the
     * number of routes.
     */
    private List getPathsForEntityHelper(Node n) {

        List res = new ArrayList();

        // Get the incoming links
        List parents = n.getIns();

        // If there are incoming links, process each of those parents,
        // building up the list of node paths
        if((parents != null) && (parents.size() > 0)) {
    
            // we could have more than one incoming links,
            // i.e.: more than one parent
            Iterator it = parents.iterator();

            while(it.hasNext()) {
                Node parent = (Node) it.next();

                // get the list of parent paths
                List parentPaths = getPathsForEntityHelper(parent);

                // add the paths from the parent to
                // the main list
                res.addAll(parentPaths);
            }


            // For each parent path that we got from the incoming links, now add the connector (this) node
            // to each one of those and put those on the master list
            Iterator resIt = res.iterator();

            // Appending in place is safe because every list here was newly built by this recursion
            // and belongs only to res.
            while(resIt.hasNext()) {
                List path = (List) resIt.next();

                // append the current node (i.e.: n)
                // to the existing path (on master list)
                path.add(n);
            }

            return res;
        }
        else {
            // Add this node to a list of nodes
            List path = new ArrayList();
            path.add(n);

            // so then pack the list of nodes into the
            // root list
            res.add(path);

            return res;
        }
    }

    /**
     * The path is matched from the root, so its first element must be the root's name, unlike
     * buildCategory, which adds it.
     */
    public IEntity getByPath(String path, String delim) {
        List pathElements = StringUtils.split(path, delim);

        Node n = getByPathHelper(getRootNodes(), pathElements, 0);

        if(n != null) {
            return n.getEntity();
        }

        return null;
    }

    private static Node lookupNodeByPath(String pathKey, Collection nodes) {

        if((nodes != null) && (nodes.size() > 0)) {

            Iterator it = nodes.iterator();

            while(it.hasNext()) {

                Node n = (Node) it.next();

                String name = n.getName();

                if(name.equals(pathKey))
                    return n;
            }
        }

        return null;
    }

    /**
     *  Private helper.  recursive
     */
    private Node getByPathHelper(Collection nodes, List path, int i) {

        // i indexes the current path element, and each level matches it against the names of the
        // given nodes.
        String key = (String) path.get(i);

        boolean isLast = i == path.size() - 1;

        Node n = lookupNodeByPath(key, nodes);

        if(n != null) {

            // if it's the last, then we need proceed no further
            if(isLast)
                return n;
            else {
                // get children and recurse getByPathHelper
                List children = n.getOuts();

                if(children != null)
                    return getByPathHelper(children, path, ++i);
                else
                    return null;
            }
        }
        else
            return null;
    }

    // returns true if ancestor is ancestor of descendent
    private boolean isAncestorOf(Node ancestor, Node descendent) {

        // Paths include the descendent itself, so a node counts as its own ancestor, which makes a
        // self-link a cycle.
        String ancestorEntityKey = ancestor.getEntity().getKey();

        List paths = getPathsForEntityHelper(descendent);

        Iterator it = paths.iterator();

        while(it.hasNext()) {

            List path = (List) it.next();

            Iterator nodeIt = path.iterator();

            while(nodeIt.hasNext()) {

                Node n = (Node) nodeIt.next();

                if(n.getEntity().getKey() == ancestorEntityKey)
                    return true;
            }
        }

        return false;
    }
}
