package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataFeedBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/** This class puts up the SelectFeedName text field and
 *  manages the value it contains when it commits.
 */

public class SelectFeedName
    extends SelectTextFieldBean
{
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectFeedName.java#6 $";
   private static final String cvsTagName = "$Name$";

   /** constructor for the SelectFeedName 'bean' presentation on the
    *  GUI screen
    * @param ctx the current AustinContext
    * @param dfb the DataFeedBean object associated with the FeedName
    */
   public SelectFeedName(AustinContext ctx, DataFeedBean dfb)
       throws AustinException
   {
      // Wraps the DataFeedBean in a NamedBean that carries the localized import-name label and the
      // current feed name. The element name is "feed_name", and the character string is handed to
      // SelectTextFieldBean.
      super(ctx, new NamedBean(dfb, ctx.getMessage(ResourceList.FILE_INFO_IMPORT_NAME).toString(),
                               dfb.getFeedName()),  "feed_name",
             "[]{}:\\/\"'#@<>,*|");
   }


   /** Gets the HTML to present the SelectFeedName for the user in a GUI
    * environment.
    * @param request The current servlet request
    * @return XML or HTML to be transformed to final presentation
    * @exception AustinException if there is a problem getting the current
    * bean settings
    */
   public StringBuffer getCurrent(HttpServletRequest request)
       throws AustinException
   {
      // Read from the wrapped DataFeedBean on every render, not from the NamedBean name, so the
      // field shows the feed's current name. It is empty when the feed has no name.
      initialValue = StringUtils.checkString( ((DataFeedBean)((NamedBean)bean).getBean()).getFeedName(), "");
      return super.getCurrent(request);
   }                                                        // End - getCurrent


   /** Allows the SelectFeedName to take on its final value and commits
    *  this value to the DataFeedBean.
    * @param request The current servlet request
    * @exception AustinException if there is a problem with the doSelect
    */
   public void doSelect(HttpServletRequest request)
       throws AustinException
   {
      // The base class processes the request first. The value is then read again from the same
      // elementName parameter.
      super.doSelect(request);
      setRequest(request);

      // A missing parameter gives an empty string, which is stored as the feed name unchanged.
      String feed_name = StringUtils.checkString(request.getParameter(elementName), "");

      DataFeedBean dfb = (DataFeedBean) ((NamedBean)bean).getBean();
      dfb.setFeedName(feed_name);
      // Keeps the field's shown value equal to what was just stored in the DataFeedBean.
      setElementValue(feed_name);
   }                                                        // End - doSelect
}
