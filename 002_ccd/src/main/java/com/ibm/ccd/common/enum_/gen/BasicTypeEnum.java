/*
 * Defines twenty-one localized constants from three parallel arrays: db names, message indices and
 * int values. Index i of each array describes enums[i], and the named int constants are those
 * indices. Class initialization builds maps for db-name and int-value lookups, and each returns
 * null for an unknown key. Display labels come from the caller's context on each call, so
 * dropdowns and label lookup follow that context's messages. Reverse lookup by label scans the
 * labels and throws AustinException when none matches.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class BasicTypeEnum extends com.ibm.ccd.common.enum_.Enum
{
    private BasicTypeEnum(String dbName, int strIndex, int intValue) {
        super(dbName, strIndex, intValue);
    }

    public final static SelectInputCtrl newDropDown(AustinContext ctx, String name) {
        return newDropDown(ctx, name, null);
    }

    public final static SelectInputCtrl newDropDown(AustinContext ctx, String name, String dbNameValue) {
        // Labels are resolved per call through getStrValues(ctx), while option values stay the
        // fixed db names.
        SelectInputCtrl select = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
        if (dbNameValue != null) {
            select.setValue(dbNameValue);
        }
        return select;
    }

    /**
     * Twenty-one names. Their order must match strIndices and the int constants, because position
     * alone ties a name to its label and number.
     */
    public final static String[] dbNames = {
            "BINARY","CATEGORY","CURRENCY","DATE","FLAG","GROUPING","IMAGE","IMAGE_URL","INTEGER","LOOKUP_TABLE","NUMBER","NUMBER_ENUMERATION",
             "PASSWORD","RELATIONSHIP","SEQUENCE","STRING","STRING_ENUMERATION","THUMBNAIL_IMAGE","THUMBNAIL_IMAGE_URL","URL","LONG_TEXT"
    };

    /**
     * Message indices in the same order as dbNames; strIndices[15] is the label resource for
     * "STRING".
     */
    public final static int[] strIndices = { 
	ResourceList.BASICTYPEENUM_ENUM_STR_BINARY,ResourceList.BASICTYPEENUM_ENUM_STR_CATEGORY,ResourceList.BASICTYPEENUM_ENUM_STR_CURRENCY,
	ResourceList.BASICTYPEENUM_ENUM_STR_DATE,ResourceList.BASICTYPEENUM_ENUM_STR_FLAG,ResourceList.BASICTYPEENUM_ENUM_STR_GROUPING,
	ResourceList.BASICTYPEENUM_ENUM_STR_IMAGE,ResourceList.BASICTYPEENUM_ENUM_STR_IMAGE_URL,ResourceList.BASICTYPEENUM_ENUM_STR_INTEGER,
	ResourceList.BASICTYPEENUM_ENUM_STR_LOOKUP_TABLE,ResourceList.BASICTYPEENUM_ENUM_STR_NUMBER,ResourceList.BASICTYPEENUM_ENUM_STR_NUMBER_ENUMERATION,
 	ResourceList.BASICTYPEENUM_ENUM_STR_PASSWORD,ResourceList.BASICTYPEENUM_ENUM_STR_RELATIONSHIP,ResourceList.BASICTYPEENUM_ENUM_STR_SEQUENCE,
	ResourceList.BASICTYPEENUM_ENUM_STR_STRING,ResourceList.BASICTYPEENUM_ENUM_STR_STRING_ENUMERATION,ResourceList.BASICTYPEENUM_ENUM_STR_THUMBNAIL_IMAGE,
	ResourceList.BASICTYPEENUM_ENUM_STR_THUMBNAIL_IMAGE_URL,ResourceList.BASICTYPEENUM_ENUM_STR_URL,ResourceList.BASICTYPEENUM_ENUM_STR_LONG_TEXT	
    };


    /**
     * Each value equals its array index, 0 through 20, so the int value, the index constant and
     * the enums position coincide.
     */
    public final static int[] intValues = { 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20 };

    /**
     * Every entry takes all three fields from the same index, which is the only link between a db
     * name, its label and its number.
     */
    private final static BasicTypeEnum[] enums = {
            new BasicTypeEnum(dbNames[0], strIndices[0], intValues[0]),
            new BasicTypeEnum(dbNames[1], strIndices[1], intValues[1]),
            new BasicTypeEnum(dbNames[2], strIndices[2], intValues[2]),
            new BasicTypeEnum(dbNames[3], strIndices[3], intValues[3]),
            new BasicTypeEnum(dbNames[4], strIndices[4], intValues[4]),
            new BasicTypeEnum(dbNames[5], strIndices[5], intValues[5]),
            new BasicTypeEnum(dbNames[6], strIndices[6], intValues[6]),
            new BasicTypeEnum(dbNames[7], strIndices[7], intValues[7]),
            new BasicTypeEnum(dbNames[8], strIndices[8], intValues[8]),
            new BasicTypeEnum(dbNames[9], strIndices[9], intValues[9]),
            new BasicTypeEnum(dbNames[10], strIndices[10], intValues[10]),
            new BasicTypeEnum(dbNames[11], strIndices[11], intValues[11]),
            new BasicTypeEnum(dbNames[12], strIndices[12], intValues[12]),
            new BasicTypeEnum(dbNames[13], strIndices[13], intValues[13]),
            new BasicTypeEnum(dbNames[14], strIndices[14], intValues[14]),
            new BasicTypeEnum(dbNames[15], strIndices[15], intValues[15]),
            new BasicTypeEnum(dbNames[16], strIndices[16], intValues[16]),
            new BasicTypeEnum(dbNames[17], strIndices[17], intValues[17]),
            new BasicTypeEnum(dbNames[18], strIndices[18], intValues[18]),
            new BasicTypeEnum(dbNames[19], strIndices[19], intValues[19]),
            new BasicTypeEnum(dbNames[20], strIndices[20], intValues[20])
    };

    /**
     * Indices into enums. For example, LONG_TEXT is 20, enums[20] has db name "LONG_TEXT", and its
     * int value is also 20.
     */
    public final static int BINARY = 0;
    public final static int CATEGORY = 1;
    public final static int CURRENCY = 2;
    public final static int DATE = 3;
    public final static int FLAG = 4;
    public final static int GROUPING = 5;
    public final static int IMAGE = 6;
    public final static int IMAGE_URL = 7;
    public final static int INTEGER = 8;
    public final static int LOOKUP_TABLE = 9;
    public final static int NUMBER = 10;
    public final static int NUMBER_ENUMERATION = 11;
    public final static int PASSWORD = 12;
    public final static int RELATIONSHIP = 13;
    public final static int SEQUENCE = 14;
    public final static int STRING = 15;
    public final static int STRING_ENUMERATION = 16;
    public final static int THUMBNAIL_IMAGE = 17;
    public final static int THUMBNAIL_IMAGE_URL = 18;
    public final static int URL = 19;
    public final static int LONG_TEXT = 20;

    /**
     * Named references to the shared instances. Callers compare these by identity, since each
     * constant exists exactly once.
     */
    public final static BasicTypeEnum BINARY_ENUM = enums[BINARY];
    public final static BasicTypeEnum CATEGORY_ENUM = enums[CATEGORY];
    public final static BasicTypeEnum CURRENCY_ENUM = enums[CURRENCY];
    public final static BasicTypeEnum DATE_ENUM = enums[DATE];
    public final static BasicTypeEnum FLAG_ENUM = enums[FLAG];
    public final static BasicTypeEnum GROUPING_ENUM = enums[GROUPING];
    public final static BasicTypeEnum IMAGE_ENUM = enums[IMAGE];
    public final static BasicTypeEnum IMAGE_URL_ENUM = enums[IMAGE_URL];
    public final static BasicTypeEnum INTEGER_ENUM = enums[INTEGER];
    public final static BasicTypeEnum LOOKUP_TABLE_ENUM = enums[LOOKUP_TABLE];
    public final static BasicTypeEnum NUMBER_ENUM = enums[NUMBER];
    public final static BasicTypeEnum NUMBER_ENUMERATION_ENUM = enums[NUMBER_ENUMERATION];
    public final static BasicTypeEnum PASSWORD_ENUM = enums[PASSWORD];
    public final static BasicTypeEnum RELATIONSHIP_ENUM = enums[RELATIONSHIP];
    public final static BasicTypeEnum SEQUENCE_ENUM = enums[SEQUENCE];
    public final static BasicTypeEnum STRING_ENUM = enums[STRING];
    public final static BasicTypeEnum STRING_ENUMERATION_ENUM = enums[STRING_ENUMERATION];
    public final static BasicTypeEnum THUMBNAIL_IMAGE_ENUM = enums[THUMBNAIL_IMAGE];
    public final static BasicTypeEnum THUMBNAIL_IMAGE_URL_ENUM = enums[THUMBNAIL_IMAGE_URL];
    public final static BasicTypeEnum URL_ENUM = enums[URL];
    public final static BasicTypeEnum LONG_TEXT_ENUM = enums[LONG_TEXT];

    

        /**
         * Both maps are filled once in the static block below and never changed after that.
         */
        private final static Map dbNameToEnum = new HashMap();
        private final static Map intValueToEnum = new HashMap();

        static{
            for (int i=0; i<dbNames.length; i++){
                dbNameToEnum.put(dbNames[i], enums[i]);
                // Int keys are stored as decimal strings, so 15 is stored under "15".
                intValueToEnum.put(new StringBuffer().append("").append(intValues[i]).toString(), enums[i]);
            }
        }

        public final static BasicTypeEnum[] getEnums(){
            return enums;
        }

        public final static String[] getDbNames(){
            return dbNames;
        }

    public final static int[] getIntValues(){
        return intValues;
    }

    public final static BasicTypeEnum getEnumFromDbName(String dbName){
            // Returns null for a name that is not in dbNames, including a name that differs only
            // in letter case.
            return (BasicTypeEnum)dbNameToEnum.get(dbName);
        }

    public final static BasicTypeEnum getEnumFromIntValue(int intValue){
        // Builds the key in the same string form, so 20 finds LONG_TEXT_ENUM and 21 or -1 returns
        // null.
        return (BasicTypeEnum)intValueToEnum.get(new StringBuffer().append("").append(intValue).toString());
    }


 /**
  * Returns a new array on each call, in dbNames order, so label i pairs with db name i.
  */
 public final static String[] getStrValues(AustinContext ctx) {
 	String[] strValues = new String[strIndices.length];
	for(int i =0; i< strIndices.length;i++){
  	  strValues[i] = ctx.getMessage(strIndices[i],null);
  	}
	return strValues;
 }

    // Compares against the strings localized for the given context
 public final static BasicTypeEnum getEnumFromStrValue (AustinContext ctx,String strName) throws AustinException { 
     // A linear scan with exact, case-sensitive equals against labels localized for this context;
     // if two labels resolve to the same text, the lower index wins.
     for (int i = 0; i<strIndices.length; i++) {
       if ( ctx.getMessage(strIndices[i],null).equals(strName))
         return enums[i];
     }
     // No label matched, so the error text is itself localized and carries strName as its message
     // argument.
     throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND,
                               new Object[] {strName}));
 }
}
