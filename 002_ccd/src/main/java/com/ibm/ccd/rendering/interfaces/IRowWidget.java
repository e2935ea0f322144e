package com.ibm.ccd.rendering.interfaces;

/**
 * A row header of a grid widget.
 */
public interface IRowWidget extends IWidget
{
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName("height");
}
