package com.ibm.ccd.envexpimp.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.envexpimp.common.EnvObjectContainer;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.util.ArrayList;

/** Imports the objects of one export type of a company environment from exported files. */
public interface IEnvImporter
{
    /**
     * Imports the objects in the files of alFileNames. A null list means a retry pass over the
     * objects held for the current type in pendingObjects; objects that cannot be imported yet are
     * added there.
     */
    public void importEnv(AustinContext ctx, ArrayList alFileNames, EnvObjectContainer pendingObjects,
            ExportImportLogger impLogger) throws AustinException;
}
