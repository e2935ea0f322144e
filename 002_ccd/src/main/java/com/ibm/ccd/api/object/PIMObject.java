package com.ibm.ccd.api.object;

import com.ibm.ccd.api.context.DefaultContextImpl;

/**
 * Base of the API wrappers. Identity is the PIM ID alone, so equals, hashCode and compareTo all
 * agree on it, and the context takes no part in any of them.
 */
public class PIMObject implements Comparable, Cloneable
{
	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
   
   	/**
	 * The PIM ID for the object.
	 */
	private final int ID;

	/**
	 * The PIM context this object is associated with.
	 */
    private final DefaultContextImpl context;

	/**
	 * Constructor for this class.  This is the base class of the API objects.
     * @param context the context to assign this object to.
	 * @param id	the ID assigned to this object.
	 */
	public PIMObject(DefaultContextImpl context, int id)
	{
		this.ID = id;
        this.context = context;
	}

	/**
	 * The ID for this object.
	 * @return the ID for this object.
	 */
	public final int getID()
	{
		return this.ID;
	}
    
    /**
     * The context for this object.
     * @return the context for this object.
     */
    public final DefaultContextImpl getContext()
    {
        return this.context;
    }

	/**
	 * Provides API comparison between this object and another.
	 * @param obj	The object to compare this one with.
	 * @return		Returns whether this object is equal to the passed in object.
	 */
	public boolean equals( Object obj )
	{
        boolean retFlag = false;
        // If the passed in object is a PIMObject,
        // check that the IDs match.
        if( obj instanceof PIMObject )
        {
            PIMObject other = (PIMObject) obj;
            // Any two PIMObjects with the same ID are equal, even when they belong to different
            // subclasses or were built with different contexts.
            retFlag = (ID == other.getID());
        }
        // If it is not, go to the base Object class for the result.
        else retFlag = super.equals( obj );

        return retFlag;
	}

    /**
     * Returns the hashCode for this object.
     */
    public int hashCode()
    {
        // Returning the ID keeps the hash consistent with equals, which compares IDs only.
        return this.getID();
    }

	/**
	 * Comparison method to determine the order of this
	 * PIMObject with another.
	 * @param o	The object to compare this one with.
	 * @return	This object is less than, equal to, or
	 * 			greater than the other object passed in.
	 */
	public int compareTo( Object o )
	{
		// Check that the class is a PIMObject
		// object first.
		if( o instanceof PIMObject )
		{
			PIMObject other = (PIMObject)o;

			// Return the comparison based on the IDs,
			// if 0, equal, less than or greater than will
			// be based on the actual difference numerically
			// in the IDs.
			return ID - other.getID();
		}
		// Otherwise throw a ClassCastException.
		else
		{
			// A null argument fails the instanceof test and then throws NullPointerException on
			// o.getClass(), not ClassCastException.
			throw new ClassCastException( "The class " + o.getClass().toString() + 
							" cannot be compared to a PIMObject" );
		}
	}

	/**
	 * Returns the output that should be presented to a
	 * client.  Can be overridden in the extended classes to return
	 * the correct data.  Currently returns the object ToString as
	 * well as the ID of the object.
	 * @return	The string to output to a client.
	 */
	public String toString()
	{
		// The hash is the ID, so Object.toString ends in the ID in hex, for example ID 255 gives
		// "...@ff, PIM ID = 255".
		return ( super.toString() + ", PIM ID = " + this.ID );
	}

    /**
     * Returns a new PIMObject with the same context and ID as this object.
     * @return a copy of this object returned as an object.
     */
    protected Object clone() throws CloneNotSupportedException
    {
        // This builds a new PIMObject rather than calling super.clone(), so a subclass that does
        // not override this gets back a plain PIMObject without its own fields.
        return new PIMObject( this.getContext(), this.getID() );
    }
}
