package com.ibm.ccd.rendering.widgets;

import java.io.Writer;

/**
 * A titled section of the page that the user opens and closes with a plus/minus link. Subclasses
 * give the title and write the body.
 */
public abstract class ExpandableInfoWidget extends AbstractWidget
{

    /** Boolean, whether the body is shown. */
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName("expanded");

    public static final IWidgetName WIDGET_WEXPANDBUTTON = new WidgetName("wExpandButton", "EBT", "rendering/ExpandCollapseButton");

    protected ExpandCollapseButton wExpandButton;

    protected void _init() throws Exception
    {
        wExpandButton = (ExpandCollapseButton)buildWidget(WIDGET_WEXPANDBUTTON);
        wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_RELATED_SPAN_ID, getExpandableSpanId());
        // the section's state follows the button's
        pullPropertyFromWidget(PROPERTY_EXPANDED, wExpandButton, ExpandCollapseButton.PROPERTY_EXPANDED);
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        if (pn.equals(PROPERTY_EXPANDED) && wExpandButton != null)
            wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, Boolean.valueOf(extractBoolean(value)));
        invalidate();
    }

    /** @return the id of the element holding the body. */
    protected String getExpandableSpanId()
    {
        return getSpanId() + "/body";
    }

    /** @return the title of the section. */
    protected abstract String getTitle();

    /** Writes the body of the section. */
    protected abstract void _renderBody(Writer out) throws Exception;

    protected void _render(Writer out) throws Exception
    {
        boolean bExpanded = getPropertyAsBoolean(PROPERTY_EXPANDED);
        out.write("<table border=0 cellspacing=0 cellpadding=2 width='100%'><tr><td class='expandable_title'>");
        wExpandButton.render(out, this);
        out.write("&nbsp;<b>" + getTitle() + "</b></td></tr>");
        out.write("<tr><td><div id=\"" + getExpandableSpanId() + "\"" + (bExpanded ? "" : " style='display:none'") + ">");
        if (bExpanded)
            _renderBody(out);
        out.write("</div></td></tr></table>");
    }
}
