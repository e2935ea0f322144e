package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * a select control to represent the single value string attributes of a spec
 */
public class SingleValueSpecAttributesCtrl extends SelectInputCtrl {
	/**
	 * The flags and spec are stored before buildWidget runs, because buildWidget reads all three
	 * to fetch the attribute list.
	 */
	public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /** the spec object */
	private ISpec m_spec;
    private boolean m_includeLocalizedAttributes;
    private boolean m_restrictToRuntimeSearchableAttribute;

    /**
	 * constructor from
	 * @param ctx Austin context
	 * @param spec spec object
	 * @param name name of the control
     * @param includeLocalizedAttributes whether localized attributes are listed
     * @param restrictToRuntimeSearchableAttribute whether only runtime searchable attributes are listed
	 */
	public SingleValueSpecAttributesCtrl(AustinContext ctx, ISpec spec, String name, boolean includeLocalizedAttributes
			, boolean restrictToRuntimeSearchableAttribute) {
        super(ctx, name);
		try {
            m_includeLocalizedAttributes = includeLocalizedAttributes;
            m_restrictToRuntimeSearchableAttribute = restrictToRuntimeSearchableAttribute;
            m_spec = spec;
			setName(name);
			buildWidget();
		} catch (AustinException ex) {
			// A build failure is only printed, and the control is still constructed, but
			// setOptions is never reached.
			ex.printStackTrace();
		}
	}

	/**
	 * internal method to build the select control
	 * @exception AustinException thrown in case of error
	 */
	private void buildWidget() throws AustinException {
        // Each option shows the attribute path and submits the node id as a decimal string, in the
        // order the spec returns the attributes.
        ArrayList nodes = m_spec.getOrderedSingleValueStringAttributeList(m_includeLocalizedAttributes, m_restrictToRuntimeSearchableAttribute);
        String[] selectTxts = new String[nodes.size()];
        String[] selectValues = new String[nodes.size()];
		INode iNode;
		int i = 0;
		// The index i advances with the iterator, so each option text and its value land at the
		// same array position.
		for (Iterator nodeIterator = nodes.iterator(); nodeIterator.hasNext();i++) {
			iNode = (INode)nodeIterator.next();
            String path = iNode.getPath();
			String value = iNode.getId() + "";
			selectTxts[i] = path;
			selectValues[i] = value;
		}
		setOptions(selectTxts, selectValues);
	}

}
