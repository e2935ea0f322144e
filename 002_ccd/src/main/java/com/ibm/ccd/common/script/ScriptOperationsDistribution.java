package com.ibm.ccd.common.script;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSource;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSourceTable;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.FTPBean;
import com.ibm.ccd.common.util.MultipartRequest;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.GetFullHTTPResponseHelper;
import com.ibm.ccd.connectivity.common.HTTPUtils;
import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.connectivity.common.SendMultipartPostHelper;
import com.ibm.ccd.connectivity.common.SendPostOperation;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static operations called from scripts. Each takes the script context map first and returns
 * Object, which is null for operations run only for their effect.
 */
public class ScriptOperationsDistribution {
  private static Logger logger = Logger.getLogger(ScriptOperationsDistribution.class.getName());

  public static Object sendEmail(HashMap hmContext, String emailTos, String emailSubject,
      String emailBody, Object emailAttachment, AustinContext ctx) {
    EmailBean email = new EmailBean(emailTos, emailSubject, emailBody);
    if (null != emailAttachment) {
      if (emailAttachment instanceof HashMap) {
        HashMap hmAttachments = (HashMap) emailAttachment;
        // Attachments in a map are read by the index keys "0" to size-1, so entries under other
        // keys are not read. Null entries are skipped.
        for (int i = 0; i < hmAttachments.size(); i++) {
          IDoc doc = (IDoc) hmAttachments.get(i + "");
          if (null != doc)
            email.attachDocument(doc);
        }
      } else {
        // Any other non-null value is cast to IDoc, so a value of another type raises
        // ClassCastException.
        IDoc doc = (IDoc) emailAttachment;
        email.attachDocument(doc);
      }
    }
    // The email goes to QueueManager. This method always returns null.
    QueueManager.sendEmail(ctx, email);

    return null;
  }

  public static Object sendFtp(HashMap hmContext, String sHostname, String sPort, String sUserId,
      String sPassword, String sPath, Object docs,
      AustinContext ctx) {
    // The FTP bean is bound to the effective company id of the security context.
    FTPBean ftp = new FTPBean(ctx.getSecurityContext().getEffCmpId(), sHostname, sPort);
    IDoc doc;
    if (docs instanceof HashMap) {
      HashMap hmIDocs = (HashMap) docs;
      // Documents are read by the index keys "0" to size-1, in the same way as email attachments.
      for (int i = 0; i < hmIDocs.size(); i++) {
        doc = (IDoc) hmIDocs.get(i + "");
        ftp.sendDoc(ctx, doc, sUserId, sPassword, sPath);
      }
    } else {
      doc = (IDoc) docs;
      ftp.sendDoc(ctx, doc, sUserId, sPassword, sPath);
    }
    return null;
  }

  /**
   * Uses HTTP POST to send the contents of a string. Most servers will return the response to the
   * posted contents.
   * 
   * @param hmContext the set of environment variables available to the script
   * @param url the URL to be posted to
   * @param contentType the MIME type for the contents of the string. For example text/xml
   * @param content the contents of the string being sent to the server
   * @param ctx the currently active Austin Context
   * @return the result of sending the posted content to the server
   */
  public static Object sendHttpString(HashMap hmContext, String url, String content,
      String contentType, AustinContext ctx) {
    // The script passes content before contentType, but the helper takes contentType before
    // content.
    return SendPostOperation.sendPostString(ctx, url, contentType, content);
  }

  /**
   * Delegate to GetFullHTTPResponseHelper
   * 
   * @param hmContext
   * @param sUrl
   * @param hmRequestProperties
   * @param hmParameters
   * @param sRequestMethod
   * @param ctx
   * @return the response reader returned by the helper
   */
  public static Object getHTTPResponse(HashMap hmContext, String sUrl, HashMap hmRequestProperties,
      HashMap hmParameters, String sRequestMethod, String sEncoding, AustinContext ctx) {
    GetFullHTTPResponseHelper gfh = new GetFullHTTPResponseHelper();
    // Passes no content type, asks for the response reader (true), does not post user info
    // (false), and gives no doc store path or doc. Only the RESPONSE_READER entry is returned, and
    // the rest of the helper's map is dropped.
    HashMap hm = gfh.get(ctx, sUrl, hmRequestProperties, hmParameters, sRequestMethod, null,
        sEncoding, true, false, null, null);
    return hm.get("RESPONSE_READER");
  }

  public static Object setHttpServletResponseStatus(HashMap hmContext, String sStatusCode,
      AustinContext ctx, HttpServletResponse httpResponse) {
    if (null == httpResponse)
      return null;
    try {
      // the status code is given by the name of a constant in HttpServletResponse
      Class servletResponseClass = Class.forName("javax.servlet.http.HttpServletResponse");
      // sStatusCode must name a constant field, such as "SC_NOT_FOUND". An unknown name throws
      // NoSuchFieldException, which is wrapped in AustinException below.
      Field statusField = servletResponseClass.getDeclaredField(sStatusCode);
      // The field is static, so getInt ignores the object passed to it.
      int statusCode = statusField.getInt(servletResponseClass);
      switch (statusCode) {
      case HttpServletResponse.SC_CONTINUE:
      case HttpServletResponse.SC_SWITCHING_PROTOCOLS:
      case HttpServletResponse.SC_OK:
      case HttpServletResponse.SC_CREATED:
      case HttpServletResponse.SC_ACCEPTED:
      case HttpServletResponse.SC_NO_CONTENT:
      case HttpServletResponse.SC_PARTIAL_CONTENT:
        httpResponse.setStatus(statusCode);
        break;
      default:
        httpResponse.setStatus(statusCode);
      }
    } catch (Throwable t) {
      throw new AustinException(t);
    }
    return null;
  }

  public static Object setHttpServletResponseHeader(HashMap hmContext, HashMap hmNameValuePairs,
      AustinContext ctx, HttpServletResponse httpResponse) {
    if (null == httpResponse)
      return null;
    try {
      if (null != hmNameValuePairs) {
        Iterator i = hmNameValuePairs.keySet().iterator();
        while (i.hasNext()) {
          // Keys and values must be Strings, or the cast fails and is wrapped in AustinException.
          // setHeader replaces any earlier value under the same name.
          String sKey = (String) i.next();
          String sValue = (String) hmNameValuePairs.get(sKey);
          httpResponse.setHeader(sKey, sValue);
        }
      }
    } catch (Throwable t) {
      throw new AustinException(t);
    }
    return null;
  }

  /**
   * @param hmContext
   * @param sUrl
   * @param hmRequestProperties
   * @param hmParameters
   * @param sRequestMethod
   * @param sEncoding
   * @param doc
   * @param sContentType
   * @param bGetResponseReader
   * @param bPostUserInfo
   * @param ctx
   * @return hashMap
   */
  public static Object getFullHTTPResponse(HashMap hmContext, String sUrl,
      HashMap hmRequestProperties, HashMap hmParameters, String sRequestMethod, String sEncoding,
      IDoc doc, String sContentType, Boolean bGetResponseReader, Boolean bPostUserInfo,
      String sDocStorePath, AustinContext ctx) {
    GetFullHTTPResponseHelper gfh = new GetFullHTTPResponseHelper();
    // Null flags default as in getHTTPResponse: the response reader is requested and user info is
    // not posted.
    return gfh.get(ctx, sUrl, hmRequestProperties, hmParameters, sRequestMethod,
        sContentType, sEncoding, bGetResponseReader != null ? bGetResponseReader.booleanValue()
            : true, bPostUserInfo != null ? bPostUserInfo.booleanValue() : false, sDocStorePath,
        doc);
  }

  /**
   * @param hmContext
   * @param sUrl
   * @param hmRequestProperties
   * @param hmParameters
   * @param sRequestMethod
   * @param hmDocs
   * @param ctx
   * @return hashMap
   */
  public static Object sendMultipartPost(HashMap hmContext, String sUrl,
      HashMap hmRequestProperties, HashMap hmParameters, String sRequestMethod, HashMap hmDocs,
      AustinContext ctx) {
    SendMultipartPostHelper smp = new SendMultipartPostHelper();
    return smp.send(ctx, sUrl, hmRequestProperties, hmParameters, sRequestMethod, hmDocs);
  }

  /**
   * @param hmContext
   * @param sSaveDir
   * @param sCharSet
   * @param ctx
   * @param multi
   * @param request
   * @return hashMap
   */
  public static Object saveMultipartRequestData(HashMap hmContext, String sSaveDir, String sCharSet,
      AustinContext ctx, MultipartRequest multi, HttpServletRequest request) {
    Object oRet = null;
    HashMap hmret = null;
    // Returns null, not an empty map, when there is no request or no parsed multipart data.
    if (null == request || null == multi) {
      return null;
    }
    if (null == sCharSet) {
      // A null charset falls back to the configured download default.
      sCharSet = StringUtils.checkString(Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
    }
    try {
      // Only the values of the saved-data map are kept, re-keyed by index, so the original keys
      // are lost.
      hmret = ScriptUtils.buildHashMapFromCollection(HTTPUtils
          .saveMultipartData(ctx, request, multi, sSaveDir, sCharSet).values());
    } catch (IOException e) {
      logger.error("Error saving multipart request data", e);
      throw new AustinException(e);
    }
    return hmret;
  }

  /**
   * @param hmContext
   * @param name
   * @param type
   * @param extraAttribs
   * @param ctx
   * @return String
   */
  public static Object createDataSource(HashMap hmContext, String name, String type,
      HashMap extraAttribs, AustinContext ctx) {
    // check to see if the name is unique
    GenCtgDsoDataSource[] dss = GenCtgDsoDataSourceTable.getByName(ctx, ctx.getCompanyId(), name);
    // The name check is scoped to the context's company id. Callers get status strings, "Already
    // Exists" or "Done", not an exception for a duplicate.
    if (dss != null && dss.length > 0)
      return "Already Exists";
    try {
      // create a bean allowing for correct attribute processing
      DataSourceBean dataSource = new DataSourceBean(ctx, ctx.getCompanyId());
      dataSource.set(DataSourceEnum.SOURCE_NAME_ENUM.db, name);
      dataSource.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, type);
      // add the extra attributes if necessary
      if (null != extraAttribs)
        dataSource.setAll(extraAttribs);

      dataSource.insert();
    } catch (Exception e) {
      // Any failure during set or insert is rethrown as AustinException with the cause's text
      // after "Error".
      throw new AustinException("Error" + e, e);
    }

    return "Done";
  }

  /**
   * @param hmContext
   * @param ftpHostname
   * @param ftpPort
   * @param ftpUserid
   * @param ftpPassword
   * @param ftpPath
   * @param ftpFileName
   * @param DocStorePath
   * @param ftpDeleteRemoteFile
   * @param ftpDetailedTransferStatus
   * @param ftpLogMessages
   * @param ctx
   * @return true if everything goes OK; false otherwise may be a config error, auth error, network
   *         error with server ...
   */
  public static Object getFtp(HashMap hmContext, String ftpHostname, String ftpPort,
      String ftpUserid, String ftpPassword, String ftpPath, String ftpFileName, String DocStorePath,
      Boolean ftpDeleteRemoteFile, Boolean ftpDetailedTransferStatus, Boolean ftpLogMessages, AustinContext ctx) {
    FTPBean ftp = new FTPBean(ctx.getSecurityContext().getEffCmpId(), ftpHostname, ftpPort);
    boolean bSuccess = true;
    ArrayList alret = null;
    boolean bLogMessage = false;
    boolean bDetailedTransfer = false;

    try {
      // With neither flag given, the boolean form of getFile is used and a Boolean is returned.
      // Otherwise the list form is used.
      if (null == ftpDetailedTransferStatus && null == ftpLogMessages) {
        bSuccess = ftp.getFile(ctx, ftpUserid, ftpPassword, "BINARY", ftpPath, ftpFileName/* remote file name */,
            DocStorePath/* doc store path */, null != ftpDeleteRemoteFile && ftpDeleteRemoteFile.booleanValue());
        return new Boolean(bSuccess);
      } else {
        // Each flag that is null defaults to false.
        bDetailedTransfer = null != ftpDetailedTransferStatus ? ftpDetailedTransferStatus.booleanValue()
            : false;
        bLogMessage = null != ftpLogMessages ? ftpLogMessages.booleanValue() : false;
        alret = ftp.getFile(ctx, ftpUserid, ftpPassword, "BINARY", ftpPath, ftpFileName/* remote file name */,
            DocStorePath/* doc store path */, null != ftpDeleteRemoteFile && ftpDeleteRemoteFile.booleanValue(), bLogMessage,
            bDetailedTransfer);

        // A detailed transfer returns the whole list as an index-keyed map. Otherwise only the
        // first list element is returned.
        if (bDetailedTransfer)
          return ScriptUtils.buildHashMapFromArray(alret);
        else
          return alret.get(0);
      }
    } catch (Exception e) {
      // Failures are logged with the FTP bean's message and reported as Boolean.FALSE, not
      // rethrown.
      logger.error("error retrieving file via ftp from : " + ftpHostname + "\n Reason: "
          + (ftp != null ? ftp.getMessage() : ""), e);
    }
    return Boolean.FALSE;
  }

  /**
   * HTML version of sendEmail
   * 
   * @param hmContext
   * @param emailTos
   * @param emailSubject
   * @param emailBody
   * @param emailAttachment
   * @param ctx
   * @return null
   */
  public static Object sendHTMLEmail(HashMap hmContext, String emailTos, String emailSubject,
      String emailBody, Object emailAttachment, AustinContext ctx) {
    // This differs from sendEmail only in the fourth constructor argument. Attachment handling is
    // the same.
    EmailBean email = new EmailBean(emailTos, emailSubject, emailBody, false);
    if (null != emailAttachment) {
      if (emailAttachment instanceof HashMap) {
        HashMap hmAttachments = (HashMap) emailAttachment;
        for (int i = 0; i < hmAttachments.size(); i++) {
          IDoc doc = (IDoc) hmAttachments.get(i + "");
          if (null != doc)
            email.attachDocument(doc);
        }
      } else {
        IDoc doc = (IDoc) emailAttachment;
        email.attachDocument(doc);
      }
    }
    QueueManager.sendEmail(ctx, email);

    return null;
  }
  
  
  /**
   * This method is used to create a new distribution. 
   * @param hmContext
   * @param name
   * @param type name of a LocModeEnum constant without the _ENUM suffix
   * @param extraAttribs
   * @param ctx
   * @return the created distribution
   */
  public static Object newDistribution(HashMap hmContext, String name, String type,
      HashMap extraAttribs, AustinContext ctx) {

    HashMap parameters = new HashMap();

    try {
      // The script gives a LocModeEnum constant name without its suffix. For "X", the member
      // "X_ENUM" is read, and its string value replaces type.
      type = ScriptUtils.getStringValueForClassMember("com.ibm.ccd.common.enum_.gen.LocModeEnum", type + "_ENUM");
    } catch (Exception ex) {
      throw new AustinException("Invalid type specified", ex);
    }

    // extraAttribs are copied first, so the name and type put afterwards win over the same keys in
    // it.
    if (null != extraAttribs)
      parameters.putAll(extraAttribs);

    parameters.put("distribution_name", name);
    parameters.put("type", type);

    return Distribution.createDistribution(ctx, parameters);
  }

  /** 
   * This method is used to get the distribution
   * @param hmContext
   * @param name
   * @param ctx
   * @return the distribution with the given name
   */
    public static Object getDistributionByName(HashMap hmContext, String name, AustinContext ctx) {
        
        return Distribution.getByName(ctx, name);
    }


}
