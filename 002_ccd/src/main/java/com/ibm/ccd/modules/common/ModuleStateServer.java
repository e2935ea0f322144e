/*
 * Serves the left navigation desktop by answering each request with an XML document built from the
 * user's stored navigation windows. doPost reads the "doit" parameter, picks one of four actions,
 * runs it inside one database transaction, and then writes either the collected XML or a single
 * error element. A user's windows are stored as a doubly linked chain of rows through their
 * previous and next window ids, with -1 marking either end. add appends a window at the tail, and
 * removeWindow unlinks one window and patches the ids in its neighbours. refreshModuleList lists
 * the modules the user may open, each one filtered by a security check.
 */
package com.ibm.ccd.modules.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.ModuleStateServerEnum;
import com.ibm.ccd.common.enum_.gen.ModuleStateServerErrEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenPerLftLeftnav;
import com.ibm.ccd.common.gendb.GenPerLftLeftnavTable;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationArea;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationAreaTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.controls.CatalogCtrls;
import com.ibm.ccd.element.common.DbContainer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * the server of left nav desktop
 */
public class ModuleStateServer extends HttpServlet
{

    /** Copyright notice. **/
    public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

    /** Logger instance for this class. */
    private static Logger logger = Logger.getLogger(ModuleStateServer.class
            .getName());

    private final static int TIMEOUT = 3;

    /**
     * Overrides the <code>doGet</code> method of <code>HttpServlet</code>.
     * 
     * @param request
     *                - the <code>HttpServletRequest</code> object.
     * @param response
     *                - the <code>HttpServletResponse</code> object.
     * @exception IOException
     *                    thrown if any I/O error occures.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException
    {
        // GET is handled exactly like POST, so both verbs accept the same parameters and give the
        // same XML.
        doPost(request, response);
    }

    /**
     * Overrides the <code>doPost</code> method of <code>HttpServlet</code>.
     * 
     * @param request
     *                - the <code>HttpServletRequest</code> object.
     * @param response
     *                - the <code>HttpServletResponse</code> object.
     * @exception IOException
     *                    thrown if any I/O error occures.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException
    {
        // The content type and charset must be set before getWriter is called, or the writer would
        // not encode in UTF-8.
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();

        try
        {
            // This registration is paired with unregisterThread in the outer finally, so it is
            // undone even when the request fails.
            FuzaoThread.registerJSP("ModuleStateServer");
            request = new FuzaoRequest(request);
            HttpSession session = request.getSession();
            // If the session has no "ctx" attribute, the call at useTransaction throws inside the
            // inner try, and the response carries the generic error element.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            ModuleStateServerErrEnum res;

            // A missing "doit" becomes the empty string; any value the enum does not know leaves
            // action null and gives E_UNKNOWN_METHOD_ENUM.
            String doit = StringUtils.checkString(request
                    .getParameter("doit"), "");

            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.println("<moduleStateServer>\n");
            // Actions write their output only into this buffer, and it is printed only on E_OK, so
            // a failing action never sends part of its body.
            StringBuffer buf = new StringBuffer();
            ModuleStateServerEnum action = ModuleStateServerEnum
                    .getEnumFromDbName(doit);
            try
            {
                // All actions share one transaction. It is committed whenever the action returns
                // normally, even with a non-OK result such as E_TIMEOUT, and it is rolled back
                // only when something throws.
                ctx.getDBContext().useTransaction();

                if (action != null)
                {
                    // Action numbers map to handlers: 0 is window state, 1 is add, 2 is remove and
                    // 3 is the module list.
                    switch (action.num)
                    {
                    case 1:
                        res = add(request, response, buf, ctx);
                        break;
                    case 2:
                        res = remove(request, response, buf, ctx);
                        break;
                    case 3:
                        res = refreshModuleList(request, response, buf, ctx);
                        break;
                    case 0:
                        res = windowState(request, response, buf, ctx);
                        break;
                    default:
                        res = ModuleStateServerErrEnum.E_UNKNOWN_METHOD_ENUM;
                        break;
                    }
                }
                else
                {
                    res = ModuleStateServerErrEnum.E_UNKNOWN_METHOD_ENUM;
                }
                ctx.getDBContext().commit();
            }
            catch (Throwable e)
            {
                // The log names the enum's string when the action was recognised, and otherwise
                // the raw "doit" value.
                logger.error("error occurred for action ["
                        + (action != null ? action.str : doit) + "]", e);
                try
                {
                    ctx.getDBContext().rollback();
                }
                catch (Exception ee)
                {
                    logger.error("failed to rollback");
                }
                // Any throwable, including one from commit, is reported to the client as the
                // generic error.
                res = ModuleStateServerErrEnum.E_GENERIC_ENUM;
            }
            if (res != ModuleStateServerErrEnum.E_OK_ENUM)
            {
                // On failure the body holds only one element, for example <error id="..."/>, where
                // the id is the result's db value.
                out.println("  <error id=\""
                        + res.db + "\"/>");
            }
            else
            {
                out.println(buf);
            }

            out.println("</moduleStateServer>");
            out.close();

        }
        catch (Throwable e)
        {
            // Failures outside the inner block are only logged, so the client may receive a
            // truncated or empty document.
            logger.error(e);
        }
        finally
        {
            FuzaoThread.unregisterThread();
        }
    }

    /** remove a module */
    private static ModuleStateServerErrEnum remove(
            HttpServletRequest request, HttpServletResponse response,
            StringBuffer buf, AustinContext ctx) throws AustinException
    {

        // A missing or non-numeric windowId throws NumberFormatException, which doPost turns into
        // a rollback and the generic error.
        int windowId = Integer.parseInt(request.getParameter("windowId"));
        GenPerLftLeftnav window = GenPerLftLeftnavTable.getByWindowId(ctx, ctx
                .getCompanyId(), windowId);
        // An unknown window id is not an error: nothing is deleted and E_OK is returned.
        if (window != null)
        {
            // The user-level module query runs before the unlink. If it throws, the action returns
            // E_TIMEOUT without throwing, so doPost still commits.
            IQuery q = QueryExec.leftNavLockUserModulesQ(ctx, ctx
                    .getCompanyId(), ctx.getSecurityContext().getUserId());
            try
            {
                q.execute();
            }
            catch (AustinException e)
            {
                return ModuleStateServerErrEnum.E_TIMEOUT_ENUM;
            }
            ModuleStateServer.removeWindow(ctx, window);
            // a removed catalog explorer window also drops its remembered
            // category tree user setting
            if (window.getModuleMoniker().indexOf("CatalogExplorer") != -1)
            {
                // The moniker test matches "CatalogExplorer" anywhere in the string, such as
                // "CatalogExplorer::Shoes".
                ModuleStateServer
                        .removeUsrSettingForLastSavedCtrTree(ctx, windowId);
            }

        }
        return ModuleStateServerErrEnum.E_OK_ENUM;
    }

    /**
     * Removes the entry of the given window from the user's remembered
     * category tree setting. Returns true if an entry was removed.
     */
    private static boolean removeUsrSettingForLastSavedCtrTree(
            AustinContext ctx, int windowId)
    {
        // The setting stores flattened attributes keyed by window id as text. For example, window
        // 42 removes key "42" and writes the rest back.
        boolean bRemoved = false;
        try
        {
            String dbValue = StringUtils
                    .checkString(
                            ctx
                                    .getSecurityContext()
                                    .getUserSettingValue(
                                            UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
                                            "DEFAULT_INSTANCE"),
                            "");
            IAttributes at1 = Attributes.unflatten(dbValue);
            // -1 is the value the code uses for "no window", so it never matches a stored key.
            if (at1 != null && windowId != -1)
            {
                ArrayList arrValues = at1.deleteAttribute(windowId + "");
                if (arrValues != null)
                {
                    bRemoved = true;
                    // set the new value in usr-settings table
                    ctx.getSecurityContext().setUserSettingValue(
                            UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
                            "DEFAULT_INSTANCE",
                            at1.flatten());
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading, parsing or saving the setting is swallowed and reported
            // as "not removed".
            bRemoved = false;
        }
        return bRemoved;
    }

    /**
     * Removes the left nav windows selected by the given query.
     * 
     * @param ctx
     * @param windowsQ
     * @param wait
     * @throws AustinException
     */
    public static void removeWindows(AustinContext ctx, IQuery windowsQ,
            int wait) throws AustinException
    {
        // prevent someone adding a new window just after the windows are
        // selected for delete
        IQuery q = QueryExec.leftNavLockCmpModulesQ(ctx, ctx.getCompanyId());
        // The company-wide query runs before windowsQ is executed, so the window selection happens
        // only after it has completed.
        q.execute();
        // windowsQ decides which rows are removed; each one goes through removeWindow, which keeps
        // the chain of each affected user linked.
        GenPerLftLeftnav windows[] = (GenPerLftLeftnav[]) windowsQ
                .execute(GenPerLftLeftnavTable.inst());
        for (int i = 0; i < windows.length; i++)
        {
            ModuleStateServer.removeWindow(ctx, windows[i]);
        }
    }

    /** do the processing of removing one window from left nav */
    private static void removeWindow(AustinContext ctx, GenPerLftLeftnav window)
            throws AustinException
    {
        if (window != null)
        {
            // Both neighbours are read before the delete, because their ids are only available
            // from this row.
            int prev = window.getWindowPrev();
            GenPerLftLeftnav windowPrev = null;
            if (prev != -1)
            {
                windowPrev = GenPerLftLeftnavTable.getByWindowId(ctx, ctx
                        .getCompanyId(), prev);
            }
            int next = window.getWindowNext();
            GenPerLftLeftnav windowNext = null;
            if (next != -1)
            {
                windowNext = GenPerLftLeftnavTable.getByWindowId(ctx, ctx
                        .getCompanyId(), next);
            }

            // Example: for chain 1 <-> 2 <-> 3, removing 2 deletes row 2, sets window 1's next to
            // 3 and sets window 3's prev to 1. Removing a tail sets its predecessor's next to -1,
            // which makes that window the new tail.
            int res = GenPerLftLeftnavTable.delByWindowId(ctx, ctx
                    .getCompanyId(), window.getWindowId());
            // Exactly one row must be deleted. Any other count throws, so doPost rolls back the
            // whole transaction and the chain stays unchanged.
            if (res != 1)
            {
                throw new AustinException(
                        "Got unexpected delete count ["
                                + res
                                + "] for "
                                + window);
            }
            if (windowPrev != null)
            {
                windowPrev.setWindowNext(next);
                res = GenPerLftLeftnavTable.updateWindowPrevNext(ctx,
                        windowPrev);
                // A count other than 1 means the neighbour row was not updated as expected. The
                // exception rolls back the delete, so the chain is never left half-linked.
                if (res != 1)
                {
                    throw new AustinException(
                            "Got unexpected update count ["
                                    + res
                                    + "] for "
                                    + windowPrev);
                }
            }
            if (windowNext != null)
            {
                windowNext.setWindowPrev(prev);
                res = GenPerLftLeftnavTable.updateWindowPrevNext(ctx,
                        windowNext);
                if (res != 1)
                {
                    throw new AustinException(
                            "Got unexpected update count ["
                                    + res
                                    + "] for "
                                    + windowNext);
                }
            }
        }
    }

    /** add the module given by the module moniker and the initial state. */
    private static ModuleStateServerErrEnum add(HttpServletRequest request,
            HttpServletResponse response, StringBuffer buf, AustinContext ctx)
            throws AustinException
    {
        // Missing moniker or save_param values are stored as empty strings.
        String moniker = StringUtils.checkString(request
                .getParameter("moniker"), "");
        String save_param = StringUtils.checkString(request
                .getParameter("save_param"), "");
        int prev = -1;
        int next = -1;
        GenPerLftLeftnav windowPrev = null;

        // The query returns the user's current tail window. If it fails, the result is E_TIMEOUT
        // and nothing is written.
        IQuery q = QueryExec
                .leftNavGetLastWindowQ(ctx, ctx.getCompanyId(), ctx
                        .getSecurityContext().getUserId());
        GenPerLftLeftnav res[] = null;
        try
        {
            res = (GenPerLftLeftnav[]) q.execute(GenPerLftLeftnavTable.inst());
        }
        catch (AustinException e)
        {
            return ModuleStateServerErrEnum.E_TIMEOUT_ENUM;
        }
        // With no existing windows, prev stays -1 and the new window becomes the only element of
        // the chain.
        if ((res != null) && (res.length > 0))
        {
            windowPrev = res[0];
            prev = windowPrev.getWindowId();
        }

        // The new id comes from the table sequence, and the old tail is linked to it before the
        // new row is inserted.
        int windowId = GenPerLftLeftnavTable.getSequence(ctx);
        // A new window always starts maximized ("Y") with next -1, because it is appended as the
        // new tail.
        GenPerLftLeftnav add = new GenPerLftLeftnav(windowId, ctx.getCompanyId(), ctx
                .getSecurityContext().getUserId(), moniker, save_param, "Y", // maximized
                prev, next);
        if (windowPrev != null)
        {
            windowPrev.setWindowNext(windowId);
            // If the old tail row no longer exists, the update touches no rows. The exception
            // rolls back, so no orphan window is inserted.
            if (GenPerLftLeftnavTable.updateWindowPrevNext(ctx, windowPrev) != 1)
            {
                throw new AustinException("concurrent delete");
            }
        }
        GenPerLftLeftnavTable.insertAll(ctx, add);
        // The client receives the new id in <windowId> and uses it in later remove and state
        // calls.
        buf.append("<windowId>" + windowId + "</windowId>\n");
        return ModuleStateServerErrEnum.E_OK_ENUM;
    }

    /** change the state of the left nav window page */
    private static ModuleStateServerErrEnum windowState(
            HttpServletRequest request, HttpServletResponse response,
            StringBuffer buf, AustinContext ctx) throws AustinException
    {
        int windowId = Integer.parseInt(request.getParameter("windowId"));
        String save_param = StringUtils.checkString(request
                .getParameter("save_param"), "");
        // A missing "maximized" parameter counts as true. Only a case-insensitive "true" stores
        // "Y", and any other value, such as "yes", stores "N".
        String maximized = StringUtils.checkString(request
                .getParameter("maximized"), "true");
        if (maximized.toUpperCase().equals("TRUE"))
            maximized = "Y";
        else
            maximized = "N";
        // Only the window id, company, user, save_param and maximized flag come from the request;
        // the moniker is empty and both links are -1.
        GenPerLftLeftnav row = new GenPerLftLeftnav(windowId, ctx.getCompanyId(), ctx
                .getSecurityContext().getUserId(), "", save_param, maximized, -1,
                -1);
        GenPerLftLeftnavTable.updateMaximizedState(ctx, row);
        return ModuleStateServerErrEnum.E_OK_ENUM;
    }

    /**
     * the user has just logged in or opened their left nav ... tell the client
     * what it should display
     */
    private static ModuleStateServerErrEnum refreshModuleList(
            HttpServletRequest request, HttpServletResponse response,
            StringBuffer buf, AustinContext ctx) throws AustinException
    {
        // Fixed modules come first, in this order, and only some of them depend on configuration
        // or access rights.
        buf.append("<module moniker=\"Alerts\"/>\n");
        buf.append("<module moniker=\"Bookmarks\"/>\n");
        // Document Store is listed only when the configuration value is "true" in any letter case;
        // it defaults to "false".
        if ("true".equalsIgnoreCase(Configuration.getValue(
                "enable_docstore_browser", "false")))
        {
            buf.append("<module moniker=\"Document Store\"/>\n");
        }

        buf.append("<module moniker=\"Last Visited\"/>\n");
        buf.append("<module moniker=\"Selections\"/>\n");
        if (ctx.getSecurityContext().hasAccess(
                ObjectActionInfo.PAGE_OBJ_SPECS_CONSOLE__view))
        {
            buf.append("<module moniker=\"Spec Explorer\"/>\n");
        }
        buf.append("<module moniker=\"Trigo Applications\"/>\n");

        // each catalog the user can see gets its own link
        SelectInputCtrl ctgCtrl = CatalogCtrls.newDropDownCatalogs(ctx,
                "ctg_id");
        // Catalog names are taken from the labels of the catalog dropdown. They are escaped
        // because they go inside an XML attribute, where quotes or ampersands would break the
        // document.
        String names[] = ctgCtrl.getOptionLabels();
        for (int i = 0; i < names.length; i++)
        {
            buf.append("<module moniker=\"CatalogExplorer::"
                    + StringUtils.escapeForHTML(names[i]) + "\"/>\n");
        }
        // We have to show the org trees of allCompanies as well as
        // that of our ctx company.
        Comparator dbContainerComparator = new Comparator()
        {
            // equals is identity only, while compare orders DbContainer names ignoring letter
            // case.
            public boolean equals(Object obj)
            {
                return obj == this;
            }

            public int compare(Object obj1, Object obj2)
            {
                return ((DbContainer) obj1).getName().compareToIgnoreCase(
                        ((DbContainer) obj2).getName());
            }
        };

        // Show my company's org trees
        DbContainer myOrgList[] = GenCtgCtrCategoryTreeTable.getByType(ctx,
                ctx.getCompanyId(), CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db);

        // Show the org trees stored for all companies (company id -2)
        DbContainer allCompanyOrgList[] = GenCtgCtrCategoryTreeTable.getByType(
                ctx, -2, CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db);

        // The company's own org trees and the trees stored under company id -2 are merged and
        // sorted together. For example, "beta" and "Alpha" become "Alpha", "beta". A name present
        // in both lists is kept twice.
        DbContainer allOrgs[] = concatArrays(myOrgList, allCompanyOrgList);
        Arrays.sort(allOrgs, dbContainerComparator);

        for (int j = 0; j < allOrgs.length; j++)
        {
            int objectGroupId = allOrgs[j].getObjectGroupId();
            int objectActionId = ObjectActionInfo.Hierarchy__list;
            // Each org tree needs Hierarchy__list access on its own object group, so the user may
            // see only some of the sorted trees.
            if (ctx.getSecurityContext().hasAccess(objectActionId,
                    objectGroupId))
            {
                buf.append("<module moniker=\"OrganizationExplorer::"
                        + StringUtils.escapeForHTML(allOrgs[j].getName())
                        + "\"/>\n");
            }
        }

        // each non-org category tree the user can see gets its own link
        DbContainer myCtrList[] = GenCtgCtrCategoryTreeTable.getByType(ctx, ctx
                .getCompanyId(), CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);
        // Plain category trees come only from the user's company and are listed in the order
        // returned, unsorted.
        for (int j = 0; j < myCtrList.length; j++)
        {
            int objectGroupId = myCtrList[j].getObjectGroupId();
            if (ctx.getSecurityContext().hasAccess(
                    ObjectActionInfo.Hierarchy__list, objectGroupId))
            {
                buf.append("<module moniker=\"CategoryTreeExplorer::"
                        + StringUtils.escapeForHTML(myCtrList[j].getName())
                        + "\"/>\n");
            }
        }

        // each catalog collaboration area the user can see gets its
        // own link

        GenWflCoaCollaborationArea areas[] = GenWflCoaCollaborationAreaTable
                .getByCmp(ctx, ctx.getCompanyId());
        for (int j = 0; j < areas.length; j++)
        {
            int objectGroupId = areas[j].getObjectGroupId();

            ContainerTypeEnum type = ContainerTypeEnum
                    .getEnumFromDbName(areas[j].getContainerType());
            // Only collaboration areas whose container type maps to CATALOG are considered; each
            // also needs CollaborationArea__list access on its object group.
            if (type == ContainerTypeEnum.CATALOG_ENUM)
            {

                if (ctx.getSecurityContext().hasAccess(
                        ObjectActionInfo.CollaborationArea__list, objectGroupId))
                {
                    buf.append("<module moniker=\"ColAreaExplorer::"
                            + StringUtils.escapeForHTML(areas[j].getName()) + "\"/>\n");
                }
            }
        }

        return ModuleStateServerErrEnum.E_OK_ENUM;
    }

    /**
     * Copies the first array and then the second into one new array of their combined length. For
     * lengths 2 and 3, the first fills indexes 0–1 and the second fills 2–4.
     */
    private static DbContainer[] concatArrays(DbContainer[] myOrgList,
            DbContainer[] allCompanyOrgList)
    {
        int len = myOrgList.length + allCompanyOrgList.length;
        DbContainer allOrgs[] = new DbContainer[len];
        int i;
        for (i = 0; i < myOrgList.length; i++)
        {
            allOrgs[i] = myOrgList[i];
        }
        for (int j = 0; j < allCompanyOrgList.length; j++)
        {
            // After the first loop i equals myOrgList.length, so it serves as the offset for the
            // second array.
            allOrgs[i + j] = allCompanyOrgList[j];
        }
        return allOrgs;
    }

}
