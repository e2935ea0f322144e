/*
 * Imports a company environment from a zip archive. The archive comes either from the document
 * store (the scheduled-job mode) or from the local file system, and is unzipped into a dated
 * temporary directory under the supplier base directory. ImportEnvControl.xml is read into a map
 * from object type to file paths, and each type's files go to the importer returned by
 * ImportEnvFactory, in the order of ExportTypeEnum.dbNames. Objects an importer cannot finish yet
 * are collected in one shared EnvObjectContainer and retried in later passes. A single
 * SynchProgress, shared with ExportImportLogger, carries progress and messages, so getProgress and
 * getReturnValue can be polled while execute runs.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchScjJob;
import com.ibm.ccd.common.gendb.GenSchScjJobTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.SynchProgress;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;

public class EnvironmentImporter
  implements IExecutable
{
  public static final String copyright =   "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
  private static Logger logger = Logger.getLogger(EnvironmentImporter.class.getName());

  /**
   * Stays null until execute reaches a result, so getReturnValue reports "processing..." until
   * then.
   */
  private String m_sReturnValue = null;
  /**
   * Created anew by each execute call, so getProgress reports 0 before the first run.
   */
  private IProgress m_progress = null;
  private String m_dir = null;
  /**
   * Created in execute; getDebugLog and parseControlFile depend on it, so they are only usable
   * once execute has started.
   */
  private ExportImportLogger m_expimpLogger;
  /**
   * When true, execute copies the zip from a local path instead of downloading it, and skips both
   * the parameter-count check and the scheduled-job status lookup.
   */
  private boolean m_bFromFileSystem = false;

  public void getZipFromFileSystem(boolean bFromFileSystem)
  {
    m_bFromFileSystem = bFromFileSystem;
  }

  /**
   * Locks the progress object so the percentage is read consistently while execute updates it from
   * another thread.
   */
  public int getProgress()
  {
    if (m_progress == null) {
      return 0;
    }
    synchronized (m_progress) {
      return m_progress.getPercentCompleted();
    }
  }

  public String getDebugLog(AustinContext ctx)
  {
    return m_expimpLogger.getDebugLog(ctx);
  }

  /**
   * Always returns false; a running import cannot be cancelled.
   */
  public boolean _kill()
  {
    return false;
  }

  public String[] getRequiredParams()
  {
    return new String[] { "doc_store_path" };
  }

  public String[] getAddedParams()
  {
    return new String[0];
  }

  public String getDescription() {
    return "Import Company Environment";
  }

  /**
   * Failures are reported through getReturnValue and, when a matching job was found, its last
   * ScheduleStatus. Exceptions inside the try block are caught, and the method returns true even
   * when the import failed.
   */
  public boolean execute(AustinContext ctx, HashMap hmParameters)
    throws AustinException
  {
    ScheduleStatus schStatus = null;

    try
    {
      if (!m_bFromFileSystem)
      {
        // Only the count of entries is compared, not which keys they are, so with one required
        // parameter any non-empty map passes.
        if (hmParameters.size() < getRequiredParams().length)
        {
          throw new AustinException("Not enough parameters");
        }

        // job_desc is optional. It identifies this company's scheduled job so that its last run's
        // status can be set to COMPLETED or ERROR.
        String sJobDesc = (String)hmParameters.get("job_desc");
        if ((sJobDesc != null) && (!"".equals(sJobDesc)))
        {
          GenSchScjJob job = GenSchScjJobTable.getByJobDescCmpId(ctx, ctx.getCompanyId(), sJobDesc);

          if (job != null)
          {
            schStatus = ScheduleStatus.getLastRunByJobId(ctx, job.getJobId());
          }
        }
      }

      m_progress = new SynchProgress(ctx);
      m_expimpLogger = new ExportImportLogger(m_progress);

      String sDocFilePath = (String)hmParameters.get("doc_store_path");

      StringUtils.checkInt(Configuration.getValue("max_error_count"), 50);

      // A trailing slash is forced so the company name appended below forms a subdirectory rather
      // than extending the last directory name.
      StringBuffer suppDir = new StringBuffer(Configuration.getValue("supplier_base_dir"));
      if (suppDir.charAt(suppDir.length() - 1) != '/') {
        suppDir.append("/");
      }
      String root = StringUtils.concatPath(Const.TOP, suppDir.toString());
      String currDate = ctx.getDateContext().formatAustinFilename(new Date());

      // The layout is <root>/<company name>/envexpimp/<formatted date>temp. The zip and all of its
      // unpacked files live there.
      m_dir = StringUtils.concatPath(root, new StringBuffer().append(ctx.getSecurityContext().getCompanyName()).append("/envexpimp/").append(currDate).append("temp").toString());

      if (!StringUtils.isEmpty(m_dir)) {
        new File(m_dir).mkdirs();
      }

      // Keeps only the text after the last slash. For example, "/archives/env.zip" gives
      // "env.zip"; a path without a slash gives index 0, so the whole string is kept.
      int nIndex = sDocFilePath.lastIndexOf("/") + 1;

      String sFilePath = StringUtils.concatPath(m_dir, sDocFilePath.substring(nIndex));

      if (!m_bFromFileSystem)
      {
        docStoreZipFile(ctx, sDocFilePath, sFilePath);
      }
      else FileUtils.copyFile(sDocFilePath, sFilePath);

       m_expimpLogger.logMessage(ctx, new StringBuffer().append("Unzipping the archive file [").append(sDocFilePath).append("]").toString());

      // The archive is unpacked into the same directory that holds the zip, so the control file is
      // expected at the archive's top level.
      FileUtils.unzip(sFilePath, m_dir);

       String sControlFile = new StringBuffer().append(m_dir).append("/ImportEnvControl.xml").toString();

       // A null result (control file missing or version mismatch) and an empty map (no enabled
       // Import entries) both fall into the failure branch below.
       HashMap hmFileList = parseControlFile(ctx, m_dir, sControlFile);
       EnvObjectContainer pendingObjects = null;

       if ((hmFileList != null) && (hmFileList.size() > 0))
      {
        m_expimpLogger.setTotalObjType(hmFileList.size());
        m_expimpLogger.logStartAction(ctx, "Import");

        pendingObjects = new EnvObjectContainer();

        // The order of dbNames fixes the import order. Types named in the control file that are
        // not in dbNames are never imported.
        for (int i = 0; i < ExportTypeEnum.dbNames.length; i++) {
          String sObjType = ExportTypeEnum.dbNames[i];

          ArrayList fileList = (ArrayList)hmFileList.get(sObjType);
          if (fileList != null) {
            // The container is told the current type before the importer runs, so any objects it
            // defers are recorded under that type.
            pendingObjects.setType(sObjType);

            IEnvImporter envImporter = ImportEnvFactory.getEnvImporter(sObjType);
            if (envImporter != null) {
              envImporter.importEnv(ctx, fileList, pendingObjects, m_expimpLogger);
            }
          }
        }
        m_expimpLogger.logSuccessEndAction(ctx, "Import");
        // Leftover objects get extra passes only after every type has had its first pass, so they
        // can find objects imported by later types.
        int pendingObjSize = pendingObjects.getCurrentObjectCount();
        if (pendingObjSize > 0) {
          importPendingObjects(ctx, pendingObjects, pendingObjSize, m_expimpLogger);
        }
        if (schStatus != null) {
          schStatus.setStatus(ScheduleStatusEnum.COMPLETED_ENUM);
        }
        m_sReturnValue = ctx.getMessage(ResourceList.SCHEDULER_INFO_ENV_IMPORT_COMPLETED).toString();
      }
      else
      {
        if (schStatus != null) {
          schStatus.setStatus(ScheduleStatusEnum.ERROR_ENUM);
        }
        m_sReturnValue = ctx.getMessage(ResourceList.SCHEDULER_INFO_ENV_IMPORT_FAILED).toString();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      logger.error("Exception while importing:\n", e);
      m_sReturnValue = ctx.getMessage(ResourceList.SCHEDULER_INFO_ENV_IMPORT_FAILED).toString();

      if (schStatus != null) {
        schStatus.setStatus(ScheduleStatusEnum.ERROR_ENUM);
      }

    }
    finally
    {
      // Locks taken by this thread during the import are released on success and on failure alike;
      // a release failure is only logged.
      if (null != ctx) {
        try {
          ctx.getLockMgr().releaseLocksForThread();
        } catch (Exception e) {
          StringBuffer warnMsg = new StringBuffer("Could not release locks");

          warnMsg.append(" for the current thread. There might be some stale");

          warnMsg.append(" locks in the system.");
          logger.warn(warnMsg.toString(), e);
        }
      }
    }
    return true;
  }

  private void docStoreZipFile(AustinContext ctx, String sDocFilePath, String sFilePath) {
    IDoc srcDoc = ctx.getDocStoreMgr().get(sDocFilePath);
    ctx.getDocStoreMgr().download(srcDoc, sFilePath);
  }

  /**
   * Returns type mapped to an ArrayList of paths inside dirPath, built only from Import elements
   * whose enable attribute is "true" in any letter case.
   */
  private HashMap parseControlFile(AustinContext ctx, String dirPath, String sControlFile)
    throws AustinException
  {
    HashMap hmFileList = null;
    try
    {
      Document doc = XMLUtils.read(new FileReader(sControlFile), true);

      AustinNode rootNode = new AustinNode(doc);

      // The version check stays off unless the configuration sets it; Boolean.valueOf accepts
      // "true" in any case and treats anything else as false.
      String sEnableVersion = StringUtils.checkString(Configuration.getValue("enable_version_check"), "false");
      boolean bEnableVersion = Boolean.valueOf(sEnableVersion).booleanValue();
      String sVersion = rootNode.getValue("@version");

      String scurrRelVersion = "5.0.1 ";
      System.out.println(new StringBuffer().append("the Version is :").append(sVersion).append("constant : ").append(scurrRelVersion).toString());

      // On a mismatch the error is logged and null is returned, so execute records a failed
      // import.
      if ((bEnableVersion) && (!scurrRelVersion.equals(sVersion))) {
        StringBuffer errMsg = new StringBuffer("Aborting import.");
        errMsg.append("The release version in the control file does");
        errMsg.append(" not match with existing Zentra Release version");
        m_expimpLogger.logError(ctx, errMsg.toString());
        return null;
      }

      AustinNode[] importListNodes = rootNode.getNodes("Import");
      hmFileList = new HashMap();
      for (int i = 0; (importListNodes != null) && (i < importListNodes.length); i++) {
        String enable = importListNodes[i].getValue("@enable");

        if (enable.toLowerCase().equals("true")) {
          String type = importListNodes[i].getValue("@type");

          AustinNode[] fileListNodes = importListNodes[i].getNodes("File");
          ArrayList afileList = new ArrayList();
          for (int j = 0; (fileListNodes != null) && (j < fileListNodes.length); j++) {
            // Each entry is checked to stay inside dirPath. A rejected entry throws an
            // AustinException, which is not caught here and ends the whole import in execute's
            // catch block.
            afileList.add(resolveInDir(dirPath, fileListNodes[j].getValue()));
          }

          // If two enabled Import elements share a type, the later file list replaces the earlier
          // one.
          hmFileList.put(type, afileList);
        }
      }
    } catch (FileNotFoundException e) {
      m_expimpLogger.logError(ctx, "Invalid archive file [import control file not found]");
      logger.error("EnvironmentImporter: Unable to find the import control file", e);
    }

    return hmFileList;
  }

  public String getReturnValue() {
    return null == m_sReturnValue ? "processing..." : m_sReturnValue;
  }

  /**
   * Canonical paths resolve "." and ".." segments, and the separator appended to the base stops a
   * sibling such as "/t/dir2" from matching base "/t/dir". For example, base "/t/dir" with
   * "../x.xml" gives "/t/x.xml", which is rejected. The returned path is the plain concatenation,
   * not the canonical form.
   */
  private static String resolveInDir(String dirPath, String sRelPath) throws AustinException {
    String sPath = StringUtils.concatPath(dirPath, sRelPath);
    try {
      String sBase = new File(dirPath).getCanonicalPath();
      String sTarget = new File(sPath).getCanonicalPath();
      if (!sTarget.startsWith(sBase + File.separator)) {
        throw new AustinException(new StringBuffer().append("Invalid file entry in import control file [").append(sRelPath).append("]").toString());
      }
    } catch (IOException e) {
      throw new AustinException(new StringBuffer().append("Invalid file entry in import control file [").append(sRelPath).append("]").toString());
    }
    return sPath;
  }

  private void deleteFiles(File file) {
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      for (int i = 0; i < files.length; i++)
        if (file.isFile()) {
          files[i].delete();
        } else {
          deleteFiles(files[i]);
        }
    }
    file.delete();
  }
  /**
   * Each pass calls every importer that has pending objects with a null file list, so it works
   * only from what the container holds. The pass order again follows dbNames.
   */
  public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, int pendingObjSize, ExportImportLogger impLogger) throws AustinException {
    impLogger.setTotalObjType(pendingObjects.getObjTypeSize());
    impLogger.logStartAction(ctx, "Import of pending objects");

    ArrayList arrObjTypes = pendingObjects.getObjTypeList();
    for (int i = 0; i < ExportTypeEnum.dbNames.length; i++) {
      String sObjType = ExportTypeEnum.dbNames[i];
      if (arrObjTypes.contains(sObjType)) {
        pendingObjects.setType(sObjType);

        IEnvImporter envImporter = ImportEnvFactory.getEnvImporter(sObjType);
        if (envImporter != null) {
          envImporter.importEnv(ctx, null, pendingObjects, impLogger);
        }
      }
    }
    impLogger.logSuccessEndAction(ctx, "Import of pending objects");
    // Retry only while each pass still reduces the number of pending objects
    int newpendingObjSize = pendingObjects.getCurrentObjectCount();
    // For example, starting with 5 pending: a pass that leaves 2 recurses with 2; a pass that
    // leaves 2 again logs the failed end action and stops. Because the count must drop strictly,
    // the recursion depth is at most the initial count.
    if ((newpendingObjSize != 0) && (newpendingObjSize < pendingObjSize))
      importPendingObjects(ctx, pendingObjects, newpendingObjSize, impLogger);
    else if (newpendingObjSize >= pendingObjSize)
      impLogger.logFailedEndAction(ctx, "Import of pending objects. Unending recursions");
  }

  /**
   * Command-line entry point. It reads companycode and zipfilepath, passes the zip path as
   * doc_store_path, and runs the import in file-system mode, so no job status is touched.
   */
  public static void main(String[] argv)
  {
    AustinContext ctx = null;
    String sScriptPath = null;

    // With fewer than two arguments, or when the first is --help, the usage text is printed and
    // the JVM exits.
    if ((argv.length < 2) || ("--help".equals(argv[0]))) {
      printUsage(0);
    }

    HashMap hmParameters = TestUtils.parseInputParameters(argv);
    String sCompanyCode = StringUtils.checkString((String)hmParameters.get("companycode"));
    String sZipFilePath = StringUtils.checkString((String)hmParameters.get("zipfilepath"));

    try
    {
      // If no context can be built for the company code, a message is printed and the program
      // exits before any import.
      ctx = AustinContext.getInitializedContext(sCompanyCode, "Admin");
    }
    catch (Exception e)
    {
      System.err.println(new StringBuffer().append("--- Unknown company code <").append(sCompanyCode).append(">").toString());
      System.exit(0);
    }

    hmParameters.put("doc_store_path", sZipFilePath);

    EnvironmentImporter envImporter = new EnvironmentImporter();
    envImporter.getZipFromFileSystem(true);
    envImporter.execute(ctx, hmParameters);
    System.exit(0);
  }

  public static void printUsage(int nReturnCode)
  {
    System.out.println("Usage:\n-companycode=xxx\n-zipfilepath=aaa");
    System.exit(nReturnCode);
  }
}
