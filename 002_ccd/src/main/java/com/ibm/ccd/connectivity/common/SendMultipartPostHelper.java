/*
 * Builds and sends one HTTP request through HttpURLConnection; for POST the body is a
 * multipart/form-data stream made of docstore documents followed by form fields. The boundary
 * field is set at the start of send and read again by sendDoc, so one instance must not run two
 * sends at once. Each document is downloaded to a temp file, streamed into the body and then
 * deleted. The caller gets back a map holding the open response reader and the response headers,
 * and must close the reader.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.BitMapUtils;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * Operation to send a http multipart form-data post. May post multiple documents and form fields at the same time.
 */
public class SendMultipartPostHelper {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) "
			+ "Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Vendor.";

	private static Logger logger
		= Logger.getLogger(SendMultipartPostHelper.class.getName());

	/**
	 * Delimiter shared by send and sendDoc; valid only after send has assigned it for the current
	 * request.
	 */
	protected String boundary;

	public Object send(AustinContext ctx,String ssUrl, HashMap hmRequestProperties, HashMap hmParameters, String sRequestMethod, HashMap hmDocs) throws AustinException {
		// The suffix comes from a Random seeded with this instance's hashCode, so repeated sends
		// on the same object produce the same boundary.
		boundary = "----------------" + BitMapUtils.convertStringToHexString(ctx,"THIS_STRING_SEPARATES") + Integer.toHexString(hashCode() + new Random(hashCode()).nextInt());
		HashMap hmHeaderFields = new HashMap();
		BufferedReader reader = null;
		try {
			// ---------------------------------------
			// -- add access information to request parameters
			if (null == hmParameters) {
				hmParameters = new HashMap();
			}
			// The parameter map is created if needed and always gains invoking_user, so the
			// parameter block below is never empty and the closing delimiter is always written.
			hmParameters.put("invoking_user", ctx.getSecurityContext().getUsername() + "/" + ctx.getSecurityContext().getCompanyCode());
			URL u = new URL(ssUrl);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setDoOutput(true);
			// hmRequestProperties must be non-null; the loop below dereferences it without a
			// check.
			conn.setRequestMethod(sRequestMethod);
			//---------------------------------------
			// -- set request properties
			Iterator headerKeys = hmRequestProperties.keySet().iterator();
			while (headerKeys.hasNext()) {
				String sKey = "" + headerKeys.next();
				String sValue = "" + hmRequestProperties.get(sKey);
				conn.setRequestProperty(sKey, sValue);
			}
			if (sRequestMethod.equals("POST")) {
				String sContentType = "multipart/form-data; boundary=" + boundary;
				conn.setRequestProperty("content-type", sContentType);
				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
				// Opening delimiter; after this, each part writes its own headers, and sendDoc
				// ends each file part with the next delimiter.
				outStream.writeBytes("--" + boundary + "\r\n");

				if (null != hmDocs) {
					int fieldCnt = 1;
					Iterator docKeys = hmDocs.keySet().iterator();
					while (docKeys.hasNext()) {
						String docString = (String) docKeys.next();
						// Map values are content types keyed by docstore path; a blank or null
						// value falls back to text/plain, and paths the docstore cannot resolve
						// are skipped without a field number.
						String contentType = (String) hmDocs.get(docString);
						IDoc doc = ctx.getDocStoreMgr().get(docString);
						if (null == contentType || contentType.trim().equals("")) {
							contentType = "text/plain";
						}
						if (null != doc) {
							// Field names are numbered in iteration order, so a map with two
							// resolvable documents gives "file1" and "file2".
							sendDoc(ctx,outStream, contentType, doc, "file" + (fieldCnt++));
						}
					}
				}
				if (null != hmParameters && hmParameters.size() > 0) {
					Iterator paramKeys = hmParameters.keySet().iterator();
					while (paramKeys.hasNext()) {
						String name = (String) paramKeys.next();
						String value = (String) hmParameters.get(name);
						sendParam(ctx,outStream, name, value);

						// A delimiter goes between parameters but not after the last one, which is
						// followed by the closing "--boundary--" marker instead.
						if (paramKeys.hasNext()) {
							outStream.writeBytes("--" + boundary + "\r\n");
						}
					}
					outStream.writeBytes("--" + boundary + "--" + "\r\n");
				}
				outStream.flush();
				outStream.close();
			}
			String contentEncoding = StringUtils.checkString("UTF-8", "");
			// The reader stays open and is handed back to the caller; for non-POST methods nothing
			// is written before the response is read.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), contentEncoding));
			int iHeader = 0;
			boolean bDone = false;
			// -----------------------------------------------
			// -- read all the response header fields
			while (!bDone) {
				// getHeaderField returns null once the index runs past the last header, which ends
				// the loop; index 0 usually holds the status line under a null key.
				String sHeaderFieldValue = conn.getHeaderField(iHeader);
				bDone = (sHeaderFieldValue == null);
				if (!bDone) {
					hmHeaderFields.put(conn.getHeaderFieldKey(iHeader), sHeaderFieldValue);
				}
				iHeader++;
			}
		} catch (Throwable t) {
			// Every failure, including URL parsing and I/O errors, is wrapped into an
			// AustinException.
			throw new AustinException(t);
		}
		HashMap hmRet = new HashMap();
		hmRet.put("RESPONSE_READER", reader);
		hmRet.put("RESPONSE_HEADER_FIELDS", hmHeaderFields);
		return hmRet;
	}

	/**
	 * Writes one text form field with no per-part content type; a null name writes nothing, while
	 * a null value is written as the text "null".
	 */
	private void sendParam(AustinContext ctx,DataOutputStream outStream, String name, String value) throws AustinException {
		if (null != name) {
			try {
				outStream.writeBytes("content-disposition: form-data; name=\"" + name + "\"" + "\r\n");
				outStream.writeBytes("\r\n");
				outStream.writeBytes(value + "\r\n");
			} catch (Exception e) {
				logger.error("Error sending file to outstream", e);
				throw new AustinException(e);
			}
		}
	}

	private void sendDoc(AustinContext ctx,DataOutputStream outStream, String sContentType, IDoc document, String fieldName) throws AustinException {

		if (document.getPath() != null) {
			try {
				String sPrefix = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.TMP_DIR_ENUM.str);
				
				String sRelativeFileName = StringUtils.getNameFromPath(document.getPath());
				// A random number below 10000 is appended to the temp file name, so "report.csv"
				// might become "report.csv4721" in the company temp directory.
				String sFullPathName = sPrefix + sRelativeFileName + ((int) (Math.random() * 10000.0));

				// download the file into temp directory
				ctx.getDocStoreMgr().download(document, sFullPathName);
				byte[] buffer = new byte[1024];
				int length = -1;
				InputStream instream = new FileInputStream(sFullPathName);
				try {
					// A document with a null path is skipped entirely, so no part or delimiter is
					// written for it.
					outStream.writeBytes("content-disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + sRelativeFileName + "\";\r\n");
					outStream.writeBytes("content-type: " + sContentType + "\r\n");
					outStream.writeBytes("\r\n");
					while ((length = instream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
					outStream.writeBytes("\r\n");
					// This delimiter closes the file part and opens the next part, which is either
					// another file or the first parameter.
					outStream.writeBytes("--" + boundary + "\r\n");
					outStream.flush();
				} finally {
					instream.close();
					File file = new File(sFullPathName);
					// The temp file is deleted even if streaming fails; a failed delete is only
					// logged.
					boolean deleteFlag = file.delete();
					if (!deleteFlag) {
						logger.error("Unable to delete file : " + file.getName());
					}
				}
			} catch (Exception e) {
				logger.error("Error sending file to outstream", e);
				throw new AustinException(e);
			}
		}

	}

}
