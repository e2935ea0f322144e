/*
 * Renders a drop-down of six spec types for a SpecTypeBean and writes the chosen type back into
 * it. getCurrent starts the list on the bean's specType and marks it view-only when the user lacks
 * the modify-spec-map right. It builds parallel value and text arrays from SpecTypeEnum and then
 * calls the parent. doSelect reads the sel_spec_type parameter, the same name the select mapping
 * posts, and getAfter prints the localized name of the stored type.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders a list of spec types.
 *
 */
public class SelectSpecType extends DropDownSelectBean
{
  //----------------------------------------------------------------------------
  // class data members

  public static final String copyright =
  "Licensed Material - Property of Example Vendor , 5724-I68. "
            + "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Example Vendor";

  private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecType.java#6 $";
  private final static String cvsTagName =   "$Name:  $";
  /**
   * One constant is shared by the form mapping and doSelect, so the posted field name and the name
   * read back always agree.
   */
  private final static String SEL_SPEC_TYPE = "sel_spec_type";
  //----------------------------------------------------------------------------
  // instance data members
  private SpecTypeBean specTypeBean;


  //----------------------------------------------------------------------------
  // constructors
  /**
   *  Create a new SelectSpecType.
   *
   * @param ctx       The AustinContext to use for this operation.
   *
   */
  public SelectSpecType(AustinContext ctx) throws AustinException
  {
    this(ctx, null);
  }


  /**
   * Create a new SelectSpecType.
   *
   * @param ctx       The AustinContext to use for this operation.
   * @param spec      The spec type bean to display/modify.
   */
  public SelectSpecType(AustinContext ctx, SpecTypeBean spec)
      throws AustinException
  {
    super(ctx, spec);
    this.ctx = ctx;
    // The bean is also kept typed in its own field, but the methods below cast this.bean instead.
    this.specTypeBean = spec;
    prefix = "spec_type";
  }




  //----------------------------------------------------------------------------
  // methods


  /**
   * See parent.
   * @param request The request to take the variables from.
   */
  public StringBuffer getCurrent(HttpServletRequest request)
          throws AustinException
  {
    // A null specType becomes "", so no option is preselected from a null value.
    this.initialValue =
    StringUtils.checkString(((SpecTypeBean)this.bean).specType,
      "");
    // Users without the modify-spec-map right get a view-only list.
    this.viewOnly = !this.ctx.getSecurityContext()
        .hasAccess(ObjectActionInfo.Spec__modify_spec_map);
    this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
        new String[] {    "",
            SelectSpecType.SEL_SPEC_TYPE});
    // Value i is the db name that doSelect stores. It must stay at the same index as its label in
    // selectTxts, and this order sets the order of the options.
    this.selectValues =
      new String[]
    {
      SpecTypeEnum.FILE_SPEC_ENUM.db,
      SpecTypeEnum.PRIMARY_SPEC_ENUM.db,
      SpecTypeEnum.SECONDARY_SPEC_ENUM.db,
      SpecTypeEnum.MKT_SPEC_ENUM.db,
      SpecTypeEnum.LKP_SPEC_ENUM.db,
      SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db
    };
    // The labels follow the same six-type order as selectValues.
    this.selectTxts =
      new String[]
    {
      SpecTypeEnum.FILE_SPEC_ENUM.toString(this.ctx),
      SpecTypeEnum.PRIMARY_SPEC_ENUM.toString(this.ctx),
      SpecTypeEnum.SECONDARY_SPEC_ENUM.toString(this.ctx),
      SpecTypeEnum.MKT_SPEC_ENUM.toString(this.ctx),
      SpecTypeEnum.LKP_SPEC_ENUM.toString(this.ctx),
      SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.toString(this.ctx)
    };
    return super.getCurrent(request);
  }



  /**
   * See parent.
   */
  public void doSelect(HttpServletRequest request)
      throws AustinException
  {
    // When sel_spec_type is absent, the type falls back to the primary spec's db name.
    this.setRequest(request);
    ((SpecTypeBean)this.bean).setType(
                    StringUtils.checkString(request.getParameter(
                            SelectSpecType.SEL_SPEC_TYPE), 
                            SpecTypeEnum.PRIMARY_SPEC_ENUM.db));
  }



  /**
   * See parent.
   *
   * @return What they selected.
   */
  public StringBuffer getAfter()
  {
    // printout what we selected.
    StringBuffer sb = new StringBuffer("<table> <tr><td>");
    // The stored db name is mapped back to its SpecTypeEnum, so the user sees the localized type
    // name after the selected-spec-type message.
    sb.append(new StringBuffer().append(this.ctx.getMessage(
          ResourceList.SELECTBEANS_INFO_SELECTED_SPEC_TYPE).toString())
        .append(SpecTypeEnum.getEnumFromDbName(
            ((SpecTypeBean)this.bean).specType).toString(this.ctx))
            .append("</b> </td>\n")
            .toString());
    sb.append("</tr></table>\n");
    return sb;
  }
}
