/*
 * Named holder for a marketplace's name and id, both public fields that start as empty strings.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class MktBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/MktBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Public and also reachable through setName and getName, so direct writes and setter calls
     * change the same value.
     */
    public String mkt_name = "";
    public String mkt_id = "";

    public String getType()
    {
        return "marketplace";
    }
    
    /**
     * @return the name
     */
    public String getName()
    {
        return mkt_name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        mkt_name = name;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return mkt_id;
    }

    /**
     * @param groupID
     *            the id to set
     */
    public void setId(String groupID)
    {
        // Whatever is passed is stored as the marketplace id and returned by getId; nothing checks
        // its form.
        mkt_id = groupID;
    }
}
