package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecAttributeBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.InheritanceAttributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.map.LinkedMap;

/**
 * class to provide a select interface, to select an attribute to inherit from.
 */
public class SelectAttributeForInheritance extends DropDownSelectBean 
{
	/**
	 * Copyright Information.
	 */
	final public static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * m_ctg - the catalog to use for selections.
	 */
	ICatalog m_ctg = null;
	
	/**
	 * m_alExcludedIds - list of ids to exclude.
	 */
	ArrayList m_alExcludedIds = null;
	
	/**
	 * boolean that tells us to include none in the selection box.
	 */
	boolean m_hasNoneOption = false;
	/**
	 * for setting the spec.
	 */
	SpecBean m_specBean = null;
	
	/**
	 * SelectAttributeForInheritance constructor.
	 *
	 * @param ctx - Server side information for a specific request
	 * @param specAttribBean - The bean that the select should go to
	 * @param ctg - the catalog to store for selections.
	 * @param excludedIds - a list of attributes to exclude.
	 * @param hasNoneOption - if true, adds 'none' to the beginning of the list.
	 * @throws AustinException if something goes wrong.
	 */
	public SelectAttributeForInheritance(AustinContext ctx, SpecAttributeBean specAttribBean, ICatalog ctg, ArrayList excludedIds, boolean hasNoneOption)
	throws AustinException
	{
		super(ctx, specAttribBean);
		m_ctg = ctg;
		m_hasNoneOption = hasNoneOption;
		m_alExcludedIds = excludedIds;
		prefix = "inheritance_attribute"; //$NON-NLS-1$
	}
	/**
	 * 
	 * @param ctx  - Server side information for a specific request
	 * @param specAttribBean - The bean that the select should go to
	 * @param specBean - spec bean to get the shared nodes to display as options.
	 * @param excludedIds - a list of attributes to exclude.
	 * @param hasNoneOption - if true, adds 'none' to the beginning of the list.
	 * @throws AustinException if something goes wrong.
	 */
	public SelectAttributeForInheritance(AustinContext ctx, SpecAttributeBean specAttribBean, SpecBean specBean, ArrayList excludedIds, boolean hasNoneOption)
	throws AustinException
	{
		super(ctx, specAttribBean);
		m_specBean  = specBean;
		m_hasNoneOption = hasNoneOption;
		m_alExcludedIds = excludedIds;
		prefix = "inheritance_attribute"; //$NON-NLS-1$
	}
	
	
	/**
	 * Generates the html fragment for display of the select interface.
	 *
	 * @param r - request to get current values from.
	 * @return StringBuffer buff  - html fragment.
	 * @throws AustinException if something goes wrong.
	 */
	public StringBuffer getCurrent(HttpServletRequest r) throws AustinException
	{
		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
				new String[] { "", "sel_inheritance_attribute" }); //$NON-NLS-1$ //$NON-NLS-2$
		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		
		LinkedMap hmAttrs = new LinkedMap();
		if (m_specBean != null)
		{
			hmAttrs = InheritanceAttributes.getSharedNodesToShowForInheritanceForSpec(m_specBean.getBean(), m_alExcludedIds);
		}
		else if (m_ctg != null)
		{
			hmAttrs = InheritanceAttributes.getSharedNodesToShowForInheritanceForSpec(m_ctg.getSpec(), m_alExcludedIds);
		}
		
		SpecAttributeBean specAttribBean = (SpecAttributeBean)bean;

		int i = 0;
		
		if (m_hasNoneOption)
		{
			// reserve room for NONE option
			i = 1; 
		}
		
		selectTxts = new String[hmAttrs.size() + i];
		selectValues = new String[hmAttrs.size() + i];
		
		// fill in none option
		if (m_hasNoneOption)
		{
			selectValues[0] = "-1"; //$NON-NLS-1$
			selectTxts[0] = ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE1).toString();
		}
		
		
		HashMap<String,String> hmSpecAttribMap = new HashMap<String,String>();
		
		Iterator itr = hmAttrs.keySet().iterator();
		while (itr.hasNext())
		{
			selectValues[i] = (String)itr.next();
			selectTxts[i] = ((INode)hmAttrs.get(selectValues[i])).getRelativePath();
			hmSpecAttribMap.put(selectValues[i], selectTxts[i]);
			i++;
		}
		
		specAttribBean.setNodeIdPathMap(hmSpecAttribMap);
		return super.getCurrent(r);
	}
	
	
	/**
	 * Processes the users input. In this case take the selected id.
	 *
	 * @param r - Request object to get data from.
	 * @throws AustinException - if something goes wrong.
	 */
	public void doSelect(HttpServletRequest r)
	throws AustinException
	{	
		setRequest(r);
		String nodeId = StringUtils.checkString(r.getParameter(this.getSelectBeanString()), ""); //$NON-NLS-1$
		SpecAttributeBean specAttribBean = (SpecAttributeBean)bean;
		specAttribBean.setAttribute(null);
		specAttribBean.setId(Checks.checkNodeId(nodeId));
	}
}
