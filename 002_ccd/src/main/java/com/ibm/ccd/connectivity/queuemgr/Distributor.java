/*
 * Sends documents, or a message text, to configured destinations by FTP, email, HTTP post, catalog
 * upload, custom script or staging-area copy. execute collects Distribution objects from
 * pipe-separated id lists and from distribution groups, and calls distribute once for each. When
 * documents are present it queues started, completed or failed events around each send, then
 * deletes flagged documents and any temporary message document. distribute picks the sender from
 * the destination's location mode, or only logs when remote delivery is switched off. The
 * m_messageAsDoc field carries state between distribute calls within one execute call and is
 * cleared at its end.
 */
package com.ibm.ccd.connectivity.queuemgr;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.LocModeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.FTPBean;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.Poster;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.ariba.CatalogUploadRequest;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.DistributionGroup;
import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *  Distributes a Document: Sending an Email, FTP'ing a doc somewhere or
 * applying a custom distribution script.
 *
 */
public class Distributor {

    public static final String copyright = "Licensed Material - Property of IBM , " +
                                           "5724-I68. (C) Copyright IBM Corp. " +
                                           "2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights " +
                                           "- Use, duplication or disclosure " +
                                           "restricted by GSA ADP Schedule Contract " +
                                           "with IBM Corp.";
    private static final String cvsHeader = "$Header: //depot/dev/release/" +
        "5_0_1/main/src/java/com/" +
        "ibm/ccd/connectivity/queuemgr/" +
        "Distributor.java#6 $";

    private static final String cvsTagName = "$Name$";
    private static Logger logger = Logger.getLogger(Distributor.class.getName());
    /**
     * Temporary XML document holding the message text. It is created by the first FTP or post
     * distribution that has no documents, reused by later such destinations in the same execute
     * call, and deleted and reset when execute finishes.
     */
    private IDoc m_messageAsDoc = null;
    /**
     * Read once when the class is loaded, so later changes to the option are not seen by this
     * class.
     */
    private static boolean m_bRemoteMessageDelivery = Configuration.isOptionOn("remote_message_delivery");
    
    /**
     * Distribute a doc.
     * IDocs to be distributed are expected.
     */
    public boolean execute(AustinContext ctx, HashMap parameters)
        throws AustinException {

        // A missing "_idocs" entry gives null, which means a message-only distribution; each
        // sender deals with null in its own way.
        IDoc[] aDocs = (IDoc[])parameters.get("_idocs");

        // With null as the fallback, an absent id list leaves dists null, and the collecting block
        // below is skipped.
        String dists = StringUtils.checkString((String)parameters.get("_dist_ids"), null);
        String groups = StringUtils.checkString((String)parameters.get("_dist_group_ids"), null);
        // Falls back to the localized "no message available" text, so the senders receive a
        // message even when none was supplied.
        String message = StringUtils.checkString((String)parameters.get("_message_content"), ctx.getMessage(ResourceList.QMGR_INFO_NO_MESSAGE_AVAILABLE, null));

        Distribution destination = null;
        DistributionGroup grp = null;

        // Keys are distribution ids as strings, so a destination that is named directly and also
        // through a group is sent to only once. For example, id 7 in "_dist_ids" and in a group is
        // stored under "7", and the second put replaces the first. HashMap iteration gives no
        // fixed order of destinations.
        HashMap distributionList = new HashMap();

        // collect the distribution destinations, keyed by distribution id
        if (null != dists) {
            // "3|7|12" yields three tokens, and StringTokenizer skips empty tokens such as the one
            // between "3||7".
            StringTokenizer dtok = new StringTokenizer(dists, "|");
            while (dtok.hasMoreTokens()) {
                destination = Distribution.getById(ctx, Checks.checkDistId(dtok.nextToken()));
                distributionList.put(Integer.toString(destination.getDistributionId()), destination);
            }
        }
        // add the destinations of each distribution group, keyed by distribution id
        if (null != groups) {
            StringTokenizer gtok = new StringTokenizer(groups, "|");
            while (gtok.hasMoreTokens()) {
                // Each group id is expanded into all of its member distributions, which are merged
                // into the same id-keyed map.
                grp = new DistributionGroup(ctx, Checks.checkGroupId(gtok.nextToken()));
                Distribution[] distList = grp.getDistributions(ctx);
                for (int i = 0; i < distList.length; i++) {
                    distributionList.put(Integer.toString(distList[i].getDistributionId()), distList[i]);
                }
            }
        }

        // initialize stuff which gets used only once, then check for
        // the dist list & doc attachments
        String sTime = ctx.getDateContext().getCurrentDateTimeWithSeconds();
        String sDistName;
        String sEventMsg;
        boolean bSuccess;
        // Starts true, so an empty destination list makes execute return true.
        boolean bAllSent = true;
        // Events are queued only when at least one document is attached; null or an empty array
        // counts as a message-only run.
        boolean bValidOutgoingDoc = (null != aDocs) && (0 != aDocs.length);

        // attempt to distribute the document(s) and generate appropriate
        // events
        Iterator itr = distributionList.values().iterator();
        while (itr.hasNext()) {
            destination = (Distribution)itr.next();

            // only add appropriate events if docs are distributed
            sDistName = destination.getDistributionName();
            if (bValidOutgoingDoc) {
                sEventMsg = new StringBuffer().append("Starting to distribute a document to the destination '")
                    .append(sDistName).append("'").toString();
                Enqueue.enQueueDocDistributionStarted(ctx, 
                                                      sEventMsg,
                                                      sDistName);
            }
            // The result chooses which event is queued, and one failed distribution makes execute
            // return false.
            bSuccess = distribute(ctx, destination, aDocs, message, sTime);
            // distribute is called before the AND, so every destination is still attempted after
            // an earlier one fails; only the overall result becomes false.
            bAllSent = bAllSent && bSuccess;

            if (bValidOutgoingDoc) {
                if (bSuccess) {
                    sEventMsg = new StringBuffer().append("A document was distributed to the destination '")
                        .append(sDistName).append("'").toString();
                    Enqueue.enQueueDocDistributionCompleted(ctx, 
                                                            sEventMsg,
                                                            sDistName);
                } else {
                    sEventMsg = new StringBuffer().append("The delivery of the document could not be confirmed to the destination '")
                        .append(sDistName)
                        .append("'. Please check manually to confirm.").toString();
                    Enqueue.enQueueDocDistributionFailed(ctx, 
                                                         sEventMsg, 
                                                         sDistName);
                }
            }
        }

        // delete the docs that are flagged for deletion after distribution
        IDoc doc;
        if (null != aDocs) {
            for (int i = 0; i < aDocs.length; i++) {
                doc = aDocs[i];
                // Boolean(String) is true only for "true" in any letter case, so "TRUE" gives
                // true, while null or any other text gives false.
                boolean bDeleteOnDistribution = (new Boolean(doc.getAttribute(DocAttrsEnum.DELETE_AFTER_DISTRIBUTION_ENUM.db))).booleanValue();

                if (bDeleteOnDistribution) {
                    // Deletion happens after all destinations have been processed, whether or not
                    // they succeeded, so every destination receives the document first.
                    ctx.getDocStoreMgr().delete(doc.getPath());
                }
            }
        }

        // delete the message doc
        if (null != m_messageAsDoc) {
            // The message document is not in aDocs, so the flag loop above never reaches it; it is
            // removed here instead.
            ctx.getDocStoreMgr().delete(m_messageAsDoc.getPath());
            // Cleared so the next execute call on this instance builds a new message document from
            // its own message.
            m_messageAsDoc = null;
        }

        return bAllSent;
    }


    /**
     * Call the appropriate distribution method (ftp, email, post, ariba catalog upload,
     * custom script or staging area).
     */
    public boolean distribute(AustinContext ctx,
                              Distribution destination,
                              IDoc[] aDocs,
                              String message,
                              String sTime)
        throws AustinException {

        // A null destination counts as a failed distribution.
        if (destination == null) {
            return false;
        }
        LocModeEnum enDistType = LocModeEnum.getEnumFromDbName(destination.getDistributionType());

        // without docs, ftp (0) and post (2) distributions send the message as a doc
        IDoc[] aDisDocs;
        // The replacement applies only when aDocs is null; an empty array is passed through
        // unchanged, so the FTP and post loops then send nothing and return true.
        if (((enDistType.num == 0) ||
             (enDistType.num == 2))
            && (null == aDocs)) {
            // Created once per execute call. Its path uses the name of the first destination that
            // needs it, and later FTP or post destinations send the same document.
            if (null == m_messageAsDoc) {
                initializeMessageAsDoc(ctx, destination, message);
            } 
            aDisDocs = new IDoc[1];
            aDisDocs[0] = m_messageAsDoc;
        } else {
            aDisDocs = aDocs;
        }

        // remote delivery disabled: only log what would be sent, except for staging areas (6)
        if (!m_bRemoteMessageDelivery &&
            (enDistType.num != 6)) {
            // Example log text: should send message (subject: 'S') via 'T' to 'X', followed by one
            // "(doc i: path)" entry per document.
            String sTxt = new StringBuffer().append("Remote message delivery off: should send message (subject: '")
                .append(destination.getSub()).append("') ")
                .append("via '").append(destination.getDestinationType()).append("' ")
                .append("to '").append(destination.getTo()).append("'")
                .toString();
            if ((null == aDisDocs) || (0 == aDisDocs.length)) { 
                sTxt = new StringBuffer().append(sTxt).append(" (No docs attached)").toString();
            } else {
                IDoc doc;
                for (int i = 0; i < aDisDocs.length; i++) {
                    doc = aDisDocs[i];
                    sTxt = new StringBuffer().append(sTxt).append(" (doc ")
                        .append(i).append(": ").append(doc.getPath()).append(")")
                        .toString();
                }
            }
            logger.warn(sTxt);
            // Reports success although nothing left the system, so execute queues "completed"
            // events and keeps bAllSent true.
            return true;
        }

        // ok - now send this stuff to where it needs to be sent!
        switch (enDistType.num) {
        case 0:
            return sendFtp(ctx, destination, aDisDocs);

        case 1:
            return sendEmail(ctx, destination, aDisDocs, message);

        case 5:
            return sendCustom(ctx, destination, aDisDocs);

        case 6:
            return sendStagingArea(ctx, destination, aDisDocs, sTime);
            
        case 3:
            return sendAribaCtgUpload(ctx, destination, aDisDocs);
            
        case 2:
            return sendPost(ctx, destination, aDisDocs);
        }
        // A mode number not handled above, for example 4, reaches this line and is counted as a
        // failure.
        return false;
    }


    /**
     * Builds the message document path from the public html and tmp directories, then "/", thread
     * name, "_", distribution name, "_" and the current time with seconds. For example, thread
     * "w1" and distribution "Daily" give a path ending in "w1_Daily_<time>"; the thread name and
     * time keep concurrent or repeated runs apart. The message is HTML-escaped inside a Message
     * element, so characters such as "<" cannot break the XML. The document is stored as text/xml
     * in the configured charset and flagged for deletion.
     */
    private void initializeMessageAsDoc(AustinContext ctx, Distribution destination, String sMessage)
        throws AustinException {

        String threadName = Thread.currentThread().getName();
        String sDocStorePath =
            new StringBuffer().append("").append(DirectoriesEnum.PUBLIC_HTML_DIR_ENUM.str)
            .append(DirectoriesEnum.TMP_DIR_ENUM.str).append("/").append(threadName)
            .append("_").append(destination.getDistributionName())
            .append("_").append(ctx.getDateContext().getCurrentDateTimeWithSeconds()).toString();

        String sMessageXML =
            new StringBuffer().append("<?xml version=\"1.0\"?>")
            .append("<Message>").append(StringUtils.escapeForHTML(sMessage)).append("</Message>").toString();

        m_messageAsDoc = ctx.getDocStoreMgr().create(StringUtils.escapeFileName(sDocStorePath), true);

        m_messageAsDoc.setContent(sMessageXML);

        // Document : adjust attributes
        m_messageAsDoc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
        m_messageAsDoc.setAttribute(DocAttrsEnum.CONTENT_TYPE_ENUM.db, "text/xml");
        m_messageAsDoc.setAttribute(DocAttrsEnum.DELETE_AFTER_DISTRIBUTION_ENUM.db, "TRUE");
    }

    // Send Email method (with attachments)

    private static boolean sendEmail(AustinContext ctx,
                                     Distribution destination,
                                     IDoc[] aDocs,
                                     String message) {

        // The destination's email address is the only part of the Distribution that the overload
        // uses.
        return sendEmail(ctx, destination.getEmail(), aDocs, message);
    }

    /**
     * With documents, sends one email per document, each carrying the full message as its body.
     * The subject comes from a localized template filled with the effective company name, plus the
     * document's file name when it has a path. Without documents, sends a single plain email. The
     * method returns true regardless of what happens once the emails are handed to
     * QueueManager.sendEmail.
     */
    private static boolean sendEmail(AustinContext ctx,
                                     String destination,
                                     IDoc[] aDocs,
                                     String message) {

        if (aDocs != null) {

            for (int i = 0; i < aDocs.length; i++) {
                IDoc document = aDocs[i];

                String sSubject = "";
                if (document.getPath() != null) {
                    sSubject =
                        ctx.getMessage(ResourceList.QMGR_INFO_EMAIL_DOCUMENT_SUBJECT, new Object[] {ctx.getSecurityContext().getEffCmpName(),
                                                                                                    StringUtils.getNameFromPath(document.getPath())});
                } else {
                    sSubject =
                        ctx.getMessage(ResourceList.QMGR_INFO_EMAIL_MESSAGE_SUBJECT, new Object[] {ctx.getSecurityContext().getEffCmpName()});
                }

                EmailBean email = new EmailBean();
                email.addToAddress(destination);
                email.setSubject(sSubject);
                if (document != null && document.getPath() != null) {
                    email.attachDocument(document);
                }
                email.setBody(message);

                QueueManager.sendEmail(ctx, email);
            }
        } else {

            EmailBean email = new EmailBean();
            email.addToAddress(destination);
            // A short message serves as its own subject: "Job done" (8 characters) becomes the
            // subject, while a 120-character message gets the fixed notification subject.
            if (message.length() < 50) {
                email.setSubject(message);
            } else {
                email.setSubject("WebSphere Product Center - Notification");
            }
            email.setBody(message);

            QueueManager.sendEmail(ctx, email);

        }

        return true;
    }

    // Send FTP method

    private static boolean sendFtp(AustinContext ctx,
                                   Distribution destination,
                                   IDoc[] aDocs) {

        // An empty array returns true. A document with no path, or any failed transfer, stops the
        // loop, so documents after it are not sent and false is returned.
        boolean bSuccess = true;
        for (int i = 0; i < aDocs.length; i++) {
            IDoc document = aDocs[i];

            if (document.getPath() == null) {
                bSuccess = false;
            } else {
                FTPBean ftp = null;
                String sFullPathName = null;
                try {
                    // Local staging directory under Const.TOP; the document is downloaded here
                    // under its own file name before upload.
                    String sPrefix = Const.TOP + "/public_html/created_files/distributor/";

                    String sRelativeFileName = StringUtils.getNameFromPath(document.getPath());
                    sFullPathName = new StringBuffer().append(sPrefix).append(sRelativeFileName).toString();
                    ctx.getDocStoreMgr().download(document, sFullPathName);

                    // Always connects on port 21 for the destination's company and host.
                    ftp = new FTPBean(destination.getCompanyId(), destination.getHostname(), "21");
                    // Uploads in binary mode from the local staging directory into the
                    // destination's remote path under the same file name; false means the server
                    // refused or the transfer failed.
                    boolean ret =
                        ftp.putFile(destination.getUserid(), destination.getPassword(), "BINARY", sPrefix, destination.getPath(),
                                    sRelativeFileName);

                    if (!ret) {
                        logger.error(new StringBuffer().append("error sending file via ftp to : ")
                            .append(destination.getHostname()).append("\n Reason: ")
                            .append((ftp != null ? ftp.getMessage() : "")).toString());
                    }
                    bSuccess = ret;

                } catch (Exception e) {
                    logger.error(new StringBuffer().append("error sending file via ftp to : ")
                        .append(destination.getHostname()).append("\n Reason: ")
                        .append((ftp != null ? ftp.getMessage() : "")).toString(), e);
                    bSuccess = false;
                } finally {
                    // Runs on success and on failure, so the local copy is always removed.
                    // sFullPathName is still null only if an exception came before the path was
                    // built.
                    if (sFullPathName != null) {
                        File file = new File(sFullPathName);
                        if (file.exists() && !file.delete()) {
                            logger.error("Unable to delete downloaded file : " + file.getName());
                        }
                    }
                }
            }
            if (!bSuccess) {
                break;
            }
        }
        return bSuccess;
    }


    
    /**
     * Posts each document to the destination host as a file downloaded into the company's supplier
     * tmp directory, passing the destination user id. Like sendFtp, it stops at the first document
     * without a path or the first exception and returns false. An empty array returns true.
     */
    private static boolean sendPost(AustinContext ctx,
                                    Distribution destination, 
                                    IDoc[] aDocs) {

        boolean bSuccess = true;
        for (int i = 0; i < aDocs.length; i++) {
            IDoc document = aDocs[i];

            if (document.getPath() == null) {
                bSuccess = false;
            } else {
            	String sFullPathName = null; 
            	try {
            		String sPrefix = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(),
            														 DirectoriesEnum.TMP_DIR_ENUM.str);
            		String sRelativeFileName = StringUtils.getNameFromPath(document.getPath());
            		sFullPathName = new StringBuffer().append(sPrefix).append(sRelativeFileName).toString();
            		
            		File fTmp = new File(sFullPathName);
            		// Removes any stale file of the same name left by an earlier run, so the
            		// download writes a fresh copy.
            		fTmp.delete(); // delete old file
            		ctx.getDocStoreMgr().download(document, sFullPathName);
            		// Any exception thrown by the post is caught below and marks this distribution
            		// as failed.
            		Poster.sendFile(destination.getHostname(), sFullPathName, destination.getUserid());
            		
        		    File file = new File(sFullPathName);
                    boolean deleteFlag = file.delete();
                    if (!deleteFlag)
                    	logger.error("Unable to delete downloaded file : " + file.getName());
                    bSuccess = true;
            	} 
            	catch (Exception e) {
                    logger.error(new StringBuffer().append("error posting file to [").
                                 append(destination.getHostname()).append("]").toString(), e);
                    bSuccess = false;
            	} finally {
            		// clean up a download left behind by a failed post
            		if (sFullPathName != null) {
            			// After a successful post the file is already gone and exists() is false;
            			// this deletes the download only when the post threw.
            			File file = new File(sFullPathName);
            			if (file.exists() && !file.delete())
            				logger.error("Unable to delete downloaded file : " + file.getName());
            		}
            	}
            }
            if (!bSuccess) {
                break;
            }
        }
        return bSuccess;
    }
    

    
// Send Ariba catalog upload

    private static boolean sendAribaCtgUpload(AustinContext ctx,
                                              Distribution destination, 
                                              IDoc[] aDocs) {

        // Unlike FTP and post, this sender never receives the message document, so null documents
        // are a failure here.
        if (aDocs == null) {
            logger.warn("No docs to upload as catalog");
            return false;
        }
        boolean bSuccess = true;
        for (int i = 0; i < aDocs.length; i++) {
            IDoc document = aDocs[i];

            if (document.getPath() == null) {
                bSuccess = false;
            } else {
                CatalogUploadRequest ctgUpReq = new CatalogUploadRequest();
                String sNewFullPathName;
                // Fixed catalog service endpoint; the destination supplies only the request fields
                // below.
                String sURL = "https://service.ariba.com/ANCatalogProcessor.aw/ad/catalog";
                try {
                    String sPrefix = Const.TOP + "/public_html/created_files/distributor/";

                    String sRelativeFileName = StringUtils.getNameFromPath(document.getPath());
                    String sFullPathName = new StringBuffer().append(sPrefix).append(sRelativeFileName).toString();
                    System.err.println("sRelativeFileName: " + sRelativeFileName);
                    System.err.println("sFullPathName: " + sFullPathName);
                    ctx.getDocStoreMgr().download(document, sFullPathName);
                    // The destination's email field selects the catalog format: "CXML" gives
                    // catalog.xml, any other value gives catalog.cif.
                    if (destination.getEmail().equals("CXML")) {
                        sNewFullPathName = new StringBuffer().append(sPrefix).append("catalog.xml").toString();
                    } else {
                        sNewFullPathName = new StringBuffer().append(sPrefix).append("catalog.cif").toString();
                    }
                    File sourceFile = new File(sFullPathName);
                    File destFile = new File(sNewFullPathName);
             
                    // If the document is already named catalog.xml or catalog.cif, source and
                    // target are equal and no rename is needed. Otherwise any older target is
                    // deleted first, because File.renameTo may fail when the target exists.
                    if (!sourceFile.equals(destFile)) {
                        destFile.delete();
                        if (!sourceFile.renameTo(destFile)) {
                            throw new Exception("Unable to rename file : " + sourceFile.getName());
                        }
                    }
      
                    // The request is built from the destination's host, path, to, from, password,
                    // user id and subject fields.
                    org.w3c.dom.Document xmlDoc = ctgUpReq.buildRequest(destination.getHostname(), destination.getPath(),
                                       destination.getTo(), destination.getFrom(), destination.getPassword(),
                                       destination.getUserid(), destination.getSub());
                    // Sends the request together with the renamed catalog file to the fixed
                    // endpoint. An exception marks the distribution as failed and stops the loop.
                    ctgUpReq.send(xmlDoc, sNewFullPathName, sURL);

                    // Only the renamed file needs removing, since the download was moved onto it.
                    boolean deleteFlag = destFile.delete();
                    if (!deleteFlag) {
                        logger.error("Unable to delete file : " + destFile.getName());
                    }
                    bSuccess = true;
                } catch (Exception e) {
                    logger.error(new StringBuffer().append("error uploading catalog file to ariba [").
                                 append(sURL).append("]").toString(), e);
                    bSuccess = false;
                }
            }
            if (!bSuccess) {
                break;
            }
        }
        return bSuccess;
    }

    /**
     * Runs a script stored in the doc store under the distribution-scripts directory plus the
     * destination path, handing it the documents through the script context. Errors, warnings and
     * output files are saved under a timestamped reports directory. Everything runs in one
     * database transaction: it commits on success, rolls back and returns false on any exception,
     * and always cleans up.
     */
    private static boolean sendCustom(AustinContext ctx,
                                      Distribution destination,
                                      IDoc[] aDocs) {

        boolean bSuccess = true;

        // The transaction covers loading the script, running it and saving its reports, so a
        // failure at any step rolls back the writes made by all of them.
        ctx.getDBContext().useTransaction();

        try {
            String sScriptPath =
                new StringBuffer().append(DirectoriesEnum.DISTRIBUTION_SCRIPTS_DIR_ENUM.str).append(destination.getPath()).toString();
            IDoc docScript = ctx.getDocStoreMgr().get(sScriptPath);
            		
            // The script's ATTR_JSPLIKE attribute equal to "true" selects the JSP-like parsing
            // mode; a missing attribute gives false.
            boolean bMode = "true".equals(docScript.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(ctx)));
            Script script = Script.getScript(ctx, docScript.getContentReader(),bMode);

            HashMap hmContext = new HashMap();
            // aDocs may be null or the caller's array; the script sees it under the documents key.
            hmContext.put(ScriptContextEnum.DOCS_ENUM.db, aDocs);
            ScriptLog.addErrAndWrn(ctx,hmContext);

            // specify OUT file path
            ScriptFileTools.newScriptFile(hmContext, ScriptContextEnum.OUT_ENUM.db, "catalog.out");

            // The script path is passed along with the context holding the documents, error and
            // warning holders, and the "catalog.out" output file.
            script.run(ctx, sScriptPath, hmContext);

            // One directory per run, named by the current time with seconds, for example the
            // reports directory followed by "<time>/".
            String sDirPath = new StringBuffer().append(DirectoriesEnum.DISTRIBUTION_REPORTS_DIR_ENUM.str)
                .append(ctx.getDateContext().getCurrentDateTimeWithSeconds()).append("/").toString();

            ScriptLog.saveErrAndWrn(ctx, hmContext, sDirPath);

            ScriptFileTools.saveFilesToDocStore(ctx, hmContext, sDirPath);

            // The commit comes after the reports and output files are saved, so they are part of
            // the same transaction.
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            logger.error("error running custom distribution", e);
            bSuccess = false;
            return bSuccess;
        } finally {
            // Runs after either commit or rollback.
            ctx.getDBContext().cleanUp();
        }
        return bSuccess;
    }


    /**
     * Copies each document into the staging-area folder given by the destination path and
     * announces it with a staging-area event. Each document uses its own transaction, so a failed
     * copy is rolled back and logged while the remaining documents are still processed. The method
     * returns true in every case, including null documents.
     */
    private static boolean sendStagingArea(AustinContext ctx,
                                           Distribution destination,
                                           IDoc[] aDocs,
                                           String sTime) {

        if (aDocs == null) {
            return true;
        }
        for (int i = 0; i < aDocs.length; i++) {
            ctx.getDBContext().useTransaction();
            try {
                // The staging area's display name is the last path element of the destination
                // path's parent.
                String sStagingArea = StringUtils.getNameFromPath(StringUtils.getParentPath(destination.getPath()));
                // create doc in staging area ...
                IDoc document = aDocs[i];
                // New path is the destination path, sTime, " - " and the file name: for
                // destination path P, time T and document "a.csv" it is "PT - a.csv". sTime is
                // fixed once per execute call, so all copies from one run share it.
                String sNewPath = new StringBuffer().append(destination.getPath()).append(sTime).append(" - ")
                    .append(StringUtils.getNameFromPath(document.getPath())).toString();
                ctx.getDocStoreMgr().copy(document, sNewPath);
                // Committed before the event is queued, so the announcement is sent only after the
                // copy has been stored.
                ctx.getDBContext().commit();

                // then announce the new file in the staging area
                Enqueue.enQueueNewFileInStagingArea(ctx, 
                                                    new StringBuffer().append("file <b>")
                                                    .append(StringUtils.getNameFromPath(document.getPath()))
                                                    .append("</b> available in staging area <b>")
                                                    .append(sStagingArea)
                                                    .append("</b>").toString(),
                                                    new StringBuffer().append("").append(ctx.getCompanyId()).toString(),
                                                    sNewPath);
            } catch (Exception e) {
                // Only this document's copy is undone; the loop goes on to the next one.
                ctx.getDBContext().rollback();
                logger.error("error running custom distribution", e);
            } finally {
                ctx.getDBContext().cleanUp();
            }
        }
        return true;
    }
}
