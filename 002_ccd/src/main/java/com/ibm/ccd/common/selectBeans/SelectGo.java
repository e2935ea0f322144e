package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.InputBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.MessageBundle;

import javax.servlet.http.HttpServletRequest;

/** This class puts up the SelectGo button and
 *  manages the form data.
 */

public class SelectGo
      extends SelectInputBean
{
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectGo.java#6 $";
   private static final String cvsTagName = "$Name$";

   /** constructor for the SelectGo 'bean' presentation on the
    *  GUI screen
    * @param ctx the current AustinContext
    * @param go_text the text for the go button
    */
   public SelectGo(AustinContext ctx, MessageBundle.Map go_text)
   {
      // go_text supplies the button text both as the message map and as its string form. The bean
      // starts with an empty BackLink, and getCurrent sets the current back links before
      // rendering.
      super(ctx, new InputBean("", go_text,
          go_text.toString(), go_text.toString(), "sel_go_form", "",
          "", "sel_go", new BackLink("")));
   }

   /** Gets the HTML to present the SelectGo button for the user in a GUI
    * environment.
    * @param request The current servlet request
    * @return XML or HTML to be transformed to final presentation
    * @exception AustinException if there is a problem getting the current
    * bean settings
    */
   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      // Set on every render, before the base class builds the button, so the button uses this
      // call's url and back links.
      bean.setActionURL(url);
      bean.setCurrentBackLinks(currentBackLinks);
      return super.getCurrent(request);
   }                                                        // End - getCurrent

}
