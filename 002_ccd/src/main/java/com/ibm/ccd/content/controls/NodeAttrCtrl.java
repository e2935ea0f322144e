/*
 * Builds the form input for one schema node attribute and hands all rendering and value loading to
 * that inner control. The constructor stores the context, form, node view, facet type and values,
 * then picks and configures the control at once. The facet number selects the control: a text box,
 * a validation-rule or spec-enum popup, a numeric text box, a basic-type drop-down, or a
 * lookup-table drop-down. Most branches register the inner control on the shared form. If building
 * throws, the inner control stays null, so init does nothing and toString prints a placeholder.
 */
package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.PopUpInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.RequiredValidator;
import com.ibm.ccd.common.web.webobjects.validators.TypeValidator;
import com.ibm.ccd.element.interfaces.INodeView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;

public class NodeAttrCtrl extends InputCtrl {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/controls/NodeAttrCtrl.java#6 $";
	private static final String cvsTagName = "$Name:  $";

	private String _fieldName;
	private InputCtrl _inputCtrl;
	private INodeView _nodeView;
	private SchemaFacetEnum _type;
	/**
	 * Only the first element is ever read, as the current field value, and it must be a String.
	 */
	private Collection _values;
	private AustinContext _ctx;

	public NodeAttrCtrl(AustinContext ctx, Form form, String fieldName, INodeView nodeView, SchemaFacetEnum enm, Collection values) {
		super(ctx , fieldName);
        _ctx = ctx;
        super.setForm(form);
        _fieldName = fieldName;
        _type = enm;
        _values = values;
        _nodeView = nodeView;
        // A null collection becomes an empty list, so every branch below starts from an empty
        // field value.
        if (_values == null) _values = new ArrayList();
        // Runs after setForm, since most branches register their control through getForm().addCtrl
        // and would fail on a missing form.
        buildInputCtrl();
	}

	private void buildInputCtrl() {
		// determine what kind of attr
		try {
			String fieldValue = "";
			// A non-String first element throws ClassCastException here, which the catch below
			// turns into a null inner control.
			if (_values!=null && _values.size() > 0) fieldValue = (String)_values.iterator().next();
			_type.toString(_ctx);

			boolean disabled = false;

			int length = 20;
			String[] values, texts;
			int nbLkps;

			// The switch uses the facet's number; any facet not listed falls to the default, a
			// required and editable text box.
			switch (_type.num) {
				// text facets; facet 37 is always read-only
				case 1:
				case 37:
					_inputCtrl = new TextInputCtrl(_ctx, _fieldName, fieldValue, length);
					// Facet 37 is disabled even when the node view can be edited.
					if (_nodeView.isReadOnly() || _type.num == 37) ((TextInputCtrl)_inputCtrl).setDisabled(true);
					getForm().addCtrl(_inputCtrl);
					_inputCtrl.addValidator(new RequiredValidator(_inputCtrl, "This field must have a value"));
					break;

				// validation rule facets
				case 2:
				case 22:
				case 23:
				case 24:
				case 25:
					// The popup URL carries the mode, "view" when read-only and "edit" otherwise,
					// plus the node path and the facet's db name, each entity-escaped and then
					// URL-encoded.
					_inputCtrl = new PopUpInputCtrl(_ctx,
							new StringBuffer().append("?doit=").append(_nodeView.isReadOnly() ? "view" : "edit").append("&nodepath=").append(URLEncoder.encode(StringUtils.escapeWithEntities(_nodeView.getPath()))).append("&type=").append(URLEncoder.encode(StringUtils.escapeWithEntities(_type.db))).toString(),
							_fieldName,	ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR );
						((PopUpInputCtrl)_inputCtrl).setSizes(850, 700, 50, 50, true, true);
						getForm().addCtrl(_inputCtrl);
						break;

				// numeric facets
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 43:

					_inputCtrl = new TextInputCtrl(_ctx, _fieldName, fieldValue, length);
					getForm().addCtrl(_inputCtrl);

					// determine if it should disabled or not, for min/max occur
					String spec_type = _nodeView.getINode().getSpec().getType();
					SpecTypeEnum.getEnumFromDbName(spec_type);

					disabled = false;
					// Min and max occurrence are locked on a primary node, and max occurrence is
					// also locked when the node's spec is a lookup spec.
					if (_nodeView.isPrimary() && (SchemaFacetEnum.MIN_OCCURRENCE_ENUM==_type || SchemaFacetEnum.MAX_OCCURRENCE_ENUM==_type)) disabled = true;
					if (SchemaFacetEnum.MAX_OCCURRENCE_ENUM==_type && SpecTypeEnum.LKP_SPEC_ENUM==_nodeView.getINode().getSpec().getSpecType()) disabled = true;
					if (_nodeView.isReadOnly() || disabled) ((TextInputCtrl)_inputCtrl).setDisabled(true);
					_inputCtrl.addValidator(new TypeValidator(_inputCtrl, BasicTypeEnum.NUMBER_ENUM, "Only a number is allowed for this type."));
					break;

				// spec enum facets
				case 15:
				case 19:
					// Unlike the validation-rule popup above, the read-only mode here is sent as
					// "readonly", not "view".
					_inputCtrl = new PopUpInputCtrl(_ctx,
							new StringBuffer().append("?doit=").append(_nodeView.isReadOnly() ? "readonly" : "edit").append("&nodepath=").append(URLEncoder.encode(StringUtils.escapeWithEntities(_nodeView.getPath()))).append("&type=").append(URLEncoder.encode(StringUtils.escapeWithEntities(_type.db))).toString(),
							_fieldName,	ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP );
						_form.addCtrl(_inputCtrl);
						((PopUpInputCtrl)_inputCtrl).setSizes(400, 300, 50, 50, true, true);
						break;


				// basic type of the node
				case 20:
					fieldValue = "";
					if (_values!=null && _values.size() > 0) fieldValue = (String)_values.iterator().next();
					// A read-only node, a grouping node or a primary node shows its basic type as
					// a disabled text box; any other node may switch to a valid type.
					if ( _nodeView.isReadOnly()
												|| BasicTypeEnum.GROUPING_ENUM.db.equals(fieldValue)
												|| _nodeView.isPrimary()
													) {
						_inputCtrl = new TextInputCtrl(_ctx, _fieldName, fieldValue, length);
						getForm().addCtrl(_inputCtrl);
						((TextInputCtrl)_inputCtrl).setDisabled(true);
					} else {
						// Options show each allowed type's localized name and submit its db name,
						// so the stored value, a db name, selects the matching option.
						BasicTypeEnum[] allowedTypes = _nodeView.getValidNodeAttrType();

						String[] dd_names = new String[allowedTypes.length];
						String[] dd_values = new String[allowedTypes.length];
						for(int z=0; z<allowedTypes.length; z++ ) {
							dd_names[z] = allowedTypes[z].toString(_ctx);
							dd_values[z] = allowedTypes[z].db;
						}
						_inputCtrl = new SelectInputCtrl(_ctx, _fieldName, dd_names, dd_values);
						_form.addCtrl(_inputCtrl);
						((SelectInputCtrl)_inputCtrl).setNoneOptionIncluded(false);
						_inputCtrl.setValue(fieldValue);
					}
					break;


				// lookup table facet
				case 28:
					fieldValue = "";
					if (_values!=null && _values.size() > 0) fieldValue = (String)_values.iterator().next();

					// Each returned row gives column 0 as the option value and column 1 as its
					// text.
					String[][] res = QueryExec.getLookupsByCompany( _ctx, _ctx.getCompanyId() );

					nbLkps = res.length;
					values = new String[nbLkps];
					texts = new String[nbLkps];
					for (int j=0; j<nbLkps; j++) {
						values[j] = res[j][0];
						texts[j] = res[j][1];
					}
					_inputCtrl = new SelectInputCtrl( _ctx, _fieldName, values, texts );
					((SelectInputCtrl)_inputCtrl).setNoneOptionIncluded(false);
					_inputCtrl.setValue(fieldValue);
					// When read-only, the drop-down only turns the stored value into its label,
					// and is then replaced by a disabled text box that shows that label.
					if (_nodeView.isReadOnly()) {
						_inputCtrl = new TextInputCtrl(_ctx, _fieldName, ((SelectInputCtrl)_inputCtrl).getSelectedLabel(), length);
						getForm().addCtrl(_inputCtrl);
						((TextInputCtrl)_inputCtrl).setDisabled(true);
						_inputCtrl.addValidator(new TypeValidator(_inputCtrl, BasicTypeEnum.NUMBER_ENUM, "Only a number is allowed for this type."));
					}
					break;


				default:
					_inputCtrl = new TextInputCtrl(_ctx, _fieldName, fieldValue, length);
					getForm().addCtrl(_inputCtrl);
					if (_nodeView.isReadOnly()) ((TextInputCtrl)_inputCtrl).setDisabled(true);
					_inputCtrl.addValidator(new RequiredValidator(_inputCtrl, "This field must have a value"));

			}

			// This applies to whichever branch produced a text box, keeping it a single-line
			// field.
			if (_inputCtrl instanceof TextInputCtrl) {
				((TextInputCtrl)_inputCtrl).setTextAreaAllowed(false);
			}
		} catch (Exception e) {
			// Every failure ends here: the trace is printed and the control is left null rather
			// than half built.
			e.printStackTrace();
			_inputCtrl = null;
		}
	}

    /**
     * Passes submitted values to the inner control; after a failed build the values are ignored.
     */
    public void init(String[] values) {
    	if (_inputCtrl != null) _inputCtrl.init(values);
    }

	/**
	 * Each instance returns the same fixed name, whatever its field.
	 */
	public String getJSName() {
		return "node_attr_input_ctrl";
	}

    public String toString() {
		if (_inputCtrl!=null) {
			return _inputCtrl.toString();
		} else {
			return "NULL INPUT CONTROL";
		}
    }


}
