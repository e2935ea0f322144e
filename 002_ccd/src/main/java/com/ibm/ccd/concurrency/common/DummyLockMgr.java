/*
 * Implements ILockMgr as a lock manager that never locks anything. Every acquire and is-locked
 * query returns false, acquireMasterLockForItemWorker returns 0, and every release, init and
 * cleanup method returns without doing anything. One shared instance is created when the class
 * loads and is handed out by getInstance. It holds no state, so callers that check results see
 * each lock as refused and none as held.
 */
package com.ibm.ccd.concurrency.common;

import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.concurrency.interfaces.ILockMgr;
import com.ibm.ccd.content.interfaces.IItem;

/**
 * Null Pattern implementation for Austin ILockMgr interface.  Will simply do nothing
 * during all function calls.
 */
public class DummyLockMgr implements ILockMgr {
public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/concurrency/common/DummyLockMgr.java#8 $";
private static final String cvsTagName = "$Name:  $";

  /**
   * Created once at class load and never reassigned here; the public default constructor still
   * lets other instances be made.
   */
  private static ILockMgr m_instance = new DummyLockMgr();

  /**
   * Declared to return ILockMgr, so callers depend only on the interface and not on this class.
   */
  public static final ILockMgr getInstance() {
    return m_instance;
  }

  public boolean acquireMasterLock(LockObjectEnum entityType, int entityId) {
    return false;
  }
  
  public boolean acquireMasterLock(LockObjectEnum entityType, int entityId, boolean synchronize) {
    return false;
  }
  
  public boolean acquireMasterLockForItem(IItem item) {
    return false;
  }
  
  /**
   * 0 equals ILockMgr.DID_NOT_GET_ITEM_LOCK, which keeps this in line with the false results of
   * the boolean acquire methods.
   */
  public int acquireMasterLockForItemWorker(IItem item) {
    return 0;
  }
  
  public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId) {
    return false;
  }
  
  public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId, boolean synchronize) {
    return false;
  }
  
  public boolean acquireLock(LockInfo lockInfo) {
    return false;
  }
  
  public boolean acquireLock(LockInfo lockInfo, boolean synchronize) {
    return false;
  }

  public void releaseMasterLockForThread(LockObjectEnum entityType, int entityId)
    throws AustinException {
  }

  public void releaseLocksForThread() throws AustinException {
  }

  public void releaseItemMasterLocksForCurrentThread(int[] itemIds) throws AustinException {
  }

  /**
   * ResourceRegistrar.performMaintenanceForInactiveJVMs calls this before it deregisters each
   * inactive JVM; here nothing is released and no exception is thrown, so deregistration still
   * goes ahead.
   */
  public void releaseLocksForJVM(String jvmId) throws AustinException {
  }

  public boolean isMasterLocked(LockObjectEnum entityType, int entityId) {
    return false;
  }
  
  public boolean isSlaveLocked(LockObjectEnum entityType, int entityId) {
    return false;
  }
  
  public boolean isLocked(LockInfo lockInfo) {
    return false;
  }

  public void initForEntity(LockObjectEnum entityType, int entityId,
                            boolean createLocked) throws AustinException {
  }

  public void cleanupForEntity(LockObjectEnum entityType, int entityId)
    throws AustinException {
  }

}
