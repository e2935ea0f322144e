/*
 * Drop-down selector for a lookup table's type, offering exactly one choice: the single-string
 * lookup attribute type. getCurrent fills one-item text and value lists and leaves rendering to
 * the superclass. doSelect stores the submitted type string on the LookupTableBean. getAfter
 * reports the stored type by its localized label.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.LookupTableBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableType extends DropDownSelectBean
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectLookupTableType.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Constructor requires lookup table bean.
   */
  public SelectLookupTableType(AustinContext ctx, LookupTableBean lkpBean)
  {
    // Wraps the lookup table bean in a NamedBean labelled "type"; getLookupTableBean unwraps it
    // again.
    super(ctx, new NamedBean(lkpBean, "type", ""));
    prefix = "lookup_table_type";
  }

  protected LookupTableBean getLookupTableBean ()
  {
    return (LookupTableBean)((NamedBean) bean).getBean();
  }


  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
  {
    // With no type on the bean yet, the single-string type's db value is preselected, and it is
    // also the only option offered.
    initialValue = StringUtils.checkString(getLookupTableBean().getLkpType(), CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db);
    fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String [] {"sel_lookup_table_type_name", "sel_lookup_table_type"});
    fmEdit = null;
    fmView = null;
    fmNew = null;
    // Both arrays have one element: the localized label as the text and the db code as the value.
    String[] tempTxts ={CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.toString(ctx)};
    String[] tempValues = {CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db};
    selectTxts = tempTxts;
    selectValues = tempValues;

    return super.getCurrent(request);
  }


  public StringBuffer getAfter()
  {
    // The stored type string is turned back into its enum by db name so that its localized label
    // can be printed.
    return new StringBuffer(new StringBuffer("<table><tr><td>").append(ctx.getMessage(ResourceList.LOOKUP_INFO_SELECTED_TYPE).toString()).append(": <b>").append(CatalogAttributeEnum.getEnumFromDbName(getLookupTableBean().getLkpType()).toString(ctx)).append("</b>.</td></tr></table>\n").toString());
  }


  public void doSelect(HttpServletRequest request) throws AustinException
  {
    setRequest(request);
    // A missing parameter is stored as an empty string.
    String sType = StringUtils.checkString(request.getParameter("sel_lookup_table_type"), "");
    getLookupTableBean().setLkpType(sType);
  }

}
