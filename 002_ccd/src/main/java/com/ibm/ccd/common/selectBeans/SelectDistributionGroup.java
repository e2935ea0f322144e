package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DistributionGroupBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
* This select bean can be used to select distributions and distribution
* groups from a pop up window, or to create a new distribution.
*
*/
public class SelectDistributionGroup extends ISelectBeanAdapter
{
/**
* The copyright String
*/
public static final String copyright = "Licensed Material - Property of Example Vendor , "+
"5724-I68"+". (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
/**
* The CVS Header information of this object
*/
private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDistributionGroup.java#6 $";
/**
* The CVS Tag of the version object
*/
private static final String cvsTagName="$Name$";
private boolean close;
private String selectedNames ;
DistributionGroupBean dgb = null ;

/**
* Constructor
* @param ctx the context of this object
* @param close whether the pop up window is closed after a selection
* @param dgb the distribution group bean
*/
public SelectDistributionGroup(AustinContext ctx, boolean close, INamed dgb)
{
setAustinContext(ctx);
this.close = close;
// The cast throws ClassCastException unless dgb is a DistributionGroupBean.
this.dgb = (DistributionGroupBean)dgb ;
prefix = "distribution_group";
// The names field shows the no-distributions message until a selection has been posted.
selectedNames = ctx.getMessage(ResourceList.CATALOG_INFO_NO_DISTRIBUTIONS_SELECTED).toString();
}
/**
* @param s the text to write into the page
* @return the text with the HTML special characters replaced by entities
*/
private static String escapeHtml(String s)
{
if (s == null)
	return null;
// Capacity grows past s.length() for each entity, e.g. "<a>" (3 chars) becomes "&lt;a&gt;" (9
// chars).
StringBuffer sb = new StringBuffer(s.length());
for (int i = 0; i < s.length(); i++) {
	char c = s.charAt(i);
	switch (c) {
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '&': sb.append("&amp;"); break;
		case '"': sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default: sb.append(c);
	}
}
return sb.toString();
}
/**
* @return a simple info text
*/
public StringBuffer getBefore()
{
StringBuffer table = new StringBuffer("\n"+"<table border=0><tr>\n");
table.append("<td>"+ctx.getMessage(ResourceList.GENERAL_INFO_SELECT_DISTRIBUTION).toString()+"</td>\n");
table.append("</tr></table>\n");
return table;
}
/**
* @return the form to select the distributions
* @throws AustinException if something fails
*/
public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
{
StringBuffer table = new StringBuffer("\n"+"<table border=0><tr>\n");
// openDistWin opens a pop up only when none is open, so repeated clicks reuse the same window.
// postRes fills dist_names and dist_ids and closes the pop up when close is set.
StringBuffer js = new StringBuffer("");

//the javascript to open the pop up window
js.append("<script language=\"JavaScript\">\n"+
"var win_dist = null;\n"+
"\n"+
"function openDistWin() {\n"+
"    if (win_dist == null || win_dist.closed) {\n"+
"        win_dist = openTrigoPopupWin('"+Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DISTRIBUTION)+"');\n"+
"    }\n"+
"}\n"+
"\n"+
"function closeWin() {\n"+
"    if (win_dist != null && !win_dist.closed)\n"+
"        win_dist.close();\n"+
"}\n"+
"\n"+
"function postRes(ids, names) {\n"+
"    var f = document.select_distribution_form;\n"+
"    f.dist_names.value = names;\n"+
"    f.dist_ids.value = ids;\n"+
"    f.dist_names.focus();\n"+		
	(close?"closeWin();\n":"")+
"}\n"+
"\n"+
"function check_dist_form() {\n"+
"    var f = document.select_distribution_form ;\n"+
"    var s = ''\n"+
"        + checkText(f.dist_names, 'Distributions');\n"+
"        return true;\n"+
"}\n"+
"</script>\n");
//begin the select dist form
table.append("<form method=post name=select_distribution_form onsubmit='return check_dist_form()'>\n"+
"<input type=hidden name=sequence value= '"+nextSequence+"'>\n"+
"<input type=hidden name=\"doit\" value=\""+getSelectBeanString()+"\">\n"+
"<input type=hidden name=dist_ids>\n"+
currentBackLinks.getIntoForm()+"\n"+
"<td nowrap>"+ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_DISTRIBUTION).toString()+" </td>"+
"<td> <input class=\"form\" type=textfield size=50 name=dist_names onfocus='blur()' value=\""+escapeHtml(selectedNames)+"\"></td>\n"+
"<td>"+
UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON), "onclick='openDistWin(); return false'", true)+
"</td>"+
"<td>"+
UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "select_distribution_form", true)+
"</td>"+
"</form>\n");
// This is a separate form posting to the distribution table page with the new back links. Its
// submit does not carry the selected ids.
table.append("<form method=post name=sel_report_dist_new action='"+ Tools.getURL(ctx,ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE)+"'" +
	" onsubmit='return true'>"+
newBackLinks.getIntoForm()+"\n"+
"<td width=100% ></td> <td>"+UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), "sel_report_dist_new ", true)+"</form>\n"+"</td>\n");

table.append("</tr></table>\n");
js.append(table);
return js;
}
/**
* @return a simple info text
*/
public StringBuffer getAfter()
{
StringBuffer table = new StringBuffer("\n"+"<table border=0><tr>\n");
// Shows the names held by the bean, escaped like the form field.
table.append("<td>"+ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_DISTRIBUTION).toString()+": <b>" + escapeHtml(dgb.getNames()) + "</b>.</td>\n");
table.append("</tr></table>\n");
return table;
}
/**
* process the request parameters to select the right object
* @param request
* @throws AustinException if something fails during the processing
*/
public void doSelect(HttpServletRequest request) throws AustinException
{
setRequest(request);
StringBuffer distGrpId = new StringBuffer();
StringBuffer distId = new StringBuffer();
// dist_ids is a comma separated list written by postRes, since the hidden input is rendered
// without a value.
StringTokenizer id_tokens = new StringTokenizer(StringUtils.checkString(request.getParameter("dist_ids"),""),",");
selectedNames = StringUtils.checkString(request.getParameter("dist_names"),"");

		// With no ids, the stored names become the no-distributions message whatever names were
		// posted.
		if (id_tokens.countTokens()==0) 
			dgb.setNames(ctx.getMessage(ResourceList.CATALOG_INFO_NO_DISTRIBUTIONS_SELECTED).toString());
		else
			dgb.setNames(selectedNames);
		// Keeps the text field in step with the bean for the next render.
		selectedNames = dgb.getNames();
		
		// ids starting with "G" denote distribution groups
		while (id_tokens.hasMoreTokens()) {
			// A leading "G" marks a group id, and the "G" is stripped. Each id is followed by "|",
			// e.g. "G3,7,G5" gives groups "3|5|" and distributions "7|".
			String temp = id_tokens.nextToken() ;
			if (temp.startsWith("G"))
				distGrpId.append(temp.substring(1, temp.length())+"|");
			else
				distId.append(temp+"|");
		}
		// An empty selection passes two empty strings.
		dgb.updateData(distId.toString(),distGrpId.toString());
}
public String getDistGrps() {
	return dgb.getDistGrpsString() ;
}
public String getDists() {
	return dgb.getDistsString() ;
}

private boolean distributionExist() {
	try {
		Distribution[] distAll = Distribution.getByCompany(ctx, ctx.getSecurityContext().getEffCmpId());
		if (distAll!=null && distAll.length!=0) return true ;
		else return false ;
	} catch (AustinException e) {
		return false ;
	}
}
}
