package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

/**
 * SpecsCtrl display specs present in the system.
 *
 */
public class SpecsCtrl extends SelectInputCtrl {
	public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private final static String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/controls/SpecsCtrl.java#6 $";
	private final static String cvsTagName = "$" + "Name: " + " $";

	/**
	 * This localized "select specification" message is the prompt used by the constructors that
	 * take no explicit select string.
	 */
	private static String getDefaultSelectString(AustinContext ctx) {
		return ctx.getMessage(
			ResourceList.SYNDICATION_INFO_SELECT_SPECIFICATION,
			null);
	}

	/**
	 * Get the spec list.
	 * @param ctx - AustinContext
	 * @param name - name of the select control.
	 * @param type - spec type to list
	 * @param selectStr - optional default select string
	 * @exception AustinException - thrown in case of error
	 */
	public SpecsCtrl(
		AustinContext ctx,
		String name,
		SpecTypeEnum type,
		String selectStr)
		throws AustinException {

		super(ctx, name == null ? "specsList" : name);

		if (name == null) {
			name = "specsList";
		}

		// Load the specs
		setLegacyNoneValue("-1");
		// The none option is enabled, with "-1" set as its legacy value just above.
		setNoneOptionIncluded(true);
		// Each row is read as [id, label]. Column 0 becomes the submitted value and column 1 the
		// shown text.
		String[][] res = QueryExec.getSpecsByCompanyAndType(
			ctx,
			ctx.getCompanyId(),
			-2,
			SpecAttributeEnum.TYPE_ENUM.db,
			type.db);

		// Set optional default select string
		setSelectStr(selectStr);

		String[] labels = new String[res.length];
		String[] values = new String[res.length];

		// Loop over the rows and display
		// each in a select box
		for (int i = 0; i < res.length; i++) {
			values[i] = res[i][0];
			labels[i] = res[i][1];
		}

		// Set the labels into the base class
		setOptions(labels, values);
	}

	/**
	 * Get the spec list. Prepends a default SELECT string.
	 * @param ctx - AustinContext
	 * @param name - name of the select control.
	 * @param type - spec type to list
	 * @exception AustinException - thrown in case of error
	 */
	public SpecsCtrl(AustinContext ctx, String name, SpecTypeEnum type)
		throws AustinException {
		this(ctx, name, type, getDefaultSelectString(ctx));
	}

	/**
	 * Get the spec list with a default value selected.
	 * Prepends a default SELECT string.
	 * @param ctx - AustinContext
	 * @param name - name of the select control.
	 * @param value - value to select.
	 * @param type - spec type to list
	 * @exception AustinException - thrown in case of error
	 */
	public SpecsCtrl(
		AustinContext ctx,
		String name,
		String value,
		SpecTypeEnum type)
		throws AustinException {
		// setValue runs only after the delegated constructor has loaded the options it selects
		// from.
		this(ctx, name, type, getDefaultSelectString(ctx));

		// Set the value
		setValue(value);
	}

	/**
	 * This is a readable argument for the boolean constructors. Passing false gives a null select
	 * string instead of the default prompt.
	 */
	public static final boolean USE_DEFAULT_SELECT_STR = true;
	public SpecsCtrl(
		AustinContext ctx,
		String name,
		SpecTypeEnum type,
		boolean useDefaultSelectStr)
		throws AustinException {

		this(
			ctx,
			name,
			type,
			useDefaultSelectStr ? getDefaultSelectString(ctx) : null);
	}
	 

	public SpecsCtrl(
		AustinContext ctx,
		String name,
		String value,
		SpecTypeEnum type,
		boolean useDefaultSelectStr)
		throws AustinException {

		this(
			ctx,
			name,
			type,
			useDefaultSelectStr ? getDefaultSelectString(ctx) : null);

		// Set the value
		setValue(value);
	}
}
