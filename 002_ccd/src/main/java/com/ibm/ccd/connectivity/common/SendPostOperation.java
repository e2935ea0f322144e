/*
 * Script operation that either sends an HTTP GET or uploads one or more docstore documents as
 * POSTs through Poster. Every request carries an invoking_user value built from the security
 * context's user name and company code. Each document is first downloaded to a temp file, which is
 * deleted after sending. getJava and getImports produce source text that calls the static execute
 * with the same arguments that _invoke passes.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.Poster;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Operation to send a http post, or a get when no documents are given. May post one document or a map of documents.
 */
public class SendPostOperation extends COperation {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) "
			+ "Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Vendor.";

	private static Logger logger = Logger.getLogger(SendPostOperation.class.getName());

	IOperation m_iopPostURL = null;
	IOperation m_iopPostContentType = null;
	IOperation m_iopPostIDocs = null;

	/**
	 * One argument means a URL only; two add the documents operand; three add the content type as
	 * well.
	 */
	protected void _init(ArrayList args) throws AustinException {
		m_iopPostURL = (IOperation) args.get(0);
		if (args.size() == 2) {

			m_iopPostIDocs = (IOperation) args.get(1);

		}

		if (args.size() == 3) {

			m_iopPostIDocs = (IOperation) args.get(1);
			m_iopPostContentType = (IOperation) args.get(2);
		}

	}

	/**
	 * The sub-operations are evaluated on every call, and operands left unset become nulls.
	 */
	protected Object _invoke(HashMap hmContext) throws AustinException {
		return execute(hmContext, (String) m_iopPostURL.invoke(hmContext), m_iopPostIDocs == null ? null : m_iopPostIDocs.invoke(hmContext), m_iopPostContentType == null ? null : (String) m_iopPostContentType.invoke(hmContext));

	}

	public static Object execute(HashMap hmContext, String sUrl, Object postDocs, String sContentType) throws AustinException {
		Object oRet = null;
		AustinContext ctx = (AustinContext) COperation.getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
		ctx.getSecurityContext().getUsername();
		// The separator depends on whether the URL already has a query, so "p?a=1" becomes
		// "p?a=1&invoking_user=…" while "p" becomes "p?invoking_user=…".
		String sExtra = sUrl.indexOf("?") >= 0 ? "&" : "?";
		sUrl += sExtra + "invoking_user=" + ctx.getSecurityContext().getUsername() + "/" + ctx.getSecurityContext().getCompanyCode();
		
		// With no documents the call becomes a GET, and whatever Poster.doGet returns is passed
		// through as the result.
		if (null == postDocs) {
			try {
				oRet = Poster.doGet(sUrl);
			} catch (IOException e) {
				logger.error("Error posting file to [" + sUrl + "]", e);
				throw new AustinException(e);
			}
		} else {
			Object obj = postDocs;
			sContentType = StringUtils.checkString(sContentType, "text/plain");
			if (postDocs instanceof HashMap) {
				HashMap hmIDocs = (HashMap) postDocs;
				// Map keys must be the strings "0", "1", and so on up to size minus 1; each
				// present document is posted separately and only the last reader is returned.
				for (int i = 0; i < hmIDocs.size(); i++) {
					IDoc doc = (IDoc) hmIDocs.get(i + "");
					if (null != doc) {
						oRet = sendPost(ctx, sUrl, sContentType, doc);
					}
				}
			} else if (postDocs instanceof IDoc) {
				IDoc doc = (IDoc) postDocs;
				oRet = sendPost(ctx, sUrl, sContentType, doc);
			} else {
				// Any value other than a HashMap or an IDoc is rejected.
				throw new AustinException("Argument " + postDocs + " is of wrong type:" + postDocs.getClass());
			}
		}
		return oRet;
	}

	/**
	 * Returns null without sending anything when the document has no path.
	 */
	private static BufferedReader sendPost(AustinContext ctx, String sUrl, String sContentType, IDoc document) throws AustinException {
		BufferedReader reader = null;
		if (document.getPath() != null) {
			try {
				String sPrefix = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.TMP_DIR_ENUM.str);
				String sRelativeFileName = StringUtils.getNameFromPath(document.getPath());
				// The temp name is the document's file name plus a random number below 10000,
				// placed in the company's temp directory.
				String sFullPathName = sPrefix + sRelativeFileName + ((int) (Math.random() * 10000.0));
				// download the file into temp directory
				ctx.getDocStoreMgr().download(document, sFullPathName);
				reader = Poster.sendFile(sUrl, sFullPathName, sContentType);
				File file = new File(sFullPathName);
				boolean deleteFlag = file.delete();
				if (!deleteFlag) {

					logger.error("Unable to delete file : " + file.getName());
				}
			} catch (Exception e) {
				logger.error("Error posting file to [" + sUrl + "]", e);
				throw new AustinException(e);
			}
		}
		return reader;
	}

	/**
	 * Sends a String as a Post.
	 * 
	 * @param ctx
	 * @param sUrl
	 * @param sContentType
	 * @param content
	 * @return a reader on the response
	 */
	public static BufferedReader sendPostString(AustinContext ctx, String sUrl, String sContentType, String content) {
		BufferedReader reader = null;
		try {
			reader = Poster.sendString(sUrl, content, sContentType);
		} catch (Exception e) {
			logger.error("Error posting string to [" + sUrl + "]", e);
			e.printStackTrace();
			throw new AustinException(e);
		}
		return reader;
	}

	/**
	 * Emits a Java expression equivalent to _invoke, writing the literal null for any absent
	 * operand and adding String casts where _invoke casts.
	 */
	public String getJava() {
		return "SendPostOperation.execute(hmContext, " + "(String) " + m_iopPostURL.getJava() + ", " + (m_iopPostIDocs == null ? "null" : m_iopPostIDocs.getJava()) + ", " + (m_iopPostContentType == null ? "null" : ("(String) " + m_iopPostContentType.getJava())) + ")";

	}

	/**
	 * Packages that the code produced by getJava needs: the docstore interfaces and this class's
	 * own package.
	 */
	public HashSet getImports() {
		HashSet hs = new HashSet();
		hs.add("com.ibm.ccd.docstore.interfaces.*");
		hs.add("com.ibm.ccd.connectivity.common.*");
		return hs;
	}

}
