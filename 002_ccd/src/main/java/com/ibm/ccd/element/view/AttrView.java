/*
 * Renders one attribute value of a catalog entry as a display string, optionally wrapping the
 * primary key value in a link to view or edit the entry. All constructors funnel into the
 * eight-argument one, which stores the entry, attribute id, value and type, reading the type from
 * the entry's node when none is given. toString(boolean) then picks the rendering by type:
 * relationship values go through a RelationshipCtrl, lookup table values are mapped to their key,
 * dates are formatted, and other values use their string form. Missing inputs or an
 * AustinException yield the localized rendering error message.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ViewItemWA;
import com.ibm.ccd.content.controls.RelationshipCtrl;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;

import java.util.Date;

public class AttrView {

	public static final String copyright =
		"Licensed Material - Property of Example Corp "
			+ ", 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Corp.";
			
	public static final int NO_MODIFIER = -1;
	public static final int HYPERLINK_PK_EDIT = 1;

	private int _modifier;	
	private IEntry _entry;
	private int _attrId;
	/**
	 * -3 is the default for both tree and category ids when a constructor does not supply them;
	 * both are passed unchanged to the edit link.
	 */
	private int _ctrId = -3;
	private int _categoryId = -3;
	private Object _val;
	private BasicTypeEnum _type;
	private AustinContext _ctx;

	public AttrView(AustinContext ctx, IEntry entry, int attrId) {
		this(ctx, entry, attrId, NO_MODIFIER);
	}
		
	public AttrView(AustinContext ctx, IEntry entry, int attrId, int modifier) {
		this(ctx, entry, attrId, modifier, null, null);
	}

	public AttrView(AustinContext ctx, IEntry entry, int attrId, int modifier, Object value, BasicTypeEnum type) {
		this(ctx, entry, attrId, modifier, value, type, -3, -3);
	}

	public AttrView(AustinContext ctx, IEntry entry, int attrId, int modifier, Object value, BasicTypeEnum type, int ctrId) {
		this(ctx, entry, attrId, modifier, value, type, ctrId, -3);
	}

	public AttrView(AustinContext ctx, IEntry entry, int attrId, int modifier, Object value, BasicTypeEnum type, int ctrId, int categoryId) {
		_ctx = ctx;
		_entry = entry;
		_attrId = attrId;
		_type = type;
		_ctrId = ctrId;
		_categoryId = categoryId;
		// A null value is replaced by the unset object for the string type, so _val is not null
		// after construction.
		if (value == null) {
			_val = UnsetObject.getUnsetObjectForBasicType(BasicTypeEnum.STRING_ENUM);
		} else {
			_val = value;
		}
		if (_type == null) {
			// Any exception here, including one from a null entry or a failing getNode, leaves
			// _type null, which makes renderType and toString return the rendering error.
			try {
				_type = _entry.getNode(_attrId).getBasicType();
			} catch (Exception e) {
				_type = null;
			}
		}
		_modifier = modifier;
	}
	
	public void setCategoryTreeId(int ctr_id) {
		// Only the edit link built later in toString reads this id, so it must be set before
		// rendering.
		_ctrId = ctr_id;
	}

	public String renderType() {
		if (_type != null) {
			return _type.toString(_ctx);
		} else {
			return renderingError();
		}
	}

	/**
	 * Renders the attribute value, linking the primary key when requested.
	 */
	public String toString(boolean edit) {
		try {
			int pk = -1;
			// With any other modifier pk keeps -1 and is never compared, because the link step
			// below also checks HYPERLINK_PK_EDIT.
			if (_modifier == HYPERLINK_PK_EDIT && _entry != null) {
				pk = _entry.getContainer().getSpec().getPrimaryKeyNodeId(); 
			}
			if (_entry != null && _type != null && _val != null) {
				String str;
				// rendering relation- value as hyperlink
				if (_type.num == BasicTypeEnum.RELATIONSHIP) {
					RelationshipCtrl relnCtrl = new RelationshipCtrl(_ctx, _attrId + "", _entry.getContainer().getVersionId());
					relnCtrl.init(new String[]{_val.toString()});
					str = relnCtrl.getDisplayString(edit);
				}
				else {
		            // get lookup table value of the value
		            Object val = _val;
		            if (_type.num == BasicTypeEnum.LOOKUP_TABLE) {
		                try {
                            // The node's lookup table attribute holds the table id; the stored
                            // value is parsed as an integer row id and mapped to its key, so a
                            // stored "7" shows the key of row 7. Any exception in this lookup
                            // shows "N/A" instead.
                            int lkpId = StringUtils.checkInt(_entry.getNode(_attrId).getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db), -1);
                            ILookupTable lkp = _ctx.getLkpMgr().getById(lkpId);
                            val = lkp.getKeyForId(StringUtils.checkInt(_val.toString(), -1));
		                }
		                catch (Exception e) {
		                    val = "N/A";
		                }
		            }
		            
		            String s;
		            // A null override renders as an empty string rather than its own string form.
		            if (val instanceof NullOverrideObject) {
		                s = "";
		            }
		            else {   
		                // format dates for display
		                if (val instanceof Date) {
		                    s = DateUtils.UI_DATE_FORMAT.format(val);
		                }
		                else {
		                    s = (val != null) ? val.toString() : "";
		                }
		            }
		            
					str = HTMLWidget.getViewWidget(_entry.getContext(), _type, s, "", DirectoriesEnum.CATALOG_DIR_ENUM);
				}

				// add link to edit primary key only
				if (_modifier == HYPERLINK_PK_EDIT && pk == _attrId) {					
					if (edit)
						str = new ModifyItemsInDataEntryScreenWA(_ctx, _entry.getContainer().getId(), _entry.getId() + "", _entry.getVersionId(), _ctrId, _categoryId, "false").getSubmit(str);
					else
						str = new ViewItemWA(_ctx, _entry.getContainer().getId(), _entry.getId(), _entry.getVersionId(), "true").getSubmit(str);
				}
				return str;
			} else {
				return renderingError();
			}
		} catch (AustinException e) {
			return renderingError();
		}
	}

	/**
	 * Uses the context's localized message with no arguments, so the text names no attribute.
	 */
	public String renderingError() {
		return _ctx.getMessage(ResourceList.CATALOG_ERROR_RENDERING_VALUE, null);
	}

}
