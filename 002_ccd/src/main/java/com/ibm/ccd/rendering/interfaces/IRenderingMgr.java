/*
 * Declares a registry of stand-alone widget trees, each found by its root widget type and name.
 * One lookup takes only the type and name. The other lookups also take the request and a page id
 * (subMenu), and they can throw AustinException. Trees can be freed one at a time or cleaned up as
 * a whole, and getWidgets lists the trees the registry holds.
 */
package com.ibm.ccd.rendering.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import javax.servlet.http.HttpServletRequest;

/**
 * The session's manager of stand-alone widgets, keyed by root widget type and name.
 */
public interface IRenderingMgr
{
    void initContext(AustinContext ctx);

    IStandAloneWidget getExistingStandAloneWidget(String sRootWidgetType, String sRootWidgetName);

    IStandAloneWidget getNewStandAloneWidget(HttpServletRequest request, String sRootWidgetType, String sRootWidgetName, int subMenu) throws AustinException;

    IStandAloneWidget getStandAloneWidget(HttpServletRequest request, String sRootWidgetType, String sRootWidgetName, int subMenu) throws AustinException;

    IStandAloneWidget getExistingStandAloneWidget(HttpServletRequest request, String sRootWidgetType, String sRootWidgetName, int subMenu) throws AustinException;

    void freeStandAloneWidget(IStandAloneWidget w);

    IStandAloneWidget[] getWidgets();

    void cleanUp();
}
