package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.INamed;

import org.w3c.dom.Document;

/**
 * A bridge between the product XML of one kind of object (a spec, a spec map...) and the database.
 */
public interface IBridge
{
    /** stores the object read from the XML and returns it */
    public INamed toDB() throws AustinException;

    /** writes the object as XML */
    public Document toXML() throws AustinException;
}
