/*
 * Static helpers that append HTML attribute text to a caller's StringBuffer or format values for
 * display. renderJSEventHandlers turns a map of event codes to handler lists into one attribute
 * per event, each written by renderHandler. The other two methods escape double quotes and
 * reformat numbers as whole-number strings.
 */
package com.ibm.ccd.common.web.webobjects;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* <p>
* Various utility methods for rendering HTML widget attributes and values.
* </p>
*/
public class WebWidgetRenderer {
  
  public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /** maximum length for a text area item */
  public static final int TEXTAREA_ITEM_LENGTH = 50;

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/WebWidgetRenderer.java#6 $";
  
  private static final String cvsTagName =
    "$Name$";

  /**
   * Keys are event codes held as decimal strings and values are lists of JSEventHandler. A key
   * that is not numeric makes Integer.parseInt throw, a code matching none of the seven cases is
   * skipped, and a null map writes nothing. Attributes come out in the map's iteration order.
   */
  public static void renderJSEventHandlers(StringBuffer buf, Map mappedHandlers) {
    if(mappedHandlers != null) {
      Iterator it = mappedHandlers.keySet().iterator();
      while(it.hasNext()) {
        String key = (String)it.next();
        List handlers = (List)mappedHandlers.get(key);
        switch(Integer.parseInt(key)) {
          case InputCtrl.EVENT_ONCHANGE: renderHandler("onchange", handlers, buf); break;
          case InputCtrl.EVENT_ONDBLCLICK: renderHandler("ondblclick", handlers, buf); break;
          case InputCtrl.EVENT_ONCLICK: renderHandler("onclick", handlers, buf); break;
          case InputCtrl.EVENT_ONFOCUS: renderHandler("onfocus", handlers, buf); break;
          case InputCtrl.EVENT_ONKEYPRESS: renderHandler("onkeypress", handlers, buf); break;
          case InputCtrl.EVENT_ONPASTE: renderHandler("onpaste", handlers, buf); break;
          case InputCtrl.EVENT_ONKEYUP: renderHandler("onkeyup", handlers, buf); break;
        }
      }
    }
  }
  
  /**
   * Each handler renders itself and is followed by a semicolon, so handlers a and b for onclick
   * give ' onclick="a;b;" '. An empty list gives an empty attribute value.
   */
  public static void renderHandler(String event, List stmts, StringBuffer buf) {
    buf.append(" " + event + "=\"");
    Iterator stmtsIt = stmts.iterator();
    while(stmtsIt.hasNext()) {
      JSEventHandler handler = (JSEventHandler)stmtsIt.next();
      handler.render(buf);
      buf.append(";");
    }
    buf.append("\" ");
  }
  
  /*
   * This method escapes double quotes for use in an HTML attribute value.
   */
  public static String toHTMLAttributeValue(String value) {
    // Need to replace inverted comma with special characters 
    //   so the javascript handler is passed through to the browser
    return StringUtils.replaceCharWithStr(value, '"', "&quot;");
  }
  
  /**
   * The pattern "0" rounds to a whole number with DecimalFormat's default half-even rounding, so
   * "3.7" gives "4" and "2.5" gives "2". A null value, or one that neither parse accepts, gives an
   * empty string.
   */
  public static String formatAsInteger(String value) {
  	String intString = "";
  	DecimalFormat dfFormat = new DecimalFormat("0");
  	if (value != null) {
  		try {
  			intString = dfFormat.format(Double.parseDouble(value));
  		}
  		catch (NumberFormatException e) {
  			try {
  				intString = dfFormat.format(Long.parseLong(value));
  			}
  			catch (NumberFormatException e2) {
  			}
  		}
  	}
  	return intString;
  }
}
