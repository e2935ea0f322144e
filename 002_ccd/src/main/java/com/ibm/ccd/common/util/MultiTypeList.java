package com.ibm.ccd.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * MultiTypeList is like a List object (ArrayList) except that it is able to also
 * store primitive types
 *
 */
public class MultiTypeList
    extends ArrayList
{

    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. " +
        "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/MultiTypeList.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name$"; //$NON-NLS-1$
    /**
     * Constructor
     */
    public MultiTypeList() {
        super();
    }

    /**
     * Constructor
     * 
     * @param c  Collection
     */
    public MultiTypeList(Collection c) {
        super(c);
    }
    
    /**
     * Constructor
     * 
     * @param initialCapacity Initial Capacity of the list
     */
    public MultiTypeList(int initialCapacity) {
        super(initialCapacity);
    }
    
    /**
     * Appends an int to the list
     * 
     * @param elem int to add
     */
    public void addInt(int elem) {
        add(new Integer(elem));
    }
    
    /**
     * Inserts an int to the list at position 'index'
     *
     * @param index Position to add
     * @param elem int to add
     */
    public void addInt(int index, int elem) {
        add(index, new Integer(elem));
    }
    
    /**
     * Returns true if 'elem' is in the list
     * 
     * @param elem elem to find
     * @return true/false
     */
    public boolean containsInt(int elem) {
        // Matches by equals, so any Integer of the same value counts.
        return contains(new Integer(elem));
    }
    
    /**
     * Returns int at position index
     * 
     * @param index Position to search
     * @return int at position index
     */
    public int getInt(int index) {
        // Ints are stored boxed as Integer. The int getters cast back and throw ClassCastException
        // for any other element type, or NullPointerException for a null element.
        return ((Integer)get(index)).intValue();
    }

    /**
     * Sets int at position index
     * 
     * @param index Position to set
     * @param elem int to add
     */
    public void setInt(int index, int elem) {
        set(index, new Integer(elem));
    }

    /**
     * Returns the last index of the int passed in
     * 
     * @param elem Int to search
     * @return index of the last occurance of the int, otherwise -1
     */
    public int lastIndexOfInt(int elem) {
        return lastIndexOf(new Integer(elem));
    }
    
    /**
     * Returns the first index of the int passed in
     * 
     * @param elem Int to search
     * @return index of the first occurance of the int, otherwise -1
     */
    public int indexOfInt(int elem) {
        return indexOf(new Integer(elem));
    }
    
    /**
     * Removes an int at a position
     * 
     * @param index Position of the int 
     * @return the int that was at the position
     */
    public int removeInt(int index) {
        // Removes by position, not by value. An int argument always means an index here.
        return ((Integer)remove(index)).intValue();
    }
    
    /**
     * Returns an Iterator instance
     * 
     * @return an Iterator instance
     */
    public IteratorInt iteratorInt() {
        return new IteratorInt();
    }
    
    /**
     * Returns a int primitive array
     * 
     * @return array of ints
     */
    public int[] toArrayInt() {
        // Every element must be an Integer. An empty list gives an empty array.
        Object[] res = toArray();
        int[] resInt;
        if (res != null) {
            resInt = new int[res.length];
            for (int i = 0; i < res.length; i++) {
                resInt[i] = ((Integer)res[i]).intValue();
            }
        } else { 
            resInt = null;   
        }
        return resInt;
    }
    
    
    /**
     * Iterator over the list that returns its values as ints.
     */
    public class IteratorInt {
    	/**
    	 * Bound to the list's iterator when created. Changing the list afterwards other than
    	 * through remove makes next fail with ConcurrentModificationException.
    	 */
    	private Iterator it = iterator();
    	
    	/**
    	 * Determines whether this Iterator object can return another element
    	 *
    	 * @return true/false
    	 */
    	public boolean hasNext() {
    		return it.hasNext();
    	}
    	
    	/**
    	 * Returns the next element as an int
    	 * 
    	 * @return next object cast into a int
    	 */
    	public int next() {
    		return ((Integer)it.next()).intValue();
    	}
    	
    	/**
    	 * Removes the last returned element from the list
    	 */
    	public void remove() {
    		// Removes the element last returned by next. Calling it twice, or before next, throws
    		// IllegalStateException.
    		it.remove();
    	}
    	
    }

}
