/*
 * Named wrapper around a single event condition string, whose name is the condition itself, set
 * through getById.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class EventConditionsBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/EventConditionsBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public String cond;
    
    public String getType()
    {
        return "event conditions";
    }
    
    public String getName()
    {
        return cond;
    }
    
    /**
     * Stores the id unchanged as the condition, so getName returns it afterwards; before this call
     * getName returns null.
     */
    public void getById(String id)
    {        	
        cond = id;
    }
}
