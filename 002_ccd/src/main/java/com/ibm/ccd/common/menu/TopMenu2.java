/*
 * Represents a menu entry tied to a layout page and a numeric page id; SubMenu2 extends it to form
 * a tree. Each instance keeps its own list of child SubMenu2 entries and its own table from
 * page-id strings to SubMenu2. Name, ids, main page and color scheme are read from the
 * AustinLayoutPage on each call, so the page must be set before they are used.
 */
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.AustinLayoutPage;

import java.util.Hashtable;
import java.util.Vector;

public class TopMenu2
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/TopMenu2.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   protected AustinLayoutPage m_page;
   /**
    * Keys are page ids turned into strings with "" + id, the same form getMenu looks up.
    */
   protected Hashtable  m_htMenuMaps;
   protected Vector     m_vChildren;
   protected int		   m_pageId;

   /**
    * Protected so SubMenu2 can create the containers and then set its own page and id.
    */
   protected TopMenu2()
   {
	   m_htMenuMaps	= new Hashtable();
      m_vChildren    = new Vector();
   }

   public TopMenu2(AustinLayoutPage page, int pageId)
   {
	   this();
	   m_page 	  = page;
      m_pageId    = pageId;
   }

	/**
	 * Two menus are equal when their page ids match; a null argument throws NullPointerException
	 * and an object of another type throws ClassCastException.
	 */
	public boolean equals(Object ob)
	{
   	TopMenu2 	tm = (TopMenu2)ob;
      return this.m_pageId == tm.m_pageId;
   }

   public Vector getSubMenus()
   {
      return m_vChildren;
   }

   /**
    * Null marks a root; SubMenu2 overrides this, and getTopSubMenu stops climbing at the menu that
    * returns null.
    */
   public TopMenu2 getParentMenu()
   {
      return null;
   }

   public void addSubMenu(SubMenu2 subMenu)
   {
      m_vChildren.add(subMenu);
   }

	public SubMenu2 getMenu()
	{
		// A TopMenu2 made by its public constructor starts with an empty table, so this returns
		// null unless an entry was added; a SubMenu2 finds itself.
		return (SubMenu2)m_htMenuMaps.get("" + m_pageId);
	}

   public String getColorSchemeName()
   {
      return m_page.getColorScheme();
   }

   public AustinLayoutPage   getPage()    {return m_page;}
   public int                getPageId()  {return m_pageId;}
   public String             getName()    {return m_page.getName();}
   public String             getMainPageId()    {return m_page.getMainPage();}
   /**
    * Looks up the main page's display name through the context, using the main-page id string
    * stored on the layout page.
    */
   public String             getMainPageName(AustinContext ctx) {return ctx.getPageName(m_page.getMainPage());}
   public String             getId()      {return m_page.getId();}
}
