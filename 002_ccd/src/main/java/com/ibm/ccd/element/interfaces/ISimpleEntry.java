package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * The simplest view of an entry: a primary key and values read and set by attribute path.
 */
public interface ISimpleEntry
{
    String getPrimaryKey();

    String getAttributeValue(String path) throws AustinException;

    void setAttributeValue(String path, String attributeValue) throws AustinException;
}
