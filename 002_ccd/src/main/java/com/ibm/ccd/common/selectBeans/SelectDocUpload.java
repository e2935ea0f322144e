/*
 * Renders a single-file upload form for a document and reports the uploaded file's name
 * afterwards. getCurrent returns a JavaScript validator followed by a multipart form that posts to
 * the given upload URL. The lookup flags decide whether the user must confirm before the form is
 * submitted. getBefore and getAfter wrap the form with an instruction and a summary of the result.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DocBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;

import javax.servlet.http.HttpServletRequest;

public class SelectDocUpload extends ISelectBeanAdapter {

    public static final String copyright = 
		"Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
    private static final String cvsHeader = 
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDocUpload.java#6 $";

    private static final String cvsTagName = "$Name$";

	/**
	 * Used here only for its name, which getAfter shows.
	 */
	protected DocBean bean;
	/**
	 * Inserted as the form's action attribute exactly as given.
	 */
	protected String sUploadURL;

	/**
	 * Indicates that this will import a lookup table, warn user of overwriting existing one
	 */
	public boolean lkp_import	=	false;
	
	/**
	 * Indicates that this will add a lookup table, warn user of overwriting existing one
	 */
	public boolean lkp_add	=	false;

	/**
	 * Unlike most select beans, this one needs no request at construction and never throws.
	 */
	public SelectDocUpload(AustinContext ctx, DocBean bean, String sUploadURL) {
		this.setAustinContext(ctx);
		this.bean = bean;
		prefix	= "doc_upload";
		this.sUploadURL = sUploadURL;
	}

	public StringBuffer getBefore() {
		StringBuffer table = new StringBuffer("\n<table> <tr>\n");
		table.append("<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_FILE_TO_UPLOAD).toString() + ".</td>\n");
		table.append("</tr></table>\n");
		return table;
	}


	/**
	 * The script is built first, and the form is appended to it, so the returned buffer holds the
	 * script followed by the form.
	 */
	public StringBuffer getCurrent(javax.servlet.http.HttpServletRequest request)
	throws AustinException {
		StringBuffer table = new StringBuffer(); 

		StringBuffer js = new StringBuffer("");
		js.append("<script language=\"JavaScript\">\n");
		js.append("function check_doc_upload()\n");
		js.append("{\n");
		js.append("     var s = \"\";\n");
		js.append("     var f = document.doc_upload;\n");
		js.append("\n");
		// checkText adds an error text to s when the file field is empty, so s stays "" only when
		// validation passes.
		js.append("     s += checkText(f.file, \"File\");\n");
		js.append("\n");
		js.append("\n");
		// lkp_add is checked before lkp_import, so when both are set only the first warning is
		// used.
		if (lkp_add)
		{
			js.append("var msg='"+ctx.getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE_IMPORT_WARNING_MESSAGE1).toString()+"';\n");
			// Submission needs both no validation error and the user's confirmation.
			js.append("if (s== \"\" && confirm(msg))\n");
		}
		else
		if (lkp_import)
		{
			js.append("var msg='"+ctx.getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE_IMPORT_WARNING_MESSAGE2).toString()+"';\n");
			js.append("if (s== \"\" && confirm(msg))\n");
		}
		else
		{
			js.append("if (s == \"\")\n");
		}
		// When the guard above is true, the form submits. Otherwise the error is shown and false
		// cancels the submit.
		js.append("return true;\n");
		js.append("showFormError(s);\n");
		js.append("return false;\n");
		js.append("}\n");
		js.append("</script>\n");

		// A file input only sends its contents with multipart encoding; onsubmit runs the
		// validator defined above.
		table.append("<form method=post name=doc_upload action=" + sUploadURL + " enctype='multipart/form-data' onsubmit='return check_doc_upload()'>\n");
		table.append("\t<table border=0>\n");
		table.append("\t\t<tr>\n");
		table.append("\t\t<td colspan=2>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_FILE_UPLOAD_PRESS_UPLOAD).toString() + "</td>\n");
		table.append("\t\t</tr>\n");
		table.append("\t\t<tr>\n");
		table.append("\t\t<td>" +ctx.getMessage(ResourceList.LOOKUP_INFO_FILE).toString() + "</td>\n");
		table.append("\t\t<td><input type=file name=file>  </td>\n");
		table.append("\t\t</tr>\n");
		table.append("\t</table>\n");
		// The doit and fromfile fields tell the receiving handler which action this post is.
		table.append("\t<input type=hidden name=doit value=doc_upload>\n");
		table.append("  <input type=hidden name=fromfile value=1>\n");
		// Carries the back links forward into the posted request.
		table.append(newBackLinks.getIntoForm() + "\n");
		table.append(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_UPLOAD),"doc_upload", true) + "\n");
		table.append("</form>\n");
		js.append(table);
		return js;
	}


	public StringBuffer getAfter() {
		StringBuffer table = new StringBuffer("\n<table> <tr>\n");
		// The name is escaped before it is placed between the bold tags.
		table.append("<td>" +ctx.getMessage(ResourceList.SELECTBEANS_INFO_UPLOADED_FILE).toString() + ":<b>" + escapeHtml(bean.getName()) + "</b></td>\n");
		table.append("</tr></table>\n");
		return table;
	}

	/**
	 * A null string is rendered as "null" by String.valueOf. For example, a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(String s) {
		String text = String.valueOf(s);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
