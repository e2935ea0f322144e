package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * An object whose content is defined by a spec (a catalog, a lookup table, a file...).
 */
public interface ISpecDriven extends IUnique
{
    ISpec getSpec() throws AustinException;

    int getSpecId() throws AustinException;
}
