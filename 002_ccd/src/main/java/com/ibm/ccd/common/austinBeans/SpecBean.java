package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpec;

/**
Spec class
 */
public class SpecBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SpecBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	/**
	 * The constructor and setBean both take an ISpec, which the casts in getBean and getSpecId
	 * rely on.
	 */
	INamed bean;

	/**
	 * SpecBean
	 */
	public SpecBean(ISpec spec) 
	{
		this.bean = spec;
	}

	/**
	 * Returns the type of the bean
	 */
	public String getType() 
	{
		return  bean.getType();
	}
	
	
	/**
	 * Sets the type of the bean, if it is an IMutableSpec.
	 * <br>
	 * If not, it throws an IllegalArgumentException
	 */
	public void setType(String type) 
	{
		// Checks the runtime type, so a mutable spec passed in as an ISpec is still accepted.
		if(bean instanceof IMutableSpec)
		{
			((IMutableSpec)getBean()).setType(type);
		}
		else
		{
			throw new IllegalArgumentException("SpecBean.setType called on an ISpec, rather than an IMutableSpec");
		}
	}
    
	/**
	 * getName
	 */
	public String getName() 
	{
		return bean.getName();
	}
    
	/**
	 * Returns the bean
	 */
	public ISpec getBean() 
	{
		return (ISpec) bean;
	}

	/**
	 * setBean
	 */
	public void setBean(ISpec object) 
	{
		this.bean = object;
	}
	
	/** gets the spec id from the SpecBean
	   * @return spec id
	   */	
	public int getSpecId(){
		// Throws NullPointerException if no spec is set.
		return ((ISpec) bean).getId();
	}

}
