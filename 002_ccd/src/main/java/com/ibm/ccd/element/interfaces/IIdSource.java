package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * A source of object ids, read as a whole or in ranges (start inclusive, end exclusive).
 */
public interface IIdSource
{
    int size() throws AustinException;

    int[] getIds(int start, int end) throws AustinException;

    int[] getIds() throws AustinException;
}
