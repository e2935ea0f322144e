/*
 * Serves lookup tables in two forms: read-only ILookupTable and IMutableLookupTable, the type that
 * declares the row changes. Tables are found by name or by id, either plainly or with a version
 * id; the getTable pair takes the same two kinds of key. exists checks a name alone, and
 * newLookupTable creates a table from a spec.
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.context.interfaces.IManager;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.ISpec;

/**
 * The session's manager of lookup tables: finds them by name or id and creates new ones.
 */
public interface ILkpMgr extends IManager
{
    /**
     * Each name or id lookup has two overloads, one with a version id and one without.
     */
    public ILookupTable getByName(String name, int versionId) throws AustinException;
    public ILookupTable getByName(String name) throws AustinException;
    public ILookupTable getById(int lkpId, int versionId) throws AustinException;
    public ILookupTable getById(int lkpId) throws AustinException;
    /**
     * Only these two lookups, and newLookupTable, return the mutable type.
     */
    public IMutableLookupTable getMutableByName(String name) throws AustinException;
    public IMutableLookupTable getMutableById(int lkpId) throws AustinException;
    /**
     * lkpType is a plain String.
     */
    public IMutableLookupTable newLookupTable(String name, ISpec spec, String lkpType) throws AustinException;
    public boolean exists(String lookupTableName) throws AustinException;
    public ILookupTable getTable(int lkpId, int versionId) throws AustinException;
    public ILookupTable getTable(String name, int versionId) throws AustinException;
}
