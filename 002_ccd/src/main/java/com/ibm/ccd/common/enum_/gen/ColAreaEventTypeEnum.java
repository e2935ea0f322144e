/*
 * Defines fourteen fixed event-type instances. Each instance ties a database name, a
 * message-resource index and an integer that sit at the same position in parallel arrays. Class
 * loading builds the arrays, creates the instances from them and exposes each one as both an int
 * constant and an instance constant. It then fills two maps so callers can get from a database
 * name or an integer back to the instance. Display strings are not stored: each call fetches them
 * from the context passed in, so drop-down labels and the reverse text lookup depend on that
 * context.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ColAreaEventTypeEnum
 */

public final class ColAreaEventTypeEnum extends com.ibm.ccd.common.enum_.Enum
{
  /**
   * Private, so the fourteen instances built in enums are the only ones; the middle argument is a
   * resource index, not a display string.
   */
  private ColAreaEventTypeEnum( String Name, int index, int Value )
  {
    super( Name, index, Value );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName )
  {
    // Delegates with a null default, so the new control gets no setValue call.
    return newDropDown( ctx, settingName, null );
  }

 public static final SelectInputCtrl newDropDown( AustinContext ctx, String settingName, String defValue )
  {
    // Display strings come from getStrValues(ctx) and option values from dbNames, both in the same
    // index order, so position i in each refers to the same event type.
    SelectInputCtrl ctrl = new SelectInputCtrl( ctx, settingName, getStrValues( ctx ), getDbNames() );
    if ( defValue != null )
      ctrl.setValue( defValue );
    return ctrl;
  }

  /**
   * Index i here must match index i in strIndices, intValues and enums; these strings are also the
   * keys of dbNameToEnum.
   */
  public static final String[] dbNames = new String[] {
      "LEAVESTEP", 
      "ENTERSTEPS", 
      "CHECKIN", 
      "INTERIMCHECKIN", 
      "CHECKOUT", 
      "TIMEOUT", 
      "DROP", 
      "SAVEENTRY", 
      "BEGINNESTEDWORKFLOW", 
      "ENDNESTEDWORKFLOW", 
      "FAILEDCHECKIN", 
      "RESERVE_ACTIVE_LOCK", 
      "RELEASE_ACTIVE_LOCK", 
      "MOVETOOTHERCOLLABORATIONAREA"
     };

  /**
   * Resource indices that ctx.getMessage resolves to display text; their order must track dbNames.
   */
  public static final int [] strIndices = new int[] {
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_LEAVESTEP,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_ENTERSTEPS,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_CHECKIN,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_INTERIMCHECKIN,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_CHECKOUT,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_TIMEOUT,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_DROP,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_SAVEENTRY,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_BEGINNESTEDWORKFLOW,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_ENDNESTEDWORKFLOW,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_FAILEDCHECKIN,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_RESERVEACTIVELOCK,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_RELEASEACTIVELOCK,
    ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_MOVETOOTHERCOLLABORATIONAREA
  };

  /**
   * Each value equals its array position and the int constant of the same name, e.g. CHECKOUT is 4
   * at index 4.
   */
  public static final int[] intValues = new int[] {
     0, 
     1, 
     2, 
     3, 
     4, 
     5, 
     6, 
     7, 
     8, 
     9, 
     10, 
     11, 
     12, 
     13
   };
      
  /**
   * Declared after the three arrays it reads, because static initializers run in textual order and
   * those arrays would still be null if this came first.
   */
  private static final ColAreaEventTypeEnum [] enums = new ColAreaEventTypeEnum[] {
    new ColAreaEventTypeEnum( dbNames[0], strIndices[0], intValues[0] ),
    new ColAreaEventTypeEnum( dbNames[1], strIndices[1], intValues[1] ),
    new ColAreaEventTypeEnum( dbNames[2], strIndices[2], intValues[2] ),
    new ColAreaEventTypeEnum( dbNames[3], strIndices[3], intValues[3] ),
    new ColAreaEventTypeEnum( dbNames[4], strIndices[4], intValues[4] ),
    new ColAreaEventTypeEnum( dbNames[5], strIndices[5], intValues[5] ),
    new ColAreaEventTypeEnum( dbNames[6], strIndices[6], intValues[6] ),
    new ColAreaEventTypeEnum( dbNames[7], strIndices[7], intValues[7] ),
    new ColAreaEventTypeEnum( dbNames[8], strIndices[8], intValues[8] ),
    new ColAreaEventTypeEnum( dbNames[9], strIndices[9], intValues[9] ),
    new ColAreaEventTypeEnum( dbNames[10], strIndices[10], intValues[10] ),
    new ColAreaEventTypeEnum( dbNames[11], strIndices[11], intValues[11] ),
    new ColAreaEventTypeEnum( dbNames[12], strIndices[12], intValues[12] ),
    new ColAreaEventTypeEnum( dbNames[13], strIndices[13], intValues[13] )
  };

  /**
   * The int constants equal the array positions, so enums[CHECKIN] is CHECKIN_ENUM.
   */
  public static final int LEAVESTEP = 0;
  public static final int ENTERSTEPS = 1;
  public static final int CHECKIN = 2;
  public static final int INTERIMCHECKIN = 3;
  public static final int CHECKOUT = 4;
  public static final int TIMEOUT = 5;
  public static final int DROP = 6;
  public static final int SAVEENTRY = 7;
  public static final int BEGINNESTEDWORKFLOW = 8;
  public static final int ENDNESTEDWORKFLOW = 9;
  public static final int FAILEDCHECKIN = 10;
  public static final int RESERVE_ACTIVE_LOCK = 11;
  public static final int RELEASE_ACTIVE_LOCK = 12;
  public static final int MOVETOOTHERCOLLABORATIONAREA = 13;
  
  public static final ColAreaEventTypeEnum LEAVESTEP_ENUM = enums[0];
  public static final ColAreaEventTypeEnum ENTERSTEPS_ENUM = enums[1];
  public static final ColAreaEventTypeEnum CHECKIN_ENUM = enums[2];
  public static final ColAreaEventTypeEnum INTERIMCHECKIN_ENUM = enums[3];
  public static final ColAreaEventTypeEnum CHECKOUT_ENUM = enums[4];
  public static final ColAreaEventTypeEnum TIMEOUT_ENUM = enums[5];
  public static final ColAreaEventTypeEnum DROP_ENUM = enums[6];
  public static final ColAreaEventTypeEnum SAVEENTRY_ENUM = enums[7];
  public static final ColAreaEventTypeEnum BEGINNESTEDWORKFLOW_ENUM = enums[8];
  public static final ColAreaEventTypeEnum ENDNESTEDWORKFLOW_ENUM = enums[9];
  public static final ColAreaEventTypeEnum FAILEDCHECKIN_ENUM = enums[10];
  public static final ColAreaEventTypeEnum RESERVE_ACTIVE_LOCK_ENUM = enums[11];
  public static final ColAreaEventTypeEnum RELEASE_ACTIVE_LOCK_ENUM = enums[12];
  public static final ColAreaEventTypeEnum MOVETOOTHERCOLLABORATIONAREA_ENUM = enums[13];

  /**
   * Both maps must exist before the static block below fills them; the integer map is keyed by the
   * decimal string of the value, not by an Integer.
   */
  private static Map dbNameToEnum = new HashMap();
  private static Map intValueToEnum = new HashMap();

  static {
    // The loop is bounded by dbNames.length, so every parallel array needs at least that many
    // entries or class initialization fails with an index error.
    for ( int i = 0; i < dbNames.length; i++ ) {
      dbNameToEnum.put( dbNames[i], enums[i] );
      intValueToEnum.put( "" + intValues[i], enums[i] );
    }
  }

  /**
   * Returns the shared array itself, in index order.
   */
  public static final ColAreaEventTypeEnum[] getEnums()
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
  

  public static final ColAreaEventTypeEnum getEnumFromDbName( String dbName )
  {
    // Exact, case-sensitive match on the stored name; an unknown name, or null, yields null.
    return ( ColAreaEventTypeEnum ) dbNameToEnum.get( dbName );
  }

  public static final ColAreaEventTypeEnum getEnumFromIntValue( int intValue )
  {
    // Builds the same string key used at load time, so 9 looks up "9" and returns
    // ENDNESTEDWORKFLOW_ENUM; any value outside 0 to 13 returns null.
    return ( ColAreaEventTypeEnum ) intValueToEnum.get( "" + intValue );
  }

  public static final String[] getStrValues( AustinContext ctx )
  {
    // A new array is built on each call, holding one message per resource index, fetched with no
    // arguments, in the same order as dbNames.
    String [] strValues = new String [ strIndices.length ];
    for ( int i = 0; i < strIndices.length; i++ )
    {
      strValues[i] = ctx.getMessage( strIndices[i], null );
    }
    return strValues;
  }

  public static final ColAreaEventTypeEnum getEnumFromStrValue( AustinContext ctx, String strName ) throws AustinException
  {
    for ( int i = 0; i < strIndices.length; i++ )
    {
      // Linear scan that resolves each message again and returns the first exact match; a null
      // strName never matches.
      if ( ctx.getMessage( strIndices[i], null ).equals( strName ) )
      {
        return enums[i];
      }
    }
    // When nothing matches, an AustinException is thrown whose text comes from the
    // ENUM_ERROR_NO_STRING_FOUND resource with strName as its argument, whereas the name and
    // integer lookups return null.
    throw new AustinException( ctx.getMessage( ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object [] { strName } ) );
  }

}
