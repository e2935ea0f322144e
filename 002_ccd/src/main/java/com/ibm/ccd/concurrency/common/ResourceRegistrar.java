package com.ibm.ccd.concurrency.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenUtlJhbJvmHeartbeat;
import com.ibm.ccd.common.gendb.GenUtlJhbJvmHeartbeatTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.UpdateSequenceBatchSize;

import java.util.Date;

/**
 * Austin ResourceRegistrar
 * <p>
 * Registers JVMs and updates the heartbeat for each jvm runtime.
 */ 
public class ResourceRegistrar {
  public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";  
    
  public static final String DEFAULT_JVM_RUNTIME_ID = "default_javaruntime";

  /**
   * Holds the id passed to the last successful registerJVM, and stays DEFAULT_JVM_RUNTIME_ID until
   * then. It is a public static field with no synchronization.
   */
  public static String m_jvmId = DEFAULT_JVM_RUNTIME_ID;
  
  /**
   * Defines the logging subsystem
   */
  public static Logger logger = Logger.getLogger(ResourceRegistrar.class.getName());
  
  /**
   * pulse update interval
   */
  public static final int pulseUpdateInterval = 
    Integer.parseInt(
      Configuration.getValue("pulse_update_interval", "60000")) / 1000;

  /**
   * Inactive jvm monitor interval
   */
  private static final int jvmMonitorInterval = 
    Integer.parseInt(
      Configuration.getValue("inactive_jvm_monitor_interval", "300000")) / 1000;

  /**
  * Registers a JVM identifier by inserting its heartbeat entry
  *
  * @param ctx    Austin context object.
  * @param jvmId  jvm identifier.
  * @return int result of the heartbeat insert
  */
  public static int registerJVM(AustinContext ctx, String jvmId) 
    throws AustinException {
    // The insert runs first, so if it throws, m_jvmId and the sequence batch sizes stay unchanged.
    GenUtlJhbJvmHeartbeat toRegJVM = new GenUtlJhbJvmHeartbeat(jvmId, new Date());
    int retVal = GenUtlJhbJvmHeartbeatTable.insert(ctx, toRegJVM);
    
    // update the JVM Runtime Id in ResourceRegistrar
    m_jvmId = jvmId;
    
    // update sequence batch sizes for this jvm runtime
    UpdateSequenceBatchSize.updateSequenceBatchSizes(ctx);
    
    return retVal;
  }
  
  /**
  * Deregisters a JVM identifier by deleting its heartbeat entry
  * 
  * @param ctx  Austin context object.
  * @param jvmId  jvm identifier.
  * @return int result of the heartbeat delete
  */
  public static int deregisterJVM(AustinContext ctx, String jvmId) 
    throws AustinException {
    return GenUtlJhbJvmHeartbeatTable.delByJVMId(ctx, jvmId);
  }
  
  /**
  * Updates the heartbeat timestamp of a JVM
  *
  * @param ctx  Austin context object.
  * @param jvmId  jvm identifier.
  * @return int result of the heartbeat update
  */
  public static int updateHeartBeat(AustinContext ctx, String jvmId) 
    throws AustinException {
    int retVal = -1;
    GenUtlJhbJvmHeartbeat toUpdHeartBeat = new GenUtlJhbJvmHeartbeat(jvmId, new Date());
    retVal = GenUtlJhbJvmHeartbeatTable.updByJVMId(ctx, toUpdHeartBeat);
    
    return retVal;
  }
  
  /**
  * Releases the locks of inactive JVMs and deregisters them
  *
  * @param ctx  Austin context object.
  */
  public static void performMaintenanceForInactiveJVMs(AustinContext ctx) 
    throws AustinException{
    // get current time stamp
    String currentTimeStamp = ctx.getDateContext().formatJava4DBDateTime(new Date());

    
    // query for inactive jvm ids
    IQuery query = QueryExec.getIdsForInactiveJvmsQ(ctx, 
                                                    currentTimeStamp, 
                                                    jvmMonitorInterval);   
    // execute 
    String[][] jvmIds = (String[][]) query.execute(String2DProcessor.inst());
    
    // check if there are any jvm ids for maintenance
    if (jvmIds.length > 0) {
      // Both intervals are configured in milliseconds and stored in whole seconds. The defaults
      // 60000 and 300000 give 60 and 300, and any value below 1000 becomes 0. A non-numeric
      // setting throws NumberFormatException when the class initializes.
      logger.error("Found " + jvmIds.length + " inactive jvms to cleanup");
      for (int i = 0; i < jvmIds.length; i++) {
        // get individual jvm id
        String jvmId = jvmIds[i][0];
        // Each row holds the JVM id in column 0 and its recorded heartbeat timestamp in column 1.
        String timestamp = jvmIds[i][1];
        // log initial cleanup statement 
        logger.error("Cleaning up for jvmId=[" 
                     + jvmId 
                     + "], timestamp=[" 
                     + timestamp 
                     + "], currentTimeStamp=[" 
                     + currentTimeStamp 
                     + "], " + "pulseUpdateInterval=[" 
                     + pulseUpdateInterval + "]"
                     + ", inactiveJvmMonitorInterval=["
                     + jvmMonitorInterval + "]");
        
        // perform lock maintenance for each jvm id
        ctx.getLockMgr().releaseLocksForJVM(jvmId);
        // Locks are released before the heartbeat row is deleted. If the release throws, the row
        // stays and the JVM is found again on the next run. The remaining rows in this batch are
        // skipped because the exception propagates.
        deregisterJVM(ctx, jvmId);
      }
    }
  }
}
