package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.util.Set;

/**
 * Process-wide cache of the spec nodes of attribute collections.
 */
public interface IAttrGroupCache
{
    /**
     * The SpecNodeIds of all the collections whose ids are given as a comma separated list; an
     * empty set for null or an empty list.
     */
    Set getSpecNodeIdSet(AustinContext ctx, String attrGroupIds) throws AustinException;

    /** Forgets what is cached for the collection. */
    void removeAttrGroup(int attrGroupId);

    void flush();
}
