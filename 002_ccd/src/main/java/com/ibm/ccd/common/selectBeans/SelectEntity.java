/*
 * Drop-down for choosing an entity kind from the full TrigoEntityEnum list. The chosen database
 * name is stored as the StringBean's name. getAfter shows the bean's type next to the localized
 * label of that name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.TrigoEntityEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectEntity extends DropDownSelectBean {

    public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectEntity.java#6 $";
    private static final String cvsTagName = "$Name$";

    public SelectEntity(AustinContext ctx, StringBean entity) throws AustinException {
        super(ctx, entity);
	    // The entity type with spaces removed becomes the prefix, so a type such as "Sales Entity"
	    // gives "SalesEntity".
	    prefix = StringUtils.removeSpaces(entity.getType());
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        // The select name must be the same literal that doSelect reads.
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                                    new String[] {"", "sel_entity_name"});
		// The options are rebuilt on every render: each value is an enum's database name, and each
		// text is its localized label.
		TrigoEntityEnum []enums = TrigoEntityEnum.getEnums();
		selectTxts = new String[enums.length];
		selectValues = new String[enums.length];
		for (int i=0; i<enums.length; i++) {
			selectTxts[i] = enums[i].toString(ctx);
			selectValues[i] = enums[i].db;
		}

		return super.getCurrent(request);
    }


	public StringBuffer getAfter() {
		if (null != bean) {
			StringBuffer table = new StringBuffer("\n<table border=0><tr>\n");          
			// The stored name is read back as a database name to find its localized label.
			table.append("<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE, new Object[] {bean.getType(), TrigoEntityEnum.getEnumFromDbName(bean.getName()).toString(ctx)}) + "</td>\n");        
			table.append("</tr></table>\n");
			return table;
		} else {
			return super.getAfter();
		}
	}
	
    public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		// Reads the fixed field name registered in getCurrent's FormMapping.
		String entity = StringUtils.checkString(request.getParameter("sel_entity_name"));
		((StringBean)bean).setName(entity);
    }


}
