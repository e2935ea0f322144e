package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.AustinMessage;

import java.util.ArrayList;

/**
 * Provides the mutable interface for spec classes.
 */
public interface IMutableSpec extends ISpec
{
    /**
     * Implicitly public static final, inherited by implementing classes.
     */
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    void setId(int specId);

    void setName(String name) throws AustinException;

    void setType(String type);

    void setCompanyId(int companyId);

    void setAttributeValue(String name, String value);

    void addToAttributeValues(String name, String value);

    void setAttributeValues(String attributeName, ArrayList values);

    void deleteAttribute(String name);

    void setLocalized(boolean localized);

    /**
     * Sets an attribute value of the node at the given path.
     */
    boolean setAttrValueUsingPathAttr(String path, String content) throws AustinException;

    void setLocales(ArrayList locales);

    /**
     * Validates the spec and inserts, deletes or updates it (a DatabaseActionEnum code); returns
     * the number of rows written.
     */
    int toDB(int action) throws AustinException;

    /**
     * addNode takes an existing mutable node, while newNode creates one from a path. Both can
     * throw AustinException.
     */
    boolean addNode(IMutableNode node) throws AustinException;

    void removeNode(String path) throws AustinException;

    IMutableNode newNode(String path) throws AustinException;

    /**
     * Validates the changes with the non-changed values
     */
    AustinMessage validate() throws AustinException;

    void setPrimaryKeyAttributePath(String attributePath);

    /**
     * Marks whether this spec is imported from an XML schema; its nodes are then created as
     * XSD nodes.
     */
    void setXSDImport(boolean value);
}
