/*
 * Wraps a GenSecObtObjectType for INamed use and keeps a snapshot of its name. setBean refreshes
 * that snapshot, and setName can replace it without changing the wrapped type. getType looks up a
 * localized label through m_ctx, and only the context constructor assigns m_ctx, so beans built
 * from an object type have no context for that lookup.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecObtObjectType;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

public class ObjectTypeBean implements INamed {
	
    public static final String copyright = 
        "Licensed Material - Property of Example Corp , 5724-I68." +
        " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ObjectTypeBean.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    
	private AustinContext m_ctx; 
    GenSecObtObjectType bean;
    /**
     * Goes stale if the wrapped type is renamed afterwards, until init, setBean or setName runs
     * again.
     */
    String name="";
    
    public ObjectTypeBean(GenSecObtObjectType obt) {
        bean = obt;
        name = obt.getName();

    }
    
    public ObjectTypeBean(AustinContext ctx) {
        this.m_ctx = ctx;
        init();
    }
    /**
     * Also called by the context constructor. It swaps in a newly created type and copies that
     * type's name, so any name set before is lost.
     */
    public void init() {
        bean = new GenSecObtObjectType();
        name = bean.getName();
    }
    
    public GenSecObtObjectType getBean() {
        return bean;
    }
    /**
     * Taking the name from the new type keeps getName consistent with getBean, unless setName is
     * called later.
     */
    public void setBean(GenSecObtObjectType obt) {
        bean = obt;
        name = bean.getName();
    }
    
        public String getType() {
            return m_ctx.getMessage(ResourceList.AUSTINBEANS_INFO_OBJECT_TYPE).toString();
        }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
