/*
 * Defines six fixed status codes, E_OK through E_NO_SUCH_STEP, as instances that each carry a
 * database name, a literal string and an integer from the same array position. Class loading
 * creates the instances from the parallel arrays and then fills three maps, so a code can be
 * turned back into its instance from its name, its string or its integer. Lookups need no context
 * and return null for unknown input. The drop-down helper shows the same strings that it stores as
 * option values.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ColAreaExplorerServerErrEnum
 */

public final class ColAreaExplorerServerErrEnum extends NonLocalizedEnum 
{
  /**
   * Private, so the six instances in enums are the only ones.
   */
  private ColAreaExplorerServerErrEnum( String Name, String strVal, int Value )
  {
    super( Name, strVal, Value );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName )
  {
    return newDropDown( ctx, settingName, null );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName, String defValue )
  {
    // Labels and option values are identical strings, because nonLocalizedStrValues repeats
    // dbNames.
    SelectInputCtrl ctrl = new SelectInputCtrl( ctx, settingName, getStrValues(), getDbNames() );
    if ( defValue != null )
      ctrl.setValue( defValue );
    return ctrl;
  }

  /**
   * Position i here names the same code as position i in nonLocalizedStrValues, intValues and
   * enums; adding a code means extending all four arrays and the constants below.
   */
  public static final String[] dbNames = new String[] {
      "E_OK", 
      "E_UNKNOWN_METHOD", 
      "E_GENERIC", 
      "E_TIMEOUT", 
      "E_NO_SUCH_COL_AREA", 
      "E_NO_SUCH_STEP"
     };

  public static final String[] nonLocalizedStrValues = new String[] {
      "E_OK", 
      "E_UNKNOWN_METHOD", 
      "E_GENERIC", 
      "E_TIMEOUT", 
      "E_NO_SUCH_COL_AREA", 
      "E_NO_SUCH_STEP"
    };


  /**
   * E_OK is 0 and each later code counts up by one, matching the int constants and the array
   * positions.
   */
  public static final int[] intValues = new int[] {
     0, 
     1, 
     2, 
     3, 
     4, 
     5
  };
      
  /**
   * Must follow the arrays it reads, because static initializers run in textual order.
   */
  private static final ColAreaExplorerServerErrEnum [] enums = new ColAreaExplorerServerErrEnum[] {
    new ColAreaExplorerServerErrEnum( dbNames[0], nonLocalizedStrValues[0], intValues[0] ),
    new ColAreaExplorerServerErrEnum( dbNames[1], nonLocalizedStrValues[1], intValues[1] ),
    new ColAreaExplorerServerErrEnum( dbNames[2], nonLocalizedStrValues[2], intValues[2] ),
    new ColAreaExplorerServerErrEnum( dbNames[3], nonLocalizedStrValues[3], intValues[3] ),
    new ColAreaExplorerServerErrEnum( dbNames[4], nonLocalizedStrValues[4], intValues[4] ),
    new ColAreaExplorerServerErrEnum( dbNames[5], nonLocalizedStrValues[5], intValues[5] )
  };

  /**
   * The int constants equal the array positions, so enums[E_TIMEOUT] is E_TIMEOUT_ENUM.
   */
  public static final int E_OK = 0;
  public static final int E_UNKNOWN_METHOD = 1;
  public static final int E_GENERIC = 2;
  public static final int E_TIMEOUT = 3;
  public static final int E_NO_SUCH_COL_AREA = 4;
  public static final int E_NO_SUCH_STEP = 5;
  
  public static final ColAreaExplorerServerErrEnum E_OK_ENUM = enums[0];
  public static final ColAreaExplorerServerErrEnum E_UNKNOWN_METHOD_ENUM = enums[1];
  public static final ColAreaExplorerServerErrEnum E_GENERIC_ENUM = enums[2];
  public static final ColAreaExplorerServerErrEnum E_TIMEOUT_ENUM = enums[3];
  public static final ColAreaExplorerServerErrEnum E_NO_SUCH_COL_AREA_ENUM = enums[4];
  public static final ColAreaExplorerServerErrEnum E_NO_SUCH_STEP_ENUM = enums[5];

  /**
   * Created here so the maps exist before the two static blocks below run.
   */
  private static Map dbNameToEnum = new HashMap();
  private static Map intValueToEnum = new HashMap();
  private static Map strValueToEnum = new HashMap();
  
  static {
    for ( int i = 0; i < dbNames.length; i++ ) {
      dbNameToEnum.put( dbNames[i], enums[i] );
      // The integer map is keyed by the decimal string, not by an Integer.
      intValueToEnum.put( "" + intValues[i], enums[i] );
    }
  }
  
  static {
    // A separate block, but it runs after the one above and covers the same index range.
    for ( int i = 0; i < dbNames.length; i++ ) {
      strValueToEnum.put( nonLocalizedStrValues[i], enums[i] );
    }
  }

  public static final ColAreaExplorerServerErrEnum[] getEnums()
  {
    return enums;
  }

  public static final String[] getDbNames()
  {
    return dbNames;
  }

  public static final int [] getIntValues()
  {
    return intValues;
  }
  
  public static final ColAreaExplorerServerErrEnum getEnumFromDbName( String dbName )
  {
    return ( ColAreaExplorerServerErrEnum ) dbNameToEnum.get( dbName );
  }

  public static final ColAreaExplorerServerErrEnum getEnumFromIntValue( int intValue )
  {
    // Converts the int the same way as at load time: 5 becomes "5" and yields E_NO_SUCH_STEP_ENUM,
    // while 6 or -1 yields null.
    return ( ColAreaExplorerServerErrEnum ) intValueToEnum.get( "" + intValue );
  }

  public static final String[] getStrValues()
  {
    return nonLocalizedStrValues;
  }

  public static final ColAreaExplorerServerErrEnum getEnumFromStrValue( String strName )
  {
    // Exact, case-sensitive lookup on the literal strings; unmatched or null input returns null
    // rather than throwing.
    return ( ColAreaExplorerServerErrEnum ) strValueToEnum.get( strName );
  }

}
