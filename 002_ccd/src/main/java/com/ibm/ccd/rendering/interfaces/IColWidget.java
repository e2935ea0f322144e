/*
 * Declares the property names of a grid column header widget. Each is a PropertyName, so it equals
 * any other property name with the same string, such as the row header's "visible".
 */
package com.ibm.ccd.rendering.interfaces;

/**
 * A column header of a grid widget.
 */
public interface IColWidget extends IWidget
{
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    public static final IPropertyName PROPERTY_COLNUMBER = new PropertyName("colNumber");
    public static final IPropertyName PROPERTY_COLID = new PropertyName("colId");
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName("width");
    public static final IPropertyName PROPERTY_MAXLENGTH = new PropertyName("maxLength");
}
