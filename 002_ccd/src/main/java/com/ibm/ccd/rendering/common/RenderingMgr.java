package com.ibm.ccd.rendering.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.MonitoredCacheLRU;
import com.ibm.ccd.element.interfaces.ISessionCacheMgr;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IRenderingMgr;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;
import com.ibm.ccd.rendering.widgets.StandAloneWidget;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Rendering Manager.<br>
 * This is the entry point for handling the widget framework with the AUSTIN.<br>
 * The client frees the StandAloneWidgets it acquired through freeStandAloneWidget().<br>
 * Client can call cleanUp() to drop any StandAloneWidget still held.<br>
 */
public class RenderingMgr implements IRenderingMgr, ISessionCacheMgr
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) " + "Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " + "with IBM Corp.";
    private static Logger logger = Logger.getLogger(RenderingMgr.class.getName());

    private AustinContext m_ctx = null;
    /**
     * Stand-alone widgets keyed as type + "_" + name. The cache gets this manager and a size of
     * 100.
     */
    private Map m_hmStandAloneWidgets = new MonitoredCacheLRU(this, 100);

    /**
     * Default Constructor.
     */
    public RenderingMgr()
    {
    }

    /**
     * Initialize.
     * 
     * @param ctx
     */
    public void initContext(final AustinContext ctx)
    {
        m_ctx = ctx;
    }

    /**
     * Return cache key.
     */
    public String getSessionCacheKey()
    {
        // m_ctx must have been set through initContext, or this throws NullPointerException.
        final String username = StringUtils.checkString(m_ctx.getSecurityContext().getUsername(), "None Available");
        final int hCode = hashCode();

        // the hash code tells apart several managers of the same user
        return "RenderingMgr: " + username + "[" + hCode + "]";
    }

    /**
     * Retrieve a managed stand alone widget that may or may not exist in this manager.
     * 
     * @param sRootWidgetType
     * @param sRootWidgetName
     * @return
     */
    public IStandAloneWidget getExistingStandAloneWidget(final String sRootWidgetType, final String sRootWidgetName)
    {
        // For example, type "item" and name "main" give "item_main". The key must be built the
        // same way as in getNewStandAloneWidget, or lookups miss.
        final String sKey = sRootWidgetType + "_" + sRootWidgetName;

        return (IStandAloneWidget)m_hmStandAloneWidgets.get(sKey);
    }

    /**
     * Create a new managed stand alone widget, replacing any held under the same key.
     * 
     * @param request
     * @param sRootWidgetType
     * @param sRootWidgetName
     * @param subMenu
     * @return an IStandAloneWidget
     * @throws AustinException
     */
    public IStandAloneWidget getNewStandAloneWidget(final HttpServletRequest request, final String sRootWidgetType, final String sRootWidgetName, final int subMenu) throws AustinException
    {
        logger.debug("getNewStandAloneWidget entry, sRootWidgetType=" + sRootWidgetType + ", sRootWidgetName=" + sRootWidgetName + ", subMenu=" + subMenu);
        final String sKey = sRootWidgetType + "_" + sRootWidgetName;

        // A new renderer and widget are built on every call, even if one already exists under this
        // key.
        final IRenderer rend = new SmartRenderer(m_ctx, sRootWidgetType, sRootWidgetName, subMenu);
        final IStandAloneWidget widget = new StandAloneWidget(m_ctx, rend);
        logger.debug("getNewStandAloneWidget, widget=" + widget);

        widget.setKey(sKey);

        // put replaces any widget already held under this key. The replaced widget is not given
        // freeWidget or setValid(false) here.
        m_hmStandAloneWidgets.put(widget.getKey(), widget);

        return widget;
    }

    /**
     * Retrieve a managed stand alone widget that will be created if it does not exist.
     * 
     * @param request
     * @param sRootWidgetType
     * @param sRootWidgetName
     * @param subMenu
     * @return an IStandAloneWidget
     * @throws AustinException
     */
    public IStandAloneWidget getStandAloneWidget(final HttpServletRequest request, final String sRootWidgetType, final String sRootWidgetName, final int subMenu) throws AustinException
    {
        // Returns the held widget if there is one, otherwise creates and stores one.
        return getStandAloneWidget(request, sRootWidgetType, sRootWidgetName, subMenu, true);
    }

    /**
     * Retrieve a managed stand alone widget that may or may not exist in this manager.
     * 
     * @param request
     * @param sRootWidgetType
     * @param sRootWidgetName
     * @param subMenu
     * @return an existing IStandAloneWidget
     * @throws AustinException
     */
    public IStandAloneWidget getExistingStandAloneWidget(final HttpServletRequest request, final String sRootWidgetType, final String sRootWidgetName, final int subMenu) throws AustinException
    {
        // Never creates a widget; returns null when none is held under the key.
        return getStandAloneWidget(request, sRootWidgetType, sRootWidgetName, subMenu, false);
    }

    /**
     * Free a managed stand alone widget
     * 
     * @param w
     */
    public void freeStandAloneWidget(final IStandAloneWidget w)
    {
        // The widget is taken out of the map before it is freed and marked invalid; a caller still
        // holding it sees it as invalid.
        m_hmStandAloneWidgets.remove(w.getKey());
        w.freeWidget();
        w.setValid(false);
    }

    /**
     * @return an array of all stand alone widgets currently managed.
     */
    public IStandAloneWidget[] getWidgets()
    {
        final Collection values = m_hmStandAloneWidgets.values();
        // Returns a new array, so changes to the map afterwards do not affect it.
        return (IStandAloneWidget[])values.toArray(new IStandAloneWidget[values.size()]);
    }

    private IStandAloneWidget getStandAloneWidget(final HttpServletRequest request, final String sRootWidgetType, final String sRootWidgetName, final int subMenu, final boolean createIfNotExist)
            throws AustinException
    {
        IStandAloneWidget widget = null;

        widget = getExistingStandAloneWidget(sRootWidgetType, sRootWidgetName);

        if(null == widget && createIfNotExist)
            widget = getNewStandAloneWidget(request, sRootWidgetType, sRootWidgetName, subMenu);

        return widget;
    }

    /**
     * @see com.ibm.ccd.rendering.interfaces.IRenderingMgr#cleanUp()
     * Explicity cleanup.
     */
    public void cleanUp()
    {
        // Only drops references; held widgets are not given freeWidget or setValid(false).
        m_hmStandAloneWidgets.clear();
    }
}
