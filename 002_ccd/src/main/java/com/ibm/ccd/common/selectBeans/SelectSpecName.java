package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
 * This selects a new spec_name.
 *
 */
public class SelectSpecName extends SelectTextFieldBean {

  //----------------------------------------------------------------------------
  // class data members

  public static final String copyright =
  "Licensed Material - Property of Example Vendor , 5724-I68. "
            + "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Example Vendor";

  private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecName.java#6 $";
  private final static String cvsTagName =   "$Name$";



  //----------------------------------------------------------------------------
  // constructors
  /**
   *  constructor
   *
   * @param ctx  The austincontext to use for this.
   * @param bean The bean to display/modify.
   */
  public SelectSpecName(AustinContext ctx, INamed bean)
      throws AustinException
  {
    // In this Java string literal, the escapes stand for a single backslash and a double quote.
    super(ctx, bean,
      "spec_name",
      "[]{}:\\/\"'#@<>,*|");
    this.setMaxLength(100);
  }



  //----------------------------------------------------------------------------
  // methods


  /**
  * See parent.  This renders the table with a help message.  Then it
  * displays the arg as a selectable text item.
  */
  public StringBuffer getBefore()
  {
    StringBuffer sb = new StringBuffer("<table> <tr>\n");
    sb.append(new StringBuffer().append("<td>")
      .append(this.ctx.getMessage(
      ResourceList.GENERAL_INFO_SELECT_SPEC_NAME).toString())
      .append("</td>\n")
      .toString());
    sb.append("</tr></table>\n");
    return sb;
  }



  /**
  * See parent.  This method will create a table and display the text of the
  * arg, so the end user knows what is selected currently.
  *<br>Selected: <b><i>my spec name</i></b>.
  */
  public StringBuffer getAfter()
  {
    StringBuffer sb = new StringBuffer("<table> <tr>\n");
    // The bean must be a SpecTypeBean even though the constructor accepts any INamed. Any other
    // type fails this cast, as it would in getCurrent and doSelect.
    sb.append(new StringBuffer().append("<td>")
      .append(this.ctx.getMessage(
      ResourceList.GENERAL_INFO_SELECTED_NAME).toString())
      .append("<b>")
      .append(((SpecTypeBean)this.bean).name)
      .append("</b> </td>\n")
      .toString());
    sb.append("</tr></table>\n");
    return sb;
  }



  /**
  * See parent.
  */
  public StringBuffer getCurrent(HttpServletRequest request)
        throws AustinException
  {
    // A null name becomes "", so the field never starts with null.
    this.initialValue = StringUtils.checkString(((SpecTypeBean)bean)
            .name,
            "");
    this.displayString =
      this.ctx.getMessage(
              ResourceList.CATALOG_INFO_SELECT_NAME).toString();

    return super.getCurrent(request);
  }



  /**
  * See parent.  Sets the request and, when a non-empty name was submitted,
  * puts it into the bean.
  */
  public void doSelect(HttpServletRequest request)
    throws AustinException
  {

    // The parent's doSelect runs first, and this method then reads the same parameter itself.
    super.doSelect(request);
    this.setRequest(request);
    String name =
          StringUtils.checkString(request.getParameter(this
                  .elementName), "");
    // An empty or missing submission leaves the bean's name and the element value unchanged, so a
    // blank field cannot clear the name.
    if(null != name && !name.equals(""))
    {
      ((SpecTypeBean)bean).setName(name);
      this.setElementValue(name);
    }

  }
}
