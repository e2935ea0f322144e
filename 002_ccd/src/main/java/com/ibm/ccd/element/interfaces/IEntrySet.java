/*
 * Declares a named set of entries, joining INamed and ITrigoObjectSet, that also exposes the
 * container it is tied to.
 */
package com.ibm.ccd.element.interfaces;

/**
 * Standard set interface for ITrigoObject to implement.
 */
public interface IEntrySet extends INamed, ITrigoObjectSet
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    IContainer getContainer();
}
