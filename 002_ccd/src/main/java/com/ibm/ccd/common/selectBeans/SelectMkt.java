/*
 * Drop-down selector for a marketplace, built from the rows returned by the marketplace list
 * query. getCurrent copies ids and names into the inherited choice lists, leaving out the row
 * whose id is 1. doSelect stores the submitted name and id on the MktBean passed to the
 * constructor.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.MktBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectMkt extends DropDownSelectBean
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectMkt.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Constructor requires marketplace bean.
   */
  public SelectMkt(AustinContext ctx, MktBean mkt)
  {
    super(ctx, mkt);
    prefix = "marketplace";
  }

  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
  {
    fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String [] {"sel_mkt_name", "sel_mkt_id"});
    fmEdit = null;
    fmView = null;
    fmNew = null;

    viewOnly = false;
    String [][] res = null;
    try
    {
      // AustinException is rethrown as is, and any other exception from the query is wrapped in
      // RuntimeException, so the method declares only AustinException.
      res = QueryExec.mktList(ctx);
    }
    catch (Exception e)
    {
      if (e instanceof AustinException)
        throw (AustinException) e;
      throw new RuntimeException(e);
    }
    int nbComp = res.length;

    // With both flags false, the arrays are sized nbComp - 1. For example, 5 rows give 4 slots,
    // one fewer to allow for the id-1 row that the loop skips.
    boolean includeAustin = false;
    boolean emptySlot = false;
    String [] values = new String[nbComp+(emptySlot ? 1 : 0) - (includeAustin ? 0 : 1)];
    String [] texts = new String[nbComp+(emptySlot ? 1 : 0) - (includeAustin ? 0 : 1)];

    int i = 0;
    if (emptySlot)
    {
      values[i] = "-1";
      texts[i++] = "";
    }

    String optionStr = "";
    int j;
    for (j = 0; j < nbComp; j++)
    {
      // Only rows whose id is not 1 are copied. i advances separately from j, so the kept rows
      // stay packed at the front of the arrays.
      if (includeAustin || Integer.parseInt(res[j][0]) != 1)
      {
        values[i] = res[j][0];
        texts[i++] = res[j][1];
      }
    }

    selectTxts = texts;
    selectValues = values;

    return super.getCurrent (request);
  }


  public void doSelect(HttpServletRequest request) throws AustinException
  {
    setRequest(request);

    // Missing name or id parameters become empty strings before they are stored on the bean.
    String mkt_name = StringUtils.checkString(request.getParameter("sel_mkt_name"), "");
    String mkt_id = StringUtils.checkString(request.getParameter("sel_mkt_id"), "");

    ((MktBean)bean).setName(mkt_name);
    ((MktBean)bean).setId(mkt_id);
  }
}
