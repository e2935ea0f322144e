package com.ibm.ccd.element.interfaces;

/**
 * An object that has a name and a type label.
 */
public interface INamed
{
    String getName();

    String getType();
}
