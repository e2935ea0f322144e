package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;

/**
 * Generates an input box with a button to launch the lookup table
 * entry browser popup.
 */
public class LookupTableEntryInputCtrl {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Maximum lookup table entries length to display as drop-down.
	 */
	private static int MAX_ENTRIES = Integer.parseInt( StringUtils.checkString( Configuration.getValue("max_lookup_dropdown"), "50" ) );

	/**
	 * Constructs a new instance with the proper structure
	 * abstracting away the lookup-table data.
	 *
	 * @param ctx the current AustinContext
	 * @param lkpTableName identifier of the lookup table
	 * @param formName the form to put the control on
	 * @param name the field name for the control
	 * @param values the values to use for the dropdown, when applicable
	 * @param noneOptionIncluded a flag that when on, permits a "None" value in the dropdown
	 * @return new lookup-table entry-input object
	 */
	public static InputCtrl newCtrl(
							AustinContext ctx,
							final String lkpTableName,
							String formName,
							String name,
							String[] values,
							boolean noneOptionIncluded ) {

		// size is taken before a null array is replaced, so null values give size 0 and an empty
		// drop-down.
		int size = values != null ? values.length : 0;
		values = values == null ? Const.JAVA_LANG_STRING_EMPTY_ARRAY : values;
		return newCtrl( ctx, lkpTableName, formName, name, size, values, noneOptionIncluded );
	}

	/**
	 * Constructs a new instance with the proper structure
	 * abstracting away the lookup-table data.
	 *
	 * @param ctx the current AustinContext
	 * @param lkpTableName identifier of the lookup table
	 * @param formName the form to put the control on
	 * @param name the field name for the control
	 * @param size the length of the possible values for the lookup table
	 * @param noneOptionIncluded a flag that when on, permits a "None" value in the dropdown
	 * @return new lookup-table entry-input object
	 */
	public static InputCtrl newCtrl(
							AustinContext ctx,
							final String lkpTableName,
							String formName,
							String name,
							int size,
							boolean noneOptionIncluded ) {
		// With no values, a size below MAX_ENTRIES still yields a drop-down, but one with no
		// entries.
		return newCtrl( ctx, lkpTableName, formName, name, size, Const.JAVA_LANG_STRING_EMPTY_ARRAY, noneOptionIncluded );
	}

	/**
	 * Constructs a new instance with the proper structure
	 * abstracting away the lookup-table data.
	 *
	 * @param ctx the current AustinContext
	 * @param lkpTableName identifier of the lookup table
	 * @param formName the form to put the control on
	 * @param name the field name for the control
	 * @param size the length of the possible values for the lookup table
	 * @param values the values to use for the dropdown, when applicable
	 * @param noneOptionIncluded a flag that when on, permits a "None" value in the dropdown
	 * @return new lookup-table entry-input object
	 */
	private static InputCtrl newCtrl(
							AustinContext ctx,
							final String lkpTableName,
							String formName,
							String name,
							int size,
							String[] values,
							boolean noneOptionIncluded ) {
		InputCtrl ctrl = null;

		// A size strictly below MAX_ENTRIES gives a drop-down, and anything at or above it gives a
		// free text box. With the limit at 50, size 49 gives a select and size 50 a text box.
		if ( size < MAX_ENTRIES ) {
			// Both anonymous subclasses open a one-row table with the control in the first cell.
			// toString(...) then adds the browse link cell and closes the table.
			SelectInputCtrl select = new SelectInputCtrl( ctx, name, values ) {
				public String toString() {
					StringBuffer buf = new StringBuffer();
					buf.append( "<table border=0 cellspacing=0 cellpadding=0><tr><td>" );
					buf.append( super.toString() );
					buf.append( "</td><td>" );
					// _ctx is the control's own inherited field here. lkpTableName is final so
					// these inner classes can capture it.
					return LookupTableEntryInputCtrl.toString( _ctx, this, lkpTableName, buf );
				}
			};
			select.setNoneOptionIncluded(noneOptionIncluded);
			ctrl = select;
		} else {
			ctrl = new TextInputCtrl( ctx, name, "" ) {
				public String toString() {
					StringBuffer buf = new StringBuffer();
					buf.append( "<table border=0 cellspacing=0 cellpadding=0><tr><td>" );
					buf.append( super.toString() );
					buf.append( "</td><td>" );
					return LookupTableEntryInputCtrl.toString( _ctx, this, lkpTableName, buf );
				}
			};
		}
		// The form must be set before rendering: when the control has no unique id, toString(...)
		// reads the form name to build the field handle.
		ctrl.setForm( new Form( ctx, formName ) );
		return ctrl;
	}

	/**
	 * Appends the browse link and closes the table. buf must already hold the opening table markup
	 * and the control's own HTML.
	 */
	public static String toString( AustinContext ctx, InputCtrl ctrl, String lkpTableName, StringBuffer buf ) {
		String handle;
		// With a unique id, the field is reached through getElement by name; otherwise through the
		// named form. &#x27; encodes the quotes so they do not end the single-quoted attribute.
		if ( ctrl.getUniqueId()!=null ) {
			handle = new StringBuffer().append("getElement(&#x27;").append(ctrl.getName()).append("&#x27;)").toString();
		} else {
			handle = new StringBuffer().append("document.").append(ctrl.getForm().getName()).append("[&#x27;").append(ctrl.getName()).append("&#x27;]").toString();
		}

		// The popup URL passes the field's current value as key, plus the table name and the field
		// handle. When enabled, onclick opens the popup and returns false so the href does not
		// also run. When disabled, onclick only returns false, so the link does nothing.
		buf.append(
			new StringBuffer()
			.append("&nbsp;&nbsp;<a HIDEFOCUS=\"true\" href='javascript:var lkp_table_win = openTrigoPopupWin(\"")
			.append(Tools.getURL(ctx,ResourceList.PAGE_OBJ_LKP_TABLE_POPUP))
			.append("?key=\" + encodeURIComponent(").append(handle).append(".value) + \"").append("&lkp_table_id=").append(lkpTableName).append("&form_element_handle=").append(handle).append("\")'")
			.append( ( ctrl.isEnabled()==true ) ?
				new StringBuffer()
					.append( " onclick='var lkp_table_win = openTrigoPopupWin(\"" )
					.append( Tools.getURL( ctx, ResourceList.PAGE_OBJ_LKP_TABLE_POPUP ) )
					.append( "?key=\" + encodeURIComponent(" )
					.append( handle )
					.append( ".value) + \"" )
					.append( "&lkp_table_id=" )
					.append( lkpTableName )
					.append( "&form_element_handle=" )
					.append( handle )
					.append( "\"); return false;'>" )
					.toString()
				: " onclick='return false;'>"
			)
			.append( "<img border=0 alt=\"Browse Lookup Table\" src=\"" )
			.append(	ctx.getImage( ResourceList.COMMON_IMAGE_EDIT_BUTTON ).getSrc())
			.append( "\"></a> ")

		 );

		// Closes the table whose first cell was opened by the caller.
		buf.append( "</td></tr></table>" );

		return buf.toString();
	}

}
