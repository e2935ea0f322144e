package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.AustinException;

/**
 * Where the scripts of each type live in the document store, and which scripts there are.
 */
public class ScriptManager
{
    private final AustinContext m_ctx;

    public ScriptManager(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public static String getScriptDirectoryByType(ScriptTypeEnum type)
    {
        return ScriptBean.getScriptDirFromScriptType(type.num);
    }

    /**
     * The names (paths below the type's directory) of the scripts of that type.
     */
    public String[] getScriptNames(ScriptTypeEnum type) throws AustinException
    {
        String sDir = getScriptDirectoryByType(type);
        String[] asPaths = m_ctx.getDocStoreMgr().getFilesInDir(sDir);
        String[] asNames = new String[asPaths.length];
        for (int i = 0; i < asPaths.length; i++)
        {
            asNames[i] = asPaths[i].substring(asPaths[i].lastIndexOf('/') + 1);
        }
        return asNames;
    }
}
