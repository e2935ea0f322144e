package com.ibm.ccd.common.script;

import com.ibm.ccd.common.error.AustinException;

/**
 * A failed assertion of a script (ScriptOperationsAssert). The interpreter passes it on untouched,
 * so that catchError blocks do not swallow it.
 */
public class ScriptAssertException extends AustinException
{
    public ScriptAssertException(String sMsg)
    {
        super(sMsg);
    }
}
