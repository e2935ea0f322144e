package com.ibm.ccd.perf.interfaces;

import java.io.Writer;

import com.ibm.ccd.common.context.AustinContext;

/** The performance log of a context: timed sections (begin/end) and repeated steps (beginIteration/endIteration). */
public interface IPerfLog
{
    void initContext(AustinContext ctx);

    /** Starts timing the section of the given name. */
    void begin(String sKey);

    /** Stops timing the section of the given name. */
    void end(String sKey);

    /** Starts one more iteration of the step of the given name. */
    void beginIteration(String sKey);

    /** Ends the current iteration of the step of the given name. */
    void endIteration(String sKey);

    /** Forgets everything logged so far. */
    void reset();

    /** Keeps the report of what was logged as a profile and returns the profile's id. */
    int dump();

    /** Writes the report of what was logged. */
    void dump(Writer out);

    /** The log of the scheduled job this context runs, or null. */
    ISchedulePerfLog getSchedulePerfLog();

    void setSchedulePerfLog(ISchedulePerfLog log);
}
