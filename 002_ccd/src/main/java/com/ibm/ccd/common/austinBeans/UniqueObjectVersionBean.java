package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IUnique;

/**
 * Bean for a unique object version. getName returns the version name and
 * getType returns the "version" label, optionally followed by a scope name.
 */
public class UniqueObjectVersionBean implements IUnique {

	public UniqueObjectVersionBean() {
	}

	public static final String
		copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
			+ "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";
	private static final String
		cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/UniqueObjectVersionBean.java#6 $",
		cvsTagName = "$Name:  $";

	String version_name = "";
	/**
	 * This default id comes from Checks.checkVersionId with no value; the (int, String)
	 * constructor replaces it.
	 */
	int version_id = Checks.checkVersionId(null);
  String whichBean;
  String type = "version";
	/**
	 * Create an UniqueObjectVersionBean for the given version id and name.
	 *
	 * @param versionId
	 * @param versionName
	 */
	public UniqueObjectVersionBean(int versionId, String versionName) {
		version_id = versionId;
		version_name = versionName;
	}
	public UniqueObjectVersionBean(String whichBean) {
		// If checkString yields an empty string, whichBean stays null and the bean is unscoped.
		if ( !StringUtils.checkString(whichBean, "").equals("") )
		{	this.whichBean = whichBean; }
	}
	/**
	 * @see INamed#getType()
	 */
	public String getType() {
		// With whichBean "source" this gives "version source"; unscoped it gives "version".
		if (whichBean != null) return type + " " + whichBean;
		else return type;
	}
	public String getWhichString() {
		// Gives "_source" for scope "source", so callers can append it to an identifier
		// unconditionally.
		if (whichBean != null) return "_" + whichBean;
		else return "";
	}
	/**
	 * Return the version name.
	 */
	public String getName() {
			return version_name ;
	}

	/**
	 * Set the version name.
	 */
	public void setName(String version_name) {
		this.version_name = version_name;
	}
	public int getId() {
			return version_id;
	}
	public void setId(int version_id) {
			this.version_id = version_id;
	}
	public ScriptContextEnum getScriptContextType() {
		// Always reports an unknown script context; no instance carries its own context.
		return ScriptContextEnum.UNKNOWN_ENUM;
	}

}
