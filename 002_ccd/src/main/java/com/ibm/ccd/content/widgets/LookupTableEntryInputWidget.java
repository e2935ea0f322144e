package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.LookupTable;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.HashMap;

/**
 * Input widget for a lookup table entry. It shows a drop down of the lookup table keys, or a text box
 * when the table has too many entries, next to a popup for picking an entry from the lookup table.
 * The selected related item id is stored in the work entry holder.
 */
public class LookupTableEntryInputWidget extends AbstractWidget {
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
			+ "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger = Logger.getLogger(LookupTableEntryInputWidget.class.getName());

	public static final IWidget.IPropertyName PROPERTY_RELATED_ITEM_ID = new IWidget.PropertyName("relatedItemId");

	/**
	 * the holder of the data this widget is changing
	 */
	public static final IWidget.IPropertyName PROPERTY_ENTRY_NODE = new IWidget.PropertyName("entryNode");

	/**
	 * the onchange javascript function used to notify the parent widgets
	 */
	public static final IWidget.IPropertyName PROPERTY_ONCHANGE = new IWidget.PropertyName("onChange");

	public static final IWidget.IWidgetName WIDGET_WCTRDROPDOWN_PK = new IWidget.WidgetName("wCtrDropDown", "CDD",
			"rendering/DropDownWidget");

	public static final IWidget.IWidgetName WIDGET_WTEXTBOX_PK = new IWidget.WidgetName("wTextBox", "TBP", "rendering/TextBoxWidget");

	public static final IWidget.IWidgetName WIDGET_WLKPENTRYPICKER = new IWidget.WidgetName("wLkpEntryPicker", "LPK",
			"content/LookupTableEntryPickerWidget");

	public static final IWidget.IWidgetName WIDGET_WPOPUP = new IWidget.WidgetName("wPopup", "POP", "rendering/PopupWidget");

	public static final IWidget.IWidgetName WIDGET_WBUTTON = new IWidget.WidgetName("wButton", "BUT",
			"rendering/ClickableImageWidget");

	/**
	 * sub widget
	 */
	protected DropDownWidget wCtrDropDown;
	protected TextBoxWidget wTextBoxPK;
	protected LookupTableEntryPickerWidget wLkpEntryPicker;
	protected ClickableImageWidget wButton;
	protected PopupWidget wPopup;

	/**
	 * the holder for the set data
	 */
	protected WorkEntryHolder m_wWorkEntryHolder = null;

	/**
	 * the entry node this widget represents
	 */
	protected EntryNode m_entryNode = null;

	/**
	 * the node for the entry node
	 */
	protected INode m_node = null;

	/**
	 * the lookup table we are viewing
	 */
	protected ILookupTable m_lkp = null;

	/**
	 * Read once when the class loads, with 50 as the fallback. A table with fewer keys than this
	 * gets a drop down; at or above it gets a text box, so with the default a 50-key table shows a
	 * text box.
	 */
	private static int MAX_ENTRIES = Integer.parseInt(StringUtils.checkString(Configuration
			.getValue("max_lookup_dropdown"), "50"));

	/**
	 * constructor
	 * 
	 * @param entryNode
	 *            the entry node
	 * @param workEntryHolder
	 *            the work entry holder
	 */
	public LookupTableEntryInputWidget(EntryNode entryNode, WorkEntryHolder workEntryHolder) {
		m_entryNode = entryNode;
		m_wWorkEntryHolder = workEntryHolder;
	}

	/*
	 * @see AbstractWidget#_init()
	 */
	protected void _init() throws Exception {
		m_node = m_entryNode.getNode();
		String sLkpTableName = m_node.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
		int iLkpId = StringUtils.checkInt(sLkpTableName, -1);
		int iSize = 0;

		try {
			m_lkp = m_ctx.getLkpMgr().getById(iLkpId);
		} catch (AustinException ex) {
			logger.error("Invalid lookup table: " + sLkpTableName, ex);
			throw ex;
		}
		// A missing table or null key list leaves iSize at 0, which selects the drop down with
		// only the "none" option.
		if ((m_lkp != null) && (m_lkp.getKeys() != null)) {
			iSize = m_lkp.getKeys().length;
		}

                // Created first because the popup content, initDropDownPk and initTextBoxPk all
                // use the picker.
                wLkpEntryPicker = (LookupTableEntryPickerWidget)addSubWidget(WIDGET_WLKPENTRYPICKER, new LookupTableEntryPickerWidget(m_lkp));

		// the popup needs to contain the LookupTableEntryPickerWidget
		MessageBundle.Image imgBrowseLkp = m_ctx.getImage(ResourceList.COMMON_IMAGE_DETAIL_BUTTON);
		wButton = (ClickableImageWidget) buildWidget(WIDGET_WBUTTON);
		wButton.setProperty(ClickableImageWidget.PROPERTY_SRC, imgBrowseLkp.getSrc());
		wButton.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, "Browse Lookup Table");
		wButton.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0");

		wPopup = (PopupWidget) buildWidget(WIDGET_WPOPUP);
		wPopup.setContent(" Select Lookup Table Entry", wLkpEntryPicker, wButton);
		wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
		wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "800");
		wPopup.setProperty(PopupWidget.PROPERTY_MODELESS, false);
		wPopup.setProperty(PopupWidget.PROPERTY_FEATURES, "help:No; scroll: Yes; resizable: Yes; status: No;");

		// Check if the list is just too many items long
		if (iSize < MAX_ENTRIES) {
			// load the list of all lookup table ids
			wCtrDropDown = (DropDownWidget) buildWidget(WIDGET_WCTRDROPDOWN_PK);
			initDropDownPk();
		} else {
			// display the textbox instead of a drop down
			wTextBoxPK = (TextBoxWidget) buildWidget(WIDGET_WTEXTBOX_PK);
			wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_SIZE, 16);
			initTextBoxPk();
		}

		// add the button listener to the parent widget so that will be what is called back to
		wLkpEntryPicker.addAsyncListenerForProperty(this, LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY);
		wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		// Check if the list is just too many items long
		if (iSize < MAX_ENTRIES) {
			wCtrDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
		} else {
			wTextBoxPK.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
		}
	}

	/*
	 * @see AbstractWidget#_setProperty(com.ibm.ccd.rendering.interfaces.IWidget.IPropertyName,java.lang.Object,com.ibm.ccd.rendering.interfaces.IWidget.ISetPropertyFlag)
	 */
	protected void _setProperty(IWidget.IPropertyName propName, Object propValue, IWidget.ISetPropertyFlag flags) throws Exception {
		// Forwarded to whichever input exists. Other property names are ignored here.
		if (propName.equals(PROPERTY_ONCHANGE)) {
			// The parent is attempting to add an on change function
			if (wTextBoxPK != null) {
				wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_ONCHANGE, propValue);
			}
			if (wCtrDropDown != null) {
				wCtrDropDown.setProperty(DropDownWidget.PROPERTY_ONCHANGE, propValue);
			}
		}
	}

	/**
	 * After the modified flag is set to true, AbstractWidget calls this method to see what changed.
	 * 
	 * @param sModifiedPath
	 *            path to modified widget
	 * @throws AustinException
	 */
	protected void _onchange(String sModifiedPath) throws AustinException {
		String sItmId;
		String sLkpKey;
		HashMap hmOptions;

		if ((wLkpEntryPicker != null)
				&& wLkpEntryPicker.computeRelativePath(sModifiedPath).equals(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY)) {
			sLkpKey = wLkpEntryPicker.getPropertyAsString(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY);
			Object lkpItemId = LookupTable.getIdFromKeyIfLookupTable(m_ctx, m_entryNode.getNode(), sLkpKey);
			if (m_wWorkEntryHolder != null) {
				// When the key maps to no item id, the raw key is stored, and the related item id
				// below becomes the string "null".
				m_wWorkEntryHolder.setEntryNodeValue(m_entryNode, lkpItemId==null?sLkpKey:lkpItemId);
				this.setProperty(PROPERTY_RELATED_ITEM_ID, "" + lkpItemId);
				if (wCtrDropDown != null) {
					// Keeps the visible input in step with the entry picked in the popup.
					wCtrDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, "" + lkpItemId, IWidget.CANCEL);
				} else if (wTextBoxPK != null) {
					wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_VALUE, sLkpKey, IWidget.CANCEL);
				}
			}
			invalidate();
		} else if ((wCtrDropDown != null) && wCtrDropDown.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)) {
			sItmId = wCtrDropDown.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
			if (m_wWorkEntryHolder != null) {
				// An invalid id is stored as null, but the related item id still receives the raw
				// selected value.
				m_wWorkEntryHolder.setEntryNodeValue(m_entryNode,Checks.isItemIdValid(sItmId)?sItmId:null);
				this.setProperty(PROPERTY_RELATED_ITEM_ID, sItmId);

				// set the lookup table information based on the changed id
				hmOptions = (HashMap) wCtrDropDown.getProperty(DropDownWidget.PROPERTY_OPTIONS);
				// The options map goes from item id string to key, so an id missing from it gives
				// a null key.
				wLkpEntryPicker.setProperty(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY,
						hmOptions.get(sItmId), IWidget.CANCEL);
			}
			invalidate();
		} else if ((wTextBoxPK != null)
				&& wTextBoxPK.computeRelativePath(sModifiedPath).equals(TextBoxWidget.PROPERTY_VALUE)) {
			sLkpKey = wTextBoxPK.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
			Object lkpItemId = LookupTable.getIdFromKeyIfLookupTable(m_ctx, m_entryNode.getNode(), sLkpKey);
			if (m_wWorkEntryHolder != null) {
				m_wWorkEntryHolder.setEntryNodeValue(m_entryNode, lkpItemId==null?sLkpKey:lkpItemId);
				this.setProperty(PROPERTY_RELATED_ITEM_ID, "" + lkpItemId);
				// Keeps the popup picker in step with the typed key.
				wLkpEntryPicker.setProperty(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY, sLkpKey, IWidget.CANCEL);
			}
			invalidate();
		}
	}

	/*
	 * @see AbstractWidget#_render(Writer)
	 */
	protected void _render(Writer out) throws Exception {
		// render the lookup table pk as a textbox or a drop down
		if (wTextBoxPK != null) {
			// _init always builds one of the two inputs, so whichever is null here the other is
			// set.
			wTextBoxPK.render(out, this);
		} else {
			wCtrDropDown.render(out, this);
		}
		out.write("&nbsp;");
		wPopup.render(out, this);
	}

	void initDropDownPk() {
		HashMap hmOptions = new HashMap();
		String[] aKeys;

		// The default item id is mapped to the "none" label. A table entry with the same item id
		// overwrites it, and two keys sharing an item id leave only the last one.
		hmOptions.put("" + Checks.ITEM_ID_DEFAULT_VALUE, m_ctx.getMessage(ResourceList.GENERAL_INFO_NONE).toString());
		if (m_lkp != null) {
			aKeys = m_lkp.getKeys();
			for (int i = 0; aKeys != null && i < aKeys.length; i++) {
				hmOptions.put("" + m_lkp.getValuesForKey(aKeys[i]).getItemId(), aKeys[i]);
			}
		}
		wCtrDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions);
		if (m_entryNode != null) {
			// An entry with no value selects the default id, which matches the "none" option.
			String sItemId = "" + Checks.ITEM_ID_DEFAULT_VALUE;
			if (m_entryNode.getValue() != null) {
				sItemId = m_entryNode.getValue().toString();
			}
			this.setProperty(PROPERTY_RELATED_ITEM_ID, sItemId);
			wCtrDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, sItemId);
			// The picker is preselected with the key for this id, or null if the id is not among
			// the options.
			wLkpEntryPicker.setProperty(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY, hmOptions.get(sItemId));
		}
	}

	void initTextBoxPk() {
		if (m_entryNode != null) {
			// Uses the last attempted value rather than getValue, with null treated as an empty
			// string.
			String valueStored = StringUtils.checkString(m_entryNode.getLastSetAttemptValue(), "");
			Object key = LookupTable.getKeyFromIdIfLookupTable(m_ctx, m_entryNode.getNode(), valueStored);
			this.setProperty(PROPERTY_RELATED_ITEM_ID, valueStored);
			// Shows the key when the stored value resolves to one, otherwise the stored value
			// itself.
			wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_VALUE,key==null?valueStored:""+key,IWidget.CANCEL);
			// With no key found, the picker receives the string "null".
			wLkpEntryPicker.setProperty(LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY, "" +key);
		}
	}

}
