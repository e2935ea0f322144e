package com.ibm.ccd.common.util;

import java.util.HashMap;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

/** A job that the scheduler runs with a map of named parameters, reporting progress and a return value. */
public interface IExecutable
{
    /**
     * Runs the job; the parameters hold at least the names of getRequiredParams().
     * Returns whether it succeeded.
     */
    boolean execute(AustinContext ctx, HashMap parameters) throws AustinException;

    /** Asks the running job to stop; returns whether it will. */
    boolean _kill();

    /** The outcome of the last run, as shown to the user. */
    String getReturnValue();

    /** The names of the parameters execute needs. */
    String[] getRequiredParams();

    /** The names of the parameters execute adds to the map for the jobs after it. */
    String[] getAddedParams();

    /** The progress of the current run, in percent. */
    int getProgress();

    /** What the job does. */
    String getDescription();
}
