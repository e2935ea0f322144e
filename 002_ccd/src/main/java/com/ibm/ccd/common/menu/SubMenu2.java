/*
 * Represents a menu entry nested under another TopMenu2. Construction links it into its parent's
 * children and into its own lookup table by page id, and getTopSubMenu climbs parent links to the
 * entry directly below the root.
 */
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.locale.AustinLayoutPage;

public class SubMenu2 extends TopMenu2
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/SubMenu2.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   protected TopMenu2 m_mParentMenu;

   public SubMenu2(TopMenu2 mParentMenu, AustinLayoutPage page, int pageId)
   {
      m_page = page;
      m_mParentMenu = mParentMenu;
      m_pageId = pageId;

      mParentMenu.addSubMenu(this);
      // The table is created by the inherited no-argument constructor, which runs implicitly
      // before this body, so getMenu on this entry returns itself.
      m_htMenuMaps.put("" + pageId, this);
   }

   public TopMenu2 getParentMenu()
   {
      return m_mParentMenu;
   }

   /**
    * Climbs while the current parent still has a parent. Example: root R, child A, grandchild B:
    * from B, mParentMenu is A, and A's parent R is not null, so mTos becomes A and mParentMenu
    * becomes R. R's parent is null, so the loop stops and A is returned. An entry directly under
    * the root returns itself.
    */
   public SubMenu2 getTopSubMenu()
   {
      TopMenu2 mParentMenu = this.getParentMenu();
      TopMenu2 mTos        = this;

      while (null != mParentMenu.getParentMenu())
      {
         mTos = mParentMenu;
         mParentMenu = mParentMenu.getParentMenu();
      }

      return (SubMenu2) mTos;
   }

   public int getPageId()
   {
      return m_pageId;
   }
}
