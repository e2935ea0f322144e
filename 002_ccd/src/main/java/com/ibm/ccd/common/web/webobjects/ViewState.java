package com.ibm.ccd.common.web.webobjects;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This object is used to save and restore the values of form controls.
 * This is useful since we don't pass controls back to the client in a postback,
 * but we still need to know what the controls looked like.
 *
 * <p>
 * The constructor takes no arguments.
 * 
 */
public class ViewState
{

  public static final String copyright =
    "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/ViewState.java#6 $";

  private static final String cvsTagName =
    "$Name$";

  /**
   * Each entry is a two-element String array {name, value}. Entries keep insertion order, and
   * getHiddenInput writes them in that order.
   */
  private List attributes = new ArrayList();


  /**
   * Constructor.  Initializes the ViewState with no attributes.
   */
  public ViewState()
  {
  }

  /**
   * Add this InputCtrl and its name and value to the current list of ViewState
   * attributes.
   */
  public void add(InputCtrl ctrl)
  {
    String value = ctrl.getValue();
    // A null value is stored as "", so the serialized pair reads "name=" rather than carrying a
    // null.
    if (value == null)
      value = "";

    // disabled controls are not stored
    boolean isdisabled = ctrl.isDisabled();
    // Skipping disabled controls keeps them out of the posted VIEWSTATE, so getChangedAttributes
    // never reports them.
    if (!isdisabled)
      attributes.add(new String[] { ctrl.getName(), value });
  }

  /**
   *  Added for radio/check buttons
   */
  public void add(CheckboxInputCtrl ctrl)
  {
    // An unchecked box is still recorded, with an empty value. This overload does not consult
    // isDisabled.
    String value = "";
    if(ctrl.isChecked())
      value = ctrl.getValue();
    attributes.add(new String[] { ctrl.getName(), value });
  }

  /**
   *  This method supports Ctrl Groups
   */
  public void add(InputCtrl[] ctrls)
  {
    for (int i = 0; i < ctrls.length; i++)
    {
      add(ctrls[i]);
    }
  }

  /**
   * Return a string that can be inserted into a <form></form> tag and will store
   * all of the attributes in this ViewState.
   */
  public String getHiddenInput()
  {
    StringBuffer buf = new StringBuffer();

    buf.append("<input type=hidden name=VIEWSTATE value='");

    boolean first = true;
    for (Iterator it = attributes.iterator(); it.hasNext(); )
    {
      String[] nameValue = (String[]) it.next();
      // Names and values are URL-encoded, then joined as name=value with commas between them,
      // and each piece is HTML-escaped. For example ("a","1") and ("b","") give a='a=1,b='.
      buf.append(StringUtils.escapeForHTML(((first) ? "" : ",") + encodePart(nameValue[0]) + "=" + encodePart(nameValue[1])));
      first = false;
    }

    buf.append("'>\n");

    return buf.toString();
  }

  /**
   * Return a list of String arrays: the first element is the attribute's name,
   * the second is the new value.<br>
   * Keep in mind that "unchecked" buttons won't be returned with an "on" value,
   * and "checked" ones will return an "on" value, so coordination may be needed
   * in the viewState.
   */
  public static List getChangedAttributes(HttpServletRequest request)
  {
    List changed = new ArrayList();

    // Reads back the hidden field written by getHiddenInput.
    String postedViewState = ((ServletRequest) request).getParameter("VIEWSTATE");

    List params = StringUtils.split(postedViewState, ",");

    for (Iterator it = params.iterator(); it.hasNext(); )
    {
      String param = (String) it.next();
      List nameValue = StringUtils.split(param, "=");
      String name = decodePart((String) nameValue.get(0));
      String value = decodePart((String) nameValue.get(1));

      String newValue = ((ServletRequest) request).getParameter(name);
      // A control absent from the request counts as changed and is reported with "". For example,
      // a stored "c=on" for a checkbox that was not posted yields {"c", ""}.
      if (!value.equals(newValue))
      {
        if (newValue == null)
          newValue = "";
        changed.add(new String[] { name, newValue });
      }
    }

    return changed;
  }

  private static String encodePart(String s)
  {
    try
    {
      return URLEncoder.encode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e);
    }
  }

  private static String decodePart(String s)
  {
    try
    {
      return URLDecoder.decode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e);
    }
  }

}
