/*
 * A named, id-bearing tree node whose children can be reached by PosPath, position, name or id.
 * Children can be counted, listed by id, added, and removed by position.
 */
package com.ibm.ccd.serialized.interfaces;

import com.ibm.ccd.serialized.common.PosPath;

public interface ITreeNode {

  ITreeNode getNode(PosPath pos);

  ITreeNode getNode(PosPath pos, int nullMode);

  int getChildrenCount();

  ITreeNode getChildByPos(int i);

  ITreeNode getChildByName(String i);

  ITreeNode getChildById(int i);

  int getChildPosByName(String mapKey);

  void addChild(ITreeNode child);

  void removeChildByPos(int i);

  String getName();

  int getId();

  String toStringNoRecursion();

  String toString();

  int getChildPosById(int id);

  int[] getChildrenIds();

}
