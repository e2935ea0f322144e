/*
 * Implements ICharValidator with a stateless range test on the char value, so one instance can
 * back any number of StringValidator objects.
 */
package com.ibm.ccd.common.util.common;

import com.ibm.ccd.common.util.interfaces.ICharValidator;

/**
 * Validator for single byte character set
 * (code points below 256, or halfwidth forms U+FF60 to U+FF9F)
 */
public class SingleByteCharValidator implements ICharValidator {

        public static final String copyright = 
			"Licensed Material - Property of Example Vendor , 5724-I68. "
			+ "(C) Copyright Example Vendor Ltd. 2000, 2004 - "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Ltd.";

    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/common/SingleByteCharValidator.java#6 $";

	private static final String cvsTagName = "$Name:  $";

	public boolean isValid(char c) {
        int iUnicode = (int) c;
        // Both range ends are inclusive, and && binds tighter than ||, so 0xFF60 and 0xFF9F pass
        // while 0xFF5F and 256 fail.
        if ((iUnicode < 256) || 
                (iUnicode >= 0xff60) && (iUnicode <= 0xff9f)) {
			return true;
		} else {
			return false;
		}
	}

}
