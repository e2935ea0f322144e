/*
 * Holds a tree of layout nodes, each with string properties and an ordered list of child layouts.
 * The parent constructor links both ways: it records the parent and appends the new node to the
 * parent's list, so trees are built from the top down. toString renders the whole tree recursively
 * as nested brackets.
 */
package com.ibm.ccd.common.menu;

import java.util.ArrayList;
import java.util.Hashtable;

public class Layout
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/Layout.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   /**
    * Stays null for layouts made with the no-argument constructor, which marks a root.
    */
   protected Layout     m_lParent;
   protected ArrayList  m_alSubLayouts;
   protected Hashtable  m_htProperties;

   public Layout()
   {
      m_alSubLayouts  = new ArrayList();
      m_htProperties = new Hashtable();
   }

   public Layout(Layout lParent)
   {
      m_alSubLayouts  = new ArrayList();
      m_htProperties  = new Hashtable();
      m_lParent       = lParent;
      // Registering here means the child shows up in the parent's getSubLayouts as soon as it is
      // constructed; a null lParent throws at this call.
      lParent.addSubLayout(this);
   }

   public Layout getParentLayout()
   {
      return m_lParent;
   }

   public void addSubLayout(Layout mSubLayout)
   {
      m_alSubLayouts.add(mSubLayout);
   }

   public void addProperty(String sName, String sValue)
   {
      // Hashtable rejects null keys and values, so a null name or value throws
      // NullPointerException; a repeated name replaces the earlier value.
      m_htProperties.put(sName, sValue);
   }

   public String getProperty(String sKey)
   {
      return (String) m_htProperties.get(sKey);
   }

   public ArrayList getSubLayouts()
   {
      // Returns the field itself, so changes made by a caller alter this layout's children.
      return m_alSubLayouts;
   }

   public String toString()
   {
      String sRet = "";

      // Example: a layout with property a=b and one empty child gives
      // "[(Properties:{a=b})[(Properties:{})]]".
      sRet += "[(Properties:" + m_htProperties + ")";
      for (int i = 0; i < m_alSubLayouts.size(); i++)
         sRet += ((Layout) m_alSubLayouts.get(i)).toString();
      sRet += "]";

      return sRet;
   }
}
