package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers on the attribute lists of catalog views.
 */
public class CtgViewUtils
{
    private static final Logger logger = Logger.getLogger(CtgViewUtils.class.getName());

    private CtgViewUtils()
    {
    }

    /**
     * Splits grouping nodes into the nodes under them: the result holds every node of the list
     * and, after each grouping node, all its descendants, each node once, in that order.
     */
    public static ArrayList splitNodes(ArrayList nodes)
    {
        ArrayList res = new ArrayList();
        Set seen = new HashSet();
        if (nodes == null) {
            return res;
        }
        for (int i = 0; i < nodes.size(); i++) {
            addWithDescendants((INode) nodes.get(i), res, seen);
        }
        return res;
    }

    private static void addWithDescendants(INode node, ArrayList res, Set seen)
    {
        if (node == null || !seen.add(Integer.valueOf(node.getId()))) {
            return;
        }
        res.add(node);
        if (node.isGrouping()) {
            INode[] children = node.getChildren();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    addWithDescendants(children[i], res, seen);
                }
            }
        }
    }

    /**
     * Same as collapseToTopLevel(ctx, item, attributePaths, true).
     */
    public static List collapseToTopLevel(AustinContext ctx, IItem item, List attributePaths) throws AustinException
    {
        return collapseToTopLevel(ctx, item, attributePaths, true);
    }

    /**
     * Replaces attribute paths by the path of their first level attribute (the child of the spec
     * root), so that a table shows one column per top level attribute. Each path is kept once,
     * in the order of its first occurrence.
     * @param keepSingleOccurrenceChildren when set, only the children of multi occurrence
     *        attributes are collapsed; the children of a single occurrence grouping keep their
     *        own column
     */
    public static List collapseToTopLevel(AustinContext ctx, IItem item, List attributePaths, boolean keepSingleOccurrenceChildren)
        throws AustinException
    {
        ArrayList res = new ArrayList();
        Set seen = new HashSet();
        if (attributePaths == null) {
            return res;
        }
        for (Iterator it = attributePaths.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o == null) {
                continue;
            }
            String path = o.toString();
            String collapsed = collapse(item, path, keepSingleOccurrenceChildren);
            if (seen.add(collapsed)) {
                res.add(collapsed);
            }
        }
        return res;
    }

    private static String collapse(IItem item, String path, boolean keepSingleOccurrenceChildren) throws AustinException
    {
        String[] parts = path.split("/");
        if (parts.length <= 2) {
            return path;
        }
        StringBuffer prefix = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length - 1; i++) {
            prefix.append('/').append(parts[i]);
            if (!keepSingleOccurrenceChildren) {
                return prefix.toString();
            }
            INode ancestor = findNode(item, prefix.toString());
            if (ancestor == null || ancestor.isMultiOccurrence()) {
                return prefix.toString();
            }
        }
        return path;
    }

    private static INode findNode(IItem item, String path) throws AustinException
    {
        if (item == null) {
            return null;
        }
        ISpec spec = item.getCatalog().getSpec();
        INode node = (spec == null) ? null : spec.getINode(path);
        if (node == null) {
            List specs = item.getSpecsDefiningMyAttrs();
            for (int i = 0; specs != null && i < specs.size() && node == null; i++) {
                node = ((ISpec) specs.get(i)).getINode(path);
            }
        }
        return node;
    }
}
