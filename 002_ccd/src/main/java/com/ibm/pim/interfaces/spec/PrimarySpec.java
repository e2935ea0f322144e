package com.ibm.pim.interfaces.spec;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.specnode.SpecNode;

/**
 * The primary spec of a catalog; it holds the primary key node.
 */
public interface PrimarySpec extends Spec {

	SpecNode getPrimaryKeySpecNode() throws PIMInternalException, PIMAuthorizationException;
}
