package com.ibm.ccd.serialized.common;

/**
 * Predicate backed by an array of precomputed boolean values.
 */
public class FlattenPredicate {
	boolean[] m_predicate;
	
	public FlattenPredicate(boolean[] predicate) {
		// The array is stored as given, so later changes to it by the caller change the results.
		m_predicate = predicate;
	}
	
	/**
	 * Evaluates the boolean value of the requested predicate
	 * @param category index of the value to look up
	 * @return Indication of whether the requested predicate result is satisfied
	 */
	public boolean evaluate(int category) {
		// The category is used directly as an array index. A value outside the array throws
		// ArrayIndexOutOfBoundsException.
		return m_predicate[category];
	}
}
