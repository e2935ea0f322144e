/*
 * Holds a marketplace selection as two public strings, names and ids, and exposes it through
 * INamed with the fixed type label "marketplaces".
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class MktsBean implements INamed{
	
	public static final String copyright = 
	    "Licensed Material - Property of Example Corp , 5724-I68." +
	    " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
	    " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	    " GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/MktsBean.java#6 $";

	private static final String cvsTagName = "$Name:  $";


    public String mkt_names;
    public String mkt_ids;

    /**
     * Both fields start as "All", so an untouched bean stands for every marketplace. Callers
     * overwrite the public fields directly, and getName returns the names string as it currently
     * is.
     */
    public MktsBean() {
	mkt_names = "All";
	mkt_ids = "All";
    }
    
    public String getType() {
		return "marketplaces";
	}

	public String getName() {
		return mkt_names;
	}

}
