/*
 * Describes one lock request: either an entity given by numeric id and LockObjectEnum type, or an
 * item object. Each request also carries a lock type and a flag that records whether the lock was
 * acquired. The two constructors fill separate fields, so entityType is null only after the item
 * constructor. toString(ctx) relies on that to choose between looking up the entity's name in the
 * database and printing the item's primary key. ILockMgr.acquireLock and isLocked take instances
 * of this class as input.
 */
package com.ibm.ccd.concurrency.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.gendb.GenCtgCatCategoryTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.DbEntry;

public class LockInfo
{
  public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  private static Logger logger = Logger.getLogger(LockInfo.class.getName());
  
  /** Entity Type **/
  private LockObjectEnum entityType;
  /** Entity Id of Category/Catalog/Hierarchy str_id**/
  private int entityId;
  /** int value of LOCK_TYPE **/
  private int lockType;
  /** whether the lock was acquired **/
  private boolean acquired = false;
  /** Item Information **/
  private IItem item;
  
  /**
   * These are the two values for lockType; neither constructor checks that the value passed is one
   * of them.
   */
  public static final int READ_LOCK = 0;
  public static final int WRITE_LOCK = 1;

  /**
   * Leaves item null, so toString can only describe this request through the entity lookup.
   */
  public LockInfo(int entityId, LockObjectEnum entityType, int lockType)
  {
    this.entityId = entityId ;
    this.entityType = entityType;
    this.lockType = lockType;
    
  }
  
  /**
   * Leaves entityType null and entityId 0, so getEntityId returns 0 and toString takes the item
   * branch.
   */
  public LockInfo(IItem item, int lockType)
  {
    this.item = item;
    this.lockType = lockType;
  }
  
  /**
   * acquired starts false; whoever performs the acquisition sets it, and the constructors never
   * change it.
   */
  public void setAcquired(boolean acquired)
  {
    this.acquired = acquired;
  }
  
  public boolean getAcquired()
  {
    return this.acquired;
  }
  
  public int getEntityId()
  {
    return entityId;
  }
  
  public LockObjectEnum getEntityType()
  {
    return entityType;
  }
  
  public int getLockType()
  {
    return lockType;
  }
  
  /**
   * Builds a readable busy message. The catalog, category and item lookups are scoped to the
   * context's company id. Any exception, including a failed lookup, is caught and returned as
   * text, so a caller never sees it thrown.
   */
  public String toString(AustinContext ctx)
  {
    int cmpId  = ctx.getCompanyId();
    String val = super.toString() ;
    try   
    {
      if (this.entityType != null) {
        // The case labels are commented in place: 0 catalog, 5 category, 6 category path, 2
        // hierarchy, 4 item. Any other number keeps Object's identity string.
        switch (entityType.num)
        {
           // Catalog
          case 0:
          {
            // If the lookup returns null, the message leaves out the name instead of failing.
            DbContainer ctg = GenCtgCtgCatalogTable.getById(ctx, cmpId, this.entityId);
            if (ctg != null){
              val = "Lock Busy for catalog [" + ctg.getName() + "]";
            } else {
              val = "Lock Busy for catalog";
            }            
            break;
          }
            
          // Category
          case 5: 
          {
            // The category, category path and item lookups pass Const.MAX_VERSION for both version
            // arguments, so keep the three calls in step.
            DbEntry cat = GenCtgCatCategoryTable.getByCatIdVersion(ctx,cmpId, this.entityId, Const.MAX_VERSION, Const.MAX_VERSION);
            if (cat != null){
              val = "Lock Busy for category [" + cat.getPrimaryKey() + "]";
            } else {
              val = "Lock Busy for category";
            }            
            break;
          }

          // Category path
          case 6: 
          {
            // Same lookup as the category case; only the wording of the message differs.
            DbEntry cat = GenCtgCatCategoryTable.getByCatIdVersion(ctx,cmpId, this.entityId, Const.MAX_VERSION, Const.MAX_VERSION);
            if (cat != null){
              val = "Path Lock Busy for category  [" + cat.getPrimaryKey() + "]";
            } else {
              val = "Path Lock Busy for category";
            }            
            break;
          }
            
          // Hierarchy
          case 2: 
          {
            // Unlike the other cases, this lookup is not passed the company id, and its fallback
            // message says "category tree" rather than "hierarchy".
            DbContainer ctr = GenCtgCtrCategoryTreeTable.getById(ctx, this.entityId);
            if (ctr != null){
              val = "Lock Busy for hierarchy [" + ctr.getName() + "]";
            } else {
              val = "Lock Busy for category tree";
            }      
            break;
          }
              
          // Item
          case 4: 
          {
            DbEntry item = GenCtgItmItemTable.getByIdVersion(ctx, cmpId, this.entityId, Const.MAX_VERSION, Const.MAX_VERSION);
            if (item != null){
              val = "Lock Busy for item [" + item.getPrimaryKey() + "]";
            } else {
              val = "Lock Busy for item";
            }
            break;
          }
          default:
          {
            // This gives the same value val was set to before the switch.
            val = super.toString();
          }
        }    
      }
      else {
        // item exists
        val = "Primary Key [" + this.item.getPrimaryKey() + "] is locked"; 
      }
    }
    catch(Exception e)
    {
      // For example, a lookup that throws yields "Generic Eror " followed by the exception's
      // toString text.
      val = "Generic Eror " + e;  
    }
    
    return val;
    
  }
}
