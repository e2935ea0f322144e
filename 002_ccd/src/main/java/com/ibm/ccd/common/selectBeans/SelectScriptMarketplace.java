/*
 * Drop-down selector that associates a script with one marketplace from the list QueryExec.mktList
 * returns. getCurrent copies that list into the option arrays, with only a select mapping active,
 * then lets the parent render. doSelect parses the posted marketplace id and stores it on the
 * ScriptBean, and getAfter echoes the script's marketplace name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectScriptMarketplace creates a select box with all the available marketplaces to associate with the script.
 * 
 */
public class SelectScriptMarketplace extends DropDownSelectBean 
{
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptMarketplace.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	 * SelectScriptMarketplace constructor.
	 * 
	 * @param ctx			AustinContext
	 * @param scriptBean	ScriptBean
	 */
	public SelectScriptMarketplace(AustinContext ctx, ScriptBean scriptBean) {
		super(ctx, new NamedBean(scriptBean,"marketplace",""));
		prefix = "script_marketplace";
	}
	
	protected ScriptBean getScriptBean() {
		return (ScriptBean)((NamedBean)bean).getBean();
	}

	/**
	 * Method getCurrent.
	 * @param request HttpServletRequest
	 * @return StringBuffer
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		// An unset marketplace id preselects nothing, with an empty string as the fallback.
		initialValue = StringUtils.checkString(getScriptBean().getMarketplaceId(), "");

		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{"sel_script_mkt_name", "sel_script_mkt_id"});
		fmEdit	= null;
		fmView	= null;
		fmNew 	= null;
		
		String[][] res = null;
		try {
			res = QueryExec.mktList(ctx);
		} catch (Exception e) {
			// An AustinException passes through unchanged. Any other failure is wrapped in an
			// unchecked RuntimeException, since AustinException is the only checked exception the
			// method declares.
			if (e instanceof AustinException)
				throw (AustinException) e;
			throw new RuntimeException(e);
		}	
		 
		// Rows hold the marketplace id in column 0 and its name in column 1; an empty list yields
		// empty option arrays.
		int nbComp = res.length;
		String [] values = new String[nbComp];
		String [] texts  = new String[nbComp];
		for (int j=0; j<nbComp; j++)
		{
			values[j] = res[j][0];
			texts [j] = res[j][1];
		}
		selectTxts		=	texts;
		selectValues	=	values;

		return super.getCurrent(request);
	}

	/**
	 * Method getAfter.
	 * @return StringBuffer
	 */
	public StringBuffer getAfter() {

		// The label here is fixed English text, not a localized message.
		return new StringBuffer(
			new StringBuffer()
				.append("<table><tr><td>Selected marketplace: <b>")
				.append(getScriptBean().getMarketplaceName())
				.append("</b>.</td></tr></table>\n")
				.toString());
	}

	/**
		* doSelect
		*
		* @param javax.servlet.http.HttpServletRequest request
		*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// A missing parameter becomes an empty string, which Integer.parseInt rejects with a
		// NumberFormatException, so a request without sel_script_mkt_id fails here.
		int sMarketplaceId = Integer.parseInt(StringUtils.checkString(request.getParameter("sel_script_mkt_id"), ""));

		getScriptBean().setMarketplaceId(ctx, sMarketplaceId);
	}

}
