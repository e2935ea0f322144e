/*
 * Lists the approval requests that involve the current user: those waiting for the user as
 * approver, and those the user submitted. Both lists are loaded for the user and effective company
 * taken from the module parameters. A note is printed for each empty list, and when at least one
 * list has entries, both sections go into one four-column table, each under its own header. Every
 * row ends in a status-image button that posts the request id, together with a back link to this
 * page, to the request detail page. getStatusImage maps the request status to a workflow image,
 * and any exception is rendered as an error block.
 */
package com.ibm.ccd.common.per.modules;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.RequestStatusEnum;
import com.ibm.ccd.common.gendb.GenAppReqRequest;
import com.ibm.ccd.common.gendb.GenAppReqRequestTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.customization.common.ModuleTools;
import com.ibm.ccd.customization.common.UserModule;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ApprovalModule implements UserModule
{
    public static final String copyright   = "Licensed Material - Property of IBM " + 
                                             ", 5724-I68. " +
                                             "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " + 
                                             "US Government Users Restricted Rights - " + 
                                             "Use, duplication or disclosure restricted by " + 
                                             "GSA ADP Schedule Contract with IBM Corp.";
    
    static private final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/per/modules/ApprovalModule.java#6 $";    
    static private final String cvsTagName = "$Name:  $";
    
  public ApprovalModule()
  {
  }

  /**
   * Returns an empty string, so the module has no settings form.
   */
  public String getParamFormHTML(AustinContext ctx, String formName, HashMap params)
  {
    return "";
  }

  /** Get HTML of the module.
   *
   * @param ctx austin context
   * @param params HashMap of the module parameters. All the module dynamic (runtime) vars also go with this params
   */
  public String getModuleHTML(HttpServletRequest request, AustinContext ctx, HashMap params)
  {
    StringBuffer sb = new StringBuffer(5000);

    sb.append("");
    try
    {
      // Submenu 1 is used when the parameter is missing; it feeds both the back link URL and the
      // table.
      int iSubMenu      = Integer.parseInt(ModuleTools.getParamVal(params, "__subMenu__", "1"));
      int sUserId       = Checks.checkUserId(ModuleTools.getParamVal(params, "__user_id__", "default"));
      // The company id goes through Checks.checkCompanyId before it scopes the two request
      // lookups.
      int sCmpId        = Checks.checkCompanyId(ModuleTools.getParamVal(params, "__effCmpId__", "default"));
      
      // Requests in which this user is the approver, shown in the "requests waiting" section.
      GenAppReqRequest[] areqApprover = 
          GenAppReqRequestTable.getByApprover(ctx, sUserId, sCmpId);
      // Requests this user submitted, shown in the "submitted requests" section.
      GenAppReqRequest[] areqRequester = 
          GenAppReqRequestTable.getByRequester(ctx, sUserId, sCmpId);
      
      boolean bNoApprover  = areqApprover.length == 0;
      boolean bNoRequester = areqRequester.length == 0;
      
      // The two notes are independent. For example, with no waiting requests and two submitted
      // ones, the "no requests waiting" note is printed and the table follows with only the
      // submitted section.
      if (bNoApprover || bNoRequester) { 
          // show some info to user 
          if (bNoApprover) { 
              sb.append("&nbsp;&nbsp; " +
                  ctx.getMessage(ResourceList.APPROVALS_INFO_NO_REQUESTS_WAITING).toString() + 
                  "<br>"); 
          }
          if (bNoRequester) { 
              sb.append("&nbsp;&nbsp; " +
                  ctx.getMessage(ResourceList.APPROVALS_INFO_NO_SUBMITTED_REQUESTS).toString() + 
                  "<br>"); 
          }
      }
      
      // The table, script and form are built only when at least one list has entries.
      if (!bNoApprover || !bNoRequester) { 
        BackLink bl = new BackLink(request);                                                            
          
        // Registers a back link labelled with the module title and pointing at this submenu's URL;
        // its hidden fields go into the edit form so the detail page can return here.
        BackLink backLinksHere = bl.addNewLink(Tools.getURL(ctx, iSubMenu),
                                               " " +
                                               ctx.getMessage(ResourceList.APPROVALS_INFO_APPROVAL_MODULE).toString(), 
                                                 "");
                                               
        
        // submitEditRequestForm sets request_id and posts edit_request_form, which is appended
        // after the table.
        sb.append("<script language='JavaScript'>\n" + 
            "function submitEditRequestForm(request_id)\n" + 
            "{\n" + 
            "    var f = document.edit_request_form;\n" +
            "    f.request_id.value = request_id;\n" +
            "    f.submit();\n" +
            "    return true;\n" + 
            "}\n" +
            "</script>\n");
          
        // One array is reused for every row of both sections, and all four cells are overwritten
        // before each addRow call.
        String row[] = new String[4]; // we always return 4 columns
        // No headers are given at construction; each section adds its own header with addHeader
        // after startTable(false).
        TableBean table = new TableBean(request, ctx, iSubMenu, null, row.length, null, null);
        table.startTable(false);
        
        // Because this list is not empty, the waiting section always gets at least one row under
        // its header.
        if (!bNoApprover) { 
            
            table.addHeader(
                new String[]
                {ctx.getMessage(ResourceList.APPROVALS_INFO_REQUESTS_WAITING).toString(), 
                 ctx.getMessage(ResourceList.APPROVALS_INFO_REQUESTER).toString(),
                 ctx.getMessage(ResourceList.APPROVALS_INFO_SUBMITTED_ON).toString(),
                 ctx.getMessage(ResourceList.APPROVALS_INFO_STATUS).toString()});
            
            for (int i = 0; i < areqApprover.length; i++)
            {
                GenAppReqRequest req = areqApprover[i];
                row[0] = req.getRequestTxt();
                // In this section the second column names the requester.
                row[1] = UtilBean.displayUser(ctx,req.getRequesterId());
                
                // A request without a request date shows the localized "N/A" text instead of a
                // date.
                if(null != req.getRequestDate()) {
                    row[2] = ctx.getDateContext()
                                      .formatJava4HtmlDate(req.getRequestDate());
                }
                else {
                    row[2] = ctx.getMessage(ResourceList.APPROVALS_INFO_NA ).toString();
                }
                                  
                // Returning false from onclick keeps the button from doing anything beyond posting
                // the edit form.
                String sJSEdit = "onclick='submitEditRequestForm(" + req.getId() + "); return false'";
                                  
                // The status is read as a database name, converted to a RequestStatusEnum and then
                // mapped to an image; for example, status number 2 gives the accept image.
                row[3] = UtilBean.getSubmitButtonJS(ctx, getStatusImage(ctx, RequestStatusEnum.getEnumFromDbName(req.getStatus())),
                                                    sJSEdit, true);
                table.addRow(row);
            }
        }

        if (!bNoRequester) {
            // The submitted-requests header is held back until the first row passes the filter, so
            // if every request is filtered out, this section adds neither a header nor rows.
            boolean bFirstRow = true;
            for (int i = 0; i < areqRequester.length; i++)
            {
                GenAppReqRequest req = areqRequester[i];
                
                // do not display already processed requests 
                // (which is the only way we can have approver_id == requester_id)
                if (req.getApproverId() != req.getRequesterId()) {
                    // Only the first displayed row of this section adds the header; the flag then
                    // stays false.
                    if (bFirstRow) { 
                        // conditionally adding header to avoid displaying empty thead
                        table.addHeader(
                            new String[]
                            {ctx.getMessage(ResourceList.APPROVALS_INFO_SUMITTED_REQUESTS).toString(), 
                             ctx.getMessage(ResourceList.APPROVALS_INFO_APPROVER).toString(),
                             ctx.getMessage(ResourceList.APPROVALS_INFO_SUBMITTED_ON).toString(),
                             ctx.getMessage(ResourceList.APPROVALS_INFO_STATUS).toString()});
                        bFirstRow = false;
                    }
                    
                    row[0] = req.getRequestTxt();
                    // In this section the second column names the approver instead of the
                    // requester.
                    row[1] = UtilBean.displayUser(ctx,req.getApproverId());
                    if(null != req.getRequestDate()) {
                        row[2] = ctx.getDateContext().formatJava4HtmlDate(req.getRequestDate());
                    }
                    else {
                        row[2] = ctx.getMessage(ResourceList.APPROVALS_INFO_NA ).toString();
                    }
                                      
                    String sJSEdit = "onclick='submitEditRequestForm(" + req.getId() + "); return false'";
                                                
                    row[3] = UtilBean.getSubmitButtonJS(ctx, getStatusImage(ctx, RequestStatusEnum.getEnumFromDbName(req.getStatus())),
                                                           sJSEdit, true);                
                    table.addRow(row);
                }
            }
        }

        // Appended before the form that submitEditRequestForm posts.
        sb.append(table.displayTable());
        // Posts request_id with doit=get_by_id to the request detail page, along with the
        // back-link fields from getIntoForm.
        sb.append("<form method=post name=edit_request_form action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_REQUEST_DETAIL) + "'>\n" + 
            backLinksHere.getIntoForm() + "\n" + 
            "<input type=hidden name=request_id>\n" + 
            "<input type=hidden name=doit value=get_by_id>\n" + 
            "</form>\n");
      }            
    }
    catch (Exception e)
    {
        // Catches every Exception, including number parsing errors and null dereferences raised
        // above, and appends a localized error block.
        sb.append(UtilBean.showError(ctx, 
                                     ctx.getMessage(ResourceList.APPROVALS_ERROR_ERROR_RETRIEVING_REQUESTS).toString(), e));
    }
    return sb.toString();
  }

  /** Get module title.
   *
   * @param ctx austin context
   * @param params HashMap of the module parameters. All the module dynamic (runtime) vars also go with this params
   */
  public String getModuleName(AustinContext ctx, HashMap params)
  {
      // The title is the same message that labels the back link.
      return 
      ctx.getMessage(ResourceList.APPROVALS_INFO_APPROVAL_MODULE).toString();
  }

  /** perform cleanup for this object. Clean up any open resources owned by this
   * object since only this object knows about them.
   *
   * @param params HashMap of the module parameters 
   */
  public void cleanUpInstance(HashMap params)
  {
  }
  
    /** 
     * Get a suitable image based on the status of the request
     * @param ctx (Austin Context object)
     * @param reqStatus (request status)
     * @return resource.messagebundle.Image
     */
    public static MessageBundle.Image getStatusImage(AustinContext ctx, RequestStatusEnum reqStatus) {
        // Numbers 0, 4 and 5 give the pending image, 1 reject, 2 accept and 3 cancelled, and any
        // other number falls back to reject. reqStatus is dereferenced here, so a null argument
        // throws a NullPointerException, which getModuleHTML's catch-all turns into an error
        // block.
        switch (reqStatus.num) {
            case 0:
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_PENDING);
            case 1:
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_REJECT);
            case 2: 
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_ACCEPT);
            case 3:
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_CANCELLED);
            case 4:
            case 5:
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_PENDING);
            default:
                // in case of an unrecognized status, return the reject image
                return ctx.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_REJECT);
        }
    }    
}
