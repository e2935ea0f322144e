/*
 * Named wrapper for an event group whose display name is looked up in EventXML.groups by a numeric
 * id.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.element.interfaces.INamed;

public class EventGroupBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/EventGroupBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public String groupId;
    public String groupName;
    
    public String getType()
    {
        return "event group";
    }
    
    public String getName()
    {
        return groupName;
    }
    
    public void getById(String id)
    {        	
        groupId = id;
        // The id is used as an array index: "2" gives EventXML.groups[2]. A non-numeric id throws
        // NumberFormatException and one outside the array throws ArrayIndexOutOfBoundsException,
        // in both cases after groupId has already been set.
        groupName = EventXML.groups[Integer.parseInt(id)];
    }
}
