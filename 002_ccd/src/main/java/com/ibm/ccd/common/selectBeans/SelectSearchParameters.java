/*
 * Drop-down selector for choosing a saved search parameters object by name, within the catalog and
 * directory of a SearchParametersBean. getCurrent builds the option list from one of two sources.
 * When filterByAttributes has supplied both arrays, it uses the bean's attribute-matched search
 * parameters; otherwise it uses documents in the bean's document-store directory tagged with the
 * bean's catalog id. Either way, a localized none entry always comes first. doSelect sets the
 * chosen name on the bean and reloads it with fromDb, and getAfter reports the selection with the
 * name HTML-escaped. filterByAttributes must be called before getCurrent to take effect.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SearchParametersBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SearchTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectSearchParameters is a implementation of DropDownSelectBean to choose a search parameters object.
 *
 *
 */
public class SelectSearchParameters extends DropDownSelectBean 
{
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSearchParameters.java#6 $";
	private static final String cvsTagName = "$Name$";

	public SearchParametersBean getBean() { return (SearchParametersBean)bean;}
	
	/**
	* SEARCH_TYPE is the name of the hidden field carrying the search type.
	*
	*/
	public static final String SEARCH_TYPE = "search_type";

	/**
	 * These hold the attribute filter for getCurrent; the list comes from the attribute query
	 * instead of the directory scan only when both arrays are non-null.
	 */
	protected String[] asAttrNames = null;
	protected String[] asAttrValues = null;
	/**
	* Constructor.
	* @param ctx Current Austin Context
	* @param searchParametersBean Search parameters object being edited
	*/
	public SelectSearchParameters(AustinContext ctx, SearchParametersBean searchParametersBean) throws AustinException {
		super(ctx, searchParametersBean);
		// The search type indexes the array of search type database names, so it must be a valid
		// index into that array.
		prefix = SearchTypeEnum.getDbNames()[searchParametersBean.getSearchType()];
	}

	/**
	* getCatalogId   Gets the catalog id from the search parameters bean.
	*/
	private int getCatalogId() throws AustinException 
	{
		return getBean().getCatalogId();
	}

	// restricts the search parameters list to the objects matching the given attributes
	public void filterByAttributes(String[] asAttrNames, String[] asAttrValues)
	{
		this.asAttrNames = asAttrNames;
		this.asAttrValues = asAttrValues;
	}
	
	/**
	* getCurrent   Lists the names of the search parameters of the bean's catalog, with a "none" entry first.

	* @param request HttpServletRequest .
	* @return StringBuffer - an HTML span tag which represents the Name and Value of the current object
	*   attribute in standard abbreviated format.
	*/
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		initialValue = StringUtils.checkString(getBean().getName(), "");
		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{"", "sel_search_name"});
		StringBuffer sbHidden = new StringBuffer()
							.append("<input type=hidden name=")
							.append(SEARCH_TYPE)
							.append(" value='")
							.append(getBean().getSearchType())
							.append("'>");
		
		new StringBuffer().append("<input type=hidden name=search_type value='").append(getBean().getSearchType()).append("'>");
		
		fmView = null;
		fmEdit = null;
		fmNew = null;

		// This list is used as is only when an attribute filter is set; otherwise it is replaced
		// below by the catalog-matched names.
		String[] asPaths = getSearchParametersList();

		ArrayList al = new ArrayList();
		String[]  values = null;

		// collect the names of the documents in the bean's directory that belong to the catalog
		String[] paths = ctx.getDocStoreMgr().getSubTree(getBean().getDir());
		
		ArrayList names = new ArrayList();
		
		if ((null != paths) && (0 != paths.length))
		{
			int ctgId;
			
			for (int i = 0; i < paths.length; i++)
			{
				// Each document in the subtree is loaded to read its catalog id attribute.
				// Documents without one are skipped, and a non-numeric value makes
				// Integer.parseInt throw.
				IDoc document = ctx.getDocStoreMgr().get(paths[i], true);
				
				String attrValue = document.getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
				
				if (attrValue != null)
				{
					ctgId = Integer.parseInt (attrValue);
					// getCatalogId is read again for each document, and only names whose catalog
					// id equals it are kept.
					if (ctgId == getCatalogId())
					{
						String value = StringUtils.getNameFromPath(paths[i]);
						names.add (value);
						
					}
				}
			}
		}
		
		if ((null == asAttrNames) || (null == asAttrValues))
		{
			asPaths = (String[])names.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		}
			// The none entry goes first unconditionally, and any later name equal to its text is
			// skipped, so it appears only once.
			String tempName = ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE2).toString();
			al.add(tempName);
		if ((null != asPaths) && (0 != asPaths.length))
		{
			for (int i=0; i < asPaths.length; i++)
			{
				String value = "";
				value = StringUtils.getNameFromPath(asPaths[i]);
				if (! value.equals(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE2).toString())) al.add(value);
			}
		}

		// Display texts and values are the same names, so the posted value is the name itself.
		String [] asDisplayNames = new String[al.size()];
		String [] asNames = new String[al.size()];
		for (int i=0; i < asNames.length; i++)
		{
			asNames[i] = (String) al.get(i);
			asDisplayNames[i] = (String) al.get(i);
		}

		selectTxts		=	asDisplayNames;
		selectValues	=	asNames;

		return super.getCurrent(request);
	}
	
	public String[] getSearchParametersList() throws AustinException
	{
		String[] asPaths;

		if ((null != asAttrNames) && (null != asAttrValues))
		{
			asPaths = ((SearchParametersBean)bean).getSearchParametersWithAttributes(ctx, asAttrNames, asAttrValues);
		}
		else
		{
			asPaths = ((SearchParametersBean)bean).getSearchParametersPaths(ctx);
		}
		
		return (asPaths);
	}
	
	/**
	* doSelect
	*
	* @param javax.servlet.http.HttpServletRequest request
	*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);


		// A missing parameter yields an empty name, which is set on the bean before fromDb runs.
		String sName = StringUtils.checkString(request.getParameter("sel_search_name"), "");

		getBean().setName (sName);

		getBean().fromDb(ctx);
	}


	public StringBuffer getAfter() 
	{
		// A name of "-1" is reported as no selection, with the bean's type filled into the
		// message.
		if ("-1".equals(getBean().getName()))
		{
			return (new StringBuffer(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NO_SELECTED, new Object[]{getBean().getType()}).toString()));
		}

		String name = getBean().getName();
		
		// A null or blank name is shown as the none text, which also keeps encodeHtml from
		// receiving null.
		if ((null == name) || ("".equals(name.trim())))
		{
			name = ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE2).toString();
		}
		
		return (new StringBuffer(ctx.getMessage(ResourceList.SELECTBEANS_INFO_YOU_SELECTED).toString() + getBean().getType())
			.append(": <b>")
			.append(encodeHtml(name)));
	}

	/**
	 * Escapes the five HTML-special characters one by one, so "a<b" becomes "a&lt;b"; s must not
	 * be null because its length is read first.
	 */
	private static String encodeHtml(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

}
