/*
 * Wraps any object together with a free-form name and type, so that it can be handled through
 * INamed. Callers read and replace the wrapped object, the name and the type through plain
 * accessors, and none of these values is checked.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class ObjectBean  implements INamed {
	
    public static final String copyright = 
        "Licensed Material - Property of Example Corp , 5724-I68." +
        " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with Example Corp.";
    
    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ObjectBean.java#6 $";
    
    private static final String cvsTagName = "$Name$";
    
	Object bean;
	/**
	 * Defaults to an empty string, so getName returns null only after setName(null).
	 */
	String name = "";
	String type = "Object";

	public ObjectBean(Object obj) {
		bean = obj;
		type = "Object";
	}

	/**
	 * Starts with a fresh plain Object rather than null, so getBean returns a non-null value until
	 * setBean is called. The name and the type keep their field defaults.
	 */
	public ObjectBean() {
		init();
	}

	public void init() {
		bean = new Object();
	}

	public Object getBean() {
		return bean;
	}

	public void setBean(Object obj) {
		bean = obj;
	}
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
	public String getName() {
		return name;
	}
    public void setName(String name) {
        this.name = name;
    }
	

}
