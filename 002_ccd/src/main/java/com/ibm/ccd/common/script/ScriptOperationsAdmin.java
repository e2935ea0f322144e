/*
 * Exposes database index reports and actionable alert logging as static operations that scripts
 * can call. Every method takes a HashMap context as its first argument, which none of them reads.
 * newSystemDB builds the SystemDB that the report methods then take as their second argument, so
 * it must be called before any report. Each report method forwards to the SystemDB method of the
 * same name and hands its result back unchanged.
 */
package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.event.common.GenericAlertHandler;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.SystemDB;
import com.ibm.ccd.connectivity.interfaces.IMessage;

import java.util.HashMap;

/**
 * Script operations for database administration and alerts.
 */
public class ScriptOperationsAdmin
{
  private static Logger logger = Logger.getLogger(ScriptOperationsAdmin.class.getName());


  // -------------------------------------------------------------------------
  // DATABASE
  // -------------------------------------------------------------------------

  public static Object newSystemDB(
    HashMap hmContext,
    AustinContext ctx)
  {
    // A new SystemDB is built on each call; nothing is cached in this class.
    return new SystemDB(ctx);
  }

  public static Object reportMissingIndexes(
    HashMap hmContext,
    SystemDB systemDBObj)
  {
    // A null systemDBObj throws NullPointerException here, and the same holds for each of the
    // report methods below.
    return systemDBObj.reportMissingIndexes();
  }

  public static Object reportExtraIndexes(
    HashMap hmContext,
    SystemDB systemDBObj)
  {
    return systemDBObj.reportExtraIndexes();
  }

  public static Object reportChangedIndexes(
    HashMap hmContext,
    SystemDB systemDBObj)
  {
    return systemDBObj.reportChangedIndexes();
  }

  public static Object reportIndexStatistics(
    HashMap hmContext,
    SystemDB systemDBObj)
  {
    return systemDBObj.reportIndexStatistics();
  }

  public static Object reportAllTableIndexes(
    HashMap hmContext,
    SystemDB systemDBObj)
  {
    return systemDBObj.reportAllTableIndexes();
  }

  // -------------------------------------------------------------------------
  // ALERTS
  // -------------------------------------------------------------------------

  public static Object logActionableMessage(
    HashMap hmContext,
    String type,
    String action,
    String comment,
    IMessage msg,
    String state,
    AustinContext ctx)
  {
    // Returns null because logging the alert yields no value for the script.
    GenericAlertHandler.logActionable(ctx, type, action, comment, msg, state);
    return null;
  }
}
