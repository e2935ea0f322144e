/*
 * Reads values by PosPath and lists child ids under a prefix.
 */
package com.ibm.ccd.serialized.interfaces;

import com.ibm.ccd.serialized.common.PosPath;

public interface IValueTree {

  Object get(PosPath pos);

  int[] getChildrenIds(PosPath prefixPosPath, int nullMode, int maxLevels);

}
