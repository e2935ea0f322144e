package com.ibm.ccd.rendering.interfaces;

/**
 * A widget the user acts on (a button, a link, a clickable image): a click sets PROPERTY_CLICKED,
 * and the widget can show an alert or ask for a confirmation before the click is applied.
 */
public interface IActionWidget extends IWidget
{
    /** Changes when the user clicks the widget. */
    public static final IPropertyName PROPERTY_CLICKED = new PropertyName("clicked");
    /** Boolean, whether the widget takes clicks. */
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    /** Boolean, whether the widget is rendered. */
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    /** String, the access key of the widget. */
    public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName("accessKey");
    /** String, a message shown once on the next rendering. */
    public static final IPropertyName PROPERTY_ALERT = new PropertyName("alert");
    /** String, a question asked on the next rendering; a yes clicks the widget again, confirmed. */
    public static final IPropertyName PROPERTY_CONFIRM = new PropertyName("confirm");
    /** Boolean, true while the click being applied was confirmed. */
    public static final IPropertyName PROPERTY_CONFIRMED = new PropertyName("confirmed");
    /** Boolean, the confirmation is asked with OK/Cancel (default true). */
    public static final IPropertyName PROPERTY_CONFIRM_WITH_OK = new PropertyName("confirmWithOk");
    /** Map of value to label, the choices offered beside the widget. */
    public static final IPropertyName PROPERTY_OPTIONS = new PropertyName("options");
    /** The chosen value among the options. */
    public static final IPropertyName PROPERTY_SELECTED_VALUE = new PropertyName("selectedValue");
    /** String, javascript run once on the next rendering. */
    public static final IPropertyName PROPERTY_ONE_TIME_JS = new PropertyName("oneTimeJS");
}
