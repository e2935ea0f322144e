package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.AttrGroupBean;
import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSynAgrAttrGroup;
import com.ibm.ccd.common.gendb.GenSynAgrAttrGroupTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements the interface for selecting an Attr Group.
 */
public class SelectAttrGroup
extends DropDownSelectBean
{

    /**
     * Copyright.
     */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectAttrGroup.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$

    CatalogBean m_ctgBean;


    /**
     * Creates and initializes the SelectAttrGroup bean.
     */
    public SelectAttrGroup(AustinContext ctx, AttrGroupBean attrGroupBean, CatalogBean ctgBean)
    throws AustinException
    {
        super(ctx, attrGroupBean);
        prefix = "sel_attr_group"; //$NON-NLS-1$
        
        m_ctgBean = ctgBean;
    }


    /**
     * Gets the content text and form parameters on the given attr group bean
     * and constructs and returns the full interface code.
     *
     * @return a buffer with the code for the interface
     */
    public StringBuffer getCurrent(HttpServletRequest r)
    throws AustinException
    {
        initialValue = StringUtils.checkString(((AttrGroupBean)bean).getAttrGroupName(), ""); //$NON-NLS-1$

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, 
                                   new String[] {"sel_attr_group_name", //$NON-NLS-1$
                                                 "sel_attr_group_id"});  //$NON-NLS-1$
        fmEdit = null;
        fmView = null;
        String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ATTR_GROUP_CREATE);
        fmNew = new FormMapping(url, "new", 2, null); //$NON-NLS-1$
        
        GenSynAgrAttrGroup[] attrGroups = GenSynAgrAttrGroupTable.getByCompany(ctx, ctx.getCompanyId());

        if ((null != attrGroups) && (attrGroups.length != 0))
        {
            String[] names = new String[attrGroups.length];
            String[] ids = new String[attrGroups.length];
            for (int x = 0; x < attrGroups.length; x++)
            {
                names[x] =  attrGroups[x].getAttrGroupName();
                ids[x] =  attrGroups[x].getAttrGroupId() + "";
            }

            selectTxts = names;
            selectValues = ids;
        }

        return super.getCurrent(r);
    }


    /**
     * Obtains the text information about the selection made on the bean and prints it in a way suitable
     * for dislpaying on the interface.
     *
     * @return a buffer with the code printing the text value of the field.
     */
    public StringBuffer getAfter()
    {
        return new StringBuffer("<table><tr><td>" + //$NON-NLS-1$
        ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_ATTRIBUTE_COLLECTION).toString() + ": <b>" //$NON-NLS-1$
        + escapeHtml(bean.getName()) + "</b>" + ".</td></tr></table>\n" //$NON-NLS-1$ //$NON-NLS-2$
        );
    }


    /**
     * Escapes a value for display as text inside html.
     *
     * @param value the value to escape.
     * @return the escaped value.
     */
    private static String escapeHtml(String value)
    {
        if (value == null)
        {
            return value;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            switch (ch)
            {
                case '&': escaped.append("&amp;"); break; //$NON-NLS-1$
                case '<': escaped.append("&lt;"); break; //$NON-NLS-1$
                case '>': escaped.append("&gt;"); break; //$NON-NLS-1$
                case '\'': escaped.append("&#39;"); break; //$NON-NLS-1$
                case '"': escaped.append("&quot;"); break; //$NON-NLS-1$
                default: escaped.append(ch);
            }
        }
        return escaped.toString();
    }


    /**
     * Returns the buffer where the title is prepared to be shown.
     *
     * @return buffer with title
     */
    public StringBuffer getBefore()
    {
        return new StringBuffer("<table border=0>" + //$NON-NLS-1$
        "<tr>" + //$NON-NLS-1$
        "<td>" + //$NON-NLS-1$
        ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_ATTRIBUTE_COLLECTION).toString() + //$NON-NLS-1$
        "</td></tr></table>\n" //$NON-NLS-1$
        );
    }

    /**
     * does the select.
     *
     * @param r the HttpServletRequest containing selected data.
     *
     */
    public void doSelect(HttpServletRequest r)
    throws AustinException
    {
        setRequest(r);
        //populate the bean
		((AttrGroupBean)bean).setAttrGroupName(StringUtils.checkString(r.getParameter("sel_attr_group_name"), "")); //$NON-NLS-1$ //$NON-NLS-2$
        ((AttrGroupBean)bean).setAttrGroupId(StringUtils.checkInt(r.getParameter("sel_attr_group_id"), -1)); //$NON-NLS-1$
    }
}
