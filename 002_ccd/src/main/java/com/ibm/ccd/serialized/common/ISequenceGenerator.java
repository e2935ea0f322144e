/*
 * Hands out int values one call at a time through getNext.
 */
package com.ibm.ccd.serialized.common;

public interface ISequenceGenerator {
	public int getNext();
}
