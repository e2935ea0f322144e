/*
 * Lets the user set conditions on an event type's parameters and stores them in an
 * EventConditionsBean. getCurrent reads the event type's parameter descriptions and renders one
 * row for each visible parameter: a name, an operator drop-down and a value box. Client-side
 * script joins the filled rows into one condition string in a hidden field. doSelect passes that
 * string to the conditions bean. getAfter displays the bean's resulting condition.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.EventConditionsBean;
import com.ibm.ccd.common.austinBeans.EventTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Alerts;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.event.common.Oper;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Select conditions on the parameters of an event type.
 */

public class SelectEventConditions extends ISelectBeanAdapter {

    public static final String copyright =
        "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectEventConditions.java#6 $";
    private static final String cvsTagName = "$Name$";

    /** Selected conditions */
    EventConditionsBean   bean = null;
    /** Event type whose parameters can be conditioned */
    EventTypeBean   evtTypeBean = null;

    /**
     * Reset to empty on every render.
     */
    String initialValue = "";

    /**
     * Supplies the localized operator labels for the drop-downs; it is built once per instance
     * from the context.
     */
    Oper oper;

    /**
     * Create a SelectEventConditions
     * @param bean The conditions bean.
     * @param bean2 The event type bean.
     */
    public SelectEventConditions(AustinContext ctx, INamed bean,
        INamed bean2)
    {
        this.setAustinContext(ctx);
        // Both arguments are cast at once, so passing other INamed types fails here with a
        // ClassCastException.
        this.bean = (EventConditionsBean)bean;
        this.evtTypeBean = (EventTypeBean)bean2;
        oper = new Oper(ctx);
    }

    public StringBuffer getBefore() {
        StringBuffer sb = new StringBuffer("<table> <tr>\n");
        sb.append("<td>" + ctx.getMessage(ResourceList.GENERAL_INFO_SELECT).toString() +
             " " + bean.getType() + ".</td>\n");
        sb.append("</tr></table>\n");
        return sb;
    }

    public StringBuffer getAfter() {
        // Shows whatever condition doSelect loaded into the bean.
        return Alerts.displayCondition(ctx, bean.cond);
    }

    public StringBuffer getCurrent(HttpServletRequest request)
    throws AustinException
    {
        initialValue = "";

        StringBuffer sbForm = new StringBuffer(5000); // initial capacity of 5000 chars
        StringBuffer sbJS = new StringBuffer(5000);

        sbJS.append("\n<script language=\"JavaScript\">\n");
        // Builds name|operator|value entries, joined by "&", only for rows with a value. For
        // example, rows ("count", 2, "5") and ("size", 0, "") give "count|2|5".
        sbJS.append("function create_condition_string(num) {\n");

        sbJS.append("   var f = document.sel_event_condition_form;\n");
        sbJS.append("   var condition = \"\";\n");
        sbJS.append("   var first = 1;\n");
        sbJS.append("   for (var i = 0; i < num; i++) {\n");
        sbJS.append("      var enteredName  = f[\"sel_oper_name\" + i].value;\n");
        sbJS.append("      var enteredValue = f[\"sel_oper_value\" + i].value;\n");
        sbJS.append("      var enteredOper  =  getSelectedValue(f[\"sel_oper_type\" + i]).value;\n");
        sbJS.append("      if (!enteredValue ==\"\") {\n");
        sbJS.append("          if (first == 1) { first = 0; }\n");
        sbJS.append("          else { condition += \"&\";  }\n");
        sbJS.append("          condition += enteredName + \"|\" + enteredOper + \"|\" + enteredValue; \n");
        sbJS.append("      }\n");
        sbJS.append("   }\n");
        // The string goes in the hidden field that doSelect reads, and the form is then submitted
        // from script instead of by the button itself.
        sbJS.append("   f.condition_given.value = condition; \n");
        sbJS.append("   f.submit();\n");
        sbJS.append("}\n");

        sbJS.append("</script>\n\n");

        sbForm.append("<table border=0>\n");
        sbForm.append("<form method=post name=\"sel_event_condition_form\" action=\"" +
            url + "\" onsubmit='return true;'>\n");
        sbForm.append("<input type=hidden name=\"doit\" value=\"" +
            getSelectBeanString() +  "\">\n");
        sbForm.append("<input type=hidden name=\"sequence\" value=\"" +
            nextSequence + "\">\n");
        sbForm.append("<input type=hidden name=\"condition_given\" value=\"\">\n");
        // Carries the current back links into the posted form.
        sbForm.append(currentBackLinks.getIntoForm());

        // parameter descriptions as name|type|visible triples
        String nv = EventXML.eventParamNameType[ Integer.parseInt(evtTypeBean.eventTypeId) ];

        // Tokens are taken three at a time; a token count that is not a multiple of three throws
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(nv, "|");
        int numberOfParams = 0;
        StringBuffer tmp = new StringBuffer();
        tmp.append("<tr> <td> " +ctx.getMessage(ResourceList.SELECTBEANS_INFO_PARAMETER_NAME).toString() + " </td> <td> " +     ctx.getMessage(ResourceList.SELECTBEANS_INFO_OPERATION).toString() + " </td> <td> " + ctx.getMessage(ResourceList.GENERAL_INFO_VALUE).toString() + " </td> </tr>");
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            String type = st.nextToken();
            String view = st.nextToken();
            // Hidden parameters get no row and use no index, so the rows are numbered 0 to
            // numberOfParams-1, which is the range the script loops over.
            if ( view.equals("true") ) {
                String drop_oper = "";
                // Int and string parameters get different operator sets; each option's value is
                // the operator code and its text comes from oper.Operations. Any other type gets
                // an empty operator cell.
                if ( type.equals("int") ) {
                    String s[] = new String[ Oper.IntOper.length ];
                    String sv[] = new String[ Oper.IntOper.length ];
                    for ( int x = 0; x < s.length; x++ ) {
                        s[ x ] = oper.Operations[ Oper.IntOper[x] ];
                        sv[ x ] = "" + Oper.IntOper[x];
                    }
                    // "0" is passed as the selected value.
                    drop_oper = UtilBean.dropDown( ctx, "sel_oper_type" + numberOfParams, sv, s, "0", "" );
                }
                if ( type.equals("string") ) {
                    String s[] = new String[ Oper.StringOper.length ];
                    String sv[] = new String[ Oper.StringOper.length ];
                    for ( int x = 0; x < s.length; x++ ) {
                        s[ x ] = oper.Operations[ Oper.StringOper[x] ];
                        sv[ x ] = "" + Oper.StringOper[x];
                    }
                    drop_oper = UtilBean.dropDown( ctx, "sel_oper_type" + numberOfParams, sv, s, "0", "" );
                }
                tmp.append("<tr> <td> <b>" + name + "</b></td> <td>" + drop_oper + "</td>" );
                tmp.append( "<td> <input type=input name=sel_oper_value" + numberOfParams + "  value=\"\"> </td> </tr> \n");
                // The parameter name goes in a hidden field so the script can read it by row
                // index.
                tmp.append( "<input type=hidden name=sel_oper_name" + numberOfParams + "  value=\"" + name + "\">" );
                numberOfParams++;
            }
        }
        // The Next button passes the final row count to the script and returns false, so only the
        // script submits the form.
        tmp.append("<tr><td>" + UtilBean.getSubmitButtonJS( ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT),"onClick='create_condition_string(" + numberOfParams + "); return false'", true) + "</td>");

        // When no parameter is visible, a message row is shown instead, and the Next button built
        // above is dropped.
        if ( numberOfParams > 0 )
            sbForm.append( tmp );
        else
            sbForm.append("<tr> <td> " +ctx.getMessage(ResourceList.SELECTBEANS_INFO_NO_PARAMETERS_AVAILABLE).toString() + " </td> <td> &nbsp; </td> <td>  &nbsp; </td> </tr>");

        // Skip clears the condition field before submitting, so doSelect receives an empty
        // condition.
        sbForm.append("<td>" + UtilBean.getSubmitButtonJS( ctx,ctx.getMap(ResourceList.SELECTBEANS_MAP_SKIP), "onClick='document.sel_event_condition_form.condition_given.value=\"\";document.sel_event_condition_form.submit(); return false'", true) + "</td>");
        sbForm.append("</form>\n");
        sbForm.append("<td> &nbsp; </td> </tr>\n");
        sbForm.append("\n</table>\n\n");

        // The script is placed before the form in the returned buffer.
        sbJS.append("" + sbForm.toString());
        return sbJS;
    }


    public void doSelect(HttpServletRequest request) throws AustinException
    {
        setRequest(request);
        // A missing field is read as "", the same value that Skip sends.
        String cond_name = StringUtils.checkString(request.getParameter("condition_given"), "");

        if (null != cond_name)
            bean.getById(cond_name);
        else
            bean.getById("");
    }


}
