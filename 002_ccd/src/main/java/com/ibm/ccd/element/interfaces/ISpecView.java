package com.ibm.ccd.element.interfaces;

/**
 * The editing view of a spec kept in the session while a user edits it.
 */
public interface ISpecView
{
    /** The spec being edited. */
    ISpec getSpec();
}
