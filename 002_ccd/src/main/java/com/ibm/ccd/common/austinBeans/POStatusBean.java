/*
 * Carries a purchase-order status selection as public names and ids strings, both defaulting to
 * "All", and reports it through INamed under the fixed type "po status".
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class POStatusBean implements INamed {
	
    public static final String copyright = 
        "Licensed Material - Property of Example Corp , 5724-I68." +
        " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/POStatusBean.java#6 $";

    private static final String cvsTagName = "$Name:  $";


    public String po_names;
    public String po_ids;

    /**
     * Callers write the two public fields directly. getName hands back the current names string
     * unchanged, so the ids string is never part of the name.
     */
    public POStatusBean() {
	po_names = "All";
	po_ids = "All";
    }

	public String getType() {
		return "po status";
	}

	public String getName() {
		return po_names;
	}
	
}
