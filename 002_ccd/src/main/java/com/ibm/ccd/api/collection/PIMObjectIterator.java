package com.ibm.ccd.api.collection;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMInternalException;

import java.util.Iterator;

/**
 * An iterator-object which permits iteration over a collection of PIM object IDs (where an ID 
 * can always be resolved to a full-object: PIMObject.class and sub-classes thereof).
 *
 */

class PIMObjectIterator implements Iterator {
	
	public final static String copyright = 
													"Licensed Material - Property of Acme Software , 5724-I68. " +
													"(C) Copyright Acme Software 2005 - All Rights Reserved. " +
													"US Government Users Restricted Rights - Use, duplication or disclosure " +
													"restricted by GSA ADP Schedule Contract with Acme Software.";
	
	private PIMIDResolver m_resolver;
	private int[] m_sourceIDs;
	private int m_curPos;
		
	public PIMObjectIterator (PIMIDResolver resolver, int[] sourceIDs) {
		m_resolver = resolver;
		m_sourceIDs = sourceIDs;
		// m_curPos already defaults to 0, so iteration starts at the first ID even for an empty
		// array.
		if (sourceIDs.length > 0) m_curPos = 0;
	}

	/**
	 * Checks if this Iterator contains a valid next-position which can be accessed.
	 */
	public boolean hasNext() {
		boolean retFlag = false;
		// Resolves IDs from m_curPos onward until one is non-null, without moving m_curPos. A
		// single call can therefore invoke getByID several times.
		if ((m_sourceIDs.length > 0) && (m_curPos < m_sourceIDs.length)) {
			// Since the IDs of the following objects are known, confirm here
			// that one of them really resolves to an existing object.
			boolean stop = false;
			Object nextObj = null;
			for (int tmpPos = m_curPos; (!stop) && (tmpPos < m_sourceIDs.length); tmpPos++) {
				nextObj = m_resolver.getByID(m_sourceIDs[tmpPos]);
				if (null != nextObj) {
					stop = true;
					retFlag = true;
				}
			}	
		}
		return retFlag;
	}

	/**
	 * Returns the next-object in sequence; may be of type PIMObject or any sub-class of the 
	 * PIMObject class.
	 * @return The next object in sequence, or <code>null</code> if there is no next-object. 
	 * @throws PIMInternalException If there is any problem in resolving the integer ID corresponding
	 * to the next object.
	 */
	public Object next() throws PIMInternalException {
		Object retObj = null;
		if (!this.hasNext()) {
			retObj = null;
		} else {
			// Skips IDs that resolve to null. For IDs {4, 9} where 4 resolves to null, the call
			// returns 9's object and leaves m_curPos at 2. Each pass calls hasNext() again, which
			// re-resolves.
			while ((null == retObj) && (this.hasNext())) {
				retObj = m_resolver.getByID(m_sourceIDs[m_curPos]);
				m_curPos++;
			}
		}
		return retObj;		
	}

	/**
	 * As indicated in the interface this operation is 'optional': The current object, 
	 * the one pointed to by the iterator, is removed from the collection, if the underlying collection
	 * being used, supports this operation. Since this collection does <em>not</em> support this operation,
	 * an exception is thrown.
	 */
	public void remove() {
		throw new UnsupportedOperationException(
			m_resolver.
			getContext().
			getBaseContext().
			getMessage(ResourceList.JAVAAPI_ERROR_CANT_MODIFY_READONLY_COLLECTION).toString());
	}
	
	/**
	 * Custom method, not part of the Iterator interface: moves the iterator
	 * back to the first position.
	 */
	public void reset() {
		// After a reset the same IDs are resolved again, so the results reflect what the resolver
		// returns at that time.
		m_curPos = 0;
	}

}
