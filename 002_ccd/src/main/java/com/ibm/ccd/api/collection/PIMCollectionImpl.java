package com.ibm.ccd.api.collection;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Read-only collection of PIM objects, backed by their integer IDs.
 */

public class PIMCollectionImpl implements PIMCollection {

	public final static String copyright = 
													"Licensed Material - Property of Acme Software , 5724-I68. " +
													"(C) Copyright Acme Software 2005 - All Rights Reserved. " +
													"US Government Users Restricted Rights - Use, duplication or disclosure " +
													"restricted by GSA ADP Schedule Contract with Acme Software.";
	
	private PIMIDResolver m_resolver; // For resolving int ID of PIM-Object to Object.
	private PIMObject[] m_objIDs; // PIM-Objects built from the IDs, kept sorted.
	private int[] m_sourceIDs; // Original IDs that were used to construct this collection.
	
	/**
	 * Every entry of ids gets its own PIMObject, duplicates included, so size() counts duplicates
	 * too.
	 */
	public PIMCollectionImpl (PIMIDResolver resolver, int[] ids) 
	throws PIMInternalException
	{
		m_resolver = resolver;
		DefaultContextImpl context = m_resolver.getContext();
		// The caller's array is stored, not copied, so later changes to it show up in hashCode(),
		// iterator() and getIDs().
		m_sourceIDs = ids;
		m_objIDs = new PIMObject[ids.length];
		for (int i = 0; i < ids.length; i++) {
			m_objIDs[i] = new PIMObject(context, ids[i]);
		}
		// Sorted so that contains() can use Arrays.binarySearch().
		Arrays.sort(m_objIDs);
	}

	/**
	 * Checks if the parameter object is a collection of the same type that holds
	 * the same IDs as this object, duplicates included, in any order.
	 * 
	 * @param obj The parameter object
	 * @return true if the IDs match, false if the parameter object is not of same type
	 * or the IDs differ.
	 */
	public boolean equals(Object obj) {
		boolean retFlag = false;
		if ((obj != null) && (obj instanceof PIMCollectionImpl)) {
			PIMCollectionImpl otherPIMCollection = (PIMCollectionImpl) obj;
			// The XOR hash codes are compared first, then the sorted source IDs themselves.
			if (otherPIMCollection.hashCode() == this.hashCode()
					&& Arrays.equals(sortedIDs(this.m_sourceIDs), sortedIDs(otherPIMCollection.m_sourceIDs))) {
				retFlag = true;
			}
		}
		return retFlag;
	}

	private static int[] sortedIDs(int[] ids) {
		int[] copy = ids.clone();
		Arrays.sort(copy);
		return copy;
	}

	/** 
	 * This method has been overridden for consistency, and (like the <code>equals</code> method)
	 * treatment of the collection as a set. 
	 */
	public int hashCode() {
		// XOR does not depend on order, so {3, 5} and {5, 3} both give 3 ^ 5 = 6. An empty
		// collection gives 0.
		int hash = 0;
		if (m_sourceIDs.length > 0) {
			for (int i = 0; i < m_sourceIDs.length; i++) {
				hash ^= m_sourceIDs[i];
			}
			return hash;
		} else {
			return hash;
		}
	}

	/**
	 * Returns the size of the collection.
	 */
	public int size() {
		return m_objIDs.length;
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#isEmpty()
	 */
	public boolean isEmpty() {
		return (0 == m_objIDs.length);
	}

	/**
	 * Test for presence of parameter-object in collection. 
	 * @param o The object to search for. Must exist and
	 * <code>o</code> must be a PIM object.
	 * @throws NullPointerException If parameter object is null.
	 * @throws PIMInternalException if parameter-object is not a PIM-object.
	 * 
	 */	
	public boolean contains(Object o) {
		if (null == o) {
			throw new NullPointerException(
				m_resolver.getContext().
				getBaseContext().
				getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_DOES_NOT_SUPPORT_NULL_ENTRIES).toString());
		} else if (!(o instanceof PIMObject)) {
			Object[] args = {o.getClass().toString()};
			String msg =
				m_resolver.
					getContext().
					getBaseContext().
					getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_CANNOT_CONTAIN_OBJECT_TYPE, args);
			throw new PIMInternalException(msg);
		}
		int found =  Arrays.binarySearch(m_objIDs, o); // using sorted array of IDs
		// binarySearch returns a negative insertion point when the object is absent.
		return (found >= 0);
	}

	/**
	 * Checks whether this collection contains every entry of the parameter collection.
	 * The parameter must be a PIMCollectionImpl, otherwise an exception is thrown.
	 * An empty parameter collection yields false.
	 */
	public boolean containsAll(Collection c) {
		boolean retFlag = true;
		if (null == c) {
			throw new NullPointerException(
				m_resolver.getContext().
				getBaseContext().
				getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_DOES_NOT_SUPPORT_NULL_ENTRIES).toString());
		} else if (!(c instanceof PIMCollectionImpl)) {
			Object[] args = {c.getClass().toString()};
			throw new PIMInternalException(
					m_resolver.
					getContext().
					getBaseContext().
					getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_CANNOT_CONTAIN_OBJECT_TYPE,
						args));			
		} else if (c.isEmpty()) {
			retFlag = false;
		}
		Iterator it = c.iterator();
		Object tempObj = null;
		PIMObject tempPIMObj = null;
		// The loop stops at the first missing element, so null or non-PIM entries after it are
		// never checked.
		while ((retFlag) && (it.hasNext())) {
			tempObj = it.next();
			if (null == tempObj) {
				throw new NullPointerException(
					m_resolver.getContext().
					getBaseContext().
					getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_DOES_NOT_SUPPORT_NULL_ENTRIES).toString());
			} else if (!(tempObj instanceof PIMObject)) {
				Object[] args = {tempObj.getClass().toString()};
				String msg =
					m_resolver.
						getContext().
						getBaseContext().
						getMessage(ResourceList.JAVAAPI_ERROR_COLLECTION_CANNOT_CONTAIN_OBJECT_TYPE, args);
				throw new PIMInternalException(msg);
			} 
			tempPIMObj = (PIMObject) tempObj;
			// Each check is a binary search, so n entries against m stored objects cost about n
			// log m comparisons.
			if (!this.contains(tempPIMObj)) {
				retFlag = false;
			}
		}
		return retFlag;
	}

	
	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#iterator()
	 */
	public Iterator iterator() {
		return new PIMObjectIterator(m_resolver, m_sourceIDs); // Using original set of ints, may contain duplicates
	}


	/**
	 *  Returns the data which is actually available corresponding to the IDs in the collection.
	 *  @see java.util.Collection#toArray()
	 */
	public Object[] toArray() {
		Object[] actualData = new Object[m_objIDs.length];
		if (m_objIDs.length > 0) {
			// The index advances only after a successful lookup, and a failure is rethrown
			// wrapped, so no slot is retried. The result follows the sorted order of m_objIDs, not
			// the source order used by iterator().
			for (int i = 0; i < m_objIDs.length; ) {
				try {
					// If getByID returns null, that slot stays null in the result.
					actualData[i] = m_resolver.getByID(m_objIDs[i].getID());
					i++;
				} 
				catch (PIMInternalException e) {
					throw new PIMInternalException(
						m_resolver.
						getContext().
						getBaseContext().
						getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(),
						e);
				}
			}
			return actualData;
		} else {
			return actualData;
		}
	}

	/**
	 * @see java.util.Collection#toArray(Object[])
	 */
	public Object[] toArray(Object[] a) {
		// Both branches throw, so a caller-supplied array is never filled.
		if (a instanceof PIMObject[]) {
			throw new java.lang.ArrayStoreException(
				m_resolver.
				getContext().
				getBaseContext().
				getMessage(ResourceList.JAVAAPI_ERROR_CANT_CHANGE_RUNTIME_TYPE).toString());
		} else {
			Object[] args = {a.getClass().toString(), this.getClass().toString()};
			String msg =
				m_resolver.
					getContext().
					getBaseContext().
					getMessage(ResourceList.JAVAAPI_ERROR_RUNTIME_TYPE_NOT_SUPERTYPE, args);
			throw new java.lang.ArrayStoreException(msg);
		}
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#add(Object)
	 */
	public boolean add(Object o) {
		// This and every other mutator throw, which keeps the collection read-only after
		// construction.
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#remove(Object)
	 */
	public boolean remove(Object o) {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#addAll(Collection)
	 */
	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#removeAll(Collection)
	 */
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#retainAll(Collection)
	 */
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @see com.ibm.pim.interfaces.collection.PIMCollection#clear()
	 */
	public void clear() {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}

	/**
	 * @return The original set of integer IDs (which is not sorted).
	 */
	public int[] getIDs() {
		// This is the stored array itself, so changing it alters this collection's hash and
		// iteration.
		return m_sourceIDs; // May contain duplicates.
	}
}
