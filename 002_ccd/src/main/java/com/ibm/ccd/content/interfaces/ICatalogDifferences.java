package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DiffTypeEnum;
import com.ibm.ccd.common.error.AustinException;

import java.util.HashMap;

/**
 * The items of a catalog that were added, modified, deleted or left unchanged between two versions.
 */
public interface ICatalogDifferences
{
    /** item id (Integer) to the DiffTypeEnum db value, for the items of that kind of difference */
    public HashMap getItems(AustinContext ctx, DiffTypeEnum diffType) throws AustinException;
}
