/*
 * Defines six shared markers for unset values, one per serialized value kind, each holding the
 * unset type byte and the byte size of an empty value including its leading type char. Static
 * lookups map a basic type, or any of a kind's three type bytes, to its marker or to a per-kind
 * magic index. Unknown input throws InvalidSerializationDataTypeException. The constructor is
 * private, so these six instances are the only ones and can be compared by reference.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

public class UnsetObject {

  // second argument is the size of the data without the leading type char
  public static final UnsetObject UNSET_BOOLEAN =
    new UnsetObject(ISerializedTree.TYPE_UNSET_BOOLEAN,
                    1);

  public static final UnsetObject UNSET_INTEGER =
    new UnsetObject(ISerializedTree.TYPE_UNSET_INTEGER,
                    4);

  public static final UnsetObject UNSET_LONG =
    new UnsetObject(ISerializedTree.TYPE_UNSET_LONG,
                    8);

  public static final UnsetObject UNSET_DOUBLE =
    new UnsetObject(ISerializedTree.TYPE_UNSET_DOUBLE,
                    8);

  public static final UnsetObject UNSET_STRING =
    new UnsetObject(ISerializedTree.TYPE_UNSET_STRING,
                    4);

  public static final UnsetObject UNSET_DATE =
    new UnsetObject(ISerializedTree.TYPE_UNSET_DATE,
                    8);

  /**
   * Uppercase unset code from ISerializedTree, for example 'I' for UNSET_INTEGER.
   */
  private byte m_dataType;
  private int m_emptyDataSizeIncludingTypeChar;
  private final static boolean DEBUG_MODE = false;

  /**
   * The constructor adds one byte for the type char, so UNSET_INTEGER's 4 becomes 5 and
   * UNSET_BOOLEAN's 1 becomes 2.
   */
  private UnsetObject(byte nullDataType, int lengthOfDataTypeWithoutTypeChar) {
    m_dataType = nullDataType;
    m_emptyDataSizeIncludingTypeChar = lengthOfDataTypeWithoutTypeChar + 1;
  }

  public byte getDataType() {
    return m_dataType;
  }

  public static UnsetObject getUnsetObjectForBasicType(BasicTypeEnum type) {
    if (type == BasicTypeEnum.FLAG_ENUM) {
      return UnsetObject.UNSET_BOOLEAN;
    } else {
        DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(type);
        // Database types NUMBER, INTEGER, VARCHAR2 and DATE map to double, integer, string and date,
        // and any other type throws. Long is never returned here, and boolean is returned only for FLAG_ENUM.
        switch(dbType.num) {
        case DbTypeEnum.NUMBER: return UNSET_DOUBLE;
        case DbTypeEnum.INTEGER: return UNSET_INTEGER;
        case DbTypeEnum.VARCHAR2: return UNSET_STRING;
        case DbTypeEnum.DATE: return UNSET_DATE;
        // The message holds dbType's string form; any type other than the four cases lands here.
        default: { throw new InvalidSerializationDataTypeException("Invalid type: " + dbType); }
        }
    }
  }

  public static UnsetObject getUnsetObjectForDataType(byte dataType) {
    // Each group accepts the uppercase unset code, the lowercase set type and the null-override
    // letter defined in ISerializedTree. For example 'I', 'i' and 'j' all give UNSET_INTEGER.
    switch(dataType) {
    case 'B':
    case 'b':
    case 'e': return UNSET_BOOLEAN;
    case 'I':
    case 'i':
    case 'j': return UNSET_INTEGER;
    case 'L':
    case 'l':
    case 'm': return UNSET_LONG;
    case 'F':
    case 'f':
    case 'g': return UNSET_DOUBLE;
    case 'S':
    case 's':
    case 't': return UNSET_STRING;
    case 'C':
    case 'c':
    case 'd': return UNSET_DATE;
    default: {
      // The byte is appended as its decimal value, so an unknown 'x' shows as 120.
      throw new InvalidSerializationDataTypeException("Invalid data type '" + dataType);
    }
    }
  }

  // magic indexes lie just above Integer.MIN_VALUE, one per data type
  public static int getUnsetMagicIndexForDataType(byte dataType) {
    // This uses the same three-byte grouping as getUnsetObjectForDataType. The six results are
    // distinct, ranging from MIN_VALUE+995 for date to MIN_VALUE+1000 for string.
    switch(dataType) {
    case 'B':
    case 'b':
    case 'e': return -2147482650;
    case 'I':
    case 'i':
    case 'j': return -2147482649;
    case 'L':
    case 'l':
    case 'm': return -2147482651;
    case 'F':
    case 'f':
    case 'g': return -2147482652;
    case 'S':
    case 's':
    case 't': return -2147482648;
    case 'C':
    case 'c':
    case 'd': return -2147482653;
    default: {
      throw new InvalidSerializationDataTypeException("Invalid data type '" + dataType);
    }
    }
  }

  /**
   * Gives 9 for long, double and date, 5 for integer and string, and 2 for boolean.
   */
  public int getEmptyDataSizeIncludingTypeChar() {
    return m_emptyDataSizeIncludingTypeChar;
  }

  public String toString() {
    // DEBUG_MODE is a false constant, so concatenating an UnsetObject into a string adds no text;
    // call getDebugString to see the type byte.
    if (DEBUG_MODE) {
      return getDebugString();
    } else {
      return "";
    }
  }

  public String getDebugString() {
    return "[UnsetObject: type = " + m_dataType + " ]";
  }

}
