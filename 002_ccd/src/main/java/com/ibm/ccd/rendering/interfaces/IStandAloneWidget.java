package com.ibm.ccd.rendering.interfaces;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * A widget tree kept by the rendering manager between requests, that a page plugs into a request.
 */
public interface IStandAloneWidget
{
    /** Processes the request and renders the widget (or the subwidget the request names). */
    void plug(HttpServletRequest request, Writer out);

    IWidget getTopWidget();

    IRenderer getRenderer();

    void setKey(String key);

    String getKey();

    int addRef();

    int release();

    void freeWidget();

    void setValid(boolean b);

    boolean isValid();

    void put(String key, Object o);

    Object get(String key);
}
