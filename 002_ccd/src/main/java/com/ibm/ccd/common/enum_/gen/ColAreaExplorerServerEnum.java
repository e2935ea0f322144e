/*
 * Defines five fixed instances, MODULE_INIT through RELEASE_ITEM, whose display strings are plain
 * literals rather than resource messages. Each instance pairs a database name, a string value and
 * an integer taken from the same array position. Class loading fills three maps, so an instance
 * can be found from any of the three. Unlike the event-type enum, no lookup needs a context, and
 * unknown input returns null instead of throwing.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ColAreaExplorerServerEnum
 */

public final class ColAreaExplorerServerEnum extends NonLocalizedEnum 
{
  /**
   * Private, so the five instances in enums are the only ones; strVal is the literal display
   * string.
   */
  private ColAreaExplorerServerEnum( String Name, String strVal, int Value )
  {
    super( Name, strVal, Value );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName )
  {
    return newDropDown( ctx, settingName, null );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName, String defValue )
  {
    // Labels and option values are the same strings here, since nonLocalizedStrValues repeats
    // dbNames entry for entry.
    SelectInputCtrl ctrl = new SelectInputCtrl( ctx, settingName, getStrValues(), getDbNames() );
    if ( defValue != null )
      ctrl.setValue( defValue );
    return ctrl;
  }

  public static final String[] dbNames = new String[] {
      "MODULE_INIT", 
      "LIST_STEPS", 
      "BROWSE_STEP", 
      "RESERVE_ITEM", 
      "RELEASE_ITEM"
     };

  /**
   * Must stay in step with dbNames; the keys of strValueToEnum come from this array, so a
   * duplicate entry would leave only the later instance in the map.
   */
  public static final String[] nonLocalizedStrValues = new String[] {
      "MODULE_INIT", 
      "LIST_STEPS", 
      "BROWSE_STEP", 
      "RESERVE_ITEM", 
      "RELEASE_ITEM"
    };


  /**
   * Each value equals its position and the int constant of the same name.
   */
  public static final int[] intValues = new int[] {
     0, 
     1, 
     2, 
     3, 
     4
  };
      
  /**
   * Placed after the arrays it reads, because static initializers run in textual order.
   */
  private static final ColAreaExplorerServerEnum [] enums = new ColAreaExplorerServerEnum[] {
    new ColAreaExplorerServerEnum( dbNames[0], nonLocalizedStrValues[0], intValues[0] ),
    new ColAreaExplorerServerEnum( dbNames[1], nonLocalizedStrValues[1], intValues[1] ),
    new ColAreaExplorerServerEnum( dbNames[2], nonLocalizedStrValues[2], intValues[2] ),
    new ColAreaExplorerServerEnum( dbNames[3], nonLocalizedStrValues[3], intValues[3] ),
    new ColAreaExplorerServerEnum( dbNames[4], nonLocalizedStrValues[4], intValues[4] )
  };

  public static final int MODULE_INIT = 0;
  public static final int LIST_STEPS = 1;
  public static final int BROWSE_STEP = 2;
  public static final int RESERVE_ITEM = 3;
  public static final int RELEASE_ITEM = 4;
  
  public static final ColAreaExplorerServerEnum MODULE_INIT_ENUM = enums[0];
  public static final ColAreaExplorerServerEnum LIST_STEPS_ENUM = enums[1];
  public static final ColAreaExplorerServerEnum BROWSE_STEP_ENUM = enums[2];
  public static final ColAreaExplorerServerEnum RESERVE_ITEM_ENUM = enums[3];
  public static final ColAreaExplorerServerEnum RELEASE_ITEM_ENUM = enums[4];

  private static Map dbNameToEnum = new HashMap();
  private static Map intValueToEnum = new HashMap();
  /**
   * All three maps must be created before the static blocks that fill them.
   */
  private static Map strValueToEnum = new HashMap();
  
  static {
    for ( int i = 0; i < dbNames.length; i++ ) {
      dbNameToEnum.put( dbNames[i], enums[i] );
      intValueToEnum.put( "" + intValues[i], enums[i] );
    }
  }
  
  static {
    // Also bounded by dbNames.length, so nonLocalizedStrValues must be at least that long.
    for ( int i = 0; i < dbNames.length; i++ ) {
      strValueToEnum.put( nonLocalizedStrValues[i], enums[i] );
    }
  }

  public static final ColAreaExplorerServerEnum[] getEnums()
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
  
  public static final ColAreaExplorerServerEnum getEnumFromDbName( String dbName )
  {
    return ( ColAreaExplorerServerEnum ) dbNameToEnum.get( dbName );
  }

  public static final ColAreaExplorerServerEnum getEnumFromIntValue( int intValue )
  {
    // Keyed by the decimal string, so 3 looks up "3" and returns RESERVE_ITEM_ENUM; anything
    // outside 0 to 4 returns null.
    return ( ColAreaExplorerServerEnum ) intValueToEnum.get( "" + intValue );
  }

  public static final String[] getStrValues()
  {
    // No context is needed; returns the shared literal array.
    return nonLocalizedStrValues;
  }

  public static final ColAreaExplorerServerEnum getEnumFromStrValue( String strName )
  {
    // Exact, case-sensitive map lookup; no match, or null, returns null.
    return ( ColAreaExplorerServerEnum ) strValueToEnum.get( strName );
  }

}
