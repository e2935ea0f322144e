/*
 * Named wrapper for an event type whose display name is looked up in EventXML.eventDesc by a
 * numeric id.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.element.interfaces.INamed;

public class EventTypeBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/EventTypeBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public String eventTypeId;
    public String eventName;
    
	public String getType()
    {
        return "event type";
    }
    
    public String getName()
    {
        return eventName;
    }
    
    public void getById(String id)
    {        	
        eventTypeId = id;
        // The id is used as an array index: "3" gives EventXML.eventDesc[3]. A non-numeric id
        // throws NumberFormatException and one outside the array throws
        // ArrayIndexOutOfBoundsException, in both cases after eventTypeId has already been set.
        eventName = EventXML.eventDesc[Integer.parseInt(id)];
    }
}
