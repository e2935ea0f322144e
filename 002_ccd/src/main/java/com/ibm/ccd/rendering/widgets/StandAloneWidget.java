/*
 * Wraps a renderer and its top widget so they can be served on their own per HTTP request,
 * alongside a reference count and a string-keyed map. `plug` processes the request, then renders
 * either the requested sub-widget path or the top widget path. `addRef` and `release` count users;
 * when `release` drops the count to zero or below, it asks the context's rendering manager to free
 * this object. `freeWidget` deletes the top widget and drops the map. After that, `get` returns
 * null until `put` creates a new map.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class StandAloneWidget implements IStandAloneWidget {
    
    private static Logger logger = Logger.getLogger(StandAloneWidget.class.getName());
    
    private AustinContext m_ctx = null;
    private IWidget m_widget = null;
    private IRenderer m_rend = null;
    private String m_sWidgetPath = null;
    private String m_sWidgetType = null;
    private String m_key;
    private int m_nRefs = 0;
    private boolean m_bValid = true;
    private Map m_map = new HashMap();
    
    /**
     * The top widget, its path and its type are captured once here.
     */
    public StandAloneWidget(AustinContext ctx, IRenderer rend) throws AustinException {
        m_ctx = ctx;
        m_rend = rend;
        m_widget = rend.getTopWidget();
        m_sWidgetPath = m_widget.getWidgetPath();
        m_sWidgetType = m_widget.getWidgetType();
    }
    
    /**
     * Synchronized, so requests on the same object are handled one at a time; the request is
     * processed before rendering so the output reflects it.
     */
    public synchronized void plug(HttpServletRequest request, Writer out) {
        // Combines "/" with the subwidgetpath request parameter, passed to `checkString` together
        // with the top widget's path.
        String sSubWidgetPath = 
            StringUtils.concatPath(
                "/", 
                StringUtils.checkString(request.getParameter("subwidgetpath"), getTopWidget().getWidgetPath()));
        m_rend.processRequest(request);
        m_rend.render(out, sSubWidgetPath);
    }
    
    public IWidget getTopWidget() {
        return m_widget;
    }
    public IRenderer getRenderer() {
        return m_rend;
    }

    public void setKey(String key) {
        m_key = key;
    }
    public String getKey() {
        return m_key;
    }
    
    public int addRef() {
        m_nRefs++;
        return m_nRefs;
    }
    
    /**
     * Freeing happens on every call that leaves the count at or below zero, not only the first.
     */
    public int release() {
        m_nRefs--;        
        if (m_nRefs <= 0) {
            m_ctx.getRenderingMgr().freeStandAloneWidget(this);
        }
        return m_nRefs;
    }
    public void freeWidget() {
        if (m_widget != null) {
            m_widget.delete();
        }
        // After this, `get` returns null and `put` starts a fresh map.
        m_map = null;
    }
    
    public void setValid(boolean b) {
        m_bValid = b;
    }
    public boolean isValid() {
        return m_bValid;
    }
    
    public void put(String key, Object o) {
        if (m_map == null) {
            m_map = new HashMap();
        }
        m_map.put(key, o);
    }
    
    public Object get(String key) {
        if (m_map == null) {
            return null;
        } else {
            return m_map.get(key);
        }
    }
    
}
