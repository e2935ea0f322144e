package com.ibm.ccd.rendering.widgets;

import java.io.Writer;

/**
 * A button going back to the previous page of the browser history.
 */
public class BackButtonWidget extends ButtonWidget
{

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_LABEL, "&lt;&lt; " + m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.CATALOG_LEXICON_PREVIOUS).toString());
        setProperty(PROPERTY_TOOLTIP, m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.CATALOG_LEXICON_PREVIOUS).toString());
    }

    /** Going back needs no post: the button calls the browser's history. */
    protected String getClickJS()
    {
        return "history.back();";
    }

    protected void renderHiddenFields(Writer out) throws Exception
    {
    }
}
