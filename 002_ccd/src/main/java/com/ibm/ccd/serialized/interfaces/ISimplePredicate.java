/*
 * Five Integer sentinel constants, -100 to -104, each a separate object boxed with new Integer.
 */
package com.ibm.ccd.serialized.interfaces;

public interface ISimplePredicate {

  Integer LEVEL_ALL             = new Integer(-100);
  Integer SUBTREE               = new Integer(-101);
  Integer NOSUBTREE             = new Integer(-102);
  Integer UNASSIGNED            = new Integer(-103);
  Integer NOUNASSIGNED          = new Integer(-104);

}
