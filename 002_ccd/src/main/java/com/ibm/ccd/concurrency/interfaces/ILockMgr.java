package com.ibm.ccd.concurrency.interfaces;

import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.concurrency.common.LockInfo;

/**Defines the interface contract to the Austin Lock Manager Implementor**/

public interface ILockMgr {
    
  public static final  String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
  /**
   * Result codes for an item lock attempt. 0 means the lock was not obtained, and the two positive
   * values tell whether it was taken for a new or an existing item. Callers compare against these
   * constants, so keep the numbers stable.
   */
  public static final int DID_NOT_GET_ITEM_LOCK      = 0;
  public static final int GOT_ITEM_LOCK_FOR_NEW_ITEM = 1;
  public static final int GOT_ITEM_LOCK_FOR_EXISTING_ITEM = 2;

  /**
   * Acquires a lock for the specified entity type and identifier.
   *
   * @param entityType the type of lock object to be locked
   * @param entityId the identifier of the lock object to be locked
   * @return boolean indicating if the lock was acquired
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean acquireMasterLock(LockObjectEnum entityType, int entityId);


  /**
   * Overload taking a synchronize flag. Unlike the two-argument form, it declares AustinException,
   * so callers must handle it.
   */
  public boolean acquireMasterLock(LockObjectEnum entityType, int entityId, boolean synchronize) 
      throws AustinException;
  
  /**
   * Acquires a lock for the specified entity type and identifier from slave
   *
   * @param entityType the type of lock object to be locked
   * @param entityId the identifier of the lock object to be locked
   * @return boolean indicating if the lock was acquired
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId);

  
  /**
   * Same pairing as the master overloads: only this flagged form declares AustinException.
   */
  public boolean acquireSlaveLock(LockObjectEnum entityType, int entityId, boolean synchronize) 
  throws AustinException;
  /**
   * Acquires the specified lock for the current transaction/thread
   *
   * @param lockInfo lockinfo
   * @return boolean indicating if the lock was acquired
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean acquireLock(LockInfo lockInfo);

  /**
   * Acquires the specified lock for the current transaction/thread
   *
   * @param lockInfo lockinfo
   * @return boolean indicating if the lock was acquired
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean acquireLock(LockInfo lockInfo, boolean synchronize)
      throws AustinException;
  
  /**
    * Releases the lock for a specific entity for the current transaction.
    *
    * @param entityType the type of lock object to be locked
    * @param entityId the identifier of the lock object to be locked
    * @throws AustinException for any error
    * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
    */
  public void releaseMasterLockForThread(LockObjectEnum entityType, int entityId)
    throws AustinException;

  /**
   * Releases the specified item level lock(s) for current thread /transaction.
   *
   * @param itemIds int array of item ids to release
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public void releaseItemMasterLocksForCurrentThread(int[] itemIds);

  /**
   * Releases the specified lock(s) for current thread /transaction.
   *
   * @throws AustinException for any error
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public void releaseLocksForThread() throws AustinException;

  /**
    * Releases/forces locks held by a specific JVM.
    *
    * @param jvmId is jvm identifier
    * @throws AustinException for any error
    */
  public void releaseLocksForJVM(String jvmId) throws AustinException;

  /**
    * Returns true when the entity with entityId is already locked
    *
    * @param entityType
    * @param entityId
    * @return boolean indicating if the entity is locked
    * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
    */
  public boolean isMasterLocked(LockObjectEnum entityType, int entityId);
  /**
   * Returns true when the entity with entityId is already locked
   *
   * @param entityType
   * @param entityId
   * @return boolean indicating if the entity is locked
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean isSlaveLocked(LockObjectEnum entityType, int entityId);

  /**
   * Returns true when the entity with entityId is already locked
   *
   * @param lockInfo
   * @return boolean indicating if the entity is locked
   * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
   */
  public boolean isLocked(LockInfo lockInfo);

  /**
    * Creates a master lock entry for a given entity
    *
    * @param entityType LockObjectEnum enumeration value.
    * @param entityId int entity id.
    * @param createLocked boolean create locked.
    * @exception AustinException Any exception.
    * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
    */
  public void initForEntity(LockObjectEnum entityType, int entityId,
                            boolean createLocked) throws AustinException;

  /**
    * Performs lock manager cleanup for the given entity.
    *
    * @param entityType LockObjectEnum enumeration value.
    * @param entityId int entity id.
    * @exception AustinException Any exception.
    * @see com.ibm.ccd.concurrency.interfaces.ILockMgr
    */
  public void cleanupForEntity(LockObjectEnum entityType, int entityId)
    throws AustinException;

}
