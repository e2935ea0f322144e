package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.common.DateContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCabCategoryAttributes;
import com.ibm.ccd.common.gendb.GenCtgItaItemAttributes;
import com.ibm.ccd.common.util.DBConst;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;

import java.util.Date;

/**
 * Static mappings between basic attribute types, database column types, column names, SQL literals
 * and Java values.
 */
public class DBTypeUtility {

    /* one DateContext per thread, reused for parsing dates
    */
    private static ThreadLocal m_dateContext = new ThreadLocal() {
        // Each thread gets its own DateContext, so the date parsing chain reuses one instance
        // without sharing it across threads.
        protected Object initialValue() {
            return new DateContext();
        }
        };

	/**
	 * Accepts a BasicTypeEnum object
	 * Returns an DBTypeEnum object
	 * @param type
	 * @return DbTypeEnum
	 */
	public static DbTypeEnum getDbTypeForBasicType(BasicTypeEnum type) {
		if (type == null) {
			return DbTypeEnum.INVALID_TYPE_ENUM;
		}

		// Any basic type number not listed, or a null type, gives INVALID_TYPE_ENUM.
		// getObjectRepresentation then throws, and the converters throw TypeConversionException.
		switch (type.num) {

			case BasicTypeEnum.BINARY:
			case BasicTypeEnum.CATEGORY:
			case BasicTypeEnum.FLAG:
			case BasicTypeEnum.GROUPING:
			case BasicTypeEnum.IMAGE:
			case BasicTypeEnum.IMAGE_URL:
			case BasicTypeEnum.PASSWORD:
			case BasicTypeEnum.RELATIONSHIP:
			case BasicTypeEnum.STRING:
			case BasicTypeEnum.STRING_ENUMERATION:
			case BasicTypeEnum.THUMBNAIL_IMAGE:
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
			case BasicTypeEnum.URL:
				return DbTypeEnum.VARCHAR2_ENUM;
			case BasicTypeEnum.CURRENCY:
			case BasicTypeEnum.NUMBER:
			case BasicTypeEnum.NUMBER_ENUMERATION:
				return DbTypeEnum.NUMBER_ENUM;
			case BasicTypeEnum.DATE:
				return DbTypeEnum.DATE_ENUM;
			case BasicTypeEnum.INTEGER:
			case BasicTypeEnum.LOOKUP_TABLE:
			case BasicTypeEnum.SEQUENCE:
				return DbTypeEnum.INTEGER_ENUM;
		}

		return DbTypeEnum.INVALID_TYPE_ENUM;
	}
	public static String getDbNullValueForType(DbTypeEnum type) {
		// An unlisted type returns the text "invalid type" rather than null, and a null type
		// throws NullPointerException.
		switch (type.num) {

			case DbTypeEnum.NUMBER:
				return "TO_NUMBER(NULL)";
			case DbTypeEnum.INTEGER:
				return "TO_NUMBER(NULL)";
			case DbTypeEnum.VARCHAR2:
				return "NULL";
			case DbTypeEnum.DATE:
				return "TO_NUMBER(NULL)";
		}

		return "invalid type";

	}
    // uses the cab columns for category trees and categories, the ita columns otherwise
	public static String getColumnNameForType(SessionBeanEnum object_type,  DbTypeEnum type) {
		// Only category trees and categories use the cab columns. Every other object type,
		// including a null one, uses ita.
		String synonym = "ita";
		if( SessionBeanEnum.CATTREE_ENUM == object_type || SessionBeanEnum.CAT_ENUM == object_type){
			synonym = "cab";
		}

		switch (type.num) {

			case DbTypeEnum.NUMBER:
			case DbTypeEnum.INTEGER:
				return new StringBuffer().append(synonym).append("_value_numeric").toString();

			case DbTypeEnum.VARCHAR2:
				return new StringBuffer().append(synonym).append("_value_string").toString();

			case DbTypeEnum.DATE:
				// dates are stored as numeric values
				return new StringBuffer().append(synonym).append("_value_numeric").toString();
		}

		return "invalid type";

	}	

	/*
     * This method is similar to getColumnNameForType except it returns the
     * search tables column names for the type specified. 
	 */
	public static String getSearchColumnNameForType(DbTypeEnum type) {
		// Always uses the ias prefix, whatever the object type.
		String synonym = "ias";

		switch (type.num) {

			case DbTypeEnum.NUMBER:
			case DbTypeEnum.INTEGER:
				return new StringBuffer().append(synonym).append("_value_numeric").toString();

			case DbTypeEnum.VARCHAR2:
				return new StringBuffer().append(synonym).append("_value_string").toString();

			case DbTypeEnum.DATE:
				// dates are stored as numeric values
				return new StringBuffer().append(synonym).append("_value_numeric").toString();
		}

		return "invalid type";

	}	
	public static String getColumnNameForType(DbTypeEnum type) {
		return DBTypeUtility.getColumnNameForType(SessionBeanEnum.CTG_ENUM, type);
	}

	public static String getCABColumnNameForType(DbTypeEnum type) {

		switch (type.num) {

			case DbTypeEnum.NUMBER:
			case DbTypeEnum.INTEGER:
				return "cab_value_numeric";

			case DbTypeEnum.VARCHAR2:
				return "cab_value_string";

			case DbTypeEnum.DATE:
				// dates are stored as numeric values
				return "cab_value_numeric";
		}

		return "invalid type";

	}

	public static String  columnToString(DbTypeEnum src_col_type, String column_name){
		// Any type other than date or varchar is formatted as a number, including an invalid type.
		if (src_col_type == DbTypeEnum.DATE_ENUM)
			return DBConst.getDateToChar(DBConst.getDateFormatStr(column_name, "DD-MON-RRRR HH24:MI:SS"));
		else if (src_col_type == DbTypeEnum.VARCHAR2_ENUM)
			return column_name;
		else //assume it is a numeric
			return DBConst.getIntToChar(column_name);
	}

	// converts the value to the target column type exactly as it is, with no truncation or rounding
	public static String stringToColumnExact(DbTypeEnum dst_col_type, String strvalue){
		// Every value is escaped and quoted. The date value goes into the format call, which
		// quotes it; integers and numbers are also wrapped in a cast, e.g. INTEGER "42" becomes
		// formatIntegerCast("'42'").
		if (dst_col_type == DbTypeEnum.DATE_ENUM){
			return DBConst.getDateFormatStr(StringUtils.escapeSqlExact(strvalue), "DD-MON-RRRR HH24:MI:SS");
		}
		else if (dst_col_type == DbTypeEnum.INTEGER_ENUM) 
			return SQLConstJava.formatIntegerCast(new StringBuffer().append("'").append(StringUtils.escapeSqlExact(strvalue)).append("'").toString());
		else if (dst_col_type == DbTypeEnum.NUMBER_ENUM)
			return SQLConstJava.formatNumberCast(new StringBuffer().append("'").append(StringUtils.escapeSqlExact(strvalue)).append("'").toString());
		else
		 return new StringBuffer().append("'").append(StringUtils.escapeSqlExact(strvalue)).append("'").toString();
	}

	//This API accepts a BasicTypeEnum and a GenCtgCabCategoryAttributes object to read from. This will return
	//the correct object from the GenCtgCabCategoryAttributes object
	public static Object getObjectRepresentation (BasicTypeEnum attrType, GenCtgCabCategoryAttributes cab) {

		// Integer and number columns come back as the String form of the numeric value, not as a
		// Number. Dates are stored as epoch milliseconds in the numeric column, so 1.0E12 becomes
		// new Date(1000000000000L). Any other type throws AustinException.
		DbTypeEnum dbType = getDbTypeForBasicType(attrType);

		if (dbType == DbTypeEnum.VARCHAR2_ENUM) {
			return cab.getValueString();
		} else
			if (dbType == DbTypeEnum.INTEGER_ENUM) {
				return new StringBuffer().append(cab.getValueNumeric()).append("").toString();
			} else
				if (dbType == DbTypeEnum.NUMBER_ENUM) {
					return new StringBuffer().append(cab.getValueNumeric()).append("").toString();
				} else
					if (dbType == DbTypeEnum.DATE_ENUM) {
						Double doubled = new Double(cab.getValueNumeric());
						if (doubled.doubleValue() == Double.MIN_VALUE) { // the
							// representation
							// for
							// null
							// in a
							// date
							// field
							return null;
						}
						long longValue = doubled.longValue();
						return new Date(longValue);
					} else {
						throw new AustinException(new StringBuffer().append("Invalid type passed to getObjectRepresentation(): ").append(attrType).toString());
					}
	}

	//This API accepts a BasicTypeEnum and a GenCtgItaItemAttributes object to read from. This will return
	//the correct object from the GenCtgItaItemAttributes object
	public static Object getObjectRepresentation (BasicTypeEnum basicType, GenCtgItaItemAttributes ita) {

		// Same mapping as the category attribute version, read from the item attribute row.
		DbTypeEnum dbType = getDbTypeForBasicType(basicType);

		if (dbType == DbTypeEnum.VARCHAR2_ENUM) {
			return ita.getValueString();
		} else
			if (dbType == DbTypeEnum.INTEGER_ENUM) {
				return new StringBuffer().append(ita.getValueNumeric()).append("").toString();
			} else
				if (dbType == DbTypeEnum.NUMBER_ENUM) {
					return new StringBuffer().append(ita.getValueNumeric()).append("").toString();
				} else
					if (dbType == DbTypeEnum.DATE_ENUM) {
						Double doubled = new Double(ita.getValueNumeric());
						if (doubled.doubleValue() == Double.MIN_VALUE) { // the
							// representation
							// for
							// null
							// in a
							// date
							// field
							return null;
						}
						long longValue = doubled.longValue();
						return new Date(longValue);
					} else {
						throw new AustinException(new StringBuffer().append("Invalid type passed to getObjectRepresentation(): ").append(basicType).toString());
					}
	}

	/**
	 * Returns an object corresponding to the basic type and will throw execption if string
	 * does not match the basic type. A null or empty string yields the unset object
	 * for the basic type. If the value is not valid, the method will throw a
	 * <code>TypeConversionException</code>
	 * 
	 * @param value
	 * @return Object
	 * @throw TypeConversionException
	 */
	public static Object convertStringToValueWithBasicTypeEnum(String value, BasicTypeEnum basicTypeEnum) throws TypeConversionException {
		// Empty input yields the unset object. Use the private overload to get the null-override
		// object instead.
		return convertStringToValueWithBasicTypeEnum(value, basicTypeEnum, false);
	}

    private static Object convertStringToValueWithBasicTypeEnum(String value, BasicTypeEnum basicTypeEnum, boolean emptyStringIsNullOverride) throws TypeConversionException {
		// Only null or zero length counts as empty here. A blank string such as " " goes on to
		// parsing.
		if (value == null || value.length() == 0) {			
            return emptyStringIsNullOverride ?
                      NullOverrideObject.getNullObjectForBasicType(basicTypeEnum) :
                      UnsetObject.getUnsetObjectForBasicType(basicTypeEnum);
		}

		DbTypeEnum dbTypeEnum = getDbTypeForBasicType(basicTypeEnum);
		// The DB type decides the class: NUMBER gives Double, INTEGER Integer, VARCHAR2 String or
		// Boolean for flags, and DATE Date. An invalid type falls through to the final throw.
		switch (dbTypeEnum.num) {

			case DbTypeEnum.NUMBER : {
				try {
				 
				  // Parsed first, so text that is not a number is reported as invalid before the
				  // range check runs.
				  Double d = Double.valueOf(value);
				  // reject numbers with too many digits
				  if (!isNumberInRange(value))
				  {
					  throw new TypeConversionException(new StringBuffer().append("Number [").append(value).append("] out of range, basicTypeEnum = ").append(basicTypeEnum).toString());
				  }
                                  return d;
                                }  catch (NumberFormatException nfe) {
					throw new TypeConversionException(new StringBuffer().append("Invalid Number: [").append(value.toString()).append("]").toString());
				}
			}

			case DbTypeEnum.INTEGER : {
				try {
				  // Decimals and values outside int range, such as "1.0" or "3000000000", fail
				  // here and are reported as TypeConversionException.
				  return new Integer(Integer.parseInt(value));				  
				} catch (NumberFormatException nfe) {
					throw new TypeConversionException(new StringBuffer().append("Invalid Number to parse as Integer: [").append(value.toString()).append("], basicTypeEnum = ").append(basicTypeEnum).toString());
				}
			}

			case DbTypeEnum.VARCHAR2 : {
				if (basicTypeEnum == BasicTypeEnum.FLAG_ENUM) {
					Boolean b = convertStringToBoolean(value);
					if (b == null) {
						throw new TypeConversionException(new StringBuffer().append("Invalid value specified for flag attribute: ").append("[").append(value).append("]").toString());
					}
					return b;
					

				} else {
					return value;
				}
			}
			case DbTypeEnum.DATE : {

				Date d = null;
				DateContext dateCtx=(DateContext)m_dateContext.get();
				

				if (value != null && !value.equals("")) {
					// Formats are tried in order, and the first parser that returns a date wins.
					// Parser exceptions are swallowed so that the next format gets a try. A
					// date-time with seconds is tried before the date-only forms, so a given time
					// is not dropped.
					try {

						d = dateCtx.getDatefromDateTimeWithSeconds(value);
					} catch (Exception ex) {
					}//no need for logging here
					 //if the user entered in a time, then it has to be able to adjust for that time 
					 //however if it is a date only - or some one managed to only enter a time  - the following handles that.
					if( d == null ){
						try {
							d = dateCtx.parseCurrentDateTime(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					
					if (d == null) {
						try {
							d = dateCtx.parseCurrentDate(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					if (d == null) {
						try {
							d = dateCtx.parseCurrentDateWithSlash(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					if (d == null) {
						try {
							d = dateCtx.parseJava2DBDate(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					if (d == null) {
						try {
							d = dateCtx.parseJava2DBDateTime(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					if (d == null) {
						try {
							d = dateCtx.parseDate(value);
						} catch (Exception ex) {
						} //no need for logging here
					}
					if (d == null) {
						try {
							d = dateCtx.checkDateTime(value, null);
						} catch (Exception ex) {
						} //no need for logging here
					}
					//--------------------------------------------------------------
					//  if we still don't have a data, throw an exception
					//--------------------------------------------------------------
					if (d == null) {
						throw new TypeConversionException(new StringBuffer().append("Invalid Date: [").append(value).append("], basicTypeEnum = ").append(basicTypeEnum).toString());
					}
				}
				return d;
			}
		}

		throw new TypeConversionException(new StringBuffer().append("Error Converting Value: [").append(value).append("], basicTypeEnum = ").append(basicTypeEnum).toString());
	}

	/**
	 * Checks that the number has at most 15 digits in total and at most
	 * 12 digits after the decimal point.
	*/
	private static boolean isNumberInRange(String value)
	{
		// Counts every character except the point, so a sign or exponent counts as a digit. E.g.
		// "123.4567" has 7 digits with 4 after the point and passes, while "1234567890123456" has
		// 16 and fails.
		int dec_pnt_idx = value.indexOf(".");

		int precision = value.length()-( (dec_pnt_idx != -1)?1:0);
		if(precision>15) return false;

		if(dec_pnt_idx != -1)
		{
			if(value.length()-(dec_pnt_idx +1) > 12 )return false;
		}



		return true;
	}

	public static boolean valueIsNull(String value) {
		// Whitespace-only counts as null here, unlike the string converter, which treats only zero
		// length as empty.
		return value == null || value.trim().length() == 0;
	}

	public static Object resolveNullObject(Object obj) {
		// Both placeholder kinds resolve to null, so callers can treat unset and null-override
		// alike.
		return obj instanceof NullOverrideObject || obj instanceof UnsetObject ? null : obj;
	}
	/**
	 * Converts the value to the object type for the basic type; null yields
	 * the unset object for the basic type.
	 *
	 * @throws TypeConversionException
	 */
	public static Object convertValueForBasicType(Object value, BasicTypeEnum basicTypeEnum) throws TypeConversionException {
		return convertValueForBasicType(value, basicTypeEnum, false);
	}

    /**
     * Placeholders pass through unchanged, and strings go through the string parser with the same
     * null flag. Otherwise a value of the wrong class leaves convertedValue null and throws
     * AustinException.
     */
    public static Object convertValueForBasicType(Object value, BasicTypeEnum basicTypeEnum, boolean nullIsOverride) throws TypeConversionException {
		if (value == null)
			return nullIsOverride ?
			          NullOverrideObject.getNullObjectForBasicType(basicTypeEnum) :
                      UnsetObject.getUnsetObjectForBasicType(basicTypeEnum);
		if (value instanceof NullOverrideObject || value instanceof UnsetObject) {
			return value;
		} else {
            if (value instanceof String)
                return convertStringToValueWithBasicTypeEnum((String)value, basicTypeEnum, nullIsOverride);

            Object convertedValue = null;
            DbTypeEnum dbType = getDbTypeForBasicType(basicTypeEnum);

            switch (dbType.num) {
                case DbTypeEnum.DATE:
                    if (value instanceof Date) {
                        convertedValue = value;
                    }
                    break;

                case DbTypeEnum.NUMBER:
                    if (value instanceof Double) {
                        convertedValue = value;
                    }
                    else if (value instanceof Number) {
                        // Any Number is widened to Double, e.g. Integer 7 becomes 7.0.
                        convertedValue = new Double(((Number)value).doubleValue());
                    }
                    break;
                case DbTypeEnum.VARCHAR2:
                    if (basicTypeEnum == BasicTypeEnum.FLAG_ENUM) {
                        if (value instanceof Boolean) {
                            convertedValue = value;
                        }
                        else {
                            throw new TypeConversionException(
                                    new StringBuffer().append("Invalid value specified for flag attribute: ")
                                            .append("[").append(value).append("]").toString());
                        }
                    } 
                    else {
                        convertedValue = new StringBuffer().append(value).append("").toString();
                    }
                    break;
                case DbTypeEnum.INTEGER:
                    if (value instanceof Integer) convertedValue = value;
                    else if(value instanceof Number) convertedValue = new Integer( ((Number)value).intValue());
                    break;

                default:
                    throw new AustinException (new StringBuffer().append("Unexpected DBType: ").append(dbType).toString());
            }
            
            if (convertedValue == null) 
                throw new AustinException(new StringBuffer()
                    .append("Invalid value class ").append(value.getClass().getName())
                    .append(", value = ").append(value)
                    .append(" db type = ").append(dbType)
                    .append(", basic type = ").append(basicTypeEnum).toString());
            
            return convertedValue;
		}
	}

	private static Object convertObjectToFlag(Object value) throws
	  TypeConversionException {

		Boolean result = null;
		// Accepts only a Boolean or a string that convertStringToBoolean recognizes. Anything else
		// throws.
		if (value instanceof Boolean) {
			result = (Boolean) value;
		} 
		else if (value instanceof String) {
			String sValue = (String) value;

			result = convertStringToBoolean(sValue);

		}
		if(result == null) {
			throw new TypeConversionException(
				new StringBuffer().append("Invalid value specified for flag attribute: ").append("[").append(value).append("]").toString());
		}		
		return result;
	}

	public static Boolean convertStringToBoolean(String sValue) {

		Boolean result = null;
		// Unrecognized text, including null, returns null rather than FALSE, so callers can tell
		// invalid input from false.
		if ("TRUE".equalsIgnoreCase(sValue)
			||
			"yes".equalsIgnoreCase(sValue)) {
			result = Boolean.TRUE;
		} 
		else if ("FALSE".equalsIgnoreCase(sValue)
			||
			"no".equalsIgnoreCase(sValue)) {
			result = Boolean.FALSE;
		}
		return result;
	}

	public static String convertObjectToPKStringForDB(Object pkValue, BasicTypeEnum basicType) {
		// Switches on the basic type: DATE expects a Date and writes its epoch
		// milliseconds, e.g. one second after the epoch gives "1000". FLAG expects a Boolean and
		// writes "TRUE" or "FALSE". Any other class for these cases throws ClassCastException.
		switch (basicType.num) {
			case BasicTypeEnum.DATE :
				return new StringBuffer().append(((Date) pkValue).getTime()).append("").toString();
			case BasicTypeEnum.FLAG:
				return ((Boolean)pkValue).toString().toUpperCase();
			default :
				return pkValue.toString();
		}
	}
}
