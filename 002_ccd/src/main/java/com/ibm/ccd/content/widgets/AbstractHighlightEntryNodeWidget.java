/*
 * Base widget that turns entry nodes into clickable postback links and, on a click, makes that
 * node the highlighted entry node of a shared WorkEntryHolder. getEntryNodeDisplayString builds
 * one postback child per node and tab, stores the node and tab name on it, registers this widget
 * for its clicks and returns its rendered markup. _onchange maps a changed path back to its owning
 * widget, reads those stored values back, updates the selected tab and bumps PROPERTY_DONE.
 * Subclasses supply _render and call clearWidgetMap to free the children they created.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.PostbackWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHighlightEntryNodeWidget extends AbstractWidget
        implements IClosableWidget {
    
    public static final String copyright = 
        "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    private static Logger logger = Logger.getLogger(AbstractHighlightEntryNodeWidget.class.getName());
    
    // Properties
    
    public final static IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName( "workEntryHolder" ); // WorkEntryHolder
    public final static IWidget.IPropertyName PROPERTY_ENTRY_NODE = new IWidget.PropertyName("entryNode"); //EntryNode
    public final static IWidget.IPropertyName PROPERTY_TABNAME = new IWidget.PropertyName("tabName"); //String
    public final static IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");
    public final static IWidget.IPropertyName PROPERTY_SELECTED_TAB_NAME = new IWidget.PropertyName("selectedTabName");
    public final static IWidget.IPropertyName PROPERTY_JS_AFTER_POST = new IWidget.PropertyName("js_after_post");
    
    protected WorkEntryHolder m_wWorkEntryHolder = null;
    
    // Widgets
    public final static IWidget.IWidgetName WIDGET_POSTBACK = new IWidget.WidgetName("wPostBack", "PBK", "rendering/PostbackWidget");
    
    // Listener Matcher
    private int _doneCount = 0;

    // Instance Properties
    private List m_PostBackWidgetsList;
    private String m_selectedTabName;
    
    /**
     * The list is created first because getEntryNodeDisplayString adds to it and _onchange tests
     * membership in it.
     */
    protected void _init() throws AustinException {
        m_PostBackWidgetsList = new ArrayList();
        // move entry to workEntryHolder property
        pullPropertyFromWidget( PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY );
        setProperty( PROPERTY_WORKENTRY_HOLDER, null ); // force pull from parent
        setProperty(PROPERTY_SELECTED_TAB_NAME, null); // force pull from parent
        // Default script for after a post; a parent or caller may overwrite it later.
        setProperty(PROPERTY_JS_AFTER_POST, "window.close()");
    } //_init

    /**
     * Only widgets built by getEntryNodeDisplayString are in the list, so changes coming from any
     * other widget are ignored here.
     */
    protected void _onchange( String sModifiedPath ) throws Exception {
        IWidget wSource = m_rend.getWidgetsManager().getWidgetOwningPath( sModifiedPath );
        if ( m_PostBackWidgetsList != null && m_PostBackWidgetsList.contains( wSource ) ) {              
            EntryNode entryNode = (EntryNode) wSource.getProperty(PROPERTY_ENTRY_NODE);        
            String tabName = (String) wSource.getProperty(PROPERTY_TABNAME);
            // Needs m_wWorkEntryHolder to have been filled through _setProperty, or this call
            // fails with a null reference.
            m_wWorkEntryHolder.setProperty(WorkEntryHolder.PROPERTY_HIGHLIGHTED_ENTRYNODE, 
                    entryNode, IWidget.FORCE);
            
            // update selected tab name
            if (tabName != null && tabName.length() > 0)
                setProperty( PROPERTY_SELECTED_TAB_NAME, tabName, IWidget.FORCE );            
            
            // Post-increment gives each click a new value (0 for the first click, then 1, 2, …),
            // so PROPERTY_DONE changes on every click.
            setProperty(PROPERTY_DONE, _doneCount++);
        } // if
    } // _onchange
    
    /**
     * Handles every property here without calling a superclass version; each call invalidates the
     * widget, whichever property it is.
     */
    protected void _setProperty( IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f ) throws Exception {
        if ( pn.equals( PROPERTY_ENTRY ) ) {
            clearCaches();
        }
        if ( pn.equals( PROPERTY_SELECTED_TAB_NAME ) ) {
            m_selectedTabName = (String) oValue;
        }
        if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) oValue;
        }
        invalidate();
    } // _setProperty
    
    protected abstract void _render( Writer out ) throws Exception;

    // produces a unique id (for the tab&entryNode), taking
    // into account the workEntry it belongs to and the (possibly null) tabName
    protected String buildUID( EntryNode entryNode, String tabName ) {
        // The tab name is appended raw: if getUID gives "17" and tabName is "Main", the id is
        // "17Main"; a null tabName would append the text "null", which is why
        // getEntryNodeDisplayString passes "" instead.
        return new StringBuffer().append( m_wWorkEntryHolder.getUID( entryNode ) ).append(tabName).toString();    
    }
    
    /**
     * Empty hook, called from _setProperty whenever PROPERTY_ENTRY changes.
     */
    protected void clearCaches() {
    }
    
    /**
     * Frees the widgets before emptying the list, so _onchange can no longer match clicks from
     * freed widgets.
     */
    protected void clearWidgetMap() {
        if ( m_PostBackWidgetsList != null ) {
            WidgetsManager.freeWidgetsInCollection( m_PostBackWidgetsList ); 
            m_PostBackWidgetsList.clear();
        }
    }    

    protected String getEntryNodeDisplayString( EntryNode entrynode, String tabname ) {        
        if ( tabname == null )
            tabname = "";
        // The child's name comes from the node's UID plus the tab name, so the same node and tab
        // always give the same widget name.
        PostbackWidget wName = (PostbackWidget)buildWidget(new IWidget.WidgetName( WIDGET_POSTBACK, buildUID(entrynode, tabname) ));   
        wName.setProperty( PostbackWidget.PROPERTY_TOOLTIP, entrynode.getNode().getRelativePath());
        // Each call appends again; repeated renders add more entries until clearWidgetMap empties
        // the list.
        m_PostBackWidgetsList.add(wName);                     
        INode n = entrynode.getNode();
        INode parent = n.getParent();
        String parentPath = parent.getRelativePath();
        // A parent whose relative path equals its spec name gets no prefix; otherwise a parent
        // path "A/B" and display name "C" give the label "A/B/C".
        if (parentPath.equals( parent.getSpec().getName() ))
            parentPath = ""; // Do not include TAB name -- it gets verbose
        else
            parentPath = parentPath + "/";
        wName.setProperty( PostbackWidget.PROPERTY_LABEL, parentPath + n.getEntryNodeDisplayName( m_ctx ));
        wName.addAsyncListenerForProperty( this, IActionWidget.PROPERTY_CLICKED );
        wName.setProperty( PROPERTY_ENTRY_NODE, entrynode);
        // These two values are what _onchange reads back from the clicked widget.
        wName.setProperty( PROPERTY_TABNAME, tabname, IWidget.FORCE);
        // Rendering into a StringWriter lets the caller embed the link's markup as a string.
        Writer tmpOut = new StringWriter();
        wName.render( tmpOut, this );
        return tmpOut.toString();
    } // getEntryNodeDisplayString
} //class AbstractHighlightEntryNodeWidget
