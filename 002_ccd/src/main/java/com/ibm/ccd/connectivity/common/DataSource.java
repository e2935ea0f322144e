package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.enum_.gen.DataSourceTypeEnum;

public class DataSource
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // cvs attributes
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/DataSource.java#6 $";
    private static final String cvsTagName = "$Name:  $";
    
    // Tells us whether a certain data source type may be associated with a schedulable job
    public static boolean isTypeScheduleable(String dsType)
    {
        // Currently only PUSH_WWW data sources may not be associated with schedulable jobs.
        if (dsType.equals(DataSourceTypeEnum.PUSH_WWW_ENUM.db))
        {
            // Only PUSH_WWW returns false; any other string, including an unknown type, counts as
            // schedulable. A null type throws NullPointerException.
            return false;
        }
        return true;
    }
}
