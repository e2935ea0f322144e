package com.ibm.ccd.rendering.interfaces;

/**
 * A widget shown in a popup that says when it is done, so that the popup can close.
 */
public interface IClosableWidget extends IWidget
{
    /** Changes when the widget is done. */
    public static final IPropertyName PROPERTY_DONE = new PropertyName("done");
    /** String, javascript run in the popup after the widget is done. */
    public static final IPropertyName PROPERTY_JS_AFTER_POST = new PropertyName("jsAfterPost");
}
