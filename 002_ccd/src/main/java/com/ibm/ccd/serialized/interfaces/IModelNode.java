/*
 * A model-tree node that maps string paths to model or content pos paths and reports its type,
 * occurrence bounds, multiplicity and maximum length.
 */
package com.ibm.ccd.serialized.interfaces;

import com.ibm.ccd.serialized.common.PosPath;

public interface IModelNode extends ITreeNode {

  /**
   * Here 'g' means group, while in ISerializedTree 'g' is the null-override double code. Keep the
   * two byte sets apart.
   */
  byte TYPE_GROUP            = 'g';
  byte TYPE_INTEGER          = 'i';
  byte TYPE_LONG             = 'l';
  byte TYPE_DOUBLE           = 'f';
  byte TYPE_DATE             = 'c';
  byte TYPE_STRING           = 's';
  byte TYPE_BOOLEAN          = 'b';
  byte TYPE_NULL             = 'n';

  PosPath getModelPosPath(String path);

  PosPath getContentPosPath(String path);

  String getPathForContentPosPath(PosPath modelPosPath);

  IModelNode getNode(String name);

  int getMinOccurrence();

  int getMaxOccurrence();

  boolean isMulti();

  byte getModelNodeType();

  int getMaxLength();

}
