package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.interfaces.ITreeNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the in-memory tree nodes (model, content and model-free content nodes). A node has an
 * id, a name and an ordered list of children, which can be looked up by position, name or id.
 */
public abstract class TreeNode implements ITreeNode {

  /** getNode(PosPath, int) returns null for a path that does not exist. */
  public static final int NULL_MODE_RETURN_NULL = 0;

  /** getNode(PosPath, int) throws for a path that does not exist. */
  public static final int NULL_MODE_THROW = 1;

  protected int m_id;
  protected String m_name;
  protected ArrayList m_children = new ArrayList();

  // lookups rebuilt lazily after a change of the children
  private HashMap m_nameToPos = null;
  private HashMap m_idToPos = null;

  protected TreeNode(int id, String name) {
    m_id = id;
    m_name = name;
  }

  public int getId() {
    return m_id;
  }

  public String getName() {
    return m_name;
  }

  public int getChildrenCount() {
    return m_children.size();
  }

  public ITreeNode getChildByPos(int i) {
    if (i < 0 || i >= m_children.size()) {
      return null;
    }
    return (ITreeNode) m_children.get(i);
  }

  public ITreeNode getChildByName(String name) {
    return getChildByPos(getChildPosByName(name));
  }

  public ITreeNode getChildById(int id) {
    return getChildByPos(getChildPosById(id));
  }

  /** Returns -1 if no child has that name. */
  public int getChildPosByName(String name) {
    if (m_nameToPos == null) {
      buildLookups();
    }
    Integer pos = (Integer) m_nameToPos.get(name);
    return pos == null ? -1 : pos.intValue();
  }

  /** Returns -1 if no child has that id; with repeated ids the first child wins. */
  public int getChildPosById(int id) {
    if (m_idToPos == null) {
      buildLookups();
    }
    Integer pos = (Integer) m_idToPos.get(new Integer(id));
    return pos == null ? -1 : pos.intValue();
  }

  public int[] getChildrenIds() {
    int[] ids = new int[m_children.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((ITreeNode) m_children.get(i)).getId();
    }
    return ids;
  }

  /**
   * The ids of the children of the node reached by the first prefixLength elements of
   * prefixPosPath; an empty array if there is no such node. The base index is the place a
   * serialized tree starts from and has no meaning for a node tree, so it is not used here.
   */
  public int[] getChildrenIds(PosPath prefixPosPath, int prefixLength, int baseIndex) {
    ITreeNode node = getNode(prefixPosPath.subPosPath(0, prefixLength), NULL_MODE_RETURN_NULL);
    return node == null ? new int[0] : node.getChildrenIds();
  }

  public void addChild(ITreeNode child) {
    m_children.add(child);
    childrenChanged();
  }

  public void removeChildByPos(int i) {
    m_children.remove(i);
    childrenChanged();
  }

  /** Drops the name and id lookups; called whenever the children or their keys change. */
  protected void childrenChanged() {
    m_nameToPos = null;
    m_idToPos = null;
  }

  private void buildLookups() {
    HashMap nameToPos = new HashMap();
    HashMap idToPos = new HashMap();
    for (int i = 0; i < m_children.size(); i++) {
      ITreeNode child = (ITreeNode) m_children.get(i);
      Integer pos = new Integer(i);
      if (child.getName() != null && !nameToPos.containsKey(child.getName())) {
        nameToPos.put(child.getName(), pos);
      }
      Integer id = new Integer(child.getId());
      if (!idToPos.containsKey(id)) {
        idToPos.put(id, pos);
      }
    }
    m_nameToPos = nameToPos;
    m_idToPos = idToPos;
  }

  public ITreeNode getNode(PosPath pos) {
    return getNode(pos, NULL_MODE_RETURN_NULL);
  }

  /**
   * Follows the path from this node. An occurrence element (id -69) selects the child at its
   * position; any other element selects the child at its position if the id matches there, else
   * the child with that id. A missing step gives null, or an AustinException with
   * NULL_MODE_THROW.
   */
  public ITreeNode getNode(PosPath pos, int nullMode) {
    ITreeNode current = this;
    for (int i = 0; i < pos.length(); i++) {
      int position = pos.posAt(i);
      int rawId = pos.rawIdAt(i);
      ITreeNode next = current.getChildByPos(position);
      if (rawId != PosPath.MULTI_OCCURRENCE_ID && (next == null || next.getId() != rawId)) {
        next = current.getChildById(rawId);
      }
      if (next == null) {
        if (nullMode == NULL_MODE_THROW) {
          throw new AustinException("No node at level " + i + " of path " + pos + " below " + toStringNoRecursion());
        }
        return null;
      }
      current = next;
    }
    return current;
  }

  public abstract String toStringNoRecursion();

  public String toString() {
    StringBuffer sb = new StringBuffer();
    appendTo(sb, 0);
    return sb.toString();
  }

  private void appendTo(StringBuffer sb, int depth) {
    for (int i = 0; i < depth; i++) {
      sb.append("  ");
    }
    sb.append(toStringNoRecursion()).append("\n");
    for (int i = 0; i < m_children.size(); i++) {
      Object child = m_children.get(i);
      if (child instanceof TreeNode) {
        ((TreeNode) child).appendTo(sb, depth + 1);
      } else {
        sb.append(child).append("\n");
      }
    }
  }
}
