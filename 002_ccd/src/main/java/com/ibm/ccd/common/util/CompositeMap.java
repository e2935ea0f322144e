/*
 * Composes a chain of maps into one: each key of the first map is followed through the later maps
 * in array order, with each value becoming the next lookup key.
 */
package com.ibm.ccd.common.util;

import java.util.HashMap;

public class CompositeMap
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/CompositeMap.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public static HashMap build(HashMap[] aHms)
    {
        HashMap     hm          = new HashMap();
        // The first map supplies every key, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        Object[]    keys        = aHms[0].keySet().toArray();

        for ( int i=0; i<keys.length; i++)
        {
            Object value    = aHms[0].get(keys[i]);
            // Stops as soon as a lookup yields null, so a broken chain costs no further lookups.
            for ( int j=1; j<aHms.length && null!=value; j++)
            {
                value = aHms[j].get(value);
            }

            // Keys whose chain breaks are dropped, as is a null value in the first map. In main,
            // "1" maps to "a", then "A", then "x" and is kept, while "3" maps to "c", which has no
            // entry in hm2, so it is left out; the result holds 1=x and 2=y.
            if ( null != value )
                hm.put(keys[i], value);
        }
        return hm;
    }

    public static void main(String argv[])
    {
        HashMap     hm1     = new HashMap();
        hm1.put("1","a");
        hm1.put("2","b");
        hm1.put("3","c");

        HashMap     hm2     = new HashMap();
        hm2.put("a", "A");
        hm2.put("b", "B");

        HashMap     hm3     = new HashMap();
        hm3.put("A", "x");
        hm3.put("B", "y");

        HashMap     hm      = build(new HashMap[] { hm1, hm2, hm3 });
        System.out.println("hm1 is ["+hm1+"]");
        System.out.println("hm2 is ["+hm2+"]");
        System.out.println("hm3 is ["+hm3+"]");
        System.out.println("hm  is ["+hm+"]");

    }
}
