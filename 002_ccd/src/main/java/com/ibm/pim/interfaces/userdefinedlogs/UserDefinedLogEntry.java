package com.ibm.pim.interfaces.userdefinedlogs;

/**
 * One entry of a user-defined log: a text value about an item or category.
 */
public interface UserDefinedLogEntry {

	void save();

	void delete();

	void setValue(String value);

	String getValue();
}
