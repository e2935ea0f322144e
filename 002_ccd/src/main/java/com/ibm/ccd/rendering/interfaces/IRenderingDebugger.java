package com.ibm.ccd.rendering.interfaces;

/**
 * Dumps the widget tree of a renderer to the log.
 */
public interface IRenderingDebugger
{
    void dump(boolean bDumpProperties);
}
