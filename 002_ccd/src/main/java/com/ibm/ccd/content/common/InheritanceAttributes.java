package com.ibm.ccd.content.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.LinkedMap;

/**
 * The attributes of a spec whose values a location may inherit from its parent location.
 */
public class InheritanceAttributes
{
    private InheritanceAttributes()
    {
    }

    /**
     * The value attributes of the spec that may be inherited (every attribute that holds a value:
     * not the root, not a grouping, not the primary key), minus the excluded ones, in spec order.
     * @param excludedIds node ids (Integer or String) to leave out, or null
     * @return node id (String) to its INode
     */
    public static LinkedMap getSharedNodesToShowForInheritanceForSpec(ISpec spec, ArrayList excludedIds)
        throws AustinException
    {
        LinkedMap res = new LinkedMap();
        if (spec == null) {
            return res;
        }
        Set excluded = new HashSet();
        if (excludedIds != null) {
            for (int i = 0; i < excludedIds.size(); i++) {
                Object o = excludedIds.get(i);
                if (o != null) {
                    excluded.add(o.toString().trim());
                }
            }
        }
        List nodes = spec.getOrderedAttributeNodeList();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            INode node = (INode) nodes.get(i);
            if (node == null || node.isRoot() || node.isGrouping() || node.isPrimaryKey()) {
                continue;
            }
            String id = "" + node.getId();
            if (!excluded.contains(id)) {
                res.put(id, node);
            }
        }
        return res;
    }
}
