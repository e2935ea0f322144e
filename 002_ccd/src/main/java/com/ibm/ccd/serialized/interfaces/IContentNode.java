/*
 * A content-tree node tied to its model node, holding a value and able to build its subtree from
 * that model.
 */
package com.ibm.ccd.serialized.interfaces;

public interface IContentNode extends ITreeNode,IValueTree {

  IModelNode getModelNode();

  Object getValue();

  boolean isMulti();

  void setValue(Object value);

  IContentNode getNode(String i);

  void buildSubTreeFromModel();

}
