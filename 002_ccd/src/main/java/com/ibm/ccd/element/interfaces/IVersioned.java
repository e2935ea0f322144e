package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * An object kept in versions; 999999999 is the version id of the latest one.
 */
public interface IVersioned
{
    /**
     * Returns the version_id of the currently checked out version.
     */
    int getCurrentVersion() throws AustinException;

    int getVersionId();

    boolean isLatest();
}
