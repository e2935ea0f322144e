package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for WorkflowStepTypeEnum
 */
public final class WorkflowStepTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of WorkflowStepTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private WorkflowStepTypeEnum(String dbName, int strIndex, int intValue) {
		super(dbName, strIndex, intValue);
	}

	/**
	 * Generate A DropDown With Name name and without having selected a value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name) {
		return newDropDown(ctx, name, null);
	}

	/**
	 * Generate A DropDown With Name name and having selected a default value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @param defaultSelectedValue - default selected value
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name,
			String defaultSelectedValue) {
		SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
		if (defaultSelectedValue != null) {
			inputCtrl.setValue(defaultSelectedValue);
		}
		return inputCtrl;
	}

	/** The string DB names */
	public final static String[] dbNames = {
		"INITIAL",
		"SUCCESS",
		"FAILURE",
		"FIXIT",
		"AND_APPROVAL",
		"OR_APPROVAL",
		"GENERAL",
		"MODIFY",
		"NESTED_WORKFLOW"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_INITIAL,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_SUCCESS,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_FAILURE,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_FIXIT,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_AND_APPROVAL,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_OR_APPROVAL,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_GENERAL,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_MODIFY,
		ResourceList.WORKFLOWSTEPTYPEENUM_ENUM_STR_NESTED_WORKFLOW
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8
	};

	/** The enum array */
	private final static WorkflowStepTypeEnum[] enums = {
		new WorkflowStepTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new WorkflowStepTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new WorkflowStepTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new WorkflowStepTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new WorkflowStepTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new WorkflowStepTypeEnum(dbNames[5], strIndices[5], intValues[5]),
		new WorkflowStepTypeEnum(dbNames[6], strIndices[6], intValues[6]),
		new WorkflowStepTypeEnum(dbNames[7], strIndices[7], intValues[7]),
		new WorkflowStepTypeEnum(dbNames[8], strIndices[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int INITIAL = 0;
	public final static int SUCCESS = 1;
	public final static int FAILURE = 2;
	public final static int FIXIT = 3;
	public final static int AND_APPROVAL = 4;
	public final static int OR_APPROVAL = 5;
	public final static int GENERAL = 6;
	public final static int MODIFY = 7;
	public final static int NESTED_WORKFLOW = 8;

	/** The WorkflowStepTypeEnum enums */
	public final static WorkflowStepTypeEnum INITIAL_ENUM = enums[INITIAL];
	public final static WorkflowStepTypeEnum SUCCESS_ENUM = enums[SUCCESS];
	public final static WorkflowStepTypeEnum FAILURE_ENUM = enums[FAILURE];
	public final static WorkflowStepTypeEnum FIXIT_ENUM = enums[FIXIT];
	public final static WorkflowStepTypeEnum AND_APPROVAL_ENUM = enums[AND_APPROVAL];
	public final static WorkflowStepTypeEnum OR_APPROVAL_ENUM = enums[OR_APPROVAL];
	public final static WorkflowStepTypeEnum GENERAL_ENUM = enums[GENERAL];
	public final static WorkflowStepTypeEnum MODIFY_ENUM = enums[MODIFY];
	public final static WorkflowStepTypeEnum NESTED_WORKFLOW_ENUM = enums[NESTED_WORKFLOW];

	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return WorkflowStepTypeEnum[] of enum values.
	 */
	public final static WorkflowStepTypeEnum[] getEnums() {
		return enums;
	}

	/**
	 * Retrieves the dbNames.
	 * @return String[] of database names.
	 */
	public final static String[] getDbNames() {
		return dbNames;
	}

	/**
	 * Retrieves the intValues.
	 * @return int[] of integer values.
	 */
	public final static int[] getIntValues() {
		return intValues;
	}

	/**
	 * Retrieves the enum that matches the database name param.
	 * @param dbName - the name from the database.
	 * @return WorkflowStepTypeEnum that corresponds with the dbName, or null.
	 */
	public final static WorkflowStepTypeEnum getEnumFromDbName(String dbName) {
		return (WorkflowStepTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return WorkflowStepTypeEnum that corresponds with the int Value, or null.
	 */
	public final static WorkflowStepTypeEnum getEnumFromIntValue(int intValue) {
		return (WorkflowStepTypeEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @param ctx - the Austin Context for localization.
	 * @return String[] of the string values, in the order of dbNames.
	 */
	public final static String[] getStrValues(AustinContext ctx) {
		String[] strValues = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++)
			strValues[i] = ctx.getMessage(strIndices[i], null);
		return strValues;
	}

	/**
	 * Returns the enum for the specified string value.
	 * @param ctx - the Austin Context for localization.
	 * @param strName - the displayable name of the enum.
	 * @return WorkflowStepTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static WorkflowStepTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
