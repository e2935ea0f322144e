package com.ibm.pim.interfaces.spec;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.specnode.SpecNode;

/**
 * The spec of a lookup table; it holds the key node.
 */
public interface LookupSpec extends Spec {

	SpecNode getPrimaryKeySpecNode() throws PIMInternalException, PIMAuthorizationException;
}
