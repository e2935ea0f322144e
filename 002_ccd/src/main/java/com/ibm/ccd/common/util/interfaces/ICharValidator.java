package com.ibm.ccd.common.util.interfaces;

/** Tells whether a single character is acceptable. */
public interface ICharValidator
{
    boolean isValid(char c);
}
