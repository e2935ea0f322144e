/*
 * Selector that lists the export scripts stored for one spec and lets the user schedule one for
 * upload. getCurrent emits a hidden form and one submit button per script the document store holds
 * in the export-scripts directory with a matching spec-id attribute. Each button copies its script
 * path into the hidden fields before submitting. doSelect reads the file_type field into
 * fileTypeString, which getAfter prints HTML-escaped, so getAfter depends on doSelect having run
 * first.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.ISpec;

import javax.servlet.http.HttpServletRequest;

public class SelectMktUpload extends ISelectBeanAdapter
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectMktUpload.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * The spec whose id decides which stored scripts are offered.
   */
  private ISpec mktspec =  null;
  /**
   * Set by doSelect and read by getAfter; it is null until a selection has been made.
   */
  private String fileTypeString = null;

  public SelectMktUpload(AustinContext ctx, ISpec mktspec)
  {
    setAustinContext(ctx);
    this.mktspec = mktspec;
    prefix = "upload" ;
  }

  public StringBuffer getBefore()
  {
    StringBuffer table = new StringBuffer("\n<table> <tr>\n");
    table.append(new StringBuffer("<td>").append("Schedule for upload.").append("</td>\n").toString());
    table.append("</tr></table>\n");
    return table;
  }

  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
  {
    StringBuffer table =  new StringBuffer("\n<table> <tr>\n");
    String options = new StringBuffer("").toString();

    // The hidden form with the different values that we may use
    table.append(new StringBuffer("<form method=post name=sel_upload_form action=").append(url).append(">\n").toString());

    // Go through the backlink variables for currents
    table.append(currentBackLinks.getIntoForm());

    // The hidden doit and sequence fields carry the selector string and the next sequence number.
    // file_type and script_path start empty and are filled by the button scripts.
    table.append(new StringBuffer("<input type=hidden name=doit value=").append(getSelectBeanString()).append(">\n").toString());
    table.append(new StringBuffer("<input type=hidden name=sequence value=").append(nextSequence).append(">\n").toString());
    table.append("<input type=hidden name=file_type>\n");
    table.append("<input type=hidden name=script_path>\n");
    table.append("</form>\n");


    // Get all the scripts associated with this spec.
    String[] asStorePaths = ctx.getDocStoreMgr().getDocsWithAttributes(
        DirectoriesEnum.CTG_EXPORT_SCRIPTS_DIR_ENUM.str,
        new String[] { DocAttrsEnum.ATTR_SPEC_ID_ENUM.db },
        new String[] {  new StringBuffer().append(mktspec.getId()).append("").toString() });

    // Each stored path becomes one table cell with a button labelled "Upload " plus the path's
    // file name. Its onClick sets both script_path and file_type to the full path, so file_type
    // holds a path, not a type.
    for (int i = 0; i < asStorePaths.length; i++)
    {
      String sScriptPath = asStorePaths[i];
      MessageBundle.Map upload_text = MessageBundle.newDynMap(new StringBuffer().append("Upload ").append(StringUtils.getNameFromPath(sScriptPath)).toString(), MessageBundle.Map.DEFAULT_ALT);


      table.append(new StringBuffer("<td nowrap>").append(UtilBean.getSubmitButtonJS(ctx, upload_text, new StringBuffer().append("onClick='document.sel_upload_form.script_path.value=\"").append(sScriptPath).append("\"").append("; document.sel_upload_form.file_type.value=\"").append(sScriptPath).append("\"").append("; document.sel_upload_form.submit(); return false'").toString(), true)).append("</td>\n").toString());
    }

    table.append("</tr>\n");
    table.append("</table>\n");


    // When no scripts match, the built table is dropped and a plain message is returned.
    if (0 == asStorePaths.length)
      return new StringBuffer("No Catalog Export Scripts Available");
    else
      return (table);
  }


  public StringBuffer getAfter()
  {
    StringBuffer table = new StringBuffer("\n<table> <tr>\n");
    // fileTypeString already begins with "Upload ". If doSelect has not run, escapeHtml returns
    // null and StringBuffer appends the text "null".
    table.append(new StringBuffer("<td>Scheduled for upload:<b>").append(escapeHtml(fileTypeString)).append("</b></td>\n").toString());
    table.append("</tr></table>\n");

    return table;
  }

  public void doSelect(HttpServletRequest request) throws AustinException
  {
    setRequest(request);
    // A missing file_type parameter is appended as the text "null", giving "Upload null".
    fileTypeString = new StringBuffer().append("Upload ").append(request.getParameter("file_type")).toString();
  }

  /**
   * Replaces the five HTML-special characters with entities and copies all other characters
   * unchanged; null passes through as null. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
