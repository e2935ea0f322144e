package com.ibm.ccd.common.web.webobjects;

/**
 * A JavaScript statement run on a control event. The controls write their handlers into the event
 * attribute, each followed by ";" (see WebWidgetRenderer.renderHandler).
 */
public class JSEventHandler
{
    private String _js;

    public JSEventHandler(String js)
    {
        _js = js;
    }

    /**
     * Appends the statement as it goes into the event attribute.
     */
    public void render(StringBuffer buf)
    {
        if (_js != null)
            buf.append(_js);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        render(buf);
        return buf.toString();
    }
}
