package com.ibm.ccd.common.screen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgFeeFeed;
import com.ibm.ccd.common.gendb.GenCtgFeeFeedTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.MultipartRequest;
import com.ibm.ccd.connectivity.common.Aggregation;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Class for managing a MultiPartRequest
 *
 *
 */
public class UploadHandler
{
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/screen/UploadHandler.java#7 $";
  
  private static final String cvsTagName =
    "$Name$";


  public int feed_id = Checks.checkFeedId(null);
  public int spec_id = Checks.checkSpecId(null);
  public String filePath = ""; // tmp_file
  public String back_links = "";

  private String displayFileName = "";
  public String docStorePath = "";
  private AustinContext m_ctx = null;

  public UploadHandler(AustinContext ctx)
  {
    m_ctx = ctx;
  }

  /**
   * The main worker method for UploadHandler.
   * Upload the file in fileDir to docstore directory with one of the specified
   * file types. docstore files are place logically named under feed directory.
   * @param request request to manage
   * @return a boolean
   */
  public boolean processRequest(HttpServletRequest request)
    throws AustinException, IOException {

    boolean success = false;
    String dir = Configuration.getValue("tmp_dir");
    // Parses the multipart body and saves the uploaded file under the configured tmp_dir.
    MultipartRequest multi = new MultipartRequest(request,m_ctx,dir,true);  // collect param

    // Only the first uploaded file is handled; nextElement throws NoSuchElementException if the
    // request has no file part.
    Enumeration files = multi.getFileNames();
    String name = (String)files.nextElement(); // filename
    displayFileName = multi.getDisplayFileName(name);

    filePath = multi.getFile(name).getPath();  // getPath tmp_file

    HashMap docProps = new HashMap();

    feed_id = Checks.checkFeedId(
      multi.getParameter("feed_id"));

    back_links = multi.getParameter("sBackLink");

    // Set the feed ID in the document attributes so we can query off it
    // later without accessing the doc store.
    docProps.put(
      DocAttrsEnum.FEED_ID_ENUM.db, Integer.toString(feed_id));

    try
    {
      String charset = null;
      // Defaults to the user's object group, replaced by the feed's own group when the feed is
      // found.
      int obgId =
        m_ctx.getSecurityContext().getDefaultObjectGroupId();

      // get the the feed name and charset for docstore
      String feedName = null;
      // With no valid or known feed, charset and feedName stay null, and a null feedName sends the
      // file to the aggregated files directory.
      if (Checks.isFeedIdValid(feed_id))
      {
        GenCtgFeeFeed feed = GenCtgFeeFeedTable.getById(m_ctx, feed_id);
        if (feed != null)
        {
          obgId = feed.getObjectGroupId();
          charset = feed.getCharsetName();
          feedName = feed.getName();
        }
      }

      // Save into a directory for the name of the feed, or into the
      // aggregated files directory if there is no feed.
      String[] docStorePathAndFileName =
        getDocStorePathForFeedFile(displayFileName, feedName, m_ctx);

      this.docStorePath = docStorePathAndFileName[0];
      String justFileName = docStorePathAndFileName[1];


      // Upload, attributes and storeFtfForFeed all run in this one transaction; only an
      // AustinException rolls it back.
      m_ctx.getDBContext().useTransaction();

      spec_id = Checks.checkSpecId(
        multi.getParameter("file_spec_id"));

      IDoc doc = null;

      if (Checks.isSpecIdValid(spec_id))
      {
        docProps.put(
          DocAttrsEnum.SPEC_ID_ENUM.db, Integer.toString(spec_id));
      }

      doc = m_ctx.getDocStoreMgr().upload(
        filePath, docStorePath, charset, obgId);

      // The charset may be null here; HashMap accepts null values.
      docProps.put(DocAttrsEnum.CHARSET_ENUM.db, charset);

      doc.setAttributes(docProps);

      Aggregation.storeFtfForFeed(m_ctx, feed_id, justFileName, docStorePath);

      m_ctx.getDBContext().commit();

      success = true;
    }
    catch(AustinException e)
    {
      // roll back the transaction
      success = false;
      m_ctx.getDBContext().rollback();
    }
    finally
    {
      // The temporary upload is deleted on success and on failure, so the request cannot be
      // processed again from it.
      m_ctx.getDBContext().cleanUp();

      if (null != filePath)
      {
        File f = new File(filePath);
        f.delete();
      }
    }

    return success;
  }

  /**
   * Determine the correct docstore path, given the feed or if there is no
   * feed
   * @param displayFileName
   * @param feedName
   * @param ctx
   * @return docStorePath and justFileName this
   * differentiation is made to assist searching code
   */
  public static String[] getDocStorePathForFeedFile(
    String displayFileName, String feedName, AustinContext ctx)
  {
    // Element 0 is the full docstore path, element 1 the date-stamped file name alone.
    String[] result = new String[2];
    // Save into a directory for the name of the feed, or into the
    // aggregated files directory.
    String sDocStorePath;
    if (feedName != null)
    {
      // Example: feed "Prices" and file "a.csv" give "/" + FEED_DIR + "Prices/" + stamp + "a.csv".
      sDocStorePath = "/" + DirectoriesEnum.FEED_DIR_ENUM.str + feedName +
        "/";
    }
    else
    {
      sDocStorePath = "" + DirectoriesEnum.DOCSTORE_DIR_ENUM.str +
        DirectoriesEnum.AGGREGATED_FILES_SUBDIR_ENUM.str;
    }

    // The date stamp prefix keeps repeated uploads of the same file name apart.
    String currentDateStamp = ctx.getDateContext().formatAustinFilename(
      new Date());
    String sJustFileName = currentDateStamp + baseFileName(displayFileName);
    sDocStorePath += sJustFileName;

    result[0] = sDocStorePath;
    result[1] = sJustFileName;

    return result;

  }

  /**
   * Strips any client-side directory, with either separator; "C:\in\a.csv" and "in/a.csv" both
   * give "a.csv". With no separator idx is -1 and the whole name is kept.
   */
  private static String baseFileName(String fileName)
  {
    if (fileName == null)
    {
      return null;
    }
    int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    return fileName.substring(idx + 1);
  }

  /**
   * Same directory rule as getDocStorePathForFeedFile, without the file name part.
   */
  public static String getDocStorePathForFeed(String feedName)
  {
    String sDocStorePath;
    if (feedName != null)
    {
      sDocStorePath = "/" + DirectoriesEnum.FEED_DIR_ENUM.str + feedName +
        "/";
    }
    else
    {
      sDocStorePath = "" + DirectoriesEnum.DOCSTORE_DIR_ENUM.str +
        DirectoriesEnum.AGGREGATED_FILES_SUBDIR_ENUM.str;
    }

    return sDocStorePath;
  }

  public String getDisplayFileName() {
    return displayFileName;
  }
}
