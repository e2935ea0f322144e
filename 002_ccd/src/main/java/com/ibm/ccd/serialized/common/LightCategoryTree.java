/*
 * Holds one category tree as {childId, parentId} rows, either passed in or loaded from the chi
 * table, and answers parent, children, descendant and depth queries on it. Both constructors set
 * the rows first and then call buildMaps, which fills the child-to-parent map and the depth map
 * used by getParent, getLevel, isDescendant and sortByLevel. The parent-to-children map is built
 * later, on the first call to getChildrenIds or getDescendantIds. When computing depth, a parent
 * id of 0 or a parent with no entry of its own ends the upward walk.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;

import java.util.Arrays;
import java.util.Comparator;

public class LightCategoryTree implements ILightCategoryTree {

  //----------------------------------------------
  //---- Fields (visible to inner classes
  //----------------------------------------------
  
  int[][] m_aaChildIdToParentId = null;
  /**
   * Filled by buildMaps from the rows; read by getParent and by the depth walk.
   */
  FastIntIntHashMap m_childIdToParentId = null; 
  /**
   * Depth of each child id: the number of parent steps until the walk reaches 0 or an id that has
   * no entry.
   */
  FastIntIntHashMap m_idToLevel = null;

  //------------------------------------
  //----- Internal methods
  //------------------------------------
  
  public LightCategoryTree(int categoryTreeId, int[][] aaChildIdToParentId) {
    m_aaChildIdToParentId = aaChildIdToParentId;
    m_categoryTreeId = categoryTreeId;
    buildMaps();
  }

  public LightCategoryTree(AustinContext ctx, int categoryTreeId) {
    String sChiSQL = "select chi_child_id, chi_parent_id from chi where chi_cat_tree_id = "+categoryTreeId+" and chi_next_version_id = 999999999 order by chi_child_id";
    IQuery chiQuery = ctx.getDBContext().newQuery(sChiSQL);    
    m_categoryTreeId = categoryTreeId;
    // Column 0 of each row must hold the child and column 1 the parent, because buildMaps reads
    // them in that order.
    m_aaChildIdToParentId = (int[][]) chiQuery.execute(Int2DProcessor.inst());
    buildMaps();
  }
  
  void buildMaps() {
    
    m_childIdToParentId = new FastIntIntHashMap();
    for(int i = 0; i < m_aaChildIdToParentId.length; i++) {
      m_childIdToParentId.put(m_aaChildIdToParentId[i][0],m_aaChildIdToParentId[i][1]);
    }
    
    //---- Calculate depth for each node (number of connections to a root node)
    //---- We use that information to order nodes by depth.
    m_idToLevel = new FastIntIntHashMap();
    
    // Worked case: rows (5,2), (2,1), (1,0) give id 5 level 2, id 2 level 1 and id 1 level 0.
    for(int i = 0; i < m_aaChildIdToParentId.length; i++) {
  
      int level = 0;
      int childId = m_aaChildIdToParentId[i][0];
      
      while(true) {
          
        childId = m_childIdToParentId.get(childId);
        if(childId == Integer.MIN_VALUE || childId == 0) {
          break;
        }
        level++;
      }
      
      m_idToLevel.put(m_aaChildIdToParentId[i][0], level);
      
    }

  }
  
  
  /**
   * Returns a new array ordered by ascending depth. Arrays.sort on objects is stable, so ids of
   * equal depth keep their input order. The ids are boxed because the comparator form of
   * Arrays.sort takes only object arrays.
   */
  public int[] sortByLevel(int[] ids) {
    Integer[] oids = new Integer[ids.length];
    for(int i = 0; i < ids.length; i++) {
      oids[i] = new Integer(ids[i]);
    }
    
    Arrays.sort(oids, 
      new Comparator() {
        public int compare(Object first, Object second) {
          int firstId = ((Integer)first).intValue();
          int secondId = ((Integer)second).intValue();
          return m_idToLevel.get(firstId) - m_idToLevel.get(secondId);
        }
        
      });
      
    
    //-- unbox
    int[] rids = new int[ids.length]; 
    for(int i = 0; i < ids.length; i++) {
      rids[i] = oids[i].intValue();
    }
    
    return rids;
    
  }
  
  public int[][] getChildParentMap() {
    return m_aaChildIdToParentId;
  }
  
  //------------------------------------
  //----- ITree interface implementation
  //------------------------------------
  
  //-- Lazily initialized
  private FastIntObjectHashMap m_parentIdToChildIds; //---- FastIntObjectHashMap<FastIntArrayList>
  
  /**
   * Built once from the rows and then cached. Each parent id maps to a list of its child ids in
   * row order.
   */
  private FastIntObjectHashMap getParentIdToChildIdMap() {
    
    if(m_parentIdToChildIds == null) {
      
      FastIntObjectHashMap parentIdToChildIds = new FastIntObjectHashMap();
      
      for(int i = 0; i < m_aaChildIdToParentId.length; i++) {
        
        int childId = m_aaChildIdToParentId[i][0];
        int parentId = m_aaChildIdToParentId[i][1];
        
        FastIntArrayList childIds = (FastIntArrayList) parentIdToChildIds.get(parentId);
        if(childIds == null) {
          childIds = new FastIntArrayList();
          parentIdToChildIds.put(parentId,childIds);
        }
        
        childIds.add(childId);
        
      }
      
      m_parentIdToChildIds = parentIdToChildIds;
    }
    
    return m_parentIdToChildIds;
      
  }

  
  /**
   * Returns the shared empty array when the id has no children.
   */
  public int[] getChildrenIds(int parentId) {

    FastIntArrayList res = (FastIntArrayList) getParentIdToChildIdMap().get(parentId);
    if(res == null) {
      return Const.JAVA_LANG_INT_EMPTY_ARRAY;
    }
    
    return res.toNativeArray();
    
  }
  
  /**
   * Descendants are listed depth-first and pre-order. For example, if 1 has children 2 and 3, and
   * 2 has child 4, the result is [1,2,4,3] when includeSelf is true.
   */
  public int[] getDescendantIds(int parentId, boolean includeSelf) {
    
    FastIntArrayList res = new FastIntArrayList();
    
    if(includeSelf) {
      res.add(parentId);
    }
    
    //----- Add all grand children recursively
    getDescendantIdsHelper(parentId, res);
    return res.toNativeArray();
    
  }
  
  /**
   * Walks up from maybeChildId until a parent equals parentId (true) or getParent returns -1
   * (false). For example, isDescendant(1, 1) is false when 1 is a root.
   */
  public boolean isDescendant(int parentId, int maybeChildId) {
    
    int childId = maybeChildId;
    
    while(true) 
    {

      int testParentId = getParent(childId);
      
      if(testParentId == parentId) {
        return true;
      }
      
      //--- Move one level up
      childId = testParentId;
    
      // This is tested after the comparison, so a -1 parent is first compared with parentId.
      if(testParentId == -1) { //--- Traverse until root
        return false;
      }
      
    }
    
  }

  private void getDescendantIdsHelper(int parentId, FastIntArrayList res) {
    
    int[] children = getChildrenIds(parentId);
    for(int i = 0; i < children.length; i++) {
      int childId = children[i];
      res.add(childId);
      getDescendantIdsHelper(childId, res);
    }
    
  }
  
  
  public int getParent(int childId) {

    //---- Default value for fast int int hash map is Integer.MIN_VALUE
    
    int parentId = m_childIdToParentId.get(childId);
    // A stored 0 or MIN_VALUE looks the same as the default, so containsKey decides: an absent
    // child gives -1, and a child stored with parent 0 gives 0.
    if((parentId == Integer.MIN_VALUE || parentId == 0) && !m_childIdToParentId.containsKey(childId)) {
      return -1;
    }

    return parentId;
    
  }
  
  
  public int getLevel(int id) {
    // Ids that never appear as a child have no entry here and return the map's default value.
    return m_idToLevel.get(id);
  }
  
  
  //------------------------------------
  //----- Helpers
  //------------------------------------
  
  public String toString() {
    return Debug.toStr(m_aaChildIdToParentId);
  }
  
  //------------------------------------
  //----- Getters and setters
  //------------------------------------

  public int getCategoryTreeId() {
    return m_categoryTreeId;
  }
  /**
   * Set by both constructors; none of the tree queries read it.
   */
  private int m_categoryTreeId;
  
  
};
