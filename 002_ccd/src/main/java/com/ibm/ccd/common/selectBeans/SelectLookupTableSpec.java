/*
 * Drop-down selector for the specification a lookup table uses. getCurrent loads the company's
 * lookup-table specs from the database into parallel text and value arrays. It renders the
 * drop-down with new and edit links, or, when no specs exist, a message with only a new link.
 * doSelect writes the chosen spec id into the LookupTableBean held inside a NamedBean, and
 * getAfter reads that id back to show the spec's name. The selected id passes between these calls
 * only through that bean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.LookupTableBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSpcSpecification;
import com.ibm.ccd.common.gendb.GenCtgSpcSpecificationTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectLookupTableSpec extends DropDownSelectBean
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectLookupTableSpec.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Constructor requires lookup table bean.
   */
  public SelectLookupTableSpec(AustinContext ctx, LookupTableBean lkpBean)
  {
    // The lookup table bean is wrapped in a NamedBean labelled "spec", so the inherited bean field
    // holds the wrapper rather than the LookupTableBean itself.
    super(ctx, new NamedBean(lkpBean, "spec", ""));
    prefix = "lookup_table_spec";
  }


  protected LookupTableBean getLookupTableBean ()
  {
    // Unwraps the NamedBean built in the constructor; both casts rely on the bean field still
    // holding that wrapper.
    return (LookupTableBean)((NamedBean) bean).getBean();
  }


  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
  {
    // When the bean has no spec id yet, "-1" becomes the preselected value.
    initialValue = StringUtils.checkString(getLookupTableBean().getLkpSpec(), "-1");

    // The select mapping carries the two form fields sel_lookup_table_spec_name and
    // sel_lookup_table_spec. The edit, view and new mappings are cleared on each render.
    fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String [] {"sel_lookup_table_spec_name", "sel_lookup_table_spec"});
    fmEdit = null;
    fmView = null;
    fmNew = null;

    // We get a list of lookup table specs
    String [][] specs = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2,
                                                           SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.LKP_SPEC_ENUM.db);

    // Each query row holds the id in column 0 and the display name in column 1. For example, a row
    // {"12", "Colors"} gives the value "12" and the text "Colors".
    String[] tempTxts = new String[specs.length];
    String[] tempValues = new String [specs.length];

    for (int i =0; i < specs.length; i++)
    {
      tempTxts[i] = specs[i][1];
      tempValues[i] = specs[i][0];
    }
    // These arrays replace the inherited choice lists that the superclass drop-down renders from.
    selectTxts = tempTxts;
    selectValues = tempValues;
    StringBuffer s;
    // We only set up the edit and new screen if we have specifications
    if (null == selectValues || selectValues.length == 0)
    {
      // With no specs, no drop-down is built. The output is a one-row table with the no-specs
      // message and a link that calls the page's new_spec() script, returning false so the empty
      // href is not followed.
      s = new StringBuffer();
      s.append(new StringBuffer("<table border=0><tr><td><td nowrap>").append(ctx.getMessage(ResourceList.LOOKUP_INFO_NO_SPECS_AVAILABLE).toString()).append("&nbsp;&nbsp;<a href='' onclick='new_spec(); return false'>").append(ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON).toString()).append("</a></td><td width=100% ></td></td></tr></table>").toString());
    }
    else
    {
      // With specs present, the superclass renders the drop-down, and this extra cell adds
      // new_spec() and edit_spec() links beside it.
      s = super.getCurrent(request, new StringBuffer("<td>&nbsp;&nbsp;<a href='' onclick='new_spec(); return false'>").append(ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON).toString()).append("</a>&nbsp;&nbsp;").append("<a href='' onclick='edit_spec(); return false'>").append(ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON).toString()).append("</a></td>").toString());
    }

    return s;
  }


  public StringBuffer getAfter()
  {
    GenCtgSpcSpecification spec = null;
    try
    {
      // The stored spec id is parsed as an int. If the lookup throws AustinException, spec stays
      // null and the "none" text is shown in place of a name.
      spec = GenCtgSpcSpecificationTable.getById(ctx, Integer.parseInt(getLookupTableBean().getLkpSpec()));
    }
    catch (AustinException e)
    {
      System.out.println("blah");
    }
    if (null != spec)
      return new StringBuffer(new StringBuffer("<table><tr><td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_SPEC).toString()).append(": <b>").append(spec.getName()).append("</b>.</td></tr></table>\n").toString());
    else
      return new StringBuffer(new StringBuffer("<table><tr><td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_SPEC).toString()).append(": <b>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE).toString()).append("</b>.</td></tr></table>\n").toString());
  }


  public void doSelect(HttpServletRequest request) throws AustinException
  {
    setRequest(request);
    // A missing sel_lookup_table_spec parameter becomes "-1", the same default getCurrent uses,
    // before it is stored as an int.
    String specId = StringUtils.checkString(request.getParameter("sel_lookup_table_spec"), "-1");
    getLookupTableBean().setLkpSpec(Integer.parseInt(specId));
  }

}
