/*
 * Declares a public class that defines no fields or methods of its own.
 */
package com.ibm.ccd.serialized.common;

public class EntrySerializer {
	
}
