/*
 * Offers the single-value string attributes of a spec as a drop-down, showing each node's path and
 * posting its id, and then stores the chosen node on the SpecAttributeBean. getCurrent fills the
 * parallel option arrays from the spec, sets the form mapping and hands rendering to the parent
 * class. doSelect reads the posted id under the name held in prefix and resolves it through the
 * same spec.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecAttributeBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class SelectSingleValueAttribute extends DropDownSelectBean
{
   public static final String copyright =
   "Licensed Material - Property of IBM , 5724-I68. "
   + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
   + "US Government Users Restricted Rights - Use, duplication or "
   + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSingleValueAttribute.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   boolean m_hasNoneOption = false;
   SpecBean m_specBean = null;
   private boolean m_bIncludeLocalizedNodes;
   private boolean m_restrictToRuntimeSearchableAttribute;

   public SelectSingleValueAttribute(
       AustinContext ctx,
       SpecAttributeBean specAttribBean,
       SpecBean specBean,
       boolean bIncludeLocalizedNodes,
       boolean restrictToRuntimeSearchableAttribute)
       throws AustinException
   {
      super(ctx, specAttribBean);
      m_specBean = specBean;
      m_hasNoneOption = false;
      m_bIncludeLocalizedNodes = bIncludeLocalizedNodes;
      m_restrictToRuntimeSearchableAttribute = restrictToRuntimeSearchableAttribute;
      // The prefix doubles as the posted field name, so the two variants post under different
      // names. For example, true gives "sel_single_value_attribute_with_localized".
      prefix = "sel_single_value_attribute_" + (m_bIncludeLocalizedNodes ? "with_localized" : "without_localized");
   }

   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException 
   { 
       ISpec spec = m_specBean.getBean();
       ArrayList nodes = spec.getOrderedSingleValueStringAttributeList(
           m_bIncludeLocalizedNodes, m_restrictToRuntimeSearchableAttribute);
       
       // Both arrays are sized from the same node list and filled with a shared index i, so
       // selectTxts[i] and selectValues[i] always describe the same node.
       selectTxts = new String[nodes.size()];
       selectValues = new String[nodes.size()];
       
       int i = 0;
       for (Iterator nodeIterator = nodes.iterator();
       nodeIterator.hasNext();)
       {
           INode iNode = (INode) nodeIterator.next();
           String path = iNode.getPath();
           // The id is converted to a string by concatenating "", because the option values are
           // strings.
           String value = iNode.getId() + "";
           selectTxts[i] = path;
           selectValues[i] = value;
           i++;
       }
      // The second mapping name is prefix, which is the parameter doSelect reads back.
      fmSelect = new FormMapping(url,
                                 getSelectBeanString(),
                                 nextSequence,
                                 new String[] {"", prefix});
      // The edit, view and new mappings are cleared and the list is left editable before the
      // parent renders, so only the select action is offered.
      fmEdit = null;
      fmView = null;
      fmNew = null;
      viewOnly = false;
      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request) throws AustinException
   {
       String nodeId;
       SpecAttributeBean specAttribBean;
       ISpec spec;
       INode node;

       setRequest(request);
       // The posted value is a node id produced by getCurrent, and it is looked up in the spec
       // held by m_specBean.
       nodeId = StringUtils.checkString(request.getParameter(prefix), "");
       specAttribBean = (SpecAttributeBean)this.bean;

       spec = m_specBean.getBean();
       node = spec.getINode(nodeId);
       specAttribBean.setAttribute(node);
   }
}
