/*
 * Renders an entry node's group children as HTML for lookup search. A node with a basic type gets
 * a header with an expand button and its attribute name, followed by a wrapper div that is hidden
 * when collapsed. A node without one has its children rendered unconditionally inside a spec
 * wrapper div.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;

public class SearchLkpEntryNodeWidget extends SearchEntryNodeWidget {
    public final static String copyright =
    "Licensed Material - Property of Acme , 5724-I68. " +
						     "(C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved. " +
						     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    private static Logger m_logger = Logger.getLogger(SearchLkpEntryNodeWidget.class.getName());

	protected void renderGroupChildrenWithLabel(Writer out, EntryNode entryNode)
	        throws Exception
	    {
	        INode node = entryNode.getNode();

	        if (node.getBasicType() != null) {
	            out.write("<div class='groupheader'>");
	            renderExpandButton(out, entryNode);
	            out.write("&nbsp;");
	            renderAttributeName(out, node, entryNode, false);
	            out.write("</div>");
	        out.write("<div id="+getExpandableSpanId(entryNode)+" class='groupwrapper'"+(isExpanded(entryNode) ? "" : " style='display:none'")+">");
	        // Children are written only when expanded, so a collapsed group sends an empty, hidden
	        // wrapper that keeps its id.
	        if (isExpanded(entryNode))
	            renderGroupChildren(out, entryNode);
	        out.write("</div>");
	        } else {
	        // No header or expand button here, so these children can't be collapsed.
	        out.write("<div id="+getExpandableSpanId(entryNode)+" class='specwrapper' >");
	        renderGroupChildren(out, entryNode);
	        out.write("</div>");
	        }
	    }
}
