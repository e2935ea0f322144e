package com.ibm.ccd.element.interfaces;

/**
 * Marks an object that an ICache may hold.
 */
public interface ICacheable
{
}
