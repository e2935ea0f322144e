package com.ibm.ccd.element.interfaces;

/**
 * A named object that is identified by a unique id.
 */
public interface IUnique extends INamed
{
    int getId();
}
