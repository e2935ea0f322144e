/*
 * Converts between the byte layout of a SerializedTree and a tree of ModelFreeContentNode objects.
 * In both directions the root is id 0 at offset 4. Reading follows jump prefixes to the real
 * entry, then recurses through directory entries or reads a value. Writing lays out a directory
 * for each node with children and takes each child's offset from the trailing cursor, working
 * depth first.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;

public class ModelFreeContentNodeSerializer {

  public static ModelFreeContentNode deserialize(SerializedTree st) {
    
    //---- Initialize root (id 0, content starts at offset 4)
    ModelFreeContentNode rootModelFreeContentNode = new ModelFreeContentNode(0, 4);
    
    deserialize(st, 4, rootModelFreeContentNode);
    return rootModelFreeContentNode;
  }
  
  public static SerializedTree serialize(ModelFreeContentNode rootModelFreeContentNode) {
    
    SerializedTree st = new SerializedTree();

    serialize(st, 4, rootModelFreeContentNode); 

    return st;
    
  }

  
  // ---- We scan and use the directory explicitly so that don't need to know the index of the node
  // ---- in the list
  // ---- Prefixes: 74 'J' forward, 68 'D' directory, 77 'M' multi, 86 'V' value
  
  static void deserialize(SerializedTree st, int base, ModelFreeContentNode parentContent) {
    
    //---- Place cursor in dir or value, following forwards, as needed. 
    while(st.readPrefixAt(base) == SerializedTree.PREFIX_JUMP) {
      // Each jump stores its target as the int right after the prefix byte; chains of jumps are
      // followed until another prefix appears.
      base = st.readIntAt(base+1);
    }

    byte prefix = st.readPrefixAt(base);
    parentContent.setType(prefix);
    
    if(prefix == SerializedTree.PREFIX_DIR || prefix == SerializedTree.PREFIX_MULTI) {

      int dirCount = st.readDirCount(base);
      
      for(int i = 0; i < dirCount; i++) {
        
        int id = st.readDirChildIdForChildPosition(base, i);
        int offset = st.readDirIndexForChild(base, i);
  
        ModelFreeContentNode childContent = new ModelFreeContentNode(id, offset);
        
        parentContent.addChild(childContent);

        // An index at or below MAGIC_INDEX_BASE carries the value itself, so no content is read. A
        // collapsed child is only typed. Any other index outside 0..m_trailingCursor is rejected
        // before recursing.
        if(offset <= SerializedTree.MAGIC_INDEX_BASE) {
          //---- Magic value encoded in the index itself
          childContent.setValue(SerializedTree.getMagicValueForIndex(offset));
        }
        else if(offset == SerializedTree.INDEX_COLLAPSED){
          childContent.setType(ModelFreeContentNode.COLLAPSED);
        }
        else if(offset < 0 || offset > st.m_trailingCursor) {
          throw new RuntimeException("Unexpected offset: "+offset+", base = "+base+", i = "+i);
        }
        else {
          deserialize(st, offset, childContent);
        }
        
        
      }
    }
    else if(prefix == SerializedTree.PREFIX_VALUE) {
      
      parentContent.setValue(st.readValueAtIndex(base));
    }
    else {
      throw new AustinException(
          "Unexpected prefix " + prefix + " at base = " + base
              + "\n\n\nTree = " + st.toSimpleString());
    }

    
    
  }

  
  static void serialize(SerializedTree st, int base, ModelFreeContentNode parentContent) {

    int childrenCount = parentContent.getChildrenCount();
    
    if(childrenCount > 0) {
      
      st.writePrefixAt(base, SerializedTree.PREFIX_DIR);
      st.writeDirCount(base, childrenCount);
      
      // The cursor moves past the directory before any child is written, and each child's index is
      // the cursor value just before that child is serialized.
      st.moveTrailingCursor(base + st.getDirLengthForDirAt(base));
      
      for(int i = 0; i < childrenCount; i++) {
        
        ModelFreeContentNode childContent = (ModelFreeContentNode) parentContent.getChildByPos(i);
        
        st.writeDirIdForChild(base, i, childContent.getId());
        st.writeDirIndexForChild(base, i, st.getTrailingCursor());
        
        serialize(st, st.getTrailingCursor(), childContent);
        
      }
      
    }
    else {
      // Nodes without children are written as values and their type is not consulted, so multi or
      // collapsed nodes are written by child count alone.
      st.writeValueAt(base, parentContent.getValue());
    }
    
  }
  
}
