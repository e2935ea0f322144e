package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;

import java.util.Set;

/**
 * An attribute collection: a named group of spec nodes, with the locales it is shown in.
 */
public interface IAttrGroup
{
    int getId();

    String getName();

    void setName(String name);

    AttributeGroupTypeEnum getType();

    String getDescription();

    void setDescription(String description);

    int getVersionId();

    /** The locales (java.util.Locale) of the collection. */
    Set getLocales();

    void setLocales(Set locales);

    void addLocales(AustinContext ctx, Set locales);

    void removeLocales(AustinContext ctx, Set locales);

    /** Inserts a new collection, or updates an existing one, with its locales. */
    void save(AustinContext ctx) throws AustinException;
}
