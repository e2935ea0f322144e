package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;

/**
 * A named sequence of numbers handed out in database-allocated batches (for sequence-typed
 * attributes and scripts).
 */
public interface ISequence extends IUnique
{
    ScriptContextEnum getScriptContextType();

    /** The next number of the sequence. */
    int getNextValue();

    /** The last number handed out. */
    int getCurrentValue();

    /** The end of the batch allocated to this process. */
    int getLastAllocatedValue();

    /** The end of the last batch allocated, as stored in the database. */
    int getDbLastAllocatedValue() throws AustinException;
}
