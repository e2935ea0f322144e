package com.ibm.ccd.common.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISessionContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;
import com.ibm.ccd.common.web.webobjects.controls.BinaryInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.CurrencyInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.URLInputCtrl;
import com.ibm.ccd.content.controls.LookupTableEntryInputCtrl;
import com.ibm.ccd.serialized.parser.SearchUtils;

/**
 * Common view and input widgets for basic types.
 */

public class HTMLWidget {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. " +
	                                       "(C) Copyright Example Corp. 2000, 2004 - " +
	                                       "All Rights Reserved. " +
	                                       "US Government Users Restricted Rights - " +
	                                       "Use, duplication or disclosure restricted " +
	                                       "by GSA ADP Schedule Contract with Example Corp.";



	/**
	 * Set on first use by the logger initializer and reused after that.
	 */
	static Class htmlWidgetClass;
	/** Class logger. */
	private static Logger logger =
						Logger.getLogger((htmlWidgetClass == null ? (htmlWidgetClass = classForName("com.ibm.ccd.common.view.HTMLWidget")) : htmlWidgetClass) .getName());


	/** Public static: defaults for passing to getPredicateWidgetForType. */
	public static boolean ADD_IS_EMPTY_SELECT = true;
	/** Public static: defaults for passing to getPredicateWidgetForType. */
	public static boolean DONT_ADD_IS_EMPTY_SELECT = false;


	/** Session key under which the doc store base URL is cached. */
	private static String CMP_DOC_STORE_URL = "doc_store_url";


	/** Input widget view styles. */
	public static int EDIT_VIEW       =  0;
	/** Input widget view styles. */
	public static int AGG_SEARCH_VIEW =  1;
	/** Input widget view styles. */
	public static int BULK_VIEW	   	  =  2;


	/** Currency symbol prefixed to formatted prices. */
	private static String CURRENCY_SYMBOL = "$";


	/**
	 * Get the base URL for all images. The result is cached in the session.
	 *
	 * @param ctx   AustinContext
	 * @param de    DirectoriesEnum enumeration
	 * @throws AustinException if the company or its web directory cannot be resolved
	 * @return      the base URL for all images
	 */
	public static String getImageBaseURL(AustinContext ctx, DirectoriesEnum de) throws AustinException {

		ISessionContext sc = ctx.getSessionContext();

		// The cache key includes the directory, so each DirectoriesEnum caches its own URL.
		String docStoreBaseURL = (String) sc.getFromSession(CMP_DOC_STORE_URL + de.str);
		if (docStoreBaseURL == null) {
			GenSecCmpCompany cmpInfo = GenSecCmpCompanyTable.getById(ctx, ctx.getCompanyId());
			cmpInfo.getDirectory();
			docStoreBaseURL = FileUtils.getWebDirOffSupplierBase(ctx, ctx.getCompanyId(),
															     de.str);
			sc.saveIntoSession(CMP_DOC_STORE_URL + de.str, docStoreBaseURL);
		}
		return docStoreBaseURL;
	}

	/**
	 * Function to get a Predicate widget for the given basic type.
	 *
	 * @param	ctx			Austin context
	 * @param	type		the basic type for which the widget is to be created
	 * @param	predName		the name of the predicate widget
	 * @param	predValue	the value already selected for this predicate
	 * @param	addEmpty		currently ignored
	 *
	 * @return		the predicate widget as a SelectInputCtrl
	 */
	public static SelectInputCtrl getPredicateWidgetForType(AustinContext ctx, BasicTypeEnum type, String predName, String predValue, boolean addEmpty) {

		SelectInputCtrl res = null;
		int i;

		SearchPredicateEnum aSearchPredicateEnums[] = SearchUtils.getSearchPredicatesValidForBasicType(type);

		String aStrLabels[] = new String[aSearchPredicateEnums.length];
		String aStrValues[] = new String[aSearchPredicateEnums.length];

		for (i = 0; i < aSearchPredicateEnums.length; i++) {
			aStrLabels[i] = aSearchPredicateEnums[i].toString(ctx);
			aStrValues[i] = aSearchPredicateEnums[i].db;
		}

		res = new SelectInputCtrl(ctx, predName, aStrLabels);
		if (res != null) {

			res.setValue(predValue);
			// Fixed width, so predicate selects line up whatever their localized labels.
			res.setWidth("120");
		}

		return res;
	}


	public static InputCtrl getInputWidget(AustinContext ctx, BasicTypeEnum type,
								 String formName,
								 String name, String value, int length, String values[],
								 int viewType, DirectoriesEnum de)
								 throws AustinException {
		return getInputWidget(ctx, type, formName, name, value, length, values, viewType, de, null, 0);
	}

	public static InputCtrl getInputWidget(AustinContext ctx, BasicTypeEnum type,
								 String formName,
								 String name, String value, int length, String values[],
								 int viewType, DirectoriesEnum de, String lkpTableName)
								 throws AustinException {
		return getInputWidget(ctx, type, formName, name, value, length, values, viewType, de, lkpTableName, 0);
	}
	/**
	 * Function to get an Input (or Edit) widget for the given basic type.
	 * Handles edit, aggregate search and bulk views.
	 *
	 * @param	ctx			Austin context
	 * @param	type			the basic type for which this widget is to be created
	 * @param	formName		name of the form in which this widget will reside
	 * @param	name			the name of this widget
	 * @param	value		the default current value
	 * @param	length		length to use for the control
	 * @param	values		values to be filled for a select type widget
	 * @param	viewType		whether this is an Edit, Aggregate search or Bulk view
	 * @param	de			webDir in which this widget will display its images
	 * @param	lkpTableName	lookup table backing a code widget, or null for a plain select
	 * @param	maxLength	maximum input length for text controls, ignored if not positive
	 * @return		the input control, or null for unhandled types
	 */
	public static InputCtrl getInputWidget(AustinContext ctx, BasicTypeEnum type,
								 String formName,
								 String name, String value, int length, String values[],
								 int viewType, DirectoriesEnum de, String lkpTableName, int maxLength)
								 throws AustinException {
		InputCtrl res;

		// Any style other than the three view styles is reported through Assertion before a
		// control is built.
		if ((viewType != EDIT_VIEW) && (viewType != AGG_SEARCH_VIEW) && (viewType != BULK_VIEW)) {
			Assertion.fellThroughSwitch(viewType);
		}

		switch (type.num) {

			case BasicTypeEnum.BINARY:              // fall through
			case BasicTypeEnum.IMAGE:              // fall through
			case BasicTypeEnum.THUMBNAIL_IMAGE: {
				// Edit and bulk views get the binary upload control. Aggregate search only needs a
				// 40-wide text field to match on.
				if ((viewType == EDIT_VIEW) || (viewType == BULK_VIEW)) {
					res = new BinaryInputCtrl(ctx,type,name,value,getImageBaseURL(ctx, de), formName, de.str);
				} else {
					res = new TextInputCtrl(ctx, name, value, 40);
				}
				break;
			}

			case BasicTypeEnum.CATEGORY: {
				res = new TextInputCtrl( ctx, name, value, 40);
				break;
			}



			case BasicTypeEnum.CURRENCY: {
				res = new CurrencyInputCtrl( ctx, name, value);
				break;
			}

			case BasicTypeEnum.DATE: {

				// The control is built without a value and filled through init, which takes the
				// value as a one-element array.
				res = new DateInputCtrl( ctx, name, null);
				String values1[] = {value};
				res.init(values1);
				break;
			}

			case BasicTypeEnum.FLAG: {
				res = makeCheckboxWidget(ctx, name, value, "");
				break;
			}


			case BasicTypeEnum.INTEGER: {
				res = new TextInputCtrl(ctx, name, WebWidgetRenderer.formatAsInteger(value), 20);
				break;
			}

			case BasicTypeEnum.SEQUENCE: {
				// This type is shown formatted as an integer and disabled, so the user cannot edit
				// it.
				TextInputCtrl ctrl = new TextInputCtrl(ctx, name, WebWidgetRenderer.formatAsInteger(value), 40);
				ctrl.setDisabled(true);
				res = ctrl;
				break;
			}


			case BasicTypeEnum.NUMBER: {
				res = new TextInputCtrl(ctx, name, value, 20);
				break;
			}

			case BasicTypeEnum.STRING: {
				res = new TextInputCtrl(ctx, name, value, length);
				break;
			}

			case BasicTypeEnum.PASSWORD: {
				res = new TextInputCtrl(ctx, name, value, length, true);
				break;
			}

			case BasicTypeEnum.LONG_TEXT: {
				res = new TextInputCtrl(ctx, name, value, length);
				break;
			}


			case BasicTypeEnum.NUMBER_ENUMERATION:   // fall through
			case BasicTypeEnum.STRING_ENUMERATION: {
				res = new SelectInputCtrl(ctx, name, values);
				((SelectInputCtrl)res).setValue(value);
				break;
			}

			case BasicTypeEnum.LOOKUP_TABLE: {
				// Without a lookup table name, the supplied values fill a plain select. Either
				// control gets the current value set below.
				if (null == lkpTableName) {
					res = new SelectInputCtrl(ctx, name, values);
				} else {
					res = LookupTableEntryInputCtrl.newCtrl(ctx, lkpTableName, formName, name, values, false);
				}
				res.setValue(value);
				break;
			}

			case BasicTypeEnum.IMAGE_URL:     // fall through
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL:    // fall through
			case BasicTypeEnum.URL: {
				// URL types get the URL control only in edit and bulk views. Search uses plain
				// text.
				if ((viewType == EDIT_VIEW) || (viewType == BULK_VIEW)) {
					res = new URLInputCtrl(ctx, name, value, null, formName);
				} else {
					res = new TextInputCtrl(ctx, name, value, 40);
				}
				break;
			}

			default: {    // unhandled type

				res = null;
				break;
			}
		}// end switch

		// maxLength applies only to TextInputCtrl instances. Other controls and non-positive
		// lengths leave it unset.
		if (res != null && res instanceof TextInputCtrl && maxLength > 0) {
			((TextInputCtrl) res).setMaxLength(maxLength);
		}
		return res;

	}//end function getInputWidget


	private static CheckboxInputCtrl makeCheckboxWidget( AustinContext ctx, String name, String value, String extra ) {

		boolean isChecked = false;
		// Only a case-insensitive "TRUE" is checked. Unlike the view widget, "YES" shows
		// unchecked.
		if (value != null && value.toUpperCase().equals("TRUE")) {
			isChecked = true;
		}

		// A checked box submits "TRUE", the same value read back above.
		return new CheckboxInputCtrl(ctx, name, "TRUE", isChecked);

	}


	/**
	 * Function to get a view widget for the given basic type.
	 *
	 * @param	ctx			Austin context
	 * @param	type			the basic type for which the view widget is to be created
	 * @param	value		the value to be displayed
	 * @param	extra		extra markup appended to the generated HTML
	 * @param   de      webDir in which this widget will display its images
	 *
	 * @return		the HTML for this widget, or null for unhandled types
	 * @throws AustinException if the image base URL cannot be resolved.
	 */
	public static String getViewWidget(AustinContext ctx, BasicTypeEnum type, String value,
									   String extra, DirectoriesEnum de) throws AustinException {

		String res;

		switch (type.num) {

			case BasicTypeEnum.BINARY: {
				if (null == StringUtils.checkString(value, null)) {
					res = "";
				} else {
					res = StringUtils.escapeForHTML(value);
				}
				break;
			}

			case BasicTypeEnum.CATEGORY: {
				// This type is always shown as empty, whatever its value.
				res = "";
				break;
			}


			case BasicTypeEnum.CURRENCY: {
				String price  = CurrencyInputCtrl.formatAsPrice(value);
				// An empty formatted price gives an empty cell instead of a lone currency symbol.
				res = ("".equals(price) ? "" : CURRENCY_SYMBOL + price);
				break;
			}

			case BasicTypeEnum.DATE: {
				// Null stays null here, unlike the escaped empty-string results of other types.
				res = (value == null ? null : StringUtils.escapeForHTML(value));
				break;
			}


			case BasicTypeEnum.FLAG: {
				// Case-insensitive YES or TRUE shows checked. The box is always disabled, so it is
				// view-only.
				if ( value != null && (("YES".equals(value.toUpperCase())) || ("TRUE".equals(value.toUpperCase()))) ) {
					res = "<input type=checkbox " + extra + " checked disabled>";
				} else {
					res = "<input type=checkbox " + extra + " disabled>";
				}
				break;
			}

			case BasicTypeEnum.IMAGE:       // fall through
			case BasicTypeEnum.THUMBNAIL_IMAGE: {
				// An empty value shows the 30x30 no-image placeholder instead of a broken image.
				if (null == StringUtils.checkString(value, null)) {
					res = "<img alt=\""+ctx.getImageAlt(ResourceList.COMMON_IMAGE_NO_IMAGE)+"\" " +
							  " src=\""+ctx.getImageSrc(ResourceList.COMMON_IMAGE_NO_IMAGE) +"\" " +
							  " border=0 align=absmiddle width=30 height=30>";
				} else {
					// The value appears in the alt and src attributes and inside the onError
					// script. Each place uses its own escaping.
					String attrValue = escapeForAttribute(value);
					res = "<img alt=\""+attrValue+"\" " +
							  " src=\"" + getImageBaseURL(ctx, de) + attrValue + "\" " + extra + " " +
							  " border=0 align=absmiddle alt='[ "+attrValue+" ]' " +
							  " onError='this.src=\""+ctx.getImageSrc(ResourceList.COMMON_IMAGE_BAD_IMAGE)+"\";this.alt=\""+ctx.getImageAlt(ResourceList.COMMON_IMAGE_BAD_IMAGE)+": " + escapeForScriptString(value) + "\"'>";
				}
				break;
			}

			case BasicTypeEnum.IMAGE_URL:
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL: {

				if (null == StringUtils.checkString(value, null)) {
					res = "<img alt=\""+ctx.getImageAlt(ResourceList.COMMON_IMAGE_NO_IMAGE)+"\" " +
							  " src=\""+ctx.getImageSrc(ResourceList.COMMON_IMAGE_NO_IMAGE) +"\" " +
							  " border=0 align=absmiddle width=30 height=30>";
				} else {
					String attrValue = escapeForAttribute(value);
					res = "<img alt=\""+attrValue+"\" " +
						      " src=\"" + attrValue + " " + extra + "\" " +
							  " border=0 align=absmiddle alt='[ "+attrValue+" ]' " +
						      " onError='this.src=\""+ctx.getImageSrc(ResourceList.COMMON_IMAGE_BAD_IMAGE)+"\"; this.alt=\""+ctx.getImageAlt(ResourceList.COMMON_IMAGE_BAD_IMAGE)+": " + escapeForScriptString(value) + "\"'>";
				}
				break;
			}


			case BasicTypeEnum.INTEGER: {
				res = WebWidgetRenderer.formatAsInteger(value);
				break;
			}

			case BasicTypeEnum.NUMBER: {
				res = (value == null ? null : StringUtils.escapeForHTML(value));
				break;
			}
			case BasicTypeEnum.LOOKUP_TABLE:
			case BasicTypeEnum.STRING_ENUMERATION: {

				res = StringUtils.escapeForHTML(value);
				break;
			}

			case BasicTypeEnum.PASSWORD: {
				// Masks one '*' per character, e.g. "abc" shows as "***". A null value shows as
				// empty.
				res = (value == null ? "" : StringUtils.padString("", value.length(), '*', false));
				break;
			}
			case BasicTypeEnum.NUMBER_ENUMERATION: {
				res = (value == null ? null : StringUtils.escapeForHTML(value));
				break;
			}

			case BasicTypeEnum.URL :{
				if (null == StringUtils.checkString(value, null)) {
					// An empty value shows the localized no-URL message instead of a link.
					res = ctx.getMessage(ResourceList.GENERAL_INFO_NO_URL,null);
				} else {
					res = "<a href='#' onclick='javascript:var image_win = openTrigoPopupWin(\""+escapeForScriptString(value)+"\")' border='0'"+extra+">"+StringUtils.escapeForHTML(value)+"</a>";
				}
				break;
			}

			case BasicTypeEnum.SEQUENCE: {
				// Null or empty gives an empty cell and is never passed to formatAsInteger.
				if (value != null && value.length() > 0) {
					res = WebWidgetRenderer.formatAsInteger(value)+"";
				} else {
					res = "";
				}
				break;
			}

			case BasicTypeEnum.STRING: {
				res = StringUtils.escapeForHTML(value);
				// Newlines are replaced after HTML escaping, so the inserted <BR> tags are not
				// escaped themselves.
				res = StringUtils.replaceString(res, "\n", "<BR>");
				break;
			}


			default: {    // unhandled type

				res = null;
				break;
			}
		}// end switch

		return res;

	} // end getViewWidget

	/**
	 * Quotes become &#39; because several generated attributes (alt='[ ... ]', onError='...') are
	 * single-quoted.
	 */
	private static String escapeForAttribute(String value) {
		return StringUtils.replaceString(StringUtils.escapeForHTML(value), "'", "&#39;");
	}

	/**
	 * Backslashes are doubled first; otherwise the backslashes added before quotes would be
	 * doubled again. The result then goes through attribute escaping, so it can sit in a quoted
	 * script string inside a single-quoted attribute.
	 */
	private static String escapeForScriptString(String value) {
		String res = StringUtils.replaceString(value, "\\", "\\\\");
		res = StringUtils.replaceString(res, "\"", "\\\"");
		res = StringUtils.replaceString(res, "'", "\\'");
		res = StringUtils.replaceString(res, "\n", "\\n");
		res = StringUtils.replaceString(res, "\r", "\\r");
		// For example it's becomes it\'s and then it\&#39;s. The browser decodes the entity before
		// running the handler, so the script sees it\'s.
		return escapeForAttribute(res);
	}

	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be called in
	 * a static field initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}// end class HTMLWidget
