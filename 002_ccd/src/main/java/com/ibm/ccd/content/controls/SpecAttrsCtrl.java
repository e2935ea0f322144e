package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * SpecAttrsCtrl displays the leaf attributes of a spec as a select box.
 *
 */
public class SpecAttrsCtrl extends SelectInputCtrl {
	public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private final static String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/controls/SpecAttrsCtrl.java#6 $";
	private final static String cvsTagName = "$" + "Name: " + " $";

	private boolean _isCtrlValid = false;

	private AustinContext _ctx = null;
	private ISpec _spec = null;


	/**
	 * Ctor for SpecAttrsCtrl
	 *
	 * @param ctx - AustinContext
	 * @param spec - ISpec
	 * @param name - name of the select control
	 * @param style - int (SINGLE_SELECT, MULTI_SELECT)
	 */
	public SpecAttrsCtrl(AustinContext ctx, ISpec spec, String name, int style) {
		super(ctx, name);

		try {
			// With a null argument or an invalid style, nothing is built and _isCtrlValid stays
			// false.
			if (name != null
					&& ctx != null
					&& spec != null
					&& SelectInputCtrl.isStyleValid(style)) {
				_ctx = ctx;
				_spec = spec;
				setName(name);

				// Set the content
				buildAttrsWidget(false);

				// Set the widget style
				setStyle(style);

				// Set the valid inst flag
				_isCtrlValid = true;
			}
		} catch (AustinException ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * extract the attribute selections from
	 * @param ctx AustinContext
	 * @param request HttpServletRequest
	 * @param name the name of the spec attribute control on the form
	 * @return an array of AttrInfo objects that were selected in the spec attribute control
	 */
	public static AttrInfo[] getSelectedAttrs(AustinContext ctx, HttpServletRequest request, String name){
		// Accepts either a multi-value or a single-value parameter. With neither present the
		// result is an empty array, never null.
		String[] values = request.getParameterValues(name);
		if (values==null){
			String value = request.getParameter(name);
			if (value!=null){
				values = new String[]{value};
			} else {
				values = null;
			}
		}
		AttrInfo[] res;
		try{
			if (values!=null){
				res = new AttrInfo[values.length];
				for (int i=0; i < values.length; i++){
					// Each value is parsed as specId,nodeId,type,display. For example,
					// "12,345,<type>,Name" gives spec 12 and node 345. The display part runs to
					// the end of the string, so it may itself contain commas.
					int index = values[i].indexOf(',');
					int index2 = values[i].indexOf(',', index+1);
					int index3 = values[i].indexOf(',', index2+1);
					int specId = Integer.parseInt(values[i].substring(0, index));
					int nodeId = Integer.parseInt(values[i].substring(index+1, index2));
					BasicTypeEnum type = BasicTypeEnum.getEnumFromStrValue(ctx, values[i].substring(index2+1, index3));
					String displayStr = values[i].substring(index3+1, values[i].length());
					res[i] = new AttrInfo(specId, nodeId, type, displayStr);
				}
			} else {
				res = new AttrInfo[0];
			}
		} catch (Exception e){
			// Any malformed value discards every selection, not just the bad one, and yields an
			// empty array.
			res = new AttrInfo[0];
		}
		return res;
	}
	
	/**
	 * Returns the snippet of JS used to extract the text of the selected option
	 * of the [select], without a trailing " [type]" part.
	 */
	public String getJSValueAccessor() {
		// Relies on the option text ending in " [type]". Text without that suffix is returned
		// whole.
		return "((getSelectedValue(this).text).split(' ['))[0]";
	}

	

	/**
	 * private method to build the select content
	 * @param bShowTypes flag to display or not the attribute type in a bracket 
	 * @exception AustinException thrown in case of error
	 */
	private void buildAttrsWidget(boolean bShowTypes) throws AustinException {
		ArrayList al_attr_vals = null;
		ArrayList al_attr_texts = null;

		String[] s_attr_vals = null;
		String[] s_attr_texts = null;

		ArrayList al_attrs = null;
		int index = 0;

        if (null != _spec) {
            // Get collection of attributes for this spec
            al_attrs = new ArrayList(_spec.getPathMap().values());

            // ArrayList's to contain names and values of available attrs
            al_attr_texts = new ArrayList();
            al_attr_vals = new ArrayList();

            String t_attr_text = null;
            String t_attr_val = null;

            Iterator i = al_attrs.iterator();
            for (;i.hasNext();index++) {
                t_attr_text = null;
                t_attr_val = null;

                INode node = (INode) i.next();

                // Nodes with children are skipped
                if (null != node) {
                    // Only leaves become options. A node whose children array is empty also counts
                    // as a leaf.
                    if (null == node.getChildren()
                    		|| 0 == node.getChildren().length) {
                        node.getId();

                        BasicTypeEnum type_enum = node.getBasicType();
                        // Falls back to the string type name when the node has no basic type. The
                        // name only appears in the text when bShowTypes is set.
                        String type_str = BasicTypeEnum.STRING_ENUM
                                .toString(_ctx);
                        CategorySpecAttrib csa = new CategorySpecAttrib(node);

                        if (null != type_enum)
                            type_str = type_enum.toString(_ctx);

                        t_attr_text = csa.getDisplayAttributeName();
                        if (bShowTypes)
                            t_attr_text = t_attr_text + " [" + type_str + "]";

                        // Nodes without a display name are dropped from both lists at once, which
                        // keeps texts and values index-aligned for the copy below.
                        if (null != t_attr_text) {
                            t_attr_val = csa.flatten();
                            // Add values to the ArrayList's
                            al_attr_texts.add(t_attr_text);
                            al_attr_vals.add(t_attr_val);
                        }
                    }
                }
            }

            int size = -1;
            // Two ArrayList's have equal number of elements
            // Just use one for reference
            if (null != al_attr_texts)
                size = al_attr_texts.size();

            s_attr_texts = new String[size];
            s_attr_vals = new String[size];

            // Iterate values into arrays
            for (int i2 = 0; i2 < size; i2++) {
                s_attr_texts[i2] = (String) al_attr_texts.get(i2);
                s_attr_vals[i2] = (String) al_attr_vals.get(i2);
            }
        }

		setOptions(s_attr_texts, s_attr_vals);
	}

    /**
     * convenience class to transport attribute information
     */
    public static class AttrInfo{
        private int _specId;
        private int _nodeId;
        private BasicTypeEnum _type;
        private String _displayStr;
        public AttrInfo(int specId, int nodeId, BasicTypeEnum type, String displayStr){
            _specId = specId;
            _nodeId = nodeId;
            _type = type;
            _displayStr = displayStr;
        }
        public int getSpecId(){
            return _specId;
        }
        public int getNodeId(){
            return _nodeId;
        }
        public BasicTypeEnum getType(){
            return _type;
        }
        public String getDisplayStr(){
            return _displayStr;
        }
    }
}
