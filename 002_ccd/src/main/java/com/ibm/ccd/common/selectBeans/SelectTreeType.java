package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * A select bean used for the Category tree type.
 * Only two options, category tree and organization tree, are available.
 */

public class SelectTreeType extends DropDownSelectBean {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - " +
    		               	 "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    		               	 "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectTreeType.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param treeType the String which must have a name
	 *  @throws AustinException
	 */
	public SelectTreeType(AustinContext ctx, StringBean treeType) 
								throws AustinException {
		super(ctx, treeType);
		// Fixed prefix, replacing any prefix set by the superclass.
		this.prefix = "tree_type"; //$NON-NLS-1$
	}

	 /**
	  *  Gets the HTML showing the current selection.
	  *  @return the display HTML.
	  */
    public StringBuffer getAfter() {
    	StringBuffer sb;
    	String treeTypeStr = bean.getName();
    	// The bean name holds the database form of the tree type, as stored by doSelect. It is
    	// mapped back to the enum to get the localized name.
    	CategoryTreeTypeEnum treeType = CategoryTreeTypeEnum.getEnumFromDbName( treeTypeStr );
    	String treeTypeName = treeType.toString( ctx );
    	
    	sb = new StringBuffer("<table> <tr>\n"); //$NON-NLS-1$
		sb.append( new StringBuffer("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_HIERARCHY_TYPE).toString()). //$NON-NLS-1$
				        	append("<b> ").append(treeTypeName).append("</b> </td>\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("</tr></table>\n"); //$NON-NLS-1$
		return sb;
    }
    
	/**
	 *  Gets the HTML followed by a button to select the object.
	 *  @return the display HTML.
	 */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		StringBean treeTypeBean = (StringBean)this.bean;
		// A bean without a name starts on the category tree entry.
		this.initialValue = StringUtils.checkString( treeTypeBean.getName(), CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db );
		
    	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{ "", "sel_tree_type" }); //$NON-NLS-1$
		fmEdit = null;
		fmView = null;
		fmNew = null;
        
		viewOnly = false;
		sort = false;
		
		// selectTxts and selectValues are parallel: the label at index i belongs to the value at
		// index i, so both lists must keep the same order.
		selectTxts = new String[] { 
				CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.toString( this.ctx ), 
				CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.toString( this.ctx ),
		};
		selectValues = new String[] { 
				CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
				CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db,
		};
		
		// All fields above must be set before this call, because the superclass renders the
		// drop-down from them.
		return super.getCurrent(request);
    }

    /**
     *  Do select
     *  @param request
     *  @throws AustinException
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        
		// The choice is read from the parameter named by getSelectBeanString(). checkString gets
		// "" as its fallback.
		String treeTypeStr = StringUtils.checkString(request.getParameter( getSelectBeanString() ), ""); //$NON-NLS-1$
    	StringBean treeTypeBean = (StringBean)this.bean;
    	treeTypeBean.setName( treeTypeStr );
    }
}
