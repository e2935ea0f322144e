/*
 * Shows the link type of a spec type as a read-only drop-down of localized names, and stores a
 * posted link type back as its number. Localized texts and db names come from SpecLinkTypeEnum,
 * and the link type number indexes into both arrays, so the two must stay aligned. doSelect maps
 * the posted db name to an enum, then updates both the displayed name and the numeric link type.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.SpecTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecLinkTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSpecLinkType extends DropDownSelectBean
{
  public static final String copyright =
  "Licensed Material - Property of IBM , 5724-I68. "
  + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
  + "US Government Users Restricted Rights - Use, duplication or "
  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecLinkType.java#6 $";
   private static final String cvsTagName = "$Name$";

  public SelectSpecLinkType(AustinContext ctx, SpecTypeBean specType)
  throws AustinException
  {
    // The current link type number selects the localized label that the NamedBean shows.
    super(ctx,
        new NamedBean(specType, "link type",
        SpecLinkTypeEnum.getStrValues(ctx)[specType.getLinkType()]));

    this.prefix = "specLinkType";
  }


  public StringBuffer getCurrent(HttpServletRequest request)
  throws AustinException
  {
    // The same number indexes the db names, giving the option value to preselect.
    initialValue = SpecLinkTypeEnum.getDbNames()[
       ((SpecTypeBean)((NamedBean)bean).getBean()).getLinkType()];
    
    // The list is always view-only, with no edit or new actions.
    viewOnly = true;

    fmSelect = new FormMapping(url,
        getSelectBeanString(),
        nextSequence,
        new String[] {"", "sel_spec_link_type"});

    fmEdit = null; 
    fmNew = null;

    // Texts and values are parallel enum arrays, so the option at index n shows a localized name
    // and posts the db name.
    selectTxts   = SpecLinkTypeEnum.getStrValues(ctx);
    selectValues = SpecLinkTypeEnum.getDbNames();

    return super.getCurrent(request);
  }


  public void doSelect(HttpServletRequest request)
  throws AustinException
  {
    String sSpecLinkType = null;

    setRequest(request);

    // display value and the corresponding value will be posted
    sSpecLinkType = StringUtils.checkString(
        request.getParameter("sel_spec_link_type"), (SpecLinkTypeEnum.MASTER_ENUM.db));

    NamedBean namedBean = (NamedBean)bean;

    SpecLinkTypeEnum linkEnum = SpecLinkTypeEnum.getEnumFromDbName(sSpecLinkType);
    // The displayed name is updated first, then the numeric link type is stored on the wrapped
    // SpecTypeBean.
    namedBean.setName(linkEnum.toString(ctx));

    ((SpecTypeBean)namedBean.getBean()).setLinkType(linkEnum.num);
  }
}
