package com.ibm.ccd.common.web.webobjects.validators;

/** A client-side validator of one control: renders a JavaScript expression that yields its error message, or "" when the value is valid. */
public interface IInputValidator
{
    public void render(StringBuffer buf);
}
