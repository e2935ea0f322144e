package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;

/**
 * The editing view of a spec node: the node, how it is shown and what may be changed.
 */
public interface INodeView
{
    INode getINode();

    int getId();

    String getName();

    String getPath();

    boolean isReadOnly();

    /** True for the primary key node. */
    boolean isPrimary();

    boolean isRoot();

    /** The basic types the node may be given. */
    BasicTypeEnum[] getValidNodeAttrType();
}
