/*
 * Adds tree behaviour shared by the hierarchical node views: onclick attributes that expand or
 * collapse a node identified by its path, and the rule for whether children may be added.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.element.interfaces.IMutableNode;

public class HierarchalNodeView
   extends NodeView
{
   public static final String copyright = "Licensed Material - Property of IBM , "
      + "5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
      + "Reserved. US Government Users Restricted Rights - Use, duplication "
      + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/view/HierarchalNodeView.java#6 $";
   private static final String cvsTagName = "$Name$";


   public HierarchalNodeView(AustinContext ctx
                            ,IMutableNode node
                            ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }


   /**
    * Requests "collapse", while getCollapsedJS requests "expand". For path a/b the result is
    * onclick='perform_node_action("collapse", "a/b"); return false', and the return false stops
    * the browser's default click action.
    */
   public String getExpandedJS()
   {
      return new StringBuffer().append("onclick='")
                               .append("perform_node_action(\"collapse\", \"")
                               .append(getPath())
                               .append("\"); return false'")
                               .toString();
   }


   public String getCollapsedJS()
   {
      return new StringBuffer().append("onclick='")
                               .append("perform_node_action(\"expand\", \"")
                               .append(getPath())
                               .append("\"); return false'")
                               .toString();
   }


   /**
    * True only for an editable node that is neither localized nor a locale node and is not
    * primary. Any exception from these checks yields false rather than propagating.
    */
   public boolean canAdd()
   {
      boolean can_add = true;

      try
      {
         if (!isReadOnly() &&  !getINode().isLocalized() && !getINode().isLocaleNode())
         {
            if (isPrimary())
            {
               // primary nodes can't be added to
               can_add = false;
            }
         } else {
            can_add = false;  // !!!Not supported for NLS
         }

      } catch (Exception e) {
         can_add = false;
      }

      return can_add;
   }
}
