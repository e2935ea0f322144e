/*
 * Groups settings for remote data as public strings: file location, header handling, separators,
 * tables, query, selection type and instance. invalidate resets all of them to empty. The bean
 * reports itself through INamed with the fixed type "remote data" and the filename as its name.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class RemoteDataBean implements INamed {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68."
            + " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
            + " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/RemoteDataBean.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    public String filename;

    public String directory;

    public String ignore_header;

    public String field_separator;

    public String delimiter;

    public String tables;

    public String query;

    public String selectionType;

    public String instance;

    /**
     * Starts from exactly the state that invalidate produces, so no field is null on a new bean.
     */
    public RemoteDataBean() {
        invalidate();
    }

    public String getType() {
        return "remote data";
    }

    public String getName() {
        return filename;
    }

    /**
     * Sets each field to an empty string rather than null, so callers can concatenate or compare
     * without null checks. Right after this call getName returns "".
     */
    public void invalidate() {

        filename = "";
        directory = "";
        ignore_header = "";
        field_separator = "";
        delimiter = "";
        tables = "";
        query = "";
        selectionType = "";
        instance = "";

    }

}
