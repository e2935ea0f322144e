/*
 * Tree node for serialized content that has no model: a type prefix byte, an optional value and
 * the offset it was read from. ModelFreeContentNodeSerializer creates these while walking a
 * SerializedTree. toStringNoRecursion prints one node with its type, id and offset, plus each
 * child's id and offset for directory or multi nodes.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.serialized.interfaces.IValueTree;

public class ModelFreeContentNode extends TreeNode implements IValueTree {

    /**
     * Type given to a child whose directory index is INDEX_COLLAPSED; such a child has no content
     * of its own and prints no index.
     */
    static final byte COLLAPSED = 0x58; //--- 'X'
    
    Object m_value = null;
    byte m_type;
    /**
     * For children this is the raw directory index, which can be a real offset, a magic-value code
     * or the collapsed marker.
     */
    private int m_index;


    public ModelFreeContentNode(int id, int offset) {
      super(id,null);
      m_index = offset;
    } 
    
    public Object getValue() {
      return m_value;
    }
    
    public void setValue(Object value) {
      m_value = value;
    }

    public void setType(byte type) {
      m_type = type;
    }

    public Object get(PosPath posPath) {
      return ((ModelFreeContentNode)getNode(posPath)).getValue();
    }


    //---- Type prefixes: 86 'V' value, 68 'D' directory, 77 'M' multi
    public String toStringNoRecursion() {
      
      StringBuffer sb = new StringBuffer(
        "("+((m_type == SerializedTree.PREFIX_VALUE) ? "(value=" + getValue() + ")" : 
            ((m_type == SerializedTree.PREFIX_DIR) ? "(directory)" :
            ((m_type == SerializedTree.PREFIX_MULTI) ? "(multi)" :
            ((m_type == COLLAPSED) ? "(collapsed)" : ""))) )+
            "(id="+getId()+")"  + 
            ((m_type == COLLAPSED) ? "" : ("(index=" + SerializedTree.getIndexAsString(getIndex()) + ")"))+
        ")");
      
      
      if(m_type == SerializedTree.PREFIX_DIR || m_type == SerializedTree.PREFIX_MULTI) {
        sb.append("(");
        int count = getChildrenCount();
        for(int i = 0; i < count; i++) {
          
          ModelFreeContentNode node = (ModelFreeContentNode) getChildByPos(i);
          sb.append("("+node.getId()+"@"+node.getIndex()+")");
          
        }
        sb.append(")");
      }
      
      return sb.toString();
    }

    public int getIndex() {
      return m_index;
    }

  }
