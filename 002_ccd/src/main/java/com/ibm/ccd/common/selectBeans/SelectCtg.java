package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.common.CatalogMgr;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down of catalogs, the catalog counterpart of SelectCategoryTree. Option values are catalog
 * ids as strings; "-1" is the skip choice (a new, empty catalog) and "-2" the "all catalogs"
 * entry. Only the catalogs of the object groups given by the security object (as returned by
 * getSelectBeanSecurityObject: a MultiTypeList of object group ids) are offered, all of them to
 * an administrator.
 */
public class SelectCtg extends DropDownSelectBean {

Object m_priv = null;
private boolean m_showAllContainer;

/**************************************************************************************************
* Basic constructor
*
* @param ctx   Austin context
* @param ctg   Catalog Bean
* @param priv  Privilege object: the object groups whose catalogs can be chosen
*************************************************************************************************/
public SelectCtg(AustinContext ctx, CatalogBean ctg, Object priv) throws AustinException {
	super(ctx, ctg);
	prefix = "ctg" + ctg.getWhichString();
	m_priv = priv;
}

/**
 * Adds the "all catalogs" entry to the choice.
 */
public void setShowAllContainer(){
	m_showAllContainer = true;
}

public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
	initialValue = Integer.toString(((CatalogBean) bean).getBeanId());
	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
			new String[] { "", "sel_ctg_id" });
	fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL), "edit", 0,
			new String[] { "", "catalog_id" });
	fmView = null;
	fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_CREATE), "new", 1, null);

	String[][] idNames = getCtgIdNamesToDisplay();
	selectTxts = new String[idNames.length];
	selectValues = new String[idNames.length];
	for (int i = 0; i < idNames.length; i++) {
		selectTxts[i] = idNames[i][1];
		selectValues[i] = idNames[i][0];
	}
	return super.getCurrent(request);
}

/**
 * Builds {id, name} rows of the catalogs the user can choose, by name, with the "-2" row last
 * when the all-catalogs option is on.
 */
private String[][] getCtgIdNamesToDisplay() throws AustinException
{
	String delimObgIds = "-1";
	if (m_priv instanceof MultiTypeList)
		delimObgIds = DelimitedStringTools.arrayListToDelim((MultiTypeList) m_priv, ",");
	if (delimObgIds == null || "".equals(delimObgIds))
		delimObgIds = "-1";
	// rows of company id, catalog id, name, type and object group id
	String[][] res = CatalogMgr.getCtgAccessibleByCompany(ctx, ctx.getCompanyId(), delimObgIds,
			ctx.getSecurityContext().isAdmin());
	int len = (res == null) ? 0 : res.length;
	int listSize = len + (m_showAllContainer ? 1 : 0);
	String[][] idNames = new String[listSize][2];
	for (int i = 0; i < len; i++) {
		idNames[i][0] = res[i][1];
		idNames[i][1] = res[i][2];
	}
	if (m_showAllContainer) {
		idNames[listSize - 1][0] = "-2";
		idNames[listSize - 1][1] = CatalogBean.getAllCatalogName(ctx);
	}
	return idNames;
}

public void doSelect(HttpServletRequest request) throws AustinException {
	setRequest(request);
	String sel_ctg_id = request.getParameter("sel_ctg_id");
	CatalogBean catalogBean = (CatalogBean) bean;
	// The reserved values are checked before any parsing. "-2" only sets the all-catalogs flag.
	if ("-1".equals(sel_ctg_id)) {
		catalogBean.setBean(ctx.getCatalogMgr().newCatalog());
	} else if ("-2".equals(sel_ctg_id)) {
		catalogBean.setAllCatalogs(true);
	} else {
		catalogBean.setBean(ctx.getCatalogMgr().getCatalogById(Checks.checkCatalogId(sel_ctg_id)));
	}
}

public StringBuffer getAfter() {
	boolean valid = true;
	// When no catalog is set, the selection counts as valid.
	if (((CatalogBean) bean).getBean() != null)
		valid = Checks.isCatalogIdValid(((CatalogBean) bean).getBean().getId());
	return super.getAfter(valid);
}

}
