/*
 * Renders the current user's alerts as an HTML table for a personal page, scoped by the user and
 * effective company taken from the module parameters. Two sources feed the same table: alert
 * records looked up by recipient and status, and actionable rows returned as string arrays by a
 * query. Each row shows a level icon, the event group, a date and a description link. Each link
 * calls an inline JavaScript function that fills and submits one of two hidden forms, which post
 * to the alert detail page or the alert actionables page. An AustinException during retrieval is
 * turned into an error block that is appended to the output.
 */
package com.ibm.ccd.common.per.modules;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ActionableStatusEnum;
import com.ibm.ccd.common.enum_.gen.AlertLevelEnum;
import com.ibm.ccd.common.enum_.gen.RecipientTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenEvtActActionables;
import com.ibm.ccd.common.gendb.GenEvtActActionablesTable;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescription;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescriptionTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.customization.common.ModuleTools;
import com.ibm.ccd.customization.common.UserModule;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Description: user alerts for personalization
 * 
 */
public class AlertsModule implements UserModule {
    public static final String copyright = "Licensed Material - Property of IBM "
            + ", 5724-I68. "
            + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    static private final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/per/modules/AlertsModule.java#6 $";

    static private final String cvsTagName = "$Name$";

    public AlertsModule() {
    }

    /**
     * Returns an empty string, so the module offers no settings form; neither formName nor params
     * is read.
     */
    public String getParamFormHTML(AustinContext ctx,
                                   String formName,
                                   HashMap params) {
        return "";
    }

    public String getModuleHTML(HttpServletRequest request,
                                AustinContext ctx,
                                HashMap params) {
        // The capacity of 5000 only sizes the buffer at the start; it grows as the HTML is
        // appended.
        StringBuffer sb = new StringBuffer(5000);
        
        ArrayList empList = new ArrayList();
        
        // Falls back to submenu 1 when the runtime parameter is absent; the value is handed to
        // TableBean.
        int subMenu = Integer.parseInt(ModuleTools.getParamVal(params,
                                                               "__subMenu__",
                                                               "1"));
        // The user id comes from the runtime __user_id__ parameter and goes through
        // Checks.checkUserId; it scopes both queries and is posted back in the actionables form.
        int userId = Checks.checkUserId(ModuleTools.getParamVal(params,
                                                                "__user_id__",
                                                                "default"));
        int cmpId = Integer.parseInt(ModuleTools.getParamVal(params,
                                                             "__effCmpId__",
                                                             "default"));
        
        //maps for alert priority
        HashMap hmNew = new HashMap(4);
        // Keys are the database codes of the alert levels and values are icon file names. A level
        // code that is not in the map makes get return null, which string concatenation writes as
        // the text null.
        hmNew.put(AlertLevelEnum.ERROR_ENUM.db, "alert_error_icon.gif");
        hmNew.put(AlertLevelEnum.INFORMATION_ENUM.db, "alert_info_icon.gif");
        hmNew.put(AlertLevelEnum.SYSTEM_ENUM.db, "alert_system_icon.gif");
        hmNew.put(AlertLevelEnum.WARNING_ENUM.db, "alert_warning_icon.gif");
        hmNew.put(AlertLevelEnum.ACTIONABLE_ENUM.db, "alert_actionable_icon.gif");        
        
        try{
            //find system alerts
            GenEvtActActionables[] alerts = null;
            String [][] actionables = null;
            // Fetches the alerts addressed to this user as a USER recipient, passing the deleted
            // status code as the status argument.
            alerts = GenEvtActActionablesTable.getByRecipientStatus(ctx, cmpId, RecipientTypeEnum.USER_ENUM.db, userId, ActionableStatusEnum.DELETED_ENUM.db);
            // Each returned row is read by column below: 0 is the event group, 1 is the level code
            // and 2 is the description text.
            actionables = QueryExec.getActionablesForUser(ctx, cmpId, userId, ActionableStatusEnum.DELETED_ENUM.db);
            // When both sources are empty, only the "no alerts" line is written, with no script,
            // table or forms.
            if(alerts.length + actionables.length == 0){
                sb.append("&nbsp;&nbsp; " + 
                        ctx.getMessage(ResourceList.ALERTS_INFO_NO_ALERTS_FOUND).toString() + "<br>");
            }else{
                // Both script functions reach into forms that are appended after the table, so the
                // script and the forms must be emitted together.
                sb.append("\n<script language='JavaScript'>\n function detail_alert(id)\n {\n" +
                          "     var f = document.detail_alert_form;\n" +
                          "     f.alert_id.value = id;\n" +
                          "     f.submit();\n" +
                          "     return true;\n" +
                          " }\n " +
                          "\n function alert_actionables(actionType, level)\n {\n" +
                          "     var f = document.alert_actionables_form;\n" +
                          "     f.event_group.value = actionType;\n" +
                          "     f.event_level.value = level;\n" +
                          "     f.submit();\n" +
                          "     return true;\n" +
                          " }\n </script>");
                
                
                // Four localized column headers, in the same order as the cells row[0] to row[3]
                // filled below.
                String[] headers = { 
                        ctx.getMessage(ResourceList.ALERTS_INFO_LEVEL).toString(),
                        ctx.getMessage(ResourceList.ALERTS_INFO_GROUP).toString(), 
                        ctx.getMessage(ResourceList.GENERAL_INFO_DATE).toString(), 
                        ctx.getMessage(ResourceList.ALERTS_INFO_ALERT_DESCRIPTION)
                                .toString()};
                // One array is reused for every row, and all four cells are overwritten before
                // each addRow call.
                String row[] = new String[headers.length];
                
                TableBean table = new TableBean(request, ctx, subMenu, null, headers.length, headers, null);
                
                //internal alerts
                for (int i = 0; i < alerts.length; i++){
                    //get the ald description
                    GenEvtAldAlertDescription ald = GenEvtAldAlertDescriptionTable.getById(ctx, alerts[i].getDescSubId());
                    
                    // The icon is chosen by looking up the alert's level code in hmNew; for
                    // example, the code of ERROR_ENUM selects alert_error_icon.gif.
                    row[0] = "<center><img src='/locales/en_US/images/newlook/" + hmNew.get(alerts[i].getLevel()) + "' border=0 align=center></center>";
                    row[1] = alerts[i].getEventGroupName();
                    // The timestamp is formatted through the context's date settings so that it
                    // matches the rest of the page.
                    row[2] = ctx.getDateContext().formatJava4HtmlDateTime(alerts[i].getTimeStamp());
                    // The empty href together with "return false" keeps the browser on the page;
                    // detail_alert then posts this alert's id.
                    row[3] = "<a href='' onclick='detail_alert("+alerts[i].getId()+"); return false'>"+ald.getAlertDescription() + "</a>";
                    
                    table.addRow(row);
                    
                }
                //external alerts
                for (int i = 0; i < actionables.length; i++){
                   
                    // Column 1 of an actionable row is its level code, which picks the icon here
                    // and is also the second argument of the link.
                    row[0] = "<center><img src='/locales/en_US/images/newlook/" + hmNew.get(actionables[i][1]) + "' border=0 align=center></center>";
                    row[1] = actionables[i][0];
                    // Actionable rows carry no timestamp, so the date cell is left blank.
                    row[2] = "";
                    // The group and level values are quoted into the JavaScript call, which copies
                    // them into the hidden fields of alert_actionables_form.
                    row[3] = "<a href='' onclick='alert_actionables(\""+actionables[i][0]+"\", \""+ actionables[i][1]+"\"); return false'>"+actionables[i][2] + "</a>";
                    
                    table.addRow(row);
                }
                
                // The table is appended after the script block and before the forms that the
                // script submits.
                sb.append(table.displayTable());
                
                // detail_alert_form carries only alert_id, while alert_actionables_form carries
                // event_group, event_level and user_id, with user_id already filled in.
                sb.append(" <form method=post name=detail_alert_form action='" + 
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_ALERT_DETAIL) + "'>" + 
                        " <input type=hidden name=alert_id>" +
                        " </form>" +
                        " "+
                        " <form method=post name=alert_actionables_form action='" + 
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_ALERT_ACTIONABLES) + "'>" + 
                        " <input type=hidden name=event_group>" +
                        " <input type=hidden name=event_level>" +                        
                        " <input type=hidden name=user_id value="+ userId +
                        ">" +
                        " </form>");                
            }
        }catch(AustinException e){
            // Replaces the table with a localized error block that wraps the exception; anything
            // appended before the failure stays in the buffer.
            sb.append(UtilBean
                    .showError(
                            ctx,
                            ctx
                                    .getMessage(
                                            ResourceList.ALERT_ERROR_RETRIEVING_ALERT)
                                    .toString(), e));
        }
        return sb.toString();
    }

    /**
     * Concatenating with empty strings turns the message object into the module title; params is
     * not read.
     */
    public String getModuleName(AustinContext ctx, HashMap params) {
        return ""
                + ctx.getMessage(ResourceList.ADMIN_INFO_ALERTS_MODULE_TXT,
                                 null) + "";

    }

    /** perform cleanup tasks on this object.  Clean up any open connections as well,
     * since this object is the only one that knows about them.
     *
     * @param params -- the module parameters 
     */
    public void cleanUpInstance(HashMap params) {

    }

}
