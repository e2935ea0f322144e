package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.interfaces.ICatalogGenerator;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generates the documents of a syndication: runs the syndication script over the item sets of the
 * catalog (the second set, when there is one, holds the items deleted since the start version),
 * with the script's "out" writing the export file, and stores the files the script wrote, with
 * its error and warning logs, in one directory of the document store.
 */
public class CatalogGenerator implements ICatalogGenerator
{
    private static Logger logger = Logger.getLogger(CatalogGenerator.class.getName());

    /** Script variable that, set to true by the script, sends the documents without the approval workflow. */
    public static final String BYPASS_APPROVAL_WORKFLOW = "bypass_approval_workflow";
    /** Script variables of the destination spec, the compared versions and the item id to difference type map. */
    public static final String SPEC = "spec";
    public static final String START_VERSION = "start_version";
    public static final String END_VERSION = "end_version";
    public static final String DIFF_STATUS = "diff_status";

    /** The name of the file the script's "out" writes. */
    public static final String OUT_FILE_NAME = "catalog.out";

    private final AustinContext m_ctx;
    private final ICatalog m_ctg;
    private final ICategoryTree m_ctr;
    private final IItemSet[] m_itemSets;
    private final ISpec m_spec;
    private final ISpecMap m_specMap;
    private final String m_sScriptPath;
    private final String m_sParamsDocPath;
    private final String m_sCharsetName;
    private final GenCtgVerVersion m_startVersion;
    private final GenCtgVerVersion m_endVersion;
    private final HashMap m_hmDiffStatus;

    private String m_sSyndicationName = null;
    private String m_sDirPath = null;
    private ScriptStats m_stats = new ScriptStats();
    private boolean m_bBypassApprovalWorkflow = false;
    private int m_nPercentCompleted = 0;

    public CatalogGenerator(AustinContext ctx, ICatalog ctg, ICategoryTree ctr, IItemSet[] itemSets, ISpec spec,
                            ISpecMap specMap, String scriptPath, String paramsDocPath, String charsetName,
                            GenCtgVerVersion startVersion, GenCtgVerVersion endVersion, HashMap diffStatus)
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_ctr = ctr;
        m_itemSets = itemSets;
        m_spec = spec;
        m_specMap = specMap;
        m_sScriptPath = scriptPath;
        m_sParamsDocPath = paramsDocPath;
        m_sCharsetName = StringUtils.checkString(charsetName, Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
        m_startVersion = startVersion;
        m_endVersion = endVersion;
        m_hmDiffStatus = (null == diffStatus) ? new HashMap() : diffStatus;
    }

    public void setSyndicationName(String sSyndicationName)
    {
        m_sSyndicationName = sSyndicationName;
    }

    /**
     * Runs the script and stores its files under getDirPath(). A script that fails has its error
     * written to the error log; its files are then not stored and null is returned.
     */
    public IDoc[] generate() throws AustinException
    {
        m_stats = new ScriptStats();
        m_bBypassApprovalWorkflow = false;
        setPercentCompleted(0);

        String sName = StringUtils.checkString(m_sSyndicationName, "");
        if (0 == sName.trim().length())
        {
            sName = m_ctg.getName();
        }
        m_sDirPath = DirectoriesEnum.CATALOG_DIR_ENUM.str + sName.replace('/', '_') + "/"
            + m_ctx.getDateContext().getCurrentDateTimeWithSeconds() + "/";
        int obgId = m_ctg.getObjectGroupId();

        Script script = ScriptUtils.getScript(m_ctx, m_sScriptPath);
        HashMap hmContext = buildScriptContext();

        boolean bScriptRan = false;
        try
        {
            script.run(m_ctx, m_sScriptPath, hmContext);
            bScriptRan = true;
        }
        catch (RuntimeException e)
        {
            logger.error("The syndication script " + m_sScriptPath + " failed", e);
            Writer err = (Writer) hmContext.get(ScriptContextEnum.ERR_ENUM.db);
            ScriptLog.writeError(m_stats, err, "", "Export failed: " + e.getMessage());
        }

        IDoc[] aDocs = null;
        if (bScriptRan)
        {
            m_bBypassApprovalWorkflow = Boolean.TRUE.equals(hmContext.get(BYPASS_APPROVAL_WORKFLOW));
            ScriptFileTools.saveFilesToDocStore(m_ctx, hmContext, m_sDirPath, obgId);
            String[] asPaths = m_ctx.getDocStoreMgr().getFilesInDir(m_sDirPath);
            ArrayList alDocs = new ArrayList();
            for (int i = 0; i < asPaths.length; i++)
            {
                IDoc doc = m_ctx.getDocStoreMgr().get(asPaths[i]);
                if (null != doc)
                {
                    alDocs.add(doc);
                }
            }
            aDocs = (IDoc[]) alDocs.toArray(new IDoc[alDocs.size()]);
        }
        else
        {
            Object out = hmContext.get(ScriptContextEnum.OUT_ENUM.db);
            if (out instanceof Writer)
            {
                ScriptFileTools.deleteScriptFile(hmContext, (Writer) out);
            }
        }
        ScriptLog.saveErrAndWrn(m_ctx, hmContext, m_sDirPath, obgId);

        setPercentCompleted(100);
        logger.info("Syndication [" + sName + "] of catalog [" + m_ctg.getName() + "] wrote "
                    + ((null == aDocs) ? 0 : aDocs.length) + " documents in " + m_sDirPath);
        return aDocs;
    }

    private HashMap buildScriptContext() throws AustinException
    {
        HashMap hmContext = new HashMap();
        ScriptUtils.readParamsDoc(m_ctx, m_sParamsDocPath, hmContext);

        hmContext.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);
        hmContext.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
        hmContext.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, m_stats);
        hmContext.put(ScriptContextEnum.CTG_ENUM.db, m_ctg);
        hmContext.put(ScriptContextEnum.CTR_ENUM.db, m_ctr);
        hmContext.put(ScriptContextEnum.ITEMS_ENUM.db, m_itemSets);
        hmContext.put(ScriptContextEnum.CHARSET_ENUM.db, m_sCharsetName);
        if (null != m_specMap)
        {
            hmContext.put(ScriptContextEnum.SPECMAP_ENUM.db, m_specMap);
            String sSummaryScript = m_specMap.getSummaryScript();
            if (!StringUtils.isEmpty(sSummaryScript))
            {
                hmContext.put(ScriptContextEnum.SPECMAP_SCRIPT_ENUM.db,
                              Script.getScript(m_ctx, new StringReader(sSummaryScript)));
            }
        }
        hmContext.put(SPEC, m_spec);
        hmContext.put(START_VERSION, m_startVersion);
        hmContext.put(END_VERSION, m_endVersion);
        hmContext.put(DIFF_STATUS, m_hmDiffStatus);

        ScriptLog.addErrAndWrn(m_ctx, hmContext);
        ScriptFileTools.newScriptFile(hmContext, ScriptContextEnum.OUT_ENUM.db, OUT_FILE_NAME, null, m_sCharsetName);
        return hmContext;
    }

    public boolean getBypassApprovalWorkflow()
    {
        return m_bBypassApprovalWorkflow;
    }

    public ScriptStats getStats()
    {
        return m_stats;
    }

    public String getDirPath()
    {
        return m_sDirPath;
    }

    public synchronized int getPercentCompleted()
    {
        return m_nPercentCompleted;
    }

    public synchronized void setPercentCompleted(int n)
    {
        m_nPercentCompleted = n;
        if (null != m_ctx.getPerfLog().getSchedulePerfLog())
        {
            m_ctx.getPerfLog().getSchedulePerfLog().logPercentComplete(n);
        }
    }
}
