/*
 * Provides an AustinException subtype for serialization data type errors; each constructor passes
 * its message, cause and logging flag to the matching AustinException constructor.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;

public class InvalidSerializationDataTypeException extends AustinException {

	public InvalidSerializationDataTypeException(String sMsg) {
		super(sMsg);
	}
	
	public InvalidSerializationDataTypeException(String sMsg, Throwable t) {
		super(sMsg, t);
	}

	public InvalidSerializationDataTypeException(String sMsg, Throwable t, boolean bLogging) {
		super(sMsg, t, bLogging);
	}

	public InvalidSerializationDataTypeException(Throwable t) {
		super(t);
	}

}
