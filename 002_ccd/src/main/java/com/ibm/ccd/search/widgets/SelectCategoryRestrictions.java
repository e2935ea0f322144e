/*
 * Renders the category-restriction step of a search form as a titled header bar followed by one
 * restriction bar per category tree. _init reads the restriction holders from the owning search
 * holder and registers a CategoryRestrictionsBar sub-widget for each one, naming it with the tree
 * id. _render then writes the header HTML and renders the bars in the same order.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectCategoryRestrictions extends AbstractWidget
{
   public static final java.lang.String copyright = "Licensed Material - Property of Example Corp , 0000-X00. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   private static Logger logger = Logger.getLogger(SelectCategoryRestrictions.class.getName());

   public static final IWidget.IWidgetName WIDGET_WCATEGORYRESTRICTIONS = new IWidget.WidgetName("wCategoryRestrictionsBar", "CRW", "search/CategoryRestrictionsBar");

   /**
    * Holds the bars in holder order. The list is created in _init, so _init must run before
    * _render.
    */
   private ArrayList m_hmCategoryRestrictionsBar;
   private IContainer m_container;
   private SearchItemHolder m_wSearchItemHolder;

   public SelectCategoryRestrictions(IContainer container, SearchItemHolder wSearchItemHolder)
   {
      m_container = container;
      m_wSearchItemHolder = wSearchItemHolder;
   }


   protected void _init() throws Exception
   {
      m_hmCategoryRestrictionsBar = new ArrayList();

      ArrayList alCategoryRestrictionsHolders = m_wSearchItemHolder.getCategoryRestrictionsHolders();
      for(int i = 0; i < alCategoryRestrictionsHolders.size(); i++)
      {
         CategoryRestrictionsHolder wCategoryRestrictionsHolder = (CategoryRestrictionsHolder)alCategoryRestrictionsHolders.get(i);

         int iCtrId = wCategoryRestrictionsHolder.getCategoryTree().getId();

         // Appending the tree id to the base widget name gives each bar a distinct name; for
         // example, tree 7 gets the base name suffixed with "7".
         IWidget wCategoryRestrictionsBar =
            addSubWidget(new IWidget.WidgetName(WIDGET_WCATEGORYRESTRICTIONS, iCtrId + ""),
                         new CategoryRestrictionsBar(wCategoryRestrictionsHolder));

         m_hmCategoryRestrictionsBar.add(wCategoryRestrictionsBar);
      }
   }

   /**
    * Properties are ignored, since the widget has no settable state.
    */
   protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception
   {

   }

   protected void _render(Writer out) throws Exception
   {
      out.write("<div class='search_bluediv' style='height:30px; border-bottom:0px;'>");
      out.write("<table height=30 cellspacing=0 cellpadding=0 border=0>");
      out.write("<tr>");
      out.write("<td nowrap>");
      out.write("<b>&nbsp;" + getTitle() + ":&nbsp;&nbsp;</b>");
      out.write("</td>");
      out.write("</tr></table>");
      out.write("</div>");

      for(Iterator i = m_hmCategoryRestrictionsBar.iterator(); i.hasNext(); )
      {
         CategoryRestrictionsBar wCategoryRestrictionsBar = (CategoryRestrictionsBar)i.next();
         // Each bar is rendered after the header, with this widget passed as the second argument.
         wCategoryRestrictionsBar.render(out, this);
      }
   }

   /**
    * Requires an ICatalog; any other container throws ClassCastException.
    */
   protected java.util.ArrayList getCategoryTreeList(com.ibm.ccd.element.interfaces.IContainer container) throws com.ibm.ccd.common.error.AustinException {
      return ((ICatalog)container).getCategoryTreeList();
   }
   
   protected String getTitle()
   {
      // Fixed, unlocalized title written into the header bar by _render.
      return "2. Select Category Restrictions";
   }
}
