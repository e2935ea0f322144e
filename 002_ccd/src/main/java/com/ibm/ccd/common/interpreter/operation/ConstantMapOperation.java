/*
 * Holds a map value but is not marked as constant, so every invoke runs _invoke and returns a
 * fresh shallow copy.
 */
package com.ibm.ccd.common.interpreter.operation;

import java.util.HashMap;

/**
 * This class implements a constant map.
 */
public class ConstantMapOperation extends COperation {

    private static final String cvsTagName = "$Name$";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConstantMapOperation.java#6 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public ConstantMapOperation(HashMap hm) {
    	m_oConstantValue = hm;
    	//Because of a run-time cloning we don't bind as a constant
        m_bConstant = false;
    }

    public Object _invoke(HashMap hmContext) {
        // HashMap.clone copies the entries but not the keys and values themselves, so adding or
        // removing entries in the result leaves the stored map and later results unchanged.
        return ((HashMap) m_oConstantValue).clone();
    }

    public String getJava() {
        return "new HashMap()";
	}	
}
