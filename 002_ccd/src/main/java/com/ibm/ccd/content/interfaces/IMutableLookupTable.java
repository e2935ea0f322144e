/*
 * Extends a lookup table with row changes: rows are added by key, deleted by key, or changed in
 * bulk by running a script over a document.
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptStats;

import java.util.List;

/**
 * A lookup table whose rows may be added, changed and deleted.
 */
public interface IMutableLookupTable extends ILookupTable
{
    /**
     * The add methods take a value with a column position, a value with a node id, or all values
     * at once; each returns a List.
     */
    public List addRowByOrder(String key, String value, int colPosition, boolean autoGenerateForAllItems) throws AustinException;
    public List addRow(String key, String value, int nodeId, boolean autoGenerateForAllItems) throws AustinException;
    public List addRow(String key, String[] values, boolean autoGenerateForAllItems) throws AustinException;
    public void deleteRow(String key) throws AustinException;
    /**
     * Takes the paths of a script, a document and a parameters document, and returns the
     * ScriptStats of the run.
     */
    public ScriptStats update(String scriptPath, String docPath, String paramsDocPath) throws AustinException;
}
