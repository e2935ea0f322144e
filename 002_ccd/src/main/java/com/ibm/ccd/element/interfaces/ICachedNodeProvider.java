package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * Gives the spec nodes of an object by node id or by path, from a cache.
 */
public interface ICachedNodeProvider
{
    INode getNode(int nodeId) throws AustinException;

    INode getNode(String path) throws AustinException;
}
