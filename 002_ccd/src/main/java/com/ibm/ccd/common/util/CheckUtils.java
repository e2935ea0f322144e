package com.ibm.ccd.common.util;

import java.util.Arrays;
import java.util.Set;

public class CheckUtils
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/CheckUtils.java#6 $";
    private static final String cvsTagName = "$Name$";


    /**
     * Check that values in an arry are unique
     * 
     * @param   valuesToCheck   array of values to check
     * @param   nonUniqueValues values that are not unique will be retured here
     * 
     * @return false if values are not unique as well
     */
    public static boolean checkUnique(int[] valuesToCheck, Set nonUniqueValues)
    {
        boolean uniqueness = true;

        if (valuesToCheck != null)
        {
            // Sorts a copy so the caller's array keeps its order. Sorting puts equal values side
            // by side, so one pass finds every duplicate.
            int[] newBuf = new int[valuesToCheck.length];
            System.arraycopy(valuesToCheck, 0, newBuf, 0, valuesToCheck.length);
            Arrays.sort(newBuf);

            int lastValue = 0;
            int len = newBuf.length;
            for (int i = 0; i < len; i++)
            {
                int value = newBuf[i];
                // The first element is never compared, because the starting 0 in lastValue is only
                // a placeholder. Without this check, a leading 0 would be reported as a duplicate.
                if (i != 0)
                {
                    if (value == lastValue) 
                    {
                        // A value seen n times is added n-1 times. For {3,1,3,3}, sorted to
                        // {1,3,3,3}, 3 is added twice, and the Set keeps it once.
                        nonUniqueValues.add(new Integer(value));
                        uniqueness = false;
                    }
                }
                lastValue = value;
            }
        }

        return uniqueness;
    }
}
