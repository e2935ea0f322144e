/*
 * Integer codes for event kinds, each of which is an index into events for its display name, so
 * events[CATALOG_UPLOAD] is "Catalog upload".
 */
package com.ibm.ccd.common.util;

public class EventType 
{
    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-" + 
        "I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/EventType.java#6 $";
    private static final String cvsTagName = "$Name:  $";
    
    public static final int MULTI = 0;
    public static final int GENERIC = 1;
    public static final int FILE_UPLOAD = 2;
    public static final int CATALOG_UPLOAD = 3;
    public static final int CATALOG_DISTRIBUTION = 4;
    public static final int CATALOG_CREATION = 5;
    
    /**
     * Order must match the codes 0 to 5; adding an event type needs both a new constant and a name
     * at the same position, or lookups return the wrong label or go out of bounds.
     */
    public static final String[] events = new String[]{
                                            "Multiple"
                                            , "Generic"
                                            , "File upload"
                                            , "Catalog upload"
                                            , "Catalog distribution"
                                            , "Catalog creation" };
}
