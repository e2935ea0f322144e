/*
 * Accepts an HTTP post addressed to a named queue, turns it into a queue message, stores its body
 * or uploaded files in the docstore and can run the queue's synchronous script over a context map
 * built from the request. handleIncomingHTTPMessage wraps the request and picks multipart or
 * plain-body handling; for uploads it calls saveMultipartData. It then runs the script inside a
 * database transaction, records completion on the message, and writes an HTML report, the script
 * output or a status word. saveMultipartData uploads each file in its own transaction, removes the
 * temporary file, writes a parameter listing and enqueues an HTML summary. outputRequestData logs
 * request parameters outside production runs.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenQueMquQueue;
import com.ibm.ccd.common.gendb.GenQueMquQueueTable;
import com.ibm.ccd.common.gendb.GenQueMsgMessageTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.AustinTokenizer;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.MultipartRequest;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.connectivity.interfaces.IMessage;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

/**
 * Static helpers only; the class keeps no state besides its logger.
 */
public class HTTPUtils {
    /**
     * Receives the info line written after a trigger script has run.
     */
    private static Logger logger = Logger.getLogger("com.ibm.ccd.connectivity.common.HTTPUtils");
    public final static String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure"
            + " restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * This method will handle the incoming HTTP request where the content is a
     * Message Can contain doc attachments
     * 
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @param out
     *            JspWriter
     * @throws IOException
     */
    public static void handleIncomingHTTPMessage(HttpServletRequest request, HttpServletResponse response, JspWriter out)
            throws IOException {
        // Only the exact text "true" turns on the HTML report; a missing parameter defaults to
        // "false", and "TRUE" also counts as off.
        boolean bUserOutput = "true".equals(StringUtils.checkString(request.getParameter("bUserOutput"), "false"));
        // Page id passed to every TableBean and used for the page URL registered with FuzaoThread.
        int subMenu = ResourceList.PAGE_OBJ_INVOKE_QUEUE;
        // Collects the variables handed to the queue script; the HTML report also lists every
        // entry.
        HashMap hmContext = new HashMap();
        // The starting context is built from fixed company and user strings. It is used to look up
        // the queue before any invoking user is known, and it is the context the catch block rolls
        // back.
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        try {
            boolean bRunSyncProcessingScript = true;
            Script script = null;
            TableBean table = null;
            StringWriter outWriter = null;
            // Every later read of the request goes through this wrapper, or through the multipart
            // wrapper built around it.
            request = new FuzaoRequest(request);
            String contentType = request.getContentType();
            boolean bMultipart = false; // are we multipart or not?
            System.out.println("content-type = " + contentType);
            // The prefix test ignores case, so "Multipart/Form-Data; boundary=x" counts as
            // multipart; a null content type is handled as a plain body.
            if ((null != contentType)
                    && contentType.toLowerCase().startsWith("multipart/form-data")) {
                String dir = Configuration.getValue("tmp_dir");
                // The parsed upload files sit in tmp_dir until saveMultipartData copies them into
                // the docstore and deletes them.
                request = new MultipartRequest(request, ctx, dir, true);
                bMultipart = true;
            }

            // Company id 1 is set before the user name and company code are read; they are the
            // fallback identity when invoking_user does not carry two parts.
            ctx.getSecurityContext().setCompanyId(1);
            String sUserName = ctx.getSecurityContext().getUsername();
            String sUserCompany = ctx.getSecurityContext().getCompanyCode();

            // A missing queue parameter becomes "", so the lookup finds nothing and the request
            // ends with ERROR.
            String sQueueName = StringUtils.checkString(request
                    .getParameter("queue"), "");
            // lookup the queue by name
            GenQueMquQueue queue = GenQueMquQueueTable.getByName(ctx, sQueueName);
            // Thrown inside the try, so the caller sees "ERROR" rather than an exception.
            if (queue == null) {
                throw new AustinException("Invalid Queue Name Given: " + sQueueName);
            }
            // invoking_user is split on "/". Only exactly two tokens, as in "user1/cmp1", replace
            // the user and company; any other form rebuilds the context from the fallback
            // identity. Either way the queue's company is not applied in this branch.
            String sInvokingUser = StringUtils.checkString(request.getParameter("invoking_user"), "");
            if (null != sInvokingUser && !sInvokingUser.equals("")){
                AustinTokenizer at = new AustinTokenizer(sInvokingUser, "/");
                if(at.countTokens() == 2){
                    sUserName = at.nextToken();
                    sUserCompany = at.nextToken();
                }
                //try to set it
                ctx = AustinContext.getInitializedContext(sUserCompany, sUserName);
            }
            else {
                // Without an invoking user, the context acts for the company that owns the queue;
                // if that cannot be set, processing stops with ERROR.
                boolean bSucc = ctx.getSecurityContext().setEffCmpUsingId(queue.getCmpId());
                if (!bSucc){
                    throw new AustinException("Could Not Set The Effective Company For The Queue");
                }
            }
            
            
            // The message starts in sync-processing state; its id later tags each saved
            // attachment.
            IMessage message = ctx.getQueueMgr().newMessage(queue.getQueueId(), false,
                    MsgStatusEnum.MSG_SYNC_PROCESSING_ENUM, null);
            
            //Get the script for the queue & see if its valid
            String sScriptPath = StringUtils.checkString(queue.getSyncScriptPath(), "");
            System.out.println("Script for queue is " + sScriptPath);
            // A null or empty script path means no script runs, no completion is recorded and
            // plain mode answers "SUCCESS".
            bRunSyncProcessingScript = !"".equals(sScriptPath);            
            // load the script if this queue needs to run one
            if (bRunSyncProcessingScript) {
                IDoc docScript = ctx.getDocStoreMgr().get(sScriptPath);
                // The document's JSP-like attribute chooses how the script text is parsed; only
                // "true" enables that mode.
                boolean bMode = "true".equals(docScript.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
                script = Script.getScript(ctx, docScript.getContentReader(), bMode);
            }
            // Connection details are exposed to the script as top-level context variables.
            hmContext.put("remote_addr", request.getRemoteAddr());
            hmContext.put("remote_host", request.getRemoteAddr()); // info not
                                                                   // available
                                                                   // from servlet
                                                                   // class
            hmContext.put("scheme", request.getScheme());
            hmContext.put("protocol", request.getProtocol());
            hmContext.put("is_secure", new Boolean(request.isSecure()));

            HashMap hmRequest = new HashMap();
            Enumeration parameterNames = request.getParameterNames();
            while (parameterNames.hasMoreElements()) {
                String sParameterName = (String) parameterNames.nextElement();
                String[] asValues = request.getParameterValues(sParameterName);
                // A parameter with one value is stored as its String; repeated values, as in
                // a=1&a=2, become the map built by ScriptUtils. The same object goes both into the
                // request map and into the top level of the context.
                Object oValue = asValues.length == 1 ? asValues[0] : ScriptUtils.buildHashMapFromArray(asValues);
                hmRequest.put(sParameterName, oValue);
                hmContext.put(sParameterName, oValue); // populate top level as well
            }
            // populate request object into HashMap as well
            hmContext.put(ScriptContextEnum.HTTP_RESPONSE_ENUM.db, response);
            hmContext.put(ScriptContextEnum.REQUEST_ENUM.db, hmRequest);
            hmContext.put(ScriptContextEnum.HTTP_REQUEST_ENUM.db, request);
            hmContext.put(ScriptContextEnum.CURRENT_MESSAGE_ENUM.db, message);

            if (bMultipart) {
                System.out.println("Multipart message");
                hmContext.put(ScriptContextEnum.MULTI_REQUEST_ENUM.db, request);

                // A null save directory puts the files in a date-stamped folder; the message id is
                // written on each saved document.
                Map attachments = saveMultipartData(ctx, request, (MultipartRequest) request, null, StringUtils.checkString(Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE), message.getMsgId());

                // Covers both an upload with no files and one where every file failed to save.
                if (attachments.size() <= 0) {
                    throw new AustinException("Could not handle multipart message.");
                }
                // The message points at a document only when exactly one attachment was saved;
                // with several, the script reaches them through the attachments map.
                if(attachments.size() == 1) {
                    message.setDocPath(((IDoc) attachments.values().toArray()[0]).getPath());
                }
                hmContext.put(ScriptContextEnum.MSG_ATTACHMENTS_ENUM.db, attachments);

            }
            else {
                System.out.println("Messasge is NOT multipart.");
                StringBuffer sbFile;
                String sMsg = "";
                // The body is read only for a positive content length; an unknown length of -1 is
                // handled as an empty message.
                if (request.getContentLength() > 0) {
                    AustinReader reader = new AustinReader(request.getInputStream());
                    sbFile = new StringBuffer();
                    String sLine = "";
                    // A newline is added after every line read, so stored text ends with "\n"
                    // whatever endings the client sent.
                    while (null != (sLine = reader.readLine())) {
                        sbFile.append(sLine);
                        sbFile.append("\n");
                    }
                    sMsg = sbFile.toString();
                }
                System.out.println("Request body is " + sMsg);

                // The script gets its own reader over the body text, since the request stream has
                // already been consumed.
                hmContext.put(ScriptContextEnum.IN_ENUM.db, new BufferedReader(new StringReader(sMsg)));

                String suggestedPath = DirectoriesEnum.DOCSTORE_DIR_ENUM.str
                        + DirectoriesEnum.INCOMING_MSG_SUBDIR_ENUM.str + "httpMessage";
                String docPath = ctx.getDocStoreMgr().getUniquePath(suggestedPath);
                System.out.println("Saving message in docstore at "+docPath);
                // The body is stored before the transaction opened further down begins.
                IDoc incomingDoc = ctx.getDocStoreMgr().create(docPath, true);
                incomingDoc.setContent(sMsg);
                message.setDocPath(docPath);

                // XML parsing is best effort: any failure, including a non-XML body, is only
                // printed, and the XML root key is then absent from the context.
                try {
                    BufferedReader readerforXML = new BufferedReader(new StringReader(sMsg));
                    Document doc = XMLUtils.read(readerforXML, false, true);
                    if (doc != null) {
                        AustinNode root = new AustinNode(doc.getDocumentElement());
                        hmContext.put(ScriptContextEnum.XML_ROOT_ENUM.db, root);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Script output is captured here and later written to the response, either raw or
            // inside the report.
            outWriter = new StringWriter();
            hmContext.put(ScriptContextEnum.OUT_ENUM.db, outWriter);
            // The transaction covers the script run; an exception from the script reaches the
            // catch block and rolls it back.
            ctx.getDBContext().useTransaction();
            if (bRunSyncProcessingScript){ 
                System.out.println("running the script at:"+sScriptPath);
                script.run(ctx, sScriptPath, hmContext);
            }
            ctx.getDBContext().commit();
            if (bRunSyncProcessingScript) {
                String remote_user = StringUtils.checkString(sInvokingUser, request.getRemoteUser());
                remote_user = remote_user != null ? remote_user : "Remote User";
                String user_name = remote_user
                        + "@" + request.getRemoteHost() + ":" + request.getRemoteAddr();
                String cur_date = "" + new Date();
                String sMsg = "The trigger script (" + sScriptPath + ") was invoked by user (" 
                        + user_name + ") at : " + cur_date;
                logger.info(sMsg);
                // Logging, the trigger event and the completion update all run after the commit
                // above.
                Enqueue.enQueueTriggerScriptInvoked(ctx,sMsg, user_name,
                        sScriptPath, cur_date, null);
                message.setStatus(MsgStatusEnum.MSG_SYNC_PROCESSING_DONE_ENUM);
                message.setSyncCompletionTime(new Date());
                // Persists the done status, the completion time and the document path set earlier.
                GenQueMsgMessageTable.updateSyncCompletionWithDocPath(ctx, message.getDBObject()); 
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            }
            // Report mode writes tables for client, server, request, parameters, the script
            // context and the script output.
            if (bUserOutput) {
                out.println("<html>     <body>     <table border=0 with=\"100%\">  <tr> <td>");
                table = new TableBean(null, ctx, subMenu, "Client", 2, null, null, "width=\"100%\"");
                table.addRow(new String[] { "Remote Addr", request.getRemoteAddr() });
                table.addRow(new String[] { "Remote Host", request.getRemoteHost() });
                out.println(table.displayTable());
                out.println(" </td>   </tr> <tr> <td>");
                table = new TableBean(null, ctx, subMenu, "Server", 2, null, null, "width=\"100%\"");
                table.addRow(new String[] { "Server Name", request.getServerName() });
                table.addRow(new String[] { "Server Port", "" + request.getServerPort() });
                out.println(table.displayTable());
                out.println(" </td>  </tr> <tr> <td> ");
                table = new TableBean(null, ctx, subMenu, "Request", 2, null, null, "width=\"100%\"");
                table.addRow(new String[] { "Protocol", request.getProtocol() });
                table.addRow(new String[] { "Scheme", request.getScheme() });
                table.addRow(new String[] { "IsSecure", "" + request.isSecure() });
                out.println(table.displayTable());
                out.println("  </td> </tr>   <tr>   <td> ");
                table = new TableBean(null, ctx, subMenu, "Parameters", 2, null, null, "width=\"100%\"");
                parameterNames = request.getParameterNames();
                while (parameterNames.hasMoreElements()) {
                    String sParameterName = (String) parameterNames.nextElement();
                    // Only the first value of a repeated parameter is shown here.
                    table.addRow(new String[] {
                            sParameterName,
                            request.getParameter(sParameterName) });
                }
                out.println(table.displayTable());
                out.println("  </td>   </tr> ");
                if (hmContext != null) {
                    out.println("<tr>   <td> ");
                    table = new TableBean(null, ctx, subMenu, "Script Context", 2, null, null, "width=\"100%\"");
                    Iterator i = hmContext.keySet().iterator();
                    while (i.hasNext()) {
                        Object key = i.next();
                        // Every context entry is printed through its string form, including the
                        // response and request objects.
                        table.addRow(new String[] { "" + key, "" + hmContext.get(key) });
                    }
                    out.println(table.displayTable());
                    out.println(" </td>   </tr>");
                }
                hmContext.put(ScriptContextEnum.OUT_ENUM.db, outWriter);
                if (outWriter != null) {
                    out.println("<tr>  <td> ");
                    table = new TableBean(null, ctx, subMenu, "Script Output", 1, null, null, "width=\"100%\"");
                    table.addRow(new String[] { outWriter.toString() });
                    out.println(table.displayTable());
                    out.println(" </td> </tr> ");
                }
            }  else {
                // Plain mode returns the raw script output, or "SUCCESS" when the queue has no
                // script.
                if (bRunSyncProcessingScript) {
                    out.println(outWriter.toString());
                } else {
                    out.println("SUCCESS");
                }
            }

        } catch (Exception e) {
            out.println("ERROR");
            e.printStackTrace();
            ctx.getDBContext().rollback();
        }
        // Runs on both paths, because the catch block swallows every Exception.
        FuzaoThread.unregisterThread();

        if (bUserOutput) {
            out.println("</body></html>");
        }
    }

    /**
     * Save the uploaded files of the multipart request into the docstore under
     * the multipart data directory (in sSaveDir, or a date-stamped folder when
     * sSaveDir is null), together with a file listing the request parameters.
     * Returns a Map of the attachment name to the IDoc.
     * 
     * @param ctx -
     *            AustinContext
     * @param request -
     *            HttpServletRequest
     */
    public static Map saveMultipartData(AustinContext ctx, HttpServletRequest request, MultipartRequest multi, String sSaveDir, String charset) throws IOException {
        // Delegates with message id -1, which is then written as each document's message id
        // attribute.
        return saveMultipartData(ctx, request, multi, sSaveDir, charset, -1);
    }
    
    /**
     * Copies each uploaded file to the docstore, tagging it with charset, message id and form
     * field name. It then saves a text file listing the parameters and enqueues an HTML summary of
     * the saved files. It returns the saved documents keyed by form field name; files that failed
     * to save are left out.
     */
    public static Map saveMultipartData(AustinContext ctx, HttpServletRequest request, MultipartRequest multi, String sSaveDir, String charset, int messageID) throws IOException {
        Date currentDate = new Date();
        // The summary carries a script function that each table row's link calls with its path,
        // selecting that document in a form.
        String sMsg = "<script language='JavaScript'>\n"
                + "function submit_sel_file_form_by_path(sPath)\n" + "{\n"
                + "    var f = document.sel_file_form;\n"
                + "    f.docstore_selected_path.value = sPath;\n"
                + "    f.submit();\n" + "}\n" + "</script>\n";

        sMsg += "The following files were saved through multipart request at "
                + currentDate + " :\n";
        sMsg += "<table border=1 cellpadding=1>";

        // generate a datestamp
        String currentDateStamp = ctx.getDateContext().formatAustinFilename(
                currentDate);
        HashMap docProps = new HashMap();
        // The target folder is sSaveDir or the date stamp under the multipart data directory, for
        // example base + "batch1/".
        String docStorePath = DirectoriesEnum.DOCSTORE_DIR_ENUM.str + DirectoriesEnum.MULTIPART_DATA_SUBDIR_ENUM.str;
        if(null != sSaveDir) 
            docStorePath += sSaveDir +"/";
        else 
            docStorePath += currentDateStamp +"/";
        Enumeration files = multi.getFileNames();

        // Put into the Docstore and into MAP to return
        int index = 0;
        Map docMap = new HashMap();
        String name = "";
        while (null != files && files.hasMoreElements()) {
            name = (String) files.nextElement();
            String displayFileName = multi.getDisplayFileName(name);
            // A fresh copy per file keeps file names from piling up on the shared folder path.
            String tmpDocStorePath = docStorePath; // to avoid appending with each loop
            String filePath = multi.getFile(name).getPath();
            long fileSize = multi.getFile(name).length();
            // The stored name is the date stamp followed by the client's file name, for example
            // stamp + "a.xml".
            String sJustFileName =  currentDateStamp + displayFileName;
            tmpDocStorePath += sJustFileName;
            // Each file has its own transaction, so a failed upload rolls back only that file.
            ctx.getDBContext().useTransaction();
            try{
                IDoc doc = null;
                doc = ctx.getDocStoreMgr().upload(filePath, tmpDocStorePath, charset);
                docProps.put(DocAttrsEnum.CHARSET_ENUM.db, charset);
                doc.setAttributes(docProps);
                String sEscapedPath = StringUtils.escapeForJS(StringUtils.escapeWithEntities(tmpDocStorePath));
                sMsg += "<tr><td><a href='' onclick='submit_sel_file_form_by_path(\""+sEscapedPath+"\"); return false;'>"
                    + StringUtils.escapeWithEntities(tmpDocStorePath) + "</a></td><td align=right>" + fileSize + "</td></tr><br>";
                doc.setAttribute(DocAttrsEnum.MSG_ID_ENUM.db, messageID + "");
                doc.setAttribute(DocAttrsEnum.MSG_ATTACHMENT_NAME_ENUM.db, name);
                System.out.println("Saving attachment ID = " + messageID);
                System.out.println("               name  = " + name);
                ctx.getDBContext().commit();
                docMap.put(name, doc);
            }catch (AustinException e) {
                ctx.getDBContext().rollback();
            } finally {
                ctx.getDBContext().cleanUp();
                // The temporary upload file is deleted whether or not the docstore copy succeeded.
                if (null != filePath){
                    File f = new File(filePath);
                    f.delete();
                }
            }
        }
        
        // Store the param list into a file saved into the docstore
        docProps = new HashMap();
        // The parameter listing goes into the same folder as the files, named stamp +
        // "http-params.txt".
        docStorePath = DirectoriesEnum.DOCSTORE_DIR_ENUM.str + DirectoriesEnum.MULTIPART_DATA_SUBDIR_ENUM.str;
        if(null != sSaveDir) 
            docStorePath += sSaveDir +"/";
        else 
            docStorePath += currentDateStamp +"/";
        String sJustFileName = currentDateStamp + "http-params.txt";
        docStorePath += sJustFileName;

        String sParamsString = "";
        Enumeration paramNames = multi.getParameterNames();
        // Only the first value of each parameter is written, one "param = name, value = v" line
        // each.
        while (null != paramNames && paramNames.hasMoreElements()) {
            String paramName = (String) paramNames.nextElement();
            String value = multi.getParameter(paramName);
            String line = "param = " + paramName + ", value = " + value + "\n";
            sParamsString += line;
        }
        ctx.getDBContext().useTransaction();
        try{
            IDoc doc = null;
            doc = ctx.getDocStoreMgr().create(docStorePath);
            docProps.put(DocAttrsEnum.CHARSET_ENUM.db, charset);
            doc.setAttributes(docProps);
            doc.setContent(sParamsString);
            ctx.getDBContext().commit();
        } catch (AustinException e) {
            ctx.getDBContext().rollback();
        } finally {
            ctx.getDBContext().cleanUp();
        }
        sMsg += "</table>";

        // The summary is enqueued even when no file was saved.
        Enqueue.enQueueMultipartDataSaved(ctx, sMsg);

        // Keys are form field names, not the client file names.
        return docMap;
    }

    /**
     * Dump the request for debugging reasons
     * 
     */
    public static void outputRequestData(HttpServletRequest request) {
        // Production runs skip the dump entirely.
        if (Configuration.isProductionRun())
            return;
        StringBuffer sb = new StringBuffer(1000);
        sb.append("request parameters for: " + request.getRequestURI() + "\n");
        Enumeration params = request.getParameterNames();
        while (params.hasMoreElements()) {
            String sName = (String) params.nextElement();
            String[] aValues = request.getParameterValues(sName);
            // A single value is printed directly; a null or multi-value array is passed whole to
            // Debug.toStr.
            if ((aValues != null) && (aValues.length == 1)) {
                sb.append("\t" + Debug.toStr(sName) + " ["
                        + Debug.toStr(aValues[0]) + "]\n");
            } else {
                sb.append("\t" + Debug.toStr(sName) + " ["
                        + Debug.toStr(aValues) + "]\n");
            }

        } // while
        ((Category) Logger.getLogger("jsp_request")).debug(sb.toString());
    }
}
