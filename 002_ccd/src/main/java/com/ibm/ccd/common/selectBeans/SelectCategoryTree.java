/*
 * Drop-down select bean for choosing a category tree into a CategoryTreeBean.
 * getCtrIdNamesToDisplay builds the candidate list in one of two modes. With a catalog bean, the
 * list is that catalog's trees, optionally joined by the trees of its linked catalogs. Without
 * one, it is the catalog manager's summary, minus avoidThisOne and the trees returned for it by
 * getCcmByDstCtrId. getCurrent turns the list into parallel label and value arrays and sets up the
 * select, edit, new and optional skip form mappings. doSelect maps the posted sel_ctr_id back to a
 * tree, so setters such as setShowSkip, setShowMasterCtgCtr and setShowAllContainer must run
 * before getCurrent.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CategoryTreeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.CallDebrisMethods;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class SelectCategoryTree extends DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US "
		+ "Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

/**
 * When true, the summary query includes collaboration areas, and each label gets a suffix telling
 * collaboration areas from hierarchies.
 */
boolean m_collaborationAreaIncluded = false;
final static boolean bSHOW_SKIP = true;
final static boolean bDONT_SHOW_SKIP = false;
/**
 * When set, the choice is limited to this catalog's trees, the New link is hidden, and doSelect
 * resolves the id inside this catalog.
 */
CatalogBean ctgBean;
CategoryTreeBean avoidThisOne = null;
Object m_priv = null;
boolean bShowSkip = false;
boolean bShowMasterCtgCtrs = false;
/**
 * Adds a final "-2" option meaning all category trees; doSelect turns it into
 * setAllCategoryTrees(true).
 */
private boolean m_showAllContainer;

/**************************************************************************************************
* Constructor restricting the choice to the category trees of a catalog.
*
* @param ctx   Austin context
* @param ctr   Category Tree Bean
* @param ctgBean Catalog Bean whose category trees are offered
* @param priv  Privilege object
*************************************************************************************************/
public SelectCategoryTree(AustinContext ctx, CategoryTreeBean ctr, CatalogBean ctgBean, Object priv)
			throws AustinException {
	this(ctx, ctr, priv);
	this.ctgBean = ctgBean;
}

/**************************************************************************************************
* Basic constructor
*
* @param ctx   Austin context
* @param ctr   Category Tree Bean
* @param priv  Privilege object
*************************************************************************************************/
public SelectCategoryTree(AustinContext ctx, CategoryTreeBean ctr, Object priv)
			throws AustinException {
	super(ctx, ctr);
	prefix = "ctr" + ctr.getWhichString();

	m_priv = priv;
}

/**
 * There is no matching call to switch the extra "all" option back off.
 */
public void setShowAllContainer(){
	m_showAllContainer = true; 		
}

/**************************************************************************************************
* Constructor excluding one category tree from the choice.
*
* @param ctx   Austin context
* @param ctr   Category Tree Bean
* @param avoidThisOne Category Tree Bean of the category tree to disallow selecting of
* @param priv  Privilege object
*************************************************************************************************/
public SelectCategoryTree(AustinContext ctx, CategoryTreeBean ctr,
		CategoryTreeBean avoidThisOne, Object priv) throws AustinException {
	this(ctx, ctr, priv);
	this.avoidThisOne = avoidThisOne;
}

public StringBuffer getBefore() {
	return super.getBefore();
}


public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
	// The preselected value is the tree id as text, which matches the option values built below
	// from tree ids.
	initialValue = Integer.toString(((CategoryTreeBean) bean).getBeanId());
	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, 
			new String[] { "", "sel_ctr_id" });
	
	fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList
           									.PAGE_OBJ_CATEGORY_TREE_DETAIL), "edit", 0,
           								new String[] { "", "ctr_id" });
	fmView = null;
	// Creating a new tree is offered only when the list is not restricted to a catalog.
	if (ctgBean != null)
	{
		fmNew = null;
		}
	else
	{
		fmNew = new FormMapping(Tools.getURL(ctx, 
				ResourceList.PAGE_OBJ_CTR_CREATE), "new", 1, null);
		}

	// The skip mapping posts a hidden sel_ctr_id of -1, which doSelect turns into a new empty
	// tree.
	if (bShowSkip) {
		fmSkip = new FormMapping(url, getSelectBeanString(), nextSequence, null,
				"<input type=hidden name=sel_ctr_id value='-1'>");
	}

    // Column 0 of each row becomes the option value and column 1 becomes the label.
    String[][] idNames = getCtrIdNamesToDisplay();
    int len = idNames.length;
    selectTxts = new String[len];
    selectValues = new String[len];
    for(int i=0; i<idNames.length; i++){
    	selectTxts[i] = idNames[i][1];
    	selectValues[i] = idNames[i][0];
    }

	return super.getCurrent(request);
}

public String[][] getCtrIdNamesToDisplay() throws AustinException
{
	ArrayList ctrs;
	if (ctgBean != null) {
		ICatalog ctg = ctgBean.getBean();
		ctrs = ctg.getCategoryTreeList();
		if (bShowMasterCtgCtrs)
		{
			HashMap linkedCtgs = ctg.getLinkedCatalogs();
			if ((null != linkedCtgs) && (linkedCtgs.size() > 0)) 
			{
				Iterator it = linkedCtgs.keySet().iterator();
				while (it.hasNext())
				{
					String ctgId = (String) it.next();
					ICatalog masterCtg = (ICatalog) linkedCtgs.get(ctgId);
					ArrayList masterCtrs = masterCtg.getCategoryTreeList();
					if (masterCtrs != null && masterCtrs.size() > 0)
					{
						// making sure we are not copying same category trees.
						for (int i=0; i<masterCtrs.size(); i++)
						{
							for (int j=0; j<ctrs.size(); j++)
							{
								ICategoryTree tmpCtr = (ICategoryTree) ctrs.get(j);
								ICategoryTree tmpMasterCtr = (ICategoryTree) masterCtrs.get(i);
								if (tmpCtr.getId() == tmpMasterCtr.getId())
								{
									// this master category tree is already in the list
									masterCtrs.remove(i);
									// re-check the element that moved into position i
									i--;
									break;
								}
							}
						}					
						ctrs.addAll(masterCtrs);
					}
				}
			}
		}
	}
	else
	{
		ctrs = ctx.getCatalogMgr().getCategoryTreeSummary(
					m_collaborationAreaIncluded, true);
		if (avoidThisOne != null) {
			// Only the first entry with the excluded id is removed, because the loop breaks.
			for (int i=0; i<ctrs.size(); i++) {
				ICategoryTree tmp = (ICategoryTree) ctrs.get(i);
				if (tmp.getId() == avoidThisOne.getBean().getId()) {
					// get rid of this one
					ctrs.remove(i);
					break;
				}
			}

			// Each returned row's column 0 is parsed as a tree id, and at most one list entry per
			// row is removed.
			String[][] res = CallDebrisMethods.getCcmByDstCtrId(ctx, 
					ctx.getCompanyId(), 
					avoidThisOne.getBean().getVersionId(), 
					avoidThisOne.getBean().getVersionId(),
					ctx.getCompanyId(),
					avoidThisOne.getBean().getId(), 
					avoidThisOne.getBean().getVersionId(), 
					avoidThisOne.getBean().getVersionId());

			for (int i=0; i<res.length; i++) {
				for (int j=0; j<ctrs.size(); j++) {
					ICategoryTree tmp = (ICategoryTree) ctrs.get(j);
					if (tmp.getId() == Integer.parseInt(res[i][0])) {
						// get rid of this one
						ctrs.remove(j);
						break;
					}
				}
			}
		}
	}
	int len = ctrs.size();
	// One extra slot is reserved at the end for the "all" entry. For example, 3 trees give 4 rows,
	// and the "all" entry is row 3.
	int listSize = len + (m_showAllContainer ? 1 : 0);
	String[][] idNames = new String[listSize][2];
	for (int i = 0; i < len; i++) {
		ICategoryTree ctr = (ICategoryTree) ctrs.get(i);
		String extra = "";
		if (m_collaborationAreaIncluded)
			extra =	ctr.isCollaborationArea() ? 
					ctx.getMessage(ResourceList.SELECTBEANS_INFO_COLLAB_AREA).toString() : 
					ctx.getMessage(ResourceList.SELECTBEANS_INFO_HIERARCHY).toString();

		idNames[i][0] = ctr.getId() + "";
		idNames[i][1] = ctr.getName() + extra;
		
	}
	if (m_showAllContainer){
		idNames[listSize - 1][0]=  "-2";
		idNames[listSize - 1][1] = CategoryTreeBean.getAllCategoryTreeName(ctx);		
		}

	return idNames;
}

public void doSelect(HttpServletRequest request) throws AustinException {
	setRequest(request);
	String sel_ctr_id = request
			.getParameter("sel_ctr_id");
	CategoryTreeBean categoryTreeBean = (CategoryTreeBean) bean;
	// "-1" comes from the skip mapping and "-2" from the "all" entry; any other value is checked
	// as a real tree id.
	if ("-1".equals(sel_ctr_id)) {
		categoryTreeBean.setBean(
			ctx.getCatalogMgr().newCategoryTree());
	} else if("-2".equals(sel_ctr_id)){
		((CategoryTreeBean) bean).setAllCategoryTrees(true);		
	} else {
		int ctr_id = Checks.checkCategoryTreeId(
			request.getParameter("sel_ctr_id"));
		ICategoryTree newCtr;
		// The lookup scope matches the mode used to build the list.
		if (ctgBean == null)
			newCtr = ctx.getCatalogMgr().getCategoryTreeById(ctr_id);
		else	// only consider the trees within the catalog
			newCtr = ctgBean.getBean().getCategoryTree(ctr_id);
		categoryTreeBean.setBean(
			newCtr);
	}
}

public void setShowMasterCtgCtr(boolean showMasterCtgCtrs)
{
	bShowMasterCtgCtrs = showMasterCtgCtrs;
}

/**************************************************************************************************
* Set value to show the Skip Selection option or not, for example,
* if should not allow skipping - ctr field is required
*
* @param showSkip - true to allow skipping, false for no skipping
*************************************************************************************************/
public void setShowSkip(boolean showSkip) {
	bShowSkip = showSkip;
}

public void setCollaborationAreaIncluded(boolean value)
{
	m_collaborationAreaIncluded = value;
}


public boolean getCollaborationAreaIncluded()
{
	return m_collaborationAreaIncluded;
}


public StringBuffer getAfter() {
	ICategoryTree ctr = ((CategoryTreeBean) bean).getBean();
	
	boolean valid = true;
	// With no tree chosen, the state counts as valid; otherwise the tree id is checked.
	if(ctr != null)
		valid = Checks.isCategoryTreeIdValid(ctr.getId());

	return super.getAfter(valid);

}

}
