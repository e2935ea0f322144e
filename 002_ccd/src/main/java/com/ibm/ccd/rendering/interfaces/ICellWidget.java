package com.ibm.ccd.rendering.interfaces;

/**
 * The properties of a cell of a grid widget.
 */
public interface ICellWidget extends IWidget
{
    public static final IPropertyName PROPERTY_VALUE = new PropertyName("value");
    public static final IPropertyName PROPERTY_SELECTID = new PropertyName("selectId");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
}
