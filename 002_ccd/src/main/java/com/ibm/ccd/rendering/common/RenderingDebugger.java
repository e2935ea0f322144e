/*
 * Builds an indented text tree of a renderer's widgets and logs it at debug level. dump calls
 * dumpWidget, which starts the recursive _dumpWidget at the renderer's top widget. Each call
 * writes one line for its widget, optionally one line per property, and then recurses into the
 * children. Children are found by scanning every path held by the widgets manager and keeping
 * those whose parent path matches the current widget's path.
 */
package com.ibm.ccd.rendering.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IRenderingDebugger;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.util.Iterator;
import java.util.Set;

/**
 * Debugger for a rendering.
 */
public class RenderingDebugger implements IRenderingDebugger
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) " + "Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " + "with IBM Corp.";
    private static Logger logger = Logger.getLogger(SmartRenderer.class.getName());

    /**
     * Renderer whose widget tree is dumped; dumpWidget reads its top widget and widgets manager.
     */
    private IRenderer m_rend = null;

    /**
     * Constructor.
     */
    public RenderingDebugger(final IRenderer rend) {
        m_rend = rend;
    }

    /* (non-Javadoc)
     * @see com.ibm.ccd.rendering.interfaces.IRenderingDebugger#dump(boolean)
     */
    public void dump(final boolean bDumpProperties)
    {
        try
        {
            // Any Throwable is caught and logged, so a failed dump never reaches the caller.
            logger.debug("\n" + dumpWidget("WIDGETS ", bDumpProperties) + "\n\n");
        }
        catch(final Throwable t)
        {
            logger.error("Dump failed", t);
        }
    }

    /**
     * Dump a widget.
     */
    public String dumpWidget(final String sPrefix, final boolean bDumpProperties) throws AustinException
    {
        final StringBuffer sb = new StringBuffer();

        _dumpWidget(sb, sPrefix + " ==== ", m_rend.getTopWidget(), bDumpProperties);

        return sb.toString();
    }

    private void _dumpWidget(final StringBuffer sb, final String sPrefix, final IWidget widget, final boolean bDumpProperties)
    {
        final String sWidgetPath = widget.getWidgetPath();
        final String sNewPrefix = sPrefix + "    ";

        // Example line: prefix, then " + ", then the last path segment, then the widget's runtime
        // class in brackets; each nesting level adds four spaces to the prefix.
        sb.append(sPrefix + " + " + StringUtils.getNameFromPath(sWidgetPath) + " [ " + widget.getClass() + " ] \n");

        if(bDumpProperties)
        {
            Iterator p;
            final Set aProperties = widget.getPropertyNames();
            p = aProperties.iterator();
            while(p.hasNext())
            {
                final IWidget.IPropertyName pn = new IWidget.PropertyName((String)p.next());
                final Object oValue = widget.getProperty(pn);

                // Only the class of each property value is shown, or "null", never the value
                // itself.
                sb.append(sNewPrefix + " - " + pn.getName() + " [ " + (oValue == null ? "null" : oValue.getClass() + "") + " ] \n");
            }
        }

        // now do the widgets.
        Iterator p;
        // The full path set is scanned once for every widget visited, so the work grows with the
        // widget count times the number of widgets dumped.
        final Set aWidgets = m_rend.getWidgetsManager().getWidgetsPaths();
        p = aWidgets.iterator();
        while(p.hasNext())
        {
            final String sPath = (String)p.next();

            // A path is a direct child when "/" joined with its parent path equals this widget's
            // path; the inequality check stops a widget from recursing into itself.
            if(!sPath.equals(sWidgetPath) && StringUtils.concatPath("/", StringUtils.getParentPath(sPath)).equals(sWidgetPath))
            {
                _dumpWidget(sb, sNewPrefix, m_rend.getWidgetsManager().getExistingWidget(sPath), bDumpProperties);
            }
        }
    }
}
