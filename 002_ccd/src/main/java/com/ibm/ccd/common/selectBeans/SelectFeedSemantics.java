/*
 * Offers a drop-down of import semantics for a data feed whose bean is wrapped in a NamedBean
 * carrying a localized label. getCurrent chooses the option labels and database values from the
 * semantics enum matching the feed's type. doSelect writes the posted choice back to both the feed
 * and the NamedBean's name. getAfter shows the stored value as a localized friendly name.
 * getCurrent and getAfter branch on the same four feed types, so a new type must be added to both.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataFeedBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CtrFeedSemanticsEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.IcmFeedSemanticsEnum;
import com.ibm.ccd.common.enum_.gen.ImgFeedSemanticsEnum;
import com.ibm.ccd.common.enum_.gen.ItmFeedSemanticsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This class puts up a SelectFeedSemantics
 * @ibm-api  */
public class SelectFeedSemantics extends DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectFeedSemantics.java#6 $";
   private static final String cvsTagName = "$Name$";

   /** Constructor
    * @param ctx the AustinContext for this call
    * @param dataFeed the DataFeedBean whose semantics are to be 'selected'
    */
   public SelectFeedSemantics(AustinContext ctx, DataFeedBean dataFeed)
      throws AustinException
   {
      // The wrapped object must be a DataFeedBean, because every method below unwraps it with
      // getBean() and casts it to DataFeedBean.
      super(ctx, new NamedBean(dataFeed, ctx.getMessage(ResourceList.FILE_INFO_DATA_IMPORT_SEMANTICS).toString(),
            dataFeed.getFeedSemantics()));
      prefix = "feed_semantics";
   }

   /** Returns the HTML information after the SelectFeedSemantics
    * @return a StringBuffer containing the formated information
    */
   public StringBuffer getAfter() {
      DataFeedBean dfb = (DataFeedBean) ((NamedBean) bean).getBean();
      String feedType = dfb.getFeedType();
      String feedSemantics = dfb.getFeedSemantics();
      String feedSemanticsFriendlyName;
      // A feed with no type set makes feedType.equals throw a NullPointerException, so the type
      // must be set before this renders.
      if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)) {
           // The stored database name is mapped back to its enum constant, and toString(ctx)
           // localizes it for display.
           feedSemanticsFriendlyName = ItmFeedSemanticsEnum.getEnumFromDbName(feedSemantics).toString(ctx);
      } else
      if (feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
           feedSemanticsFriendlyName = IcmFeedSemanticsEnum.getEnumFromDbName(feedSemantics).toString(ctx);
      } else
      if (feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)) {
           feedSemanticsFriendlyName = CtrFeedSemanticsEnum.getEnumFromDbName(feedSemantics).toString(ctx);
      } else
      if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db)) {
           feedSemanticsFriendlyName = ImgFeedSemanticsEnum.getEnumFromDbName(feedSemantics).toString(ctx);
      }  else {
           // Any type outside the four handled ones shows the localized unknown text instead of an
           // enum name.
           feedSemanticsFriendlyName = "<br> " + ctx.getMessage(ResourceList.SELECTBEANS_INFO_UNKNOWN).toString() + " </br>";
      }
      StringBuffer sb = new StringBuffer("<table> <tr>\n");
      // The friendly name is shown in bold after the localized label, inside a single table cell.
      sb.append("<td>"+ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_IMPORT_SEMANTICS).toString()+"<b> "+feedSemanticsFriendlyName+"</b> </td>\n");
      sb.append("</tr></table>\n");
      return sb;
   }

   /** Returns the currently selected FeedSemantics
    * @param request the servlet request for the current servlet call
    * @return a String buffer containing the HTML for the GUI select dialog
    * @ibm-api  */
   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
      // This starts as the feed's current semantics, or empty when none is stored; the type
      // branches below may replace an empty value with a default.
      initialValue = StringUtils.checkString(((DataFeedBean) ((NamedBean)bean).getBean()).getFeedSemantics(), "");

      fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
              new String[] {"", "sel_feed_semantics"});
      fmEdit = null;
      fmView = null;
      fmNew = null;

      // Sorting stays off because selectTxts and selectValues are paired by index, and both come
      // out of the enum in the same order.
      viewOnly = false;
      sort = false;

      DataFeedBean dfb = (DataFeedBean) ((NamedBean) bean).getBean();
      String feedType = dfb.getFeedType();

      // For example, an item feed lists the ItmFeedSemanticsEnum values, and an empty initial
      // value falls back to that enum's FEED_UPDATE database name.
      if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)) {
          selectTxts = ItmFeedSemanticsEnum.getStrValues(ctx);
          selectValues = ItmFeedSemanticsEnum.getDbNames();
          initialValue = StringUtils.checkString(initialValue, ItmFeedSemanticsEnum.FEED_UPDATE_ENUM.db);

      } else
      if (feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
          selectTxts = IcmFeedSemanticsEnum.getStrValues(ctx);
          selectValues = IcmFeedSemanticsEnum.getDbNames();
          initialValue = StringUtils.checkString(initialValue, IcmFeedSemanticsEnum.FEED_UPDATE_ENUM.db);

      } else
      if (feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)) {
          selectTxts = CtrFeedSemanticsEnum.getStrValues(ctx);
          selectValues = CtrFeedSemanticsEnum.getDbNames();
          initialValue = StringUtils.checkString(initialValue, CtrFeedSemanticsEnum.FEED_UPDATE_ENUM.db);

      } else
      if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db)) {
          selectTxts = ImgFeedSemanticsEnum.getStrValues(ctx);
          selectValues = ImgFeedSemanticsEnum.getDbNames();
          initialValue = StringUtils.checkString(initialValue, ImgFeedSemanticsEnum.FEED_UPDATE_ENUM.db);

      } else {
        // we do not handle any other types as of now
        selectTxts = new String[] {""};
        // Other types still get a one-entry array of an empty label and value, so the base class
        // never receives null arrays.
        selectValues = new String[] {""};
      }
      return super.getCurrent(request);
   }

   /** performs the 'select' for the selected object in the GUI dialog
    * @param request the servlet request for the current servlet call
    * @ibm-api  */
   public void doSelect(HttpServletRequest request) throws AustinException {
      setRequest(request);

      // The parameter is read under the select bean string; a missing parameter becomes an empty
      // string and is stored as it is.
      String feed_semantics = StringUtils.checkString(request.getParameter(getSelectBeanString()), "");

      DataFeedBean dfb = (DataFeedBean) ((NamedBean)bean).getBean();
      // The name is then copied from the feed rather than the raw parameter, so the NamedBean
      // reports what the feed actually holds.
      dfb.setFeedSemantics( feed_semantics );
      ( (NamedBean) bean ).setName(dfb.getFeedSemantics());
   }
}
