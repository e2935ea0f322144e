package com.ibm.ccd.common.util;

import java.text.DecimalFormat;

/**
 * Number Utility methods.
 *
 */

public class NumberUtils {
    /** Copyright Notice */
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. " +
        "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/NumberUtils.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name$"; //$NON-NLS-1$

    /**
    * Formats (rounds) a double to a minimum number of digits before the
    * decimal point and a fixed number of digits after it. Missing digits
    * are padded with zeros; extra digits after the decimal point are rounded.
    * 
    * 
    * @param origNumber The original number.
    * @param minDigitsBeforeDecPoint The minimum number of integer digits.
    * @param minDigitsAfterDecPoint The minimum number of decimal digits.
    *
    * @return the new reformatted/rounded double value in String form
    */
   public static String reformatDouble(double origNumber,
                                       int minDigitsBeforeDecPoint,
                                       int minDigitsAfterDecPoint) {
     // The capacity is only a sizing hint for the pattern string.
     StringBuffer sbFormat = new StringBuffer(minDigitsBeforeDecPoint + 1 +
                                              minDigitsAfterDecPoint);
     // create the format string (e.g. "00000.000", where each char represents a digit)
     // example
     //   minDigitsBeforeDecPoint - 4
     //   minDigitsAfterDecPoint - 4
     //
     // resulting in format string "0000.0000" (4 digits before decimal, and 4 after)
     for (int i = 1; i < minDigitsBeforeDecPoint; i++) {
        sbFormat.append('0');
     }
     // At least one integer digit is always required, even when minDigitsBeforeDecPoint is 0 or
     // negative.
     sbFormat.append("0"); //$NON-NLS-1$
     // With no decimals the pattern has no point. 1.5 then formats as "2" because DecimalFormat
     // rounds half-even by default, and 2.5 also gives "2".
     if (minDigitsAfterDecPoint > 0)
		  sbFormat.append("."); //$NON-NLS-1$
     for (int i = 0; i < minDigitsAfterDecPoint; i++) {
        sbFormat.append('0');
     }

     // The pattern sets minimums only. 12345.6 with 3 and 1 gives "12345.6", and 3.14159 with 3
     // and 2 gives "003.14". The decimal separator follows the default locale.
     DecimalFormat dfFormat = new DecimalFormat(sbFormat.toString());
     return dfFormat.format(origNumber);
   }

}
