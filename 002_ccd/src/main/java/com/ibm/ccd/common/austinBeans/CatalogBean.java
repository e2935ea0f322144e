package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * Catalog Bean contains the fields and methods for catalog information.
 *
 * <BR></BR><P/>MODULE NAME : CatalogBean</P>
 *
 * <BR></BR><P/><B>MODULE TYPE : JavaBean</B></P>
 */

public class CatalogBean implements INamed
{
  // Constants
  public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";

  /** Rcs version string. */
  private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CatalogBean.java#6 $";
  /** Rcs tag name. */
  private static final String cvsTagName = "$Name$";

	// bean fields

	/** qualifier appended to the bean type */
	String whichBean = null;

	/** display type of the bean */
  String type;

  /** catalog object */
	ICatalog bean;

	/** true if this is the "All Catalogs" bean */
	private boolean m_allCatalogs;

	/** AUSTIN Context */
	AustinContext ctx;

	/**
	 * Constructor for CatalogBean
	 *
	 * @param ctx the AUSTIN context
	 * @param ctg catalog object
	 */
	public CatalogBean(AustinContext ctx, ICatalog ctg)
	{
		// ctx is kept because getAllCatalogName() reads a message through it each time it is
		// called. The type text is read once here.
		this.ctx  = ctx;
		bean = ctg;
		type = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_CATALOG).toString();
	}

	/**
	 * Constructor for CatalogBean
	 *
	 * @param ctx the AUSTIN context
	 * @param ctg catalog object
	 * @param whichBean qualifier appended to the bean type
	 */
	public CatalogBean(AustinContext ctx, ICatalog ctg, String whichBean)
	{
		this(ctx, ctg);
		// An empty qualifier leaves whichBean null, so getType returns the type alone.
		if(!StringUtils.checkString(whichBean,"").equals("")) 
		  this.whichBean = whichBean;
	}

	/**
	 * gets the catalog bean
	 *
	 * @return catalog bean
	 */
	public ICatalog getBean() {
		return bean;
	}

	/**
	 * set the catalog bean.
	 *
	 * @param object catalog object
   */
	public void setBean(ICatalog object) 
	{
		bean = object;
		// Setting a catalog always clears the all-catalogs flag, even when the object is null.
		this.m_allCatalogs = false;
	}

	/**
	 * gets the catalog type
	 *
	 * @return Type
	 */
	public String getType() {
		if (whichBean != null)
		   return type + " "+ whichBean;
		 else return type;
	}

	/**
	 * get Catalog bean name
	 *
	 * @return name catalog name
	 */
	public String getName() {
		
		// The choice depends on bean, not on m_allCatalogs: a null bean reads as all catalogs even
		// when the flag is false.
		return (bean != null) ? (bean.getName()) : (getAllCatalogName());
	}

    /**
     * This method gets the 'All Catalogs' display name for the AUSTIN application.
     *
     */
    public static String getAllCatalogName(AustinContext ctx) 
    {
      // Static form for callers that need the name without a bean instance.
      return (ctx.getMessage(ResourceList.CATALOG_INFO_ALL_CATALOGS).toString());
    }
    
  public String getAllCatalogName()
  {
    return (ctx.getMessage(ResourceList.CATALOG_INFO_ALL_CATALOGS).toString());
  }


	/**
	 * get whichBean value
	 *
	 * @return whichBean value
	 */
	public String getWhichString() {
	  // The qualifier is prefixed with "_", e.g. "x" gives "_x", while getType joins it with a
	  // space.
	  if (whichBean != null)
	    return "_"+ whichBean;
      else return "";
	}

	/**
     * Method to set the "All Catalog Bean" data. This is a special bean without
     * a catalog object.
     *
     * @param value true if we have to set the "All Catalog Bean" data, else false
     */
	public void setAllCatalogs(boolean value){
	  this.m_allCatalogs = value;
	  // Passing false keeps the current bean, which may still be null.
	  if (value)this.bean = null;
	}

	/**
	 * gets the Allcatalogs data
	 *
	 * @return true or false based on if this is all catalogs bean or not
	 */

	public boolean getAllCatalogs(){
	  return this.m_allCatalogs;
	}

	/**
	 * get catalog id
	 *
	 * @return catalog id, or -2 if there is no catalog object
	 */
	public int getBeanId(){
		// -2 is returned whenever bean is null, whether or not the all-catalogs flag is set.
		return (bean != null) ? (bean.getId()) : (-2);
	}

}
