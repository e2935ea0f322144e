/*
 * Keeps a named directed graph of entities, wrapping each entity in a Node that holds lists of
 * incoming and outgoing edges. mEntities finds a node by its entity key, and mRoots holds the
 * nodes that have no incoming edge. addEntity, link, unlink and deleteEntity each update both maps
 * so that mRoots stays correct. The graph can be written as XML through getSerializer and read
 * back with read or newEntityHierarchy.
 */
package com.ibm.ccd.ps;

import com.ibm.ccd.common.util.AustinNode;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class EntityGraph {

	protected final String mName;
	/**
	 * Maps each entity key to its Node. A node stays here from addEntity until deleteEntity.
	 */
	protected final Map mEntities = new HashMap();
	/**
	 * Holds the nodes of mEntities whose incoming list is empty, keyed the same way.
	 */
	protected final Map mRoots = new HashMap();

	public EntityGraph(String name) {

		if((name == null) || (name.length() == 0))
			throw new IllegalArgumentException(
							  "Invalid name: " + name);

		mName = name;
	}

	/**
	 * The hierarchy serializer builds an EntityHierarchy and fixes its single root after loading.
	 */
	public static EntityGraph newEntityHierarchy(AustinNode n) {

		EntityGraphXMLSerializer ser = new EntityHierarchyXMLSerializer();
		
		return ser.deserialize((Element) n.getNode());
	}

	public static EntityGraph read(Reader r) {
		EntityGraphXMLSerializer ser = new EntityGraphXMLSerializer();

		return ser.deserialize(r);
	}

	/**
	 * Scans the nodes in order and returns the first node whose entity key equals the given key.
	 * It skips nodes with a null entity and returns null for a null or empty collection.
	 */
	protected static Node lookupNode(String key, Collection nodes) {
    
		if((nodes != null) && (nodes.size() > 0)) {

			Iterator it = nodes.iterator();

			while(it.hasNext()) {

				Node n = (Node) it.next();
				IEntity e = n.getEntity();

				if((e != null) && e.getKey().equals(key))
					return n;
			}
		}

		return null;
	}
    
	protected static void checkKey(String key) {

		if((key == null) || (key.length() == 0))
			throw new IllegalArgumentException(
				"Invalid key ["+ key +"]");
	}

	public IEntity getEntityByKey(String key) {

		checkKey(key);

		// lets see if its already in mEntities
		Node n = (Node) mEntities.get(key);

		return (n != null) ? n.getEntity() : null;
	}
    
	public IEntity addEntity(IEntity entity) {
		return addEntity(entity, null);
	}

	/**
	 * The pathKey becomes the node name; a null pathKey makes the entity key the name. A duplicate
	 * key throws before either map changes. A new node starts as a root.
	 */
	protected IEntity addEntity(IEntity entity, String pathKey) {

		String key = entity.getKey();

		// lets see if it's already in mEntities
		// if so it cannot be added again
		if(mEntities.get(key) != null)
			throw new RuntimeException("entity already in graph");

		Node n = new Node(entity, pathKey);

		mEntities.put(key, n);
		mRoots.put(key, n);

		return n.getEntity();
	}

	/**
	 * Checks both keys and returns them as the pair {from, to}. It throws if either key is
	 * unknown, so callers never get a null node.
	 */
	protected Node[] linkHelper(String fromKey, String toKey) {

		checkKey(fromKey);
		checkKey(toKey);

		// make sure both entities are defined on the graph
		Node fromNode = (Node) mEntities.get(fromKey);

		if(fromNode == null)
			throw new RuntimeException(
				"no entity found with key [" + fromKey + "]");

		Node toNode = (Node) mEntities.get(toKey);

		if(toNode == null)
			throw new RuntimeException(
				"no entity found with key [" + toKey + "]");

		return new Node [] {
			fromNode, toNode
		};
	}
    
	public void link(String parent, String child) {
		Node[] nodes = linkHelper(parent, child);
		link(nodes[0], nodes[1]);
	}

	/**
	 * Nothing checks for an existing edge. Linking the same pair twice records the edge twice, and
	 * one unlink removes only one copy.
	 */
	protected void link(Node parent, Node child) {
		parent.link(child);

		// child is no longer a root
		mRoots.remove(child.getEntity().getKey());
	}

	public void unlink(String fromKey, String toKey) {
		Node[] nodes = linkHelper(fromKey, toKey);
		unlink(nodes[0], nodes[1]);
	}

	/**
	 * The child becomes a root again only when its last parent is gone. For example, a child with
	 * two parents stays out of mRoots after the first unlink.
	 */
	protected void unlink(Node parent, Node child) {
		parent.unlink(child);

		// if the child has no in's, then its a root
		if(child.getInCount() == 0)
			mRoots.put(child.getEntity().getKey(), child);
	}
	

	/**
	 * Returns null for a null collection; otherwise it returns entities in the collection's
	 * iteration order.
	 */
	private static IEntity[] extractEntities(Collection nodes) {

		IEntity[] res = null;

		if(nodes != null) {

			res = new IEntity[nodes.size()];

			int i = 0;

			for(Iterator it = nodes.iterator(); it.hasNext(); ++i) {

				Node n = (Node) it.next();
				res[i] = n.getEntity();
			}
		}

		return res;
	}

	public IEntity[] getOutgoing(String key) {
    
		checkKey(key);

		Node n = (Node) mEntities.get(key);

		if(n == null)
			throw new RuntimeException(
				"no entity found for key["+ key +"]");
        
		return extractEntities(n.getOuts());
	}

	public IEntity[] getIncoming(String key) {
    
		checkKey(key);

		Node n = (Node) mEntities.get(key);

		if(n == null)
			throw new RuntimeException(
				"no entity found for key["+ key +"]");
        
		return extractEntities(n.getIns());
	}

	/**
	 *  remove links between this node with any nodes that point to it
	 */
	public int removeIncoming(String key) {
    
		checkKey(key);

		Node n = (Node) mEntities.get(key);

		if(n == null)
			throw new RuntimeException(
			  "no entity found for key["+ key +"]");

		List ins = n.getIns();
        
		int i = 0;

		if(ins != null) {

			// Copies the parents first, because unlink changes the list behind this read-only
			// view. Iterating the view directly would throw ConcurrentModificationException.
			Node[] parents = (Node[]) ins.toArray(new Node[0]);

			for(i = 0; i < parents.length; ++i) {
				Node in = parents[i];
				unlink(in, n);
			}

			return i;
		}
        
		return i;
	}

	/**
	 *  remove links between this node and nodes that it points to
	 */
	public int removeOutgoing(String key) {
    
		checkKey(key);

		Node n = (Node) mEntities.get(key);

		if(n == null)
			throw new RuntimeException(
			  "no entity found for key["+ key +"]");

		List outs = n.getOuts();
		int i = 0;
        
		if(outs != null) {

			// Copied for the same reason as in removeIncoming. Each child that loses its last
			// parent here is put back into mRoots.
			Node[] children = (Node[]) outs.toArray(new Node[0]);

			for(i = 0; i < children.length; ++i) {
				Node out = children[i];
				unlink(n, out);
			}

			return i;
		}
        
		return i;
	}

	public EntityGraphXMLSerializer getSerializer() {
		return new EntityGraphXMLSerializer();
	}

	/**
	 * Uses getSerializer so a subclass can choose the format. On IOException the trace is printed
	 * and the text written so far is returned.
	 */
	public String toString() {

		EntityGraphXMLSerializer ser = getSerializer();

		StringWriter out = new StringWriter();

		try {
			ser.serialize(out, this);
			out.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		return out.getBuffer().toString();
	}

	/**
	 * Gives the serializer a read-only view of every node.
	 */
	Collection getNodes() {
		return Collections.unmodifiableCollection(mEntities.values());
	}

	public IEntity[] getEntities() {
		Collection c = this.mEntities.values();

		IEntity[] res = new IEntity[c.size()];

		int i = 0;
		for(Iterator it = c.iterator(); it.hasNext(); ++i) {

			Node n = (Node) it.next();
			res[i] = n.getEntity();
		}

		return res;
	}

	public IEntity[] getRootEntities() {
		return extractEntities(getRootNodes());
	}

	/**
	 * A live view of mRoots that EntityHierarchy overrides.
	 */
	Collection getRootNodes() {
		return this.mRoots.values();
	}

	public boolean deleteEntity(String key) {

		checkKey(key);

		// lets see if its already in mEntities
		Node n = (Node) mEntities.get(key);

		// Returns false and changes nothing when the key is unknown.
		if(n != null) {

			// eliminate edges going into and out of node
			removeIncoming(key);
			// Edges go first, so no neighbour keeps pointing at the removed node. Children left
			// without a parent become roots.
			removeOutgoing(key);

			// remove references to node from entity list
			// and root list
			mEntities.remove(key);
			// Needed because removeIncoming has just made this node a root again once its in-count
			// reached zero.
			mRoots.remove(key);

			return true;
		}

		return false;
	}
	

	public String getName() {
		return this.mName;
	}

	/**
	 * Pairs an entity with a path name and two adjacency lists, which link and unlink keep
	 * symmetric.
	 */
	public static class Node {
		private IEntity mEntity;
		private final List mOut = new ArrayList();
		private final List mIn = new ArrayList();
		private String mName;

		public Node(IEntity entity) {
			this(entity, null);
		}

		public Node(IEntity entity, String name) {
			mEntity = entity;

			// if no name then make the key of the entity
			// the name of the node
			if(name == null) name = entity.getKey();

			mName = name;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public String getName() {
			return this.mName;
		}

		public int getOutCount() {
			return mOut.size();
		}

		public int getInCount() {
			return mIn.size();
		}

		public List getOuts() {
			return Collections.unmodifiableList(mOut);
		}

		public List getIns() {
			return Collections.unmodifiableList(mIn);
		}

		public IEntity getEntity() {
			return mEntity;
		}

		public void link(Node n) {

			// connect the two nodes up as
			// "this" points to node n
			mOut.add(n);
			n.mIn.add(this);
		}

		public void unlink(Node n) {

			// remove the out and "in's"
			mOut.remove(n);
			// ArrayList.remove drops only the first matching entry. Node does not override equals,
			// so the match is by identity.
			n.mIn.remove(this);
		}
	}
}
