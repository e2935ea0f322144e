/*
 * Keeps entity locks as rows in a database table, keyed by an entity type and an integer id. There
 * are two kinds of lock, master rows ("M") and slave rows ("S"), and each is tagged with the
 * thread name and JVM id this manager captured when it was built. A slave lock is taken by
 * inserting a row and then confirming that no master lock appeared. A master lock is taken by one
 * conditional update, whose row count tells whether it succeeded, and both kinds have a variant
 * that polls until a configured time limit. Slave locks this instance holds are cached as "num:id"
 * keys, which the bulk release methods clear, and each statement sent through Query.executeUpdate
 * runs on its own new connection that is committed and returned in a finally block.
 */
package com.ibm.ccd.concurrency.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.gendb.GenUtlLckLock;
import com.ibm.ccd.common.gendb.GenUtlLckLockTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.concurrency.interfaces.ILockMgr;
import com.ibm.ccd.content.interfaces.IItem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class LockMgr implements ILockMgr
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/concurrency/common/LockMgr.java#10 $";
  	private static final String cvsTagName = "$Name$";

	private static Logger logger = Logger.getLogger( LockMgr.class.getName() );

	/**
	 * Lock-type values written to and matched against the lock table: "M" for master rows, "S" for
	 * slave rows.
	 */
	private static final String MASTER_DB_VALUE = "M";		// TODO: Many enums
	private static final String SLAVE_DB_VALUE  = "S";

    /**
     * "-1" fills the resource parameters of the lock queries, and in initForEntity it also fills
     * the owner thread and JVM columns of a row created unowned.
     */
    public static final String DEFAULT_RESOURCE_ID = "-1";
    
    /**
     * Both limits are read once, when the class loads, from the "wait_poll_time" and
     * "wait_max_time" settings, defaulting to 1000 ms and 60000 ms; a setting that is not numeric
     * makes Integer.parseInt throw during class initialization.
     */
    public static final int WAIT_POLL_TIME = Integer.parseInt( Configuration.getValue( "wait_poll_time", "1000" ) ); // in milliseconds
    public static final int WAIT_MAX_TIME = Integer.parseInt( Configuration.getValue( "wait_max_time", "60000" ) ); // in milliseconds

	AustinContext m_ctx;
	/**
	 * Captured once in the constructor, so every lock this instance takes or releases is owned by
	 * the thread that built it, not the thread that later calls it.
	 */
	String m_threadName;
	String m_jvmId;
	/**
	 * Keys from getSlaveLockKey for slave locks this instance inserted and confirmed. A hit lets
	 * acquireSlaveLock and isSlaveLocked return true without a query, so the set must be cleared
	 * whenever the matching rows are deleted.
	 */
	Set m_mySlaveLocks = new HashSet();
	
	
	/**
	 * Binds the manager to a context for database access and records the owner identity (current
	 * thread name, JVM id from ResourceRegistrar) used in every lock row.
	 */
	public LockMgr( AustinContext ctx )
	{
		m_ctx = ctx;
		m_threadName = FuzaoThread.getCurrentThreadName();
		m_jvmId = ResourceRegistrar.m_jvmId;
	}


    /**
     * Entity types whose num is 4, 5 or 6 take no slave locks: acquireSlaveLock refuses them and
     * acquireMasterLock uses the query variant that ignores slave rows; every other type is
     * slave-lockable.
     */
    private static final boolean isSlaveLockable( LockObjectEnum entityType )
    {
        boolean retVal = true;
        switch ( entityType.num )
        {
            case 4:
            case 5:
            case 6:
                retVal = false;
                break;
            default:
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * An interrupt only cuts the sleep short and is logged at debug level; the caller's poll loop
     * simply makes its next attempt.
     */
    private void wait( int sleepTime ) {
    	try {
    	    Thread.sleep( sleepTime );
    	} catch( InterruptedException ex ) {
			logger.debug("wait for acquireLock is interrupted...");
    	}
    } // wait()
    
    
	/**
	 * Slave locks are needed only for objects like Item
	 *
	 * TODO: There must be a generic way of knowing if an element would 
	 *       require a slave/master/both lock
	 *       Column: level; Enum LevelEnum.SLAVE, LevelEnum.MASTER, LevelEnum.MASTER_SLAVE
	 */
    public boolean acquireMasterLock( LockObjectEnum entityType, int entityId, boolean synchronize ) throws AustinException
    {
    	// Without synchronize this is a single attempt, and false comes back to the caller; with
    	// it the method polls until success or the time limit, which ends in an exception rather
    	// than false.
    	boolean acquired = acquireMasterLock( entityType, entityId );
    	if ( synchronize ) {
        	int cnt = 1;
        	while ( ! acquired ) {
        		// With the defaults (1000, 60000) the check fails at cnt = 60, so there are 60
        		// attempts and 59 one-second sleeps, about 59 s in all. If the poll time is at
        		// least the maximum, only one attempt is made. A poll time of 0 never reaches the
        		// limit unless the maximum is 0 or less.
        		if ( (cnt * WAIT_POLL_TIME) >= WAIT_MAX_TIME )
        			throw new AustinException( "acquireMasterLock failed." );
        		cnt++;
	    		wait( WAIT_POLL_TIME );    	
	    		acquired = acquireMasterLock( entityType, entityId );
        	}
    	}
    	return acquired;
    }
    
	/**
	 * Single non-blocking attempt. Every AustinException, including a wrapped SQLException, a
	 * failed connection and the missing-row case, is logged and turned into false, so callers
	 * cannot tell "held by someone else" apart from "error".
	 */
	public boolean acquireMasterLock( LockObjectEnum entityType, int entityId )
	{
		Connection conn = null;
		boolean acquired = false;

		try
		{
			// TODO: Get New TRANSACTION connection
			conn = m_ctx.getDBContext().getNewConnection();

            // Thirteen string parameters bound by position into the acquire query. Owner thread
            // and JVM id appear several times, so their order must match the query text exactly.
            String[] asParams =
                {
                    m_threadName, // lkmgrOccupiedByThread <Dynamic attribute>
                    m_jvmId,  // lkmgrOccupiedByJvm <Dynamic attribute>
                    entityType.db, // lkmgrObjectType <Probably static attribute>
                    MASTER_DB_VALUE,    // lkmgrLockType <Static value>
                    m_threadName, // <p_threadName> <Dynamic value>
                    m_jvmId,  // <p_jvmId> <Dynamic value>
                    DEFAULT_RESOURCE_ID,    // toDo
                    DEFAULT_RESOURCE_ID,    // fromDo
                    entityType.db, // <p_objectType> <Dynamic value>
                    SLAVE_DB_VALUE,     // <SLAVE_DB_VALUE>
                    m_threadName, // toDo <p_threadName>
                    m_jvmId,  // toDo <p_jvmId>
                    m_jvmId,  // toDo <p_jvmId>
                };
            
            // The query binds the entity id twice.
            int[] aiParams = { entityId, entityId };

            try {
            	int resUpd = 0;
            	// Slave-lockable types use the query that also takes slave rows into account;
            	// types 4–6 use the variant that ignores them. The same choice is repeated for the
            	// error log below.
            	if ( isSlaveLockable( entityType ) )
					resUpd = Query.executeUpdate(m_ctx, QueryXML.ACQUIRE_MASTER_LOCK, aiParams, asParams, conn);
            	else
					resUpd = Query.executeUpdate(m_ctx, QueryXML.ACQUIRE_MASTER_LOCK_IGNORE_SLAVE, aiParams, asParams, conn);
                    
                    
                // The commit happens before the row count is inspected, so a successful update is
                // persisted even if the follow-up existence check then throws.
                conn.commit(); // TODO: Better error handling
                // A zero update count means either someone else holds the lock or there is no lock
                // row to update; the existence check below separates the two.
                if ( resUpd == 0 ) {
                	boolean lockRowExists = false;
                	if ( isSlaveLockable( entityType ) )
                		lockRowExists = isSlaveLocked( entityType, entityId );	// Lock would be there even if the slave is locked by another thread
                	else
						lockRowExists = isMasterLocked( entityType, entityId ); 
                		
                	// Both check methods return true when their own query fails, so a lookup error
                	// is treated as an existing row, and the method then returns false instead of
                	// throwing here.
                	if ( !lockRowExists )
                	{
                		logger.error( "Incorrectly called acquireMasterLock for entityType = " + entityType.db + ", entityId = " + entityId, new Throwable() );
                		throw new AustinException( "Tried to acquire a lock that does not exist.");
                	}
                }
                // Success is any positive update count; a zero count whose row exists falls
                // through to false without an error.
                acquired = resUpd > 0;
            } catch ( SQLException se ) { 

                se.printStackTrace();
            	if ( isSlaveLockable( entityType ) )
	                logger.logDBError(QueryXML.ACQUIRE_MASTER_LOCK, 
			                   QueryExec.getParamsAsStringArray(QueryXML.ACQUIRE_MASTER_LOCK, aiParams, asParams));
            	else
	                logger.logDBError(QueryXML.ACQUIRE_MASTER_LOCK_IGNORE_SLAVE, 
			                      QueryExec.getParamsAsStringArray(QueryXML.ACQUIRE_MASTER_LOCK_IGNORE_SLAVE, aiParams, asParams));

					// TODO: rollback
			    throw new AustinException("Update failed, the operation has been rolled back: ", se);
			} 
		}
		catch (AustinException ae)
		{
			// Reached for the missing-row case, SQL errors and connection errors alike; the result
			// is forced to false.
			logger.error( new StringBuffer().append( "Could not acquireMasterLock for " ).append( entityType.db ).append( "-" ).append( entityId ).toString(), ae );
			acquired = false;
		}
		finally
		{
			try
			{
				// Runs on every path, including when getNewConnection itself failed and conn is
				// still null; a failure to release is only logged.
				m_ctx.getDBContext().releaseNewConnection(conn);
			}
			catch ( AustinException se )
			{
				logger.error( "Error in releasing new connection", se );
			}
		}

		return acquired;
	}

	private boolean isExistingItem( IItem item ) {
		return item.getId() != GenCtgItmItemTable.ID_DEFAULT_VALUE;
	}
	
    /**
     * Same polling scheme as the synchronized acquireMasterLock: with the defaults, 60 attempts
     * over about 59 s before the exception.
     */
    public boolean acquireSlaveLock( LockObjectEnum entityType, int entityId, boolean synchronize ) throws AustinException
    {
    	boolean acquired = acquireSlaveLock( entityType, entityId );
    	if ( synchronize ) {
        	int cnt = 1;
        	while ( ! acquired ) {
        		if ( (cnt * WAIT_POLL_TIME) >= WAIT_MAX_TIME )
        			throw new AustinException( "acquireSlaveLock failed." );
        		cnt++;
	    		wait( WAIT_POLL_TIME );    	
	    		acquired = acquireSlaveLock( entityType, entityId );
        	}
    	}
    	return acquired;
    }
    
	/**
	 * Optimistic protocol: check for a master lock, insert own slave row, then check again. The
	 * second check catches a master lock taken between the first check and the insert; in that
	 * case the row just inserted is deleted and false is returned. Errors are logged and turned
	 * into false.
	 */
	public boolean acquireSlaveLock( LockObjectEnum entityType, int entityId )
	{
		// Should not acquire slave lock if object type is such that it does not require slave locking
		if ( ! isSlaveLockable( entityType ) )
			return false;
			
		// if already acquired, return true
		String key = getSlaveLockKey( entityType, entityId );
		// Cached keys are trusted without a query; this is why every method that deletes this
		// instance's slave rows must also clear m_mySlaveLocks.
		if ( m_mySlaveLocks.contains( key ) )
		{
			return true;
		}

		Connection conn = null;
		boolean acquired = false;

		// The early return for an existing master lock happens before a connection is taken, but
		// the finally block still runs and passes a null conn to releaseNewConnection.
		try
		{
			// Run a select lck_typea where tab_id = :obj_id and lck_type = MASTER_DB_VALUE. If the result set is not empty, don't insert. 
			if ( isMasterLocked( entityType, entityId ) ) {
			  	// No need to insert the entry in locks table
			  	return false;
			}
			
			// TODO: Get New TRANSACTION connection
			conn = m_ctx.getDBContext().getNewConnection();

			int[] aiParams =
                { entityId };

			String[] asParams =
                { entityType.db , SLAVE_DB_VALUE, m_threadName, m_jvmId };

            
			try {
				// The insert binds one int (the entity id) and four strings: type, "S", owner
				// thread, owner JVM.
				Query.executeUpdate(m_ctx, QueryXML.GEN_UTL_LCK_LOCK_INSERT, aiParams, asParams, conn);
				conn.commit(); // TODO: Better error handling
			} catch ( SQLException se ) { 
			    // TODO: rollback
			    logger.logDBError(QueryXML.GEN_UTL_LCK_LOCK_INSERT, 
			    								QueryExec.getParamsAsStringArray(QueryXML.GEN_UTL_LCK_LOCK_INSERT, aiParams, asParams));
			    throw new AustinException("Update failed, the operation has been rolled back: ", se);
			} 
			
			// isMasterLocked returns true on query failure, so an error here also counts as a
			// conflict and leads to the row being deleted.
			if ( !isMasterLocked( entityType, entityId ) ) {
				// Success
				m_mySlaveLocks.add( key );
				acquired = true;
			} else {
				// Failed to acquire slave lock. Need to remove the lock row so that if a master lock is acquired in some other thread  of the same jvm
				// it works.

				aiParams =
	                new int[] { entityId };

				asParams =
	                new String[] { entityType.db , SLAVE_DB_VALUE, m_threadName, m_jvmId };
				
				try {
					// The delete matches id, type, "S", thread and JVM, so only this instance's
					// own slave row goes and other holders keep theirs.
					Query.executeUpdate(m_ctx, QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID, aiParams, asParams, conn);
					conn.commit(); // TODO: Better error handling
				} catch ( SQLException se ) { 
				    // TODO: rollback
				    logger.logDBError(QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID, 
				    								QueryExec.getParamsAsStringArray(QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID, aiParams, asParams));
				    throw new AustinException("Update failed, the operation has been rolled back: ", se);
				} 
			}
		}
		catch (AustinException ae)
		{
			logger.error( new StringBuffer().append( "Could not acquireSlaveLock for " ).append( entityType.db ).append( "-" ).append( entityId ).toString(), ae );
			// The key is added to the cache only on the success branch, so a failed or rolled-back
			// attempt leaves m_mySlaveLocks unchanged.
			acquired = false;
		}
		finally
		{
			try
			{
				m_ctx.getDBContext().releaseNewConnection(conn);
			}
			catch ( AustinException se )
			{
				logger.error( "Error in releasing new connection", se );
			}
		}
		return acquired;
	}




    /**
     * Built from the enum's num rather than its db code, e.g. num 3 with id 42 gives "3:42".
     */
    private String getSlaveLockKey( LockObjectEnum entityType, int entityId )
    {
        return new StringBuffer().append( entityType.num ).append( ":" ).append( entityId ).toString();
    }


	/**
	 * Non-blocking form: one attempt, with the result recorded in lockInfo.
	 */
	public boolean acquireLock( LockInfo lockInfo) 
	{
		return acquireLock( lockInfo, false );
	}
    /**
     * Lock type 0 selects a slave lock and 1 a master lock. Any other value is logged and yields
     * false, and setAcquired(false) is still applied.
     */
    public boolean acquireLock( LockInfo lockInfo, boolean synchronize ) throws AustinException
    {
        boolean gotLock = false;
        
        switch ( lockInfo.getLockType() )
        {
            case 0: // slave lock
                gotLock = acquireSlaveLock(lockInfo.getEntityType(), lockInfo.getEntityId(), synchronize );
                break;
            case 1: // master lock
                gotLock = acquireMasterLock(lockInfo.getEntityType(), lockInfo.getEntityId(), synchronize );
                break;
            default:
                logger.error(new StringBuffer().append( "Unknown lock type" ).append( lockInfo.getLockType() ).toString());
        }
        
        lockInfo.setAcquired(gotLock);
        
        return gotLock;
    }

    /**
     * Releases this thread's and JVM's master locks on items, one update per id on a single
     * connection with one commit at the end. An empty array runs no statement and skips the
     * commit, though a connection is still taken and returned.
     */
    public void releaseItemMasterLocksForCurrentThread( int[] itemIds ) throws AustinException
    {
        // TODO : To be more optimal, it can be converted into one DB call
        Connection conn = null;
        
        try
        {
            conn = m_ctx.getDBContext().getNewConnection();     

            String[] asParams;
            // Six strings bound by position: two resource fillers, item type, "M", owner thread,
            // owner JVM. The order must match the release query, which releaseMasterLockForThread
            // also uses.
            asParams =
                new String[] // TODO: Many enums
                {
                    DEFAULT_RESOURCE_ID, // toDo: resource_id<Ignore attribute>
                    DEFAULT_RESOURCE_ID, // toDo: resourceType<Ignore attribute>
                    LockObjectEnum.ITEM_ENUM.db, // lkmgrObjectType<Dynamic attribute>
                    MASTER_DB_VALUE, // lkmgrLockType<Ignore attribute>
                    m_threadName, // lkmgrOccupiedByThread<Dynamic attribute>
                    m_jvmId, // lkmgrOccupiedByJvm<Dynamic attribute>
                };
            
            int[] aiParams = new int[] {};
       		try
            {
           		// Only aiParams changes per item; asParams is shared by every iteration.
           		for ( int i=0; i < itemIds.length; i++ ) {
           			int entityId = itemIds[i];
		            aiParams = new int[] { entityId };
                    Query.executeUpdate(m_ctx, QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, aiParams, asParams, conn);
           		}
               
           		if ( itemIds.length > 0 ) {
		            // TODO: rollback ?
		            conn.commit();
           		}
            } catch (SQLException se) {
	                    // aiParams still holds the id of the item whose update failed, so the
	                    // logged parameters identify it.
	                    logger.logDBError(QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, 
	                                    QueryExec.getParamsAsStringArray(QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, aiParams, asParams));
                    // TODO: rollback
                    throw new AustinException("Update failed, the operation has been rolled back: Could not releaseItemMasterLocksForCurrentThread", se);
            }            
        }
        finally
        {
            m_ctx.getDBContext().releaseNewConnection(conn);
        }
    }

    
	/**
	 * Releases one master lock on the given entity, matched by type, "M", thread and JVM, so a
	 * lock owned by another thread or JVM is not affected. Unlike the acquire methods, failures
	 * propagate as AustinException.
	 */
	public void releaseMasterLockForThread( LockObjectEnum entityType, int entityId ) throws AustinException
	{
		Connection conn = null;
		String[] asParams = null;
		int[] aiParams = null;
					
		try
		{
			conn = m_ctx.getDBContext().getNewConnection();		

			asParams =
                new String[]
                    {
                    DEFAULT_RESOURCE_ID,
                    DEFAULT_RESOURCE_ID,
                    entityType.db,
                    MASTER_DB_VALUE,
                    m_threadName,
                    m_jvmId,
                    };
			aiParams = new int[] { entityId };
				
			try 
			{
                Query.executeUpdate(m_ctx, QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, aiParams, asParams, conn);
                // TODO: rollback ?
			    conn.commit();
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, 
								QueryExec.getParamsAsStringArray(QueryXML.RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM, aiParams, asParams));
				// TODO: rollback
            	throw new AustinException("Update failed, the operation has been rolled back: Could not releaseMasterLockForThread", se);
            } 

		}
		finally
		{
			m_ctx.getDBContext().releaseNewConnection(conn);
		}
	}

	/**
	 * This method just removes ALL the slave and master locks owned by this Thread, on this JVM
	 */
	// TODO: There are cases when you may want to have multiple slave/master locks per thread
	//       For example, when walking on a tree with depth-first-search, there can be multiple
	//       master/slave locks kept by a thread, till the recursion ends
	public void releaseLocksForThread() throws AustinException
	{
		// TODO: Many calls to the DB

		Connection conn = null;
		// Slave rows are released first and master rows second. Each step commits on its own, so
		// if the master step fails the slave rows stay released.
		String[] asParams = null;
		int[] aiParams = null;
				
		try
		{
			conn = m_ctx.getDBContext().getNewConnection();		

			asParams =
                new String[]
                    {
                        SLAVE_DB_VALUE,
                        m_threadName,
                        m_jvmId,
                    };
			// Both bulk queries take only string parameters, so no int array is bound.
			aiParams = null;
			
			// TODO: Better exception handling
			try 
			{
                Query.executeUpdate(m_ctx, QueryXML.RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM, aiParams, asParams, conn);
				conn.commit();
				// The cache is cleared only after the slave delete commits; if the delete fails,
				// the keys stay and still report those locks as held.
				m_mySlaveLocks.clear();
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM, 
								QueryExec.getParamsAsStringArray(QueryXML.RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM, aiParams, asParams));
                  // TODO: rollback
				throw new AustinException("Update failed, the operation has been rolled back: Could not releaseLocksForThread", se);
            }

			// Five strings for the master release: two resource fillers, "M", owner thread, owner
			// JVM.
			asParams =
                new String[]
                    {
                    DEFAULT_RESOURCE_ID,
                    DEFAULT_RESOURCE_ID,
                    MASTER_DB_VALUE,
                    m_threadName,
                    m_jvmId,
                    };
			aiParams = null;
				
			// TODO: Better exception handling
			try 
			{
                Query.executeUpdate(m_ctx, QueryXML.RELEASE_MASTER_LOCKS_FOR_THREAD_JVM, aiParams, asParams, conn);
                conn.commit();
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.RELEASE_MASTER_LOCKS_FOR_THREAD_JVM, 
								QueryExec.getParamsAsStringArray(QueryXML.RELEASE_MASTER_LOCKS_FOR_THREAD_JVM, aiParams, asParams));
                  // TODO: rollback
            	throw new AustinException("Update failed, the operation has been rolled back: Could not releaseLocksForThread", se);
            } 

		}
		finally
		{
			m_ctx.getDBContext().releaseNewConnection(conn);
		}
	}	

	/**
	 * This method just removes ALL the slave and master locks owned by the given JVM
	 */
	public void releaseLocksForJVM( String jvmId ) throws AustinException
	{
	    // Rows are read and logged one by one before anything is removed, giving a record of each
	    // lock about to go.
	    GenUtlLckLock[] lcks = GenUtlLckLockTable.getByJvmId(m_ctx , jvmId  );
	    for ( int i=0; i < lcks.length; i++ ) {
	        logger.info( new StringBuffer().append( "Stale Lock Identified, will be removing it soon: " ).append( lcks[i].toString() ).toString() );
	    }
	    
		// TODO: Many calls to the DB
		Connection conn = null;
		String[] asParams = null;
		int[] aiParams = null;
				
		try
		{
			conn = m_ctx.getDBContext().getNewConnection();		

			// Matches slave rows by lock type and the given JVM id only, whatever thread owns
			// them.
			asParams =
                new String[]
                    {
                        SLAVE_DB_VALUE,
                        jvmId,
                    };
			aiParams = null;
			
			// TODO: Better exception handling
			try 
			{
                int resUpd = Query.executeUpdate(m_ctx, QueryXML.GEN_UTL_LCK_LOCK_DELBYTYPEJVMID, aiParams, asParams, conn);
				conn.commit();
				// This instance's cache is emptied whatever jvmId was passed, so later slave
				// checks by this manager go back to the database.
				m_mySlaveLocks.clear();
				logger.info( "" + resUpd + " Stale Slave Locks Were Removed" );
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.GEN_UTL_LCK_LOCK_DELBYTYPEJVMID, 
								QueryExec.getParamsAsStringArray(QueryXML.GEN_UTL_LCK_LOCK_DELBYTYPEJVMID, aiParams, asParams));
				throw new AustinException("Update failed, the operation has been rolled back: Could not releaseLocksForJVM", se);
            }

			// Four strings: two resource fillers, "M", the given JVM id. The logged count is the
			// update count returned by the query.
			asParams =
                new String[]
                    {
                    DEFAULT_RESOURCE_ID,
                    DEFAULT_RESOURCE_ID,
                    MASTER_DB_VALUE,
                    jvmId,
                    };
			aiParams = null;
				
			// TODO: Better exception handling
			try 
			{
                int resUpd = Query.executeUpdate(m_ctx, QueryXML.RELEASE_MASTER_LOCKS_FOR_JVM, aiParams, asParams, conn);
                conn.commit();
				logger.info( "" + resUpd + " Stale Master Locks Were Reset" );
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.RELEASE_MASTER_LOCKS_FOR_JVM, 
								QueryExec.getParamsAsStringArray(QueryXML.RELEASE_MASTER_LOCKS_FOR_JVM, aiParams, asParams));
            	throw new AustinException("Update failed, the operation has been rolled back: Could not releaseLocksForJvm", se);
            } 

		}
		finally
		{
			m_ctx.getDBContext().releaseNewConnection(conn);
		}
	}	

	
	
        
	/**
	 * Any returned row counts as locked. The query is given this manager's thread and JVM along
	 * with the entity. When the query fails the answer is true, which makes acquireSlaveLock back
	 * off instead of proceeding.
	 */
	public boolean isMasterLocked( LockObjectEnum entityType, int entityId )
	{
		// TODO: May be remove the joining with Acl
		boolean locked = false;
				
		try
		{
		  String res[][] = QueryExec.isLocked(m_ctx, entityId, entityType.db , MASTER_DB_VALUE, m_threadName, m_jvmId, DEFAULT_RESOURCE_ID, DEFAULT_RESOURCE_ID );
			locked = res.length > 0;

		}
		catch (AustinException ae)
		{
			logger.error( new StringBuffer().append( "Could not check isMasterLocked for " ).append( entityType.db ).append( "-" ).append( entityId ).toString(), ae );
			locked = true;
		}
		return locked;
	}
	
	/**
	 * Checks the local cache first and queries only on a miss. Any Exception, not just
	 * AustinException, is logged and reported as locked.
	 */
	public boolean isSlaveLocked( LockObjectEnum entityType, int entityId )
	{
		// TODO: May be remove the joining with Acl
		boolean locked = false;
				
		try
		{
			String key = getSlaveLockKey( entityType, entityId );
			if ( m_mySlaveLocks.contains( key ) )
			{
				return true;
			}
			else
			{

                String res[][] = QueryExec.isLocked(m_ctx, entityId, entityType.db, SLAVE_DB_VALUE, m_threadName, m_jvmId, DEFAULT_RESOURCE_ID, DEFAULT_RESOURCE_ID );
				locked = res.length > 0;
			}
		}
		catch (Exception ae)
		{
			logger.error( new StringBuffer().append( "Could not check isSlaveLocked for " ).append( entityType.db ).append( "-" ).append( entityId ).toString(), ae );
			locked = true;
		}
		return locked;
	}



	/**
	 * Mirrors acquireLock's dispatch on lock type, but writes the current lock state into
	 * lockInfo's acquired flag rather than the outcome of an attempt; an unknown type is logged
	 * and recorded as not locked.
	 */
	public boolean isLocked( LockInfo lockInfo )
	{
        boolean isLocked = false;
        
        switch ( lockInfo.getLockType() )
        {
            case 0: // slave lock
                isLocked = isSlaveLocked(lockInfo.getEntityType(), lockInfo.getEntityId());
                break;
            case 1: // master lock
                isLocked = isMasterLocked(lockInfo.getEntityType(), lockInfo.getEntityId());
                break;
            default:
                logger.error(new StringBuffer().append( "Unknown lock type" ).append( lockInfo.getLockType() ).toString());
        }
        
        lockInfo.setAcquired(isLocked);
        
        return isLocked;
    }

	
	
	// TODO: Get a new transaction connection. Initialize locks for other type of objects also
	public void initForEntity( LockObjectEnum entityType, int entityId, boolean createLocked ) throws AustinException
	{
		// Creates the master lock row for a new entity. With createLocked the row is owned by this
		// thread and JVM at once; otherwise thread and JVM are set to "-1". A failed insert is
		// only logged at debug level, so an existing row does not stop the caller, and only
		// connection errors propagate.
		Connection conn = null;
				
		try
		{
			conn = m_ctx.getDBContext().getNewConnection();		
			
            String[] asParams;
            
            if ( createLocked == true ) {
                asParams = 
                    new String[]
                        {
                            entityType.db ,
                            MASTER_DB_VALUE,
                            m_threadName,
                            m_jvmId
                        };
            } else {
                asParams = 
                    new String[]
                        {
                            entityType.db ,
                            MASTER_DB_VALUE,
                            DEFAULT_RESOURCE_ID,
                            DEFAULT_RESOURCE_ID
                        };
            }
            
            // Binds the entity id and 0 as the two int parameters of the insert.
            int[] aiParams = 
                new int[]
                    {
                        entityId,
                        0,
                    };

			
			try 
			{
				Query.executeUpdate(m_ctx, QueryXML.GEN_UTL_LCK_LOCK_INSERT, aiParams, asParams, conn);
				conn.commit();
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.GEN_UTL_LCK_LOCK_INSERT, 
								QueryExec.getParamsAsStringArray(QueryXML.GEN_UTL_LCK_LOCK_INSERT, aiParams, asParams));
                  // TODO: rollback
				logger.debug( new StringBuffer().append( "Could not insert an entry lck for " ).append( entityType.db ).append( "/" ).append( entityId ).append( ". Probably because of a unique constraint violation which would happen if an item/category was deleted and then added" ).toString());
            } 
		}
		finally
		{
			m_ctx.getDBContext().releaseNewConnection(conn);
		}
	}
	

	/**
	 * Deletes every lock row matching the entity id and type. m_mySlaveLocks is not touched, so a
	 * cached key for this entity stays until releaseLocksForThread or releaseLocksForJVM clears
	 * it. SQL errors propagate as AustinException.
	 */
	public void cleanupForEntity( LockObjectEnum entityType, int entityId ) throws AustinException
	{
		Connection conn = null;
				
		try
		{
			conn = m_ctx.getDBContext().getNewConnection();		
			
            String[] asParams = 
                new String[]
                    {
                        entityType.db ,
                    };
            
            int[] aiParams = 
                new int[]
                    {
                        entityId,
                    };
			
			try 
			{
				Query.executeUpdate(m_ctx, QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPE, aiParams, asParams, conn);
				conn.commit();
			} 
			catch (SQLException se) 
			{
				logger.logDBError(QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPE, 
								QueryExec.getParamsAsStringArray(QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPE, aiParams, asParams));
                // TODO: rollback
            	throw new AustinException("Update failed, the operation has been rolled back: Could not cleanupForEntity", se);
            } 
		}
		finally
		{
			m_ctx.getDBContext().releaseNewConnection(conn);
		}
	}


}
