package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * This bean represents an Attribute Collection.
 */
public class AttrGroupBean implements INamed {

  // Constants
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";

  /** Rcs version string. */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/AttrGroupBean.java#6 $";
  /** Rcs tag name. */
  private static final String cvsTagName = "$Name$";

  // bean fields

  /**attribute collection name*/
  private String m_sAttrGroupName = "";

  /**attribute collection id*/
  private int m_iAttrGroupId = -1;


  /**
   * constructor for AttrGroup bean
   */
  public AttrGroupBean()
  {

  }

   /**
    * get bean type
    *
    * @return bean type
    */

 public String getType() {
   // The type is a fixed string that does not depend on the name or id.
   return "Attribute Collection";
 }

  /**
   * get name of the attribute collection
   *
   * @return attribute collection name
   */
  public String getName() {
    // getName and getAttrGroupName return the same field, so the INamed name is the collection
    // name; it is "" until set.
    return m_sAttrGroupName;
  }

  /**
   * gets the name of the attribute collection
   * @return attribute collection name
   */
  public String getAttrGroupName()
  {
	  return m_sAttrGroupName;
	}

  /**
   * set attribute collection name
   *
   * @param sAttrGroupName is the attribute collection name
   */
  public void setAttrGroupName(String sAttrGroupName)
  {
	  m_sAttrGroupName = sAttrGroupName;
	}


  /**
   * gets the id of the attribute collection
   */
  public int getAttrGroupId()
  {
	  // The id stays -1 until setAttrGroupId is called.
	  return m_iAttrGroupId;
	}

  /**
   * set attribute collection id
   *
   * @param iAttrGroupId is the attribute collection id
   */
  public void setAttrGroupId(int iAttrGroupId)
  {
      m_iAttrGroupId = iAttrGroupId;
  }
}
