package com.ibm.ccd.rendering.interfaces;

import com.ibm.ccd.rendering.common.WidgetsManager;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds a widget tree built from a top widget type and name: applies the values a request posts to
 * the widgets' properties, dispatches the resulting changes, and renders the tree or a part of it.
 */
public interface IRenderer
{
    /** @return the top widget of the tree. */
    IWidget getTopWidget();

    String getTopWidgetType();

    String getTopWidgetName();

    /** @return the page id (submenu) the tree is rendered for. */
    int getSubMenu();

    /** @return the request being processed (the last one processed between requests). */
    HttpServletRequest getRequest();

    /** @return the registry of the widgets of the tree. */
    WidgetsManager getWidgetsManager();

    /** Applies the request's values to the widgets, then dispatches the changes. */
    void processRequest(HttpServletRequest request);

    /** Renders the widget at the given path (the top widget when null or empty). */
    void render(Writer out, String sSubWidgetPath);

    /** Queues a change notification, to be dispatched once the request's values are all set. */
    void postAsyncEvent(IWidget listener, String sModifiedPath);

    /** @return true the first time a widget type is rendered in the current rendering. */
    boolean startTypeRendering(String sWidgetTypeForRendering);
}
