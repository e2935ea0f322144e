package com.ibm.ccd.common.web.webobjects;

/** A client-side validator of a whole form: renders a JavaScript expression that yields its error message, or "" when the form is valid. */
public interface IFormValidator
{
    public void render(StringBuffer buf);
}
