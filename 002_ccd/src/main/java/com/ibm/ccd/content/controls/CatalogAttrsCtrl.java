/*
 * Builds a select control listing category spec attributes, showing each display name with any
 * text up to its first colon removed and using the attribute's flattened form as the option value.
 * The constructor applies the style before filling the options, optionally led by a blank row. The
 * static getSelectedAttrs reverses this for a posted request, unflattening each submitted value
 * back into an attribute.
 */
package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.CategorySpecAttrib;

import java.util.ArrayList;

import javax.servlet.ServletRequest;

public class CatalogAttrsCtrl extends SelectInputCtrl {
	public static final String copyright = 
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/controls/CatalogAttrsCtrl.java#6 $";
	
	private static final String cvsTagName = "$Name:  $";
	
	private static Logger logger = Logger.getLogger(CatalogAttrsCtrl.class.getName());

	private boolean _isCtrlValid = false;
	private ICatalog _ctg;
    
    /**
     * @param ctx
     * @param ctglevels
     * @param fieldName
     * @param style
     * @throws AustinException
     */
    public CatalogAttrsCtrl(AustinContext ctx, CategorySpecAttrib[] ctglevels, String fieldName, int style) throws AustinException {
    	this(ctx,ctglevels,fieldName,style,true);
    }
	/**
	 * @param ctx
	 * @param ctglevels
	 * @param fieldName
	 * @param style
	 * @param includeEmptyRow
	 * @throws AustinException
	 */
	public CatalogAttrsCtrl(AustinContext ctx, CategorySpecAttrib[] ctglevels, String fieldName, int style, boolean includeEmptyRow) throws AustinException {
		super(ctx,fieldName);
		setStyle(style);
		_isCtrlValid = true;
		
		buildAttrsLevelWidget(ctglevels,includeEmptyRow);
	}

	/**
	 * @param _ctx
	 * @param req
	 * @param name
	 * @return the selected attributes, empty if none or on error
	 */
	public static CategorySpecAttrib[] getSelectedAttrs(AustinContext _ctx, ServletRequest req, String name)
	{
		CategorySpecAttrib[] res;
		// The servlet API returns null here when the parameter was not posted at all.
		String[] values = req.getParameterValues(name);
		
		if (values == null) {
			// Fallback for a request that yields only a single value; if this is also null, the
			// result is an empty array.
			String value = req.getParameter(name); // in case multiple not supported
			if (value != null)
				values = new String[]{ value };
			else
				values = null;
		}

		// Any value that fails to unflatten drops the whole selection to an empty array rather
		// than returning the attributes parsed so far.
		try {
			if (values != null) {
				res = new CategorySpecAttrib[values.length];
				for (int i = 0; i < values.length; i++) {
					res[i] = CategorySpecAttrib.unflatten(values[i]);
				}
				return res;
			} else {
				res = new CategorySpecAttrib[0];
			}
		} catch (Exception e) {
			//couldn't unflatten the attribute, so return no attributes
			res = new CategorySpecAttrib[0];
		}

		return res;
	}

	/**
	 * @param ctg_spec_attrs
	 * @param includeEmptyRow
	 * @throws AustinException
	 */
	private void buildAttrsLevelWidget(CategorySpecAttrib[] ctg_spec_attrs, boolean includeEmptyRow) throws AustinException {
		ArrayList al_attr_vals = new ArrayList(); 
		ArrayList al_attr_texts = new ArrayList(); 
		String[] s_attr_vals = null; 
		String[] s_attr_texts = null; 

		if (includeEmptyRow)
		{
			// empty option
			al_attr_texts.add("");
			// The blank row has empty text and the value "-", so it sits at index 0 ahead of every
			// attribute.
			al_attr_vals.add("-"); 
		}

		String t_attr_text = null; 
		String t_attr_val = null; 
		for (int i=0; (ctg_spec_attrs != null) && (i < ctg_spec_attrs.length); i++)
		{ 
			t_attr_text = null;
			t_attr_val = null;
			
			// Need to strip the prefix value
			t_attr_text = ctg_spec_attrs[i].getDisplayAttributeName();
			// Only the first colon counts: "Spec:Color" shows as "Color", and "a:b:c" shows as
			// "b:c".
			int idx = t_attr_text.indexOf(':');
			if (idx != -1)
			{
				t_attr_text = t_attr_text.substring(idx+1);
			}
			
			if (null != t_attr_text)
			{ 
				// The flattened string is what the browser posts back, so getSelectedAttrs can
				// rebuild the attribute from it.
				t_attr_val = ctg_spec_attrs[i].flatten();
				al_attr_texts.add(t_attr_text);
				al_attr_vals.add(t_attr_val);
			}
		} 
	
		// Texts and values are always added in pairs, so both lists have the same size and index i
		// in each refers to the same attribute.
		int size = -1;
		if (null != al_attr_texts)
			size = al_attr_texts.size();
		s_attr_texts = new String[size];
		s_attr_vals = new String[size];
		for (int i = 0; i<size; i++)
		{
			s_attr_texts[i] = (String)al_attr_texts.get(i);
			s_attr_vals[i] = (String)al_attr_vals.get(i);
		}
		// Texts are passed first and values second, matching the order of the two arrays built
		// above.
		setOptions(s_attr_texts, s_attr_vals);
	} 

}
