/*
 * Text-field selector that takes a lookup table's name from the submitted form and writes it into
 * the LookupTableBean it was built with. The constructor passes the superclass the form element
 * name and a set of characters. getCurrent always starts from an empty initial value. doSelect
 * copies the request parameter into both the bean and the element value.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.LookupTableBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableName extends SelectTextFieldBean
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectLookupTableName.java#6 $";
  private static final String cvsTagName = "$Name$";

  public SelectLookupTableName(AustinContext ctx, LookupTableBean lkpBean)
  {
    super(ctx, lkpBean, "lookup_table_name", "[]{}:\\/\"\'#@<>,*|");
  }

  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
  {
    // The initial value is blanked on every render, so the field never starts with the bean's
    // current name.
    initialValue = "";
    return super.getCurrent(request);
  }


  public void doSelect(HttpServletRequest request) throws AustinException
  {
    // The superclass handling runs first. A missing parameter then becomes an empty string before
    // it is stored in both the bean and the element value.
    super.doSelect(request);
    setRequest(request);
    String sName = StringUtils.checkString(request.getParameter(elementName), "");
    ((LookupTableBean)bean).setName(sName);
    setElementValue(sName);
  }
}
