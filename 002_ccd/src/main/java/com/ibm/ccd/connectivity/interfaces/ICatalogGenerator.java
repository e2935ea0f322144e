package com.ibm.ccd.connectivity.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.docstore.interfaces.IDoc;

/** Generates the export documents of a syndication (a catalog through its syndication script). */
public interface ICatalogGenerator extends IProgress
{
    /** names the syndication in the generated documents' directory and messages */
    public void setSyndicationName(String sSyndicationName);

    /** runs the generation; returns the documents written */
    public IDoc[] generate() throws AustinException;

    /** true when the script asked to skip the approval workflow */
    public boolean getBypassApprovalWorkflow();

    /** warnings and errors of the script run */
    public ScriptStats getStats();

    /** the doc store directory of the generated documents */
    public String getDirPath();
}
