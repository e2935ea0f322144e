package com.ibm.pim.interfaces.collection;

import java.util.Collection;

/**
 * A read-only collection of PIM objects, held as their ids and resolved on access.
 */
public interface PIMCollection extends Collection {

	/**
	 * @return the ids the collection was built from, in their original order (may repeat)
	 */
	int[] getIDs();
}
