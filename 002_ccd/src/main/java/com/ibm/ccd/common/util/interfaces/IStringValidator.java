package com.ibm.ccd.common.util.interfaces;

/** Tells whether a string is acceptable. */
public interface IStringValidator
{
    boolean isValid(String s);
}
