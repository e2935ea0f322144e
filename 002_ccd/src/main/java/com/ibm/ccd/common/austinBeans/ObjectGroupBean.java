/*
 * Wraps a GenSecObgObjectGroup for INamed use and keeps a copy of the group's name in a separate
 * field. setBean refreshes that copy, and setName can overwrite it without touching the group.
 * getType builds a localized label through m_ctx, and only the context constructor assigns m_ctx,
 * so getType depends on the bean having been built that way.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

public class ObjectGroupBean implements INamed {
	
    public static final String copyright = 
        "Licensed Material - Property of Example Corp , 5724-I68." +
        " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ObjectGroupBean.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    
    /**
     * Set only by the context constructor and read only by getType.
     */
    private AustinContext m_ctx;
	GenSecObgObjectGroup bean;
	String name = "";
	
	public ObjectGroupBean(GenSecObgObjectGroup obg) {
		bean = obg;
		// The name is copied once here. Later renames of the group are not seen until init,
		// setBean or setName runs again.
		name = obg.getName();
	}
	
	public ObjectGroupBean(AustinContext ctx) {
		this.m_ctx = ctx;
		init();
	}
	
	/**
	 * Replaces the wrapped group with a new one and re-reads its name, which discards any name
	 * given earlier through setName.
	 */
	public void init() {
			bean = new GenSecObgObjectGroup();
			name = bean.getName();
	}
	
	public GenSecObgObjectGroup getBean() {
		return bean;
	}
	
	public void setBean(GenSecObgObjectGroup obg) {
		bean = obg;
		name = bean.getName();
	}
        
        public String getType() {
            return m_ctx.getMessage(ResourceList.AUSTINBEANS_INFO_ACCESS_CONTROL_GROUP).toString();
        }
        
	public String getName() {
		return name;
	}	
	
    public void setName(String name) {
        this.name = name;
    }
}
