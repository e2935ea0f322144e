package com.ibm.ccd.common.web.webobjects.controls;

/** A server-side validator: checks a value (or its own control) and keeps the resulting message. */
public interface IValidator
{
    public boolean validate();

    public boolean validate(Object object);

    public boolean isValid();

    public String getErrorMessage();

    public void setErrorMessage(String errorMessage);
}
