/*
 * Offers a drop-down of five spec map types for a SpecMapTypeBean. getCurrent fills parallel text
 * and value arrays with each type's localized label and its db name, and starts the list on the
 * bean's current name. It keeps only the select mapping. doSelect writes the posted db name back
 * into the bean as its name, and getAfter maps the bean's specMapTypeName back to its type to show
 * the localized label.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecMapTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSpecMapType extends DropDownSelectBean
{
  //----------------------------------------------------------------------------
  // class data members

  public static final String copyright =
  "Licensed Material - Property of Example Vendor , 5724-I68. "
    + "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with Example Vendor";

  private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecMapType.java#6 $";
  private final static String cvsTagName =   "$Name$";


  //----------------------------------------------------------------------------
  // constructors
  /**
   *  constructor
   */
  public SelectSpecMapType(AustinContext ctx, SpecMapTypeBean smtb)
      throws AustinException
  {
    super(ctx, smtb);
    prefix="spec_map_type";
  }


  //----------------------------------------------------------------------------
  // methods


  /**
   * See parent.  This bean produces the string:
   *<br>Selected Map Type: <b><i>This is the map type</i></b>.
   */
  public StringBuffer getAfter()
  {
    return new StringBuffer(new StringBuffer()
        .append("<table><tr><td>").append(this.ctx.getMessage(
        ResourceList.CATALOG_INFO_SELECTED)
            .toString())
        .append(" ")
              .append(this.bean.getType()).append(": <b>")
        .append(SpecMapType.getEnumFromDbName(
        ((SpecMapTypeBean)this.bean).specMapTypeName).toString(this.ctx))
        .append("</b>.</td></tr></table>\n").toString());
  }


  /**
   * See parent.
   */
  public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
  {
    // A null bean name becomes "", so the initial value is never null.
    this.initialValue =
    StringUtils.checkString(((SpecMapTypeBean)this.bean).getName(),
      "");
    // doSelect reads only the second field, sel_spec_map_type_id, which holds the db name of the
    // chosen type.
    this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
        new String[] {    "sel_spec_map_type_name",
            "sel_spec_map_type_id"});
    // Only the select mapping is kept; edit, view and new are cleared.
    this.fmEdit = null;
    this.fmView = null;
    this.fmNew = null;
    // Both arrays have exactly five slots, one per type below. Text i and value i describe the
    // same type, and this order is the order of the options.
    this.selectTxts = new String[5];
    this.selectValues = new String[5];
    this.selectTxts[0] =
      SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.toString(this.ctx);
    this.selectValues[0] = SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.
        db;
    this.selectTxts[1] =
      SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.toString(this.ctx);
    this.selectValues[1] = SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db;
    this.selectTxts[2] =
      SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.toString(
      this.ctx);
    this.selectValues[2] =
        SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db;
    this.selectTxts[3] =
      SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.toString(this.ctx);
    this.selectValues[3] = SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db;
    this.selectTxts[4] =
      SpecMapType.CATALOG_CATALOG_MAP_ENUM.toString(this.ctx);
    this.selectValues[4] = SpecMapType.CATALOG_CATALOG_MAP_ENUM.db;
    // The parent's getCurrent runs only after the arrays and mappings are set.
    return super.getCurrent(request);
  }


  /**
   * See parent.  Upon calling this method, this object will reset the
   * bean's name.
   */
  public void doSelect(HttpServletRequest request)
      throws AustinException
  {
    // A missing parameter becomes "", which is passed to setName as it is.
    this.setRequest(request);

    ((SpecMapTypeBean) this.bean).setName( this.ctx,
      StringUtils.checkString(request.getParameter(
        "sel_spec_map_type_id")
              , ""));
  }


}
