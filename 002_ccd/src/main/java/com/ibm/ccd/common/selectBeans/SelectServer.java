/*
 * Renders an HTML form for entering the address, port, username and password of a server, checks
 * it in the browser with generated JavaScript, and copies the posted values back into a shared
 * ServerBean. getBefore, getCurrent and getAfter each return markup: an intro line, the editable
 * form, and a one-line summary of the chosen address and port. getCurrent reads the bean to
 * prefill the inputs, and doSelect later overwrites the same bean fields from the request. The
 * input names i_method, i_address, i_port, i_username and i_password tie the form, the script and
 * doSelect together, so a rename must be made in all three places.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.ServerBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectServer extends ISelectBeanAdapter
{
   public static final String copyright =
   "Licensed Material - Property of IBM , 5724-I68. "
   + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
   + "US Government Users Restricted Rights - Use, duplication or "
   + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectServer.java#6 $";
   private static final String cvsTagName = "$Name$";

   /**
    * The same ServerBean object the caller passed in; doSelect writes into it, so the caller sees
    * the posted values without any return value.
    */
   private ServerBean serverInfo = null;

   public SelectServer(AustinContext ctx, ServerBean serverInfo)
   {
      setAustinContext(ctx);
      this.serverInfo = serverInfo;
      this.prefix = "server";
   }

   /**
    * Static intro text with no state read, so it can be called before any values have been
    * entered.
    */
   public StringBuffer getBefore()
   { 
      StringBuffer table = new StringBuffer("\n<table border=0>\n");
      table.append("<tr><td>Enter server information.</td></tr>\n");
      table.append("</table>\n");
      return table; 
   }

   /**
    * Builds the script block and the form separately, then appends the form after the script. The
    * request parameter is not read here; prefill values come only from serverInfo.
    */
   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException 
   { 
      StringBuffer table = new StringBuffer("\n<table border=0>\n");
      StringBuffer js = new StringBuffer("");

      js.append("<script language=\"JavaScript\">\n");

      // Fills i_port from the selected i_method option value. Informix and Sybase clear the port
      // so that the user must type one, and any other value shows an alert and leaves the port
      // unchanged.
      js.append("function set_default_port() {\n");
      js.append("   var f = document.sel_server_form;\n");
      js.append("   var selectedMethod = f.i_method.options[f.i_method.selectedIndex].value;\n");
      js.append("   if (selectedMethod == \"ftp\") {\n");
      js.append("      f.i_port.value = \"21\";\n");
      js.append("   } else if (selectedMethod == \"db-oracle\") {\n");
      js.append("      f.i_port.value = \"1521\";\n");
      js.append("   } else if (selectedMethod == \"db-informix\") {\n");
      js.append("      f.i_port.value = \"\";\n");
      js.append("   } else if (selectedMethod == \"db-sybase\") {\n");
      js.append("      f.i_port.value = \"\";\n");
      js.append("   } else if (selectedMethod == \"db-postgresql\") {\n");
      js.append("      f.i_port.value = \"5432\"\n");
      js.append("   } else {\n");
      js.append("      alert(\"An error has occured processing this form.\");\n");
      js.append("   }\n");
      js.append("}\n");

      // The checks run in a fixed order: domain, port, username, password. Only the first failure
      // is reported, with an alert, and false is returned so that the onsubmit handler blocks the
      // post.
      js.append("function check_sel_server_form() {\n");
      js.append("   var f = document.sel_server_form;\n");
      // search returns the index of the first regex match, or -1 if there is none, and the check
      // below needs exactly 0. For example, "ftp.example" gives 0 and passes, "localhost" has no
      // dot and gives -1, and " ftp.example" gives 1 because of the leading space. Only the start
      // is anchored, so "ftp.example!!" still gives 0.
      js.append("   var serverIndex = f.i_address.value.search(/[\\w]+(\\.[\\w])+/);\n");
      js.append("   var username = f.i_username.value;\n");
      js.append("   var password = f.i_password.value;\n");
      js.append("   var address = f.i_address.value;\n");
      js.append("   if (serverIndex != 0) {\n");
      js.append("      alert(\"'\" + address + \"' does not appear to be a valid domain.\\nPlease enter a domain of the form 'ftp.catalogix.example'\");\n");
      js.append("   } else if (f.i_port.value == null || f.i_port.value == \"\") {\n");
      js.append("      alert(\"Please enter a port number for the '\" + address + \"' \" + f.i_method.options[f.i_method.selectedIndex].text + \" server.\\nIf you do not know the number, simply click the 'Use Default Port' button to use the default port number.\");\n");
      js.append("   } else if (username == null || username == \"\") {");
      js.append("      alert(\"Please enter a username to use for accessing the '\" + address + \"' \" + f.i_method.options[f.i_method.selectedIndex].text + \" server.\");\n");
      js.append("   } else if (password == null || password == \"\") {\n");
      js.append("      alert(\"Please enter a password for user '\" + username + \"' on '\" + address + \"'.\");\n");
      js.append("   } else {\n");
      js.append("      return true;\n");
      js.append("   }\n");
      js.append("   return false;\n");
      js.append("}\n");

      js.append("</script>\n");

      // The onsubmit return value matters: when check_sel_server_form returns false the browser
      // does not submit.
      table.append(
      "<form method=post name=\"sel_server_form\" action=\""
         + url + "\" onsubmit='return check_sel_server_form()'>\n");
      // The hidden doit and sequence fields travel with the post alongside the visible inputs; the
      // sequence value is nextSequence.
      table.append(
      "<input type=hidden name=\"doit\" value=\"sel_server\">\n");
      table.append(
      "<input type=hidden name=\"sequence\" value=" + nextSequence + ">\n");
      table.append(
      "<tr>\n   <td colspan=2>Enter information about the server from which Catalogix will access the catalog, and then click on 'Next'.</td>\n"
      + "</tr>\n"
      + "<tr>\n"
      + "   <td>Server type: </td>\n"
      + "   <td>" + serverInfo.typeOfServerDD() + "</td>\n"
      + "</tr>\n");
      // Stored values are escaped because they sit inside double-quoted value attributes. A quote
      // becomes &quot; and cannot close the attribute. maxlength 5 fits every port up to 65535.
      table.append(
      "<tr>\n   <td>Server domain: </td>\n"
      + "   <td><input type=text name=\"i_address\" value=\"" + escapeHtml(serverInfo.address) + "\"> </td>\n"
      + "</tr>\n"
      + "<tr>\n"
      + "   <td>Port: </td>\n"
      + "   <td>\n"
      + "      <table border=0><tr>\n"
      + "         <td><input type=text name=\"i_port\" size=\"5\" maxlength=\"5\" value=\""
          + escapeHtml(serverInfo.port) + "\"> </td>\n"
      + "         <td>" + serverInfo.defaultPortBTN() + "</td>\n"
      + "      </tr></table>\n"
      + "   </td>\n"
      + "</tr>\n");
      // The password is written into the value attribute of a password input so that a re-rendered
      // form keeps what was entered. Its name must match the i_password read in doSelect.
      table.append(
      "<tr>\n   <td>Username: </td>\n"
      + "   <td><input type=text name=\"i_username\" value=\"" + escapeHtml(serverInfo.username) + "\"> </td>\n"
      + "</tr>\n"
      + "<tr>\n"
      + "   <td>Password: </td>\n"
      + "   <td><input type=password name=\"i_password\" value=\"" + escapeHtml(serverInfo.password) + "\"> </td>\n"
      + "</tr>\n"
      + "<tr>\n"
      + "   <td colspan=2>"
      + UtilBean.getSubmitButton(
         ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT), "sel_server_form", true)
      + "</td>\n"
      + "</tr>\n");
      table.append("</form>\n");
      table.append("</table>\n");

      // The script is placed before the form, so set_default_port and check_sel_server_form are
      // defined by the time the form's handlers run.
      js.append(table);
      return js; 
   }

   /**
    * Summarises the stored address and port as address:port. A null field comes back null from
    * escapeHtml, and string concatenation then prints it as "null".
    */
   public StringBuffer getAfter()
   { 
      StringBuffer table = new StringBuffer("\n<table border=0>\n");
      table.append(
      "<tr><td>Selected server: <b>"
      + escapeHtml(serverInfo.address) + ":" + escapeHtml(serverInfo.port) + "</b>.</td></tr>\n");
      table.append("</table>\n");
      return table; 
   }

   /**
    * Replaces &, <, >, " and ' with entities, for example a"b<c becomes a&quot;b&lt;c. A null
    * input returns null. Escaping twice is not harmless, because "&amp;" turns into "&amp;amp;",
    * so apply it exactly once per value.
    */
   private static String escapeHtml(String s)
   {
      // Null passes straight through, so callers that concatenate the result get "null" rather
      // than an exception.
      if (s == null) return null;
      // The capacity starts at the input length, which is exact when nothing needs escaping; each
      // entity makes the buffer grow past it.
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

   /**
    * The request must be a post of the form from getCurrent, because each field is read by its i_
    * name.
    */
   public void doSelect(HttpServletRequest request) throws AustinException
   {
      // serverInfo is updated.
      setRequest(request);
      // Each parameter goes through checkString with "" as the fallback, and each result replaces
      // the previous bean value, even when the input was left empty.
      this.serverInfo.typeOfServer = StringUtils.checkString(request.getParameter("i_method"), "");
      this.serverInfo.address = StringUtils.checkString(request.getParameter("i_address"), "");
      this.serverInfo.port = StringUtils.checkString(request.getParameter("i_port"), "");
      this.serverInfo.username = StringUtils.checkString(request.getParameter("i_username"), "");
      this.serverInfo.password = StringUtils.checkString(request.getParameter("i_password"), "");
   }
}
