package com.ibm.ccd.envexpimp.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.envexpimp.common.EnvObjectContainer;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.util.List;

/** Exports the objects of one export type of a company environment to files. */
public interface IEnvExporter
{
    /**
     * Writes the objects listed in envObjList for its current type under sDocFilePath and returns
     * the paths of the files written, or null when nothing was exported.
     */
    public List exportEnv(AustinContext ctx, EnvObjectContainer envObjList, String sDocFilePath,
            ExportImportLogger expLogger) throws AustinException;
}
