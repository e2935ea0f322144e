/*
 * Shows a company's event history for one month or a range of months, with the rendering delegated
 * to EventsCalendar. Each UserModule method reads the doit, month and year parameters again; when
 * doit is absent (-1), the current month and year are used. getParamFormHTML builds the selection
 * form, and getModuleHTML gathers the selected event names, falling back to the company preference
 * when none are given. getModuleHTML then picks a summary table when doit is above 1 and the
 * detail view otherwise, and getModuleName builds a matching title.
 */
package com.ibm.ccd.common.per.modules;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.event.EventsCalendar;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.customization.common.ModuleTools;
import com.ibm.ccd.customization.common.UserModule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Description: User activity in a company
 * 
 *          History of all events of a user in a given company
 * 
 */

public class CompanyActivityHistory implements UserModule {
  public static final String copyright = "Licensed Material - Property of IBM "
      + ", 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with IBM Corp.";

  static private final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/per/modules/CompanyActivityHistory.java#6 $";

  static private final String cvsTagName = "$Name:  $";

  /**
   * Every method assigns this field, but each one works from its own ctx parameter.
   */
  private AustinContext ctx;

  public CompanyActivityHistory() {
  }

  /**
   * Get the module parameters form
   * 
   */
  public String getParamFormHTML(AustinContext ctx, String formName,
      HashMap params) throws AustinException {
    this.ctx = ctx;
    int subMenu = Integer.parseInt(ModuleTools.getParamVal(params,
        "__subMenu__", "1"));
    // A doit of -1 marks a first visit with no selection made yet.
    int action = Integer.parseInt(ModuleTools.getParamVal(params, "doit", "-1"));
    int month = Integer.parseInt(ModuleTools.getParamVal(params, "month", "0"));
    int year = Integer.parseInt(ModuleTools
        .getParamVal(params, "year", "0"));

    if (action == -1) {
      Calendar firstVisit = new GregorianCalendar();
      // Calendar.MONTH is zero-based (January is 0), so month follows that numbering throughout.
      month = firstVisit.get(Calendar.MONTH);
      year = firstVisit.get(Calendar.YEAR);
    }

    EventsCalendar ec = new EventsCalendar(ctx, subMenu, month, year);
    // The current action is passed in so the form can reflect the selection in effect.
    return ec.getUserEventsSelectionForm("per_form", action);
  }

  /**
   * Get HTML of the module display space
   * 
   */
  public String getModuleHTML(HttpServletRequest request, AustinContext ctx,
      HashMap params) throws AustinException {
    StringBuffer sb = new StringBuffer();
    this.ctx = ctx;
    int subMenu = Integer.parseInt(ModuleTools.getParamVal(params,
        "__subMenu__", "1"));
    int cmpId = Checks.checkCompanyId(ModuleTools.getParamVal(params,
        "__effCmpId__", "default"));
    int action = Integer.parseInt(ModuleTools.getParamVal(params, "doit", "-1"));
    int month = Integer.parseInt(ModuleTools.getParamVal(params, "month", "0"));
    int year = Integer.parseInt(ModuleTools
        .getParamVal(params, "year", "0"));
    ArrayList event_names = new ArrayList();

    // For each event group, the values of the parameter named by the group's abbreviation plus
    // "_events" are collected; groupsAbbr is indexed with the length of groups.
    for (int y = 0; y < EventXML.groups.length; y++) {
      event_names.addAll(ModuleTools.getParamValues(params,
          EventXML.groupsAbbr[y] + "_events"));
    }

    if (action == -1) {
      Calendar firstVisit = new GregorianCalendar();
      month = firstVisit.get(Calendar.MONTH);
      year = firstVisit.get(Calendar.YEAR);
      // On a first visit action is forced to 1, which selects the detail view below.
      action = 1;
    }

    EventsCalendar ec = new EventsCalendar(ctx, subMenu, month, year);

    // no events selected in the input, use company pref
    if (event_names.size() == 0) {
      // The company preference list is used only when the request selected no events.
      event_names = ec.getCompanyPreference();
    }

    if (event_names.size() == 0) {
      // With no events from either source, a message linking to the company preference page is
      // returned instead of a calendar.
      return ctx.getMessage(
        ResourceList.EVENTS_INFO_COMPANY_EVENT_LIST_NOT_CONFIGURED,
        new Object[]{Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE)})
        .toString();
    }

    // A doit above 1 is handed to the summary as the number of months; for example, 3 gives a
    // three-month table.
    if (action > 1) {
      // show a table summary
      return ec.getCalendarTableSummary(false, action, event_names);
    } else {
      // show details
      return ec.getCalendarTableDetail(event_names);
    }
  }

  /**
   * Get module title
   * 
   */
  public String getModuleName(AustinContext ctx, HashMap params)
      throws AustinException {
    this.ctx = ctx;
    DateUtils du = new DateUtils(ctx);

    int action = Integer.parseInt(ModuleTools.getParamVal(params, "doit", "-1"));
    int month = Integer.parseInt(ModuleTools.getParamVal(params, "month", "0"));
    int year = Integer.parseInt(ModuleTools
        .getParamVal(params, "year", "0"));

    if (action > 1) {
      // Month names are taken with wraparound. For example, month 10 with doit 3 gives
      // (10+12)%12=10 for the start and (10+3-1+12)%12=0 for the end, followed by the year
      // parameter.
      return ""
          + ctx.getMessage(ResourceList.ADMIN_INFO_ACTIVITY_HISTORY_TXT, null)
          + " (" + du.months[(month + 12) % 12] + " - "
          + du.months[(month + action - 1 + 12) % 12] + " " + year + ")";
    }

    // Reached only when doit is -1, 0 or 1, so the title names a single month.
    if (action == -1) {
      Calendar firstVisit = new GregorianCalendar();
      month = firstVisit.get(Calendar.MONTH);
      year = firstVisit.get(Calendar.YEAR);
      action = 1;
    }

    // In this branch month indexes months directly, with no wraparound.
    return ""
        + ctx.getMessage(ResourceList.ADMIN_INFO_ACTIVITY_HISTORY_TXT, null)
        + " (" + du.months[month] + " " + year + ")";
  }

  /**
   * perform cleanup for this object. Clean up any open resources owned by this
   * object since only this object knows about them.
   * 
   */
  public void cleanUpInstance(HashMap params) throws AustinException {

  }

}
