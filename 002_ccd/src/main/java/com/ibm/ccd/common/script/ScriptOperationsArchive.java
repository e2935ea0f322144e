/*
 * Wraps zip archive handling for scripts. newZipArchive creates an AustinZipArchive for a file
 * name, addCtgFile adds files to it and closeZipArchive closes it, so the object returned by the
 * first call is passed to the other two in that order. getCtgFileExists checks a path on the local
 * file system.
 */
package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinZipArchive;

import java.io.File;
import java.util.HashMap;

/**
 * Script operations for zip archives.
 * 
 */
public class ScriptOperationsArchive
{
  private static Logger logger = Logger.getLogger(ScriptOperationsArchive.class.getName());
 
  // -------------------------------------------------------------------------
  // AUSTIN ZIP ARCHIVE
  // -------------------------------------------------------------------------

  public static Object newZipArchive(
    HashMap hmContext,
    String sFileName,
    AustinContext ctx)
  { 
    return new AustinZipArchive(ctx, sFileName);
  }

  public static Object getCtgFileDiffStatus(
    HashMap hmContext,
    String sCtgFileName,
    AustinContext ctx)
  { 
    return getCtgFileDiffStatus(hmContext, sCtgFileName, ctx);
  }

  public static Object getCtgFileExists(
    HashMap hmContext,
    String sCtgFileName,
    AustinContext ctx)
  {
    // A relative name resolves against the working directory of the JVM; a missing file gives
    // false.
    return new Boolean(new File(sCtgFileName).exists());
  }

  public static Object addCtgFile(
    HashMap hmContext,
    AustinZipArchive ata,
    String sFileName,
    Boolean bUpperCaseName,
    AustinContext ctx)
  { 
    // A null bUpperCaseName is treated as false instead of failing on unboxing.
    return new Boolean(ata.addFileToZipArchive(ctx, sFileName, null != bUpperCaseName && bUpperCaseName.booleanValue()));
  }

  public static Object closeZipArchive(
    HashMap hmContext,
    AustinZipArchive ata,
    Boolean bDeleteAfterSend,
    AustinContext ctx)
  { 
    ata.closeArchive(ctx);
    return null;
  }
}
