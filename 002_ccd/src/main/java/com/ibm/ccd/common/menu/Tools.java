/*
 * Static helpers that build page URLs and small HTML fragments from an AustinContext. The subMenu
 * argument is a page index passed straight to the context's URL and title lookups.
 */
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import java.net.URLEncoder;

public class Tools
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/Tools.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   public static String   getURL(AustinContext ctx, int subMenu) {return ctx.getPageURL(subMenu);}

   /**
    * The path is first escaped with entities, then URL-encoded and appended as the
    * docstore_selected_path query parameter of the document-content page. The one-argument
    * URLEncoder.encode uses the platform default encoding.
    */
   public static String   getDocURL(AustinContext ctx, String sPath)
   {return ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT)+"?docstore_selected_path="+URLEncoder.encode(StringUtils.escapeWithEntities(sPath));}
   
   /**
    * Builds a bold black anchor whose href is the page URL and whose text is the page title.
    */
   public static String   displayLink(AustinContext ctx, int subMenu) {return "<a href='" + ctx.getPageURL(subMenu) + "'><font color='#000000'><b>" + ctx.getPageTitle(subMenu) + "</b></font></a>";}

   /**
    * Returns the same fixed image markup whatever the value of subMenu.
    */
   public static String   displayHrule(int subMenu) {return "<p><img src='/locales/en_US/images/new_hrule.gif' width='473' height='6'></p>";}

   /**
    * Puts a fixed product name in front of the page title.
    */
   public static String   displayTitle(AustinContext ctx, int subMenu) {return "WebSphere Product Center - " + ctx.getPageTitle(subMenu);}
}
