package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

/**
 * A value explicitly set to empty, so that it overrides (stops) an inherited value. One shared
 * instance per data type; like UnsetObject it is stored with its type code and empty data.
 */
public class NullOverrideObject {

  // second argument is the size of the data without the leading type char
  public static final NullOverrideObject NULL_OVERRIDE_BOOLEAN =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_BOOLEAN, 1);

  public static final NullOverrideObject NULL_OVERRIDE_INTEGER =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_INTEGER, 4);

  public static final NullOverrideObject NULL_OVERRIDE_LONG =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_LONG, 8);

  public static final NullOverrideObject NULL_OVERRIDE_DOUBLE =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_DOUBLE, 8);

  public static final NullOverrideObject NULL_OVERRIDE_STRING =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_STRING, 4);

  public static final NullOverrideObject NULL_OVERRIDE_DATE =
    new NullOverrideObject(ISerializedTree.TYPE_NULL_OVERRIDE_DATE, 8);

  private byte m_dataType;
  private int m_emptyDataSizeIncludingTypeChar;

  private NullOverrideObject(byte dataType, int lengthOfDataTypeWithoutTypeChar) {
    m_dataType = dataType;
    m_emptyDataSizeIncludingTypeChar = lengthOfDataTypeWithoutTypeChar + 1;
  }

  public byte getDataType() {
    return m_dataType;
  }

  public int getEmptyDataSizeIncludingTypeChar() {
    return m_emptyDataSizeIncludingTypeChar;
  }

  public static NullOverrideObject getNullObjectForBasicType(BasicTypeEnum type) {
    if (type == BasicTypeEnum.FLAG_ENUM) {
      return NULL_OVERRIDE_BOOLEAN;
    }
    DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(type);
    // same mapping as UnsetObject.getUnsetObjectForBasicType
    switch (dbType.num) {
    case DbTypeEnum.NUMBER: return NULL_OVERRIDE_DOUBLE;
    case DbTypeEnum.INTEGER: return NULL_OVERRIDE_INTEGER;
    case DbTypeEnum.VARCHAR2: return NULL_OVERRIDE_STRING;
    case DbTypeEnum.DATE: return NULL_OVERRIDE_DATE;
    default: throw new InvalidSerializationDataTypeException("Invalid type: " + dbType);
    }
  }

  public static NullOverrideObject getNullObjectForDataType(byte dataType) {
    switch (dataType) {
    case 'B':
    case 'b':
    case 'e': return NULL_OVERRIDE_BOOLEAN;
    case 'I':
    case 'i':
    case 'j': return NULL_OVERRIDE_INTEGER;
    case 'L':
    case 'l':
    case 'm': return NULL_OVERRIDE_LONG;
    case 'F':
    case 'f':
    case 'g': return NULL_OVERRIDE_DOUBLE;
    case 'S':
    case 's':
    case 't': return NULL_OVERRIDE_STRING;
    case 'C':
    case 'c':
    case 'd': return NULL_OVERRIDE_DATE;
    default:
      throw new InvalidSerializationDataTypeException("Invalid data type '" + dataType);
    }
  }

  /** An empty string, so that a null override prints as nothing. */
  public String toString() {
    return "";
  }
}
