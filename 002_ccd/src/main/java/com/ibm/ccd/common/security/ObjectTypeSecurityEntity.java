/*
 * Mutable holder pairing an object action id with an object group id, with plain getters, setters
 * and a labelled text form.
 */
package com.ibm.ccd.common.security;

public class ObjectTypeSecurityEntity {


  public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/ObjectTypeSecurityEntity.java#6 $";
  private static final String cvsTagName = "$Name$";


  /**
   * Package-private, so other classes in this package can read or set them directly; both start at
   * 0 until set.
   */
  int objectActionId;
  int objectGroupId;


  public int getObjectActionId()  { return objectActionId; }

  public int getObjectGroupId()  { return objectGroupId; }
  
  public void setObjectActionId(int id)  { objectActionId = id; }

  public void setObjectGroupId(int id)  { objectGroupId = id; }
  
  /**
   * Example: action id 5 and group id 7 give "oac_id = 5, obg_id = 7".
   */
  public String toString() {
    return new StringBuffer().append("oac_id = ").append(objectActionId).append(", ").append(
                            "obg_id = ").append(objectGroupId).toString();
  }


}
