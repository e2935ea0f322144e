package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This class represents the catalog version bean.
 *
 * MODULE NAME : CatalogVersionBean
 * 
 * MODULE TYPE : JavaBean
 */

public class CatalogVersionBean implements INamed
{

	// Constants
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";

	/** Rcs version string. */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CatalogVersionBean.java#6 $";
	/** Rcs tag name. */
	private static final String cvsTagName = "$Name:  $";

	// Bean fields

	/** Stores catalog version name. */
	String cat_version_name = "";
	/**
	 * The id stays -1 and the name "" until they are set by the id-and-name constructor or the
	 * setters.
	 */
	int cat_version_id = -1;
	String whichBean;

	/** AUSTIN context object */
	AustinContext ctx;

	/**
	 * The default constructor leaves type "" and ctx null.
	 */
	String type = "";


	/**
	 * Constructor for creating a catalog version object.  Default 
	 * constructor.
	 */
	public CatalogVersionBean() {
	}

	/**
	 * Constructor for creating a catalog version object based on a catalog version's 
	 * id and name.
	 * 
	 * @param version_id catalog version id
	 * @param version_name catalog version name.
	 * @param ctx the Austin context
	 */
	public CatalogVersionBean(int version_id, String version_name, AustinContext ctx) {

		cat_version_id =  version_id;
		cat_version_name = version_name;
		this.ctx = ctx;
		
		// The type text is read once here and does not follow later locale changes in ctx.
		type = ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_VERSION).toString();

	}

	/**
	 * Constructor for CatalogVersionBean
	 *
	 * @param whichBean qualifier appended to the bean type
	 * @param ctx the AUSTIN context
	 */
	public CatalogVersionBean(String whichBean, AustinContext ctx) 
	{
		// This constructor leaves the id at -1 and the name at "". An empty qualifier leaves
		// whichBean null.
		if(!StringUtils.checkString(whichBean,"").equals("")) 
		  this.whichBean = whichBean;
		this.ctx = ctx;
		type = ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_VERSION).toString();
		
	}


	/**
	 * Sets the type of the bean.
	 */
	public void setType(String pType) {
		// This replaces the type text read from ctx; getType still appends the qualifier.
		type = pType;
	}
	/**
	 * gets the type of the catalog version
	 *
	 * @return Type
	 */
	public String getType() {
		// With type "T" and qualifier "v", getType gives "T v" and getWhichString gives "_v".
		if (whichBean != null)
			return type + " " + whichBean;
		else
			return type;
	}

/**
    * get whichBean value
    *
    */
  public String getWhichString() {
    if (whichBean != null)
      return "_"+ whichBean;
      else return "";
  }

	/**
	 * Returns the catalog version name.
	 * @return catalog version name
	 */
	public String getName() 
	{
		return cat_version_name;
	}

	/**
	 * Sets the catalog version name based on the argument.
	 * @param s catalog version name
	 */
	public void setName(String s) {
		this.cat_version_name = s;
	}

	/**
	 * Returns the catalog version id.
	 * @return catalog version id.
	 */
	public int getId() 
	{
		return cat_version_id;
	}

	/**
	 * Assigns a catalog version id to an existing catalog version.
	 */
	public void setId(int id) 
	{
		this.cat_version_id = id;
	}


}
