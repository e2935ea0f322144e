package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This bean contains information about a given category tree (hierarchy).
 *
 * <BR></BR><P/>MODULE NAME : CategoryTreeBean</P>
 *
 * <BR></BR><P/><B>MODULE TYPE : JavaBean</B></P>
 */
public class CategoryTreeBean implements INamed {

	// Constants
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";
  
	/** Rcs version string. */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CategoryTreeBean.java#6 $";
	/** Rcs tag name. */
	private static final String cvsTagName = "$Name:  $";

	// Bean fields

	/** category tree object */
	ICategoryTree bean;

	/** display type of the bean */
	String type = "";

	/** AUSTIN context */
	AustinContext ctx;

	/**
	 * A null whichBean means no qualifier; only a non-empty value passed to the constructor sets
	 * it.
	 */
	String whichBean = null;

	/** true if this is the "All Hierarchies" bean */
	private boolean m_allCategoryTrees;

	/**
	 * Constructor for CategoryTreeBean
	 *
	 * @param ctr the category tree object
	 * @param  whichBean qualifier appended to the bean type
	 * @param  ctx the AUSTIN context
	 */
	public CategoryTreeBean(ICategoryTree ctr, String whichBean, AustinContext ctx) {
		bean = ctr;
		if(!StringUtils.checkString(whichBean,"").equals("")) 
		  this.whichBean = whichBean;
		// The type is the fixed literal "Hierarchy", while the all-hierarchies name is read
		// through ctx.
		type = "Hierarchy";
		this.ctx = ctx;
	}

	/**
	 * gets Category Tree bean
	 * @return the category tree object
	 */
	public ICategoryTree getBean() {
		return bean;
	}

	/**
	 * sets Category Tree bean
	 * @param object Category Tree bean to be set
	 */
	public void setBean(ICategoryTree object) {
		this.bean = object;
		// Setting a tree always clears the all-hierarchies flag, even when the object is null.
		this.m_allCategoryTrees = false;
	}

	/**
	 * gets type of Category Trees
	 * @return Type of Category Trees
	 */
	public String getType() {
		if (whichBean != null)
			return type + " " + whichBean;
		else
			return type;
	}

	/**
	 * gets Category Tree whichString
	 * @return whichString whichString
	 */
	public String getWhichString() {
		if (whichBean != null)
			return "_"+ whichBean;
		else
			return "";
	}

	/**
	 * gets Category Tree name
	 * @return Category Tree name Category Tree name
	 */
	public String getName() {
		// The choice depends on bean, not on m_allCategoryTrees: a null bean reads as all
		// hierarchies even when the flag is false. That path reads a message through ctx.
		return bean != null ? bean.getName() : getAllCategoryTreeName();
	}


    /**
     * This method gets the 'All Hierarchies' display name for the AUSTIN application.
     *
     */
    public static String getAllCategoryTreeName(AustinContext ctx) 
    {
      // Static form for callers that need the name without a bean instance.
      return ctx.getMessage(ResourceList.HIERARCHY_INFO_ALL_HIERARCHIES).toString();
    }

    public String getAllCategoryTreeName(){
       return ctx.getMessage(ResourceList.HIERARCHY_INFO_ALL_HIERARCHIES).toString();
    }

	/**
	 * Method to set the "All Category Trees Bean" data. This is a special bean without
	 * a category tree object.
	 *
	 * @param value true if we have to set the "All Category Trees Bean" data, else false
	 */
	public void setAllCategoryTrees(boolean value){
		this.m_allCategoryTrees = value;
		// Passing false keeps the current bean, which may still be null.
		if (value)this.bean = null;
	}

	/**
	 * gets the Allcategorytrees data
	 *
	 * @return true or false based on if this is all category tree bean or not
	 */

	public boolean getAllCategoryTrees(){
		return this.m_allCategoryTrees;
	}

	/**
	 * gets the bean id
	 *
	 * @return bean id, or -2 if there is no category tree object
	 */
	public int getBeanId(){
		// -2 is returned whenever bean is null, whether or not the all-hierarchies flag is set.
		return bean != null ? bean.getId() : -2;
	}
}
