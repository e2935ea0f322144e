package com.ibm.pim.interfaces.managers;

import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.spec.Spec;

/**
 * Retrieves specs by name or type.
 */
public interface SpecManager extends Manager {

	/**
	 * @return a collection of Spec objects
	 */
	PIMCollection getSpecs();

	/**
	 * @return the spec of that name in the current user's company, or null if there is none
	 */
	Spec getSpecByName(String specName);

	/**
	 * @param type a spec type code (SpecTypeEnum)
	 * @return the specs of that type; empty if the type is unknown
	 */
	PIMCollection getSpecsByType(int type);
}
