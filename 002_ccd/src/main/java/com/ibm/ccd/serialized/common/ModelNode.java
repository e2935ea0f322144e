/*
 * Schema node of a model tree. It carries a type byte, minimum and maximum occurrence and a
 * maximum length, and turns slash-separated name paths into PosPath objects of child positions and
 * ids. Model paths drop any #n suffix. Content paths keep it as an occurrence, and getPosPath adds
 * a MULTI_OCCURRENCE_ID entry after multi nodes. getPathForContentPosPath turns such a PosPath
 * back into a name path.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.serialized.interfaces.IModelNode;
import com.ibm.ccd.serialized.interfaces.ITreeNode;

import java.util.ArrayList;
import java.util.List;

public class ModelNode extends TreeNode implements IModelNode {

  protected int m_minOccur, m_maxOccur;
  protected int m_maxLength;
  protected byte m_modelNodeType;
  
  public ModelNode(int id, String name, byte modelNodeType) {
   // Shorthand with minOccur 0 and maxOccur 1.
   this(id,name,modelNodeType,0,1,(modelNodeType == 115 ? 30 : -1));
  }
  
  public ModelNode(int id, String name, byte modelNodeType, int minOccur, int maxOccur, int maxLength) {
   super(id, name);
   m_modelNodeType = modelNodeType;
   m_minOccur = minOccur;
   m_maxOccur = maxOccur;
   m_maxLength = maxLength;
  }
  
  //---- URL like
  public IModelNode getNode(String path) {
    
    return (IModelNode) getNode(getModelPosPath(path));
    
  }

  //---- URL like
  public PosPath getModelPosPath(String path) {
    
    List tokens = StringUtils.split(path,"/");
    String[] aNames = new String[tokens.size()];
    for(int i = 0; i < aNames.length; i++) {
      String token = (String) tokens.get(i);
      int pound = token.indexOf("#");
      // Only a # after the first character strips the suffix: "addr#2" becomes "addr", while "#2"
      // stays "#2".
      aNames[i] = (pound > 0) ? token.substring(0, pound) : token;  
    }
    return getPosPath(aNames, null, false);
    
  }
  
  //---- URL-like, with #nnnn postfix for multi-value attributes
  public PosPath getContentPosPath(String path) {

    List tokens = StringUtils.split(path,"/");
    String[] aNames = new String[tokens.size()];
    int[] aOccs = new int[tokens.size()];
    for(int i = 0; i < aNames.length; i++) {

      String token = (String) tokens.get(i);
      int pound = token.indexOf("#");
      
      if(pound >= 0) {
        
        aNames[i] = token.substring(0,pound);
        // For example, "phone#1" gives name phone and occurrence 1. A non-numeric suffix makes new
        // Integer throw NumberFormatException. Tokens without # get -1, meaning no occurrence was
        // given.
        aOccs[i] = (new Integer(token.substring(pound+1))).intValue();
        
        if(aOccs[i] < 0) {
          throw new AustinException(
              "Invalid occurrence number in path: " + path);
        }
        
      }
      else {
        aNames[i] = token;
        aOccs[i] = -1;
      }
    }
    return getPosPath(aNames, aOccs, false);
    
  }

  //---- Returns a simple, eventually name based path that did not necessarily result in return content
  public String getPathForContentPosPath(PosPath contentPosPath) {
    
    StringBuffer path = new StringBuffer();
    ITreeNode treeNode = this;
    
    for(int i = 0; i < contentPosPath.length(); i++) {
      
      int id = contentPosPath.rawIdAt(i);
      
      // Each multi entry appends #position to the name before it. Other entries step to the child
      // with that id and append /name, so for child 7 named a with child 9 named b, ids [7, MULTI,
      // 9] with position 2 at the multi entry give /a#2/b.
      if(id == PosPath.MULTI_OCCURRENCE_ID) { //---- Multi-position indicator
        int position = contentPosPath.posAt(i);
        path.append("#"+position);
      }
      else {
        
        treeNode = treeNode.getChildById(id);
        
        String treeNodeName = treeNode.getName();
        path.append("/"+treeNodeName);
        
      }
      
    }
    return path.toString();
    
  }
  
  public PosPath getPosPath(String[] aNames, int[] aOccs, boolean bForSearch) {
    
    int length = aNames.length;
    
    ArrayList alPositions = new ArrayList(length);
    ArrayList alIds = new ArrayList(length);
    
    IModelNode parent = this;
    boolean bForModel = (aOccs == null);
    
    for(int i = 0; i < length; i++) {
      
      // A name that matches no child leaves child null and raises AustinException; the message
      // lists this node's children.
      int pos = parent.getChildPosByName(aNames[i]);
      IModelNode child = (IModelNode) parent.getChildByPos(pos);

      if(null == child) {
        throw new AustinException("Invalid attribute name ["+aNames[i]+"] children = "+m_children);
      }
      int id = child.getId();
      alPositions.add(new Integer(pos));
      alIds.add(new Integer(id));

      // A model path (aOccs null) records only one position and id per name.
      if(!bForModel) {

        int occurrence = aOccs[i];
        // Occurrence 0 or -1 is allowed on a single-occurrence node; anything higher is an error.
        if(occurrence > 0 && !child.isMulti()) {
          throw new AustinException("getPosPath called asking for multi-occurrence of position "+occurrence+" (zero based) where node is single occurrence: " + child);
        }
        // Multi nodes get an extra (occurrence, MULTI_OCCURRENCE_ID) entry. Without #n, search
        // paths use Integer.MAX_VALUE when maxOccur > 1 and 0 otherwise. Content paths use 0,
        // except on the last name, where no entry is added. For example, "a/b#1" with both nodes
        // multi gives ids [a, MULTI, b, MULTI] and occurrences 0 and 1.
        if(child.isMulti()) {
          if(-1 == occurrence) {
            if(bForSearch) { //---- For search we use the prototype values indicated in the model
              if(child.getMaxOccurrence() > 1) {
                occurrence = Integer.MAX_VALUE; //---- Auto-increment
              }
              else {
                occurrence = 0;
              }
            }
            else {
              
              if(i == length-1) {
                break; //---- Last position indicates an array of elements (or a single element for scalar nodes) - do not add a position
              }
              else {
                occurrence = 0;
              }
            }
              
          }
          alPositions.add(new Integer(occurrence));
          alIds.add(new Integer(PosPath.MULTI_OCCURRENCE_ID)); //---- Multi-position indicator
        }
  
      }
      
      parent = child;
      
    }

    int actualLength = alPositions.size();
    
    int[] aPositions = new int[actualLength]; 
    int[] aIds = new int[actualLength];
    for(int i = 0; i < actualLength; i++) {
      aPositions[i] = ((Integer) alPositions.get(i)).intValue();
      aIds[i] = ((Integer) alIds.get(i)).intValue();
    }
    
    return new PosPath(aPositions, aIds);
    
  }

  //---- Return -1 if could be indefinite
  public int getMinOccurrence() {
    return m_minOccur;
  }

  //---- Return -1 if could be indefinite
  public int getMaxOccurrence() {
    return m_maxOccur;
  }

  public boolean isMulti() {
    // True for repeatable nodes and for any node with children, so a group node gets an occurrence
    // entry in content paths even when maxOccur is 1.
    return getMaxOccurrence() > 1 || getChildrenCount() > 0;
  }
  
  
  public byte getModelNodeType() {
    return m_modelNodeType;
  }
  
  //---- Defaults to 30 for model node type 115, otherwise -1
  public int getMaxLength() {
    return m_maxLength;
  }

  
  public String toStringNoRecursion() {
    
    return "((id="+getId()+")" + 
    "(name="+getName()+")" +
    "(modelNodeType=" + getModelNodeType() + ")" +
    "(minOcc=" + getMinOccurrence() + ")" +
    "(maxOcc=" + getMaxOccurrence() + ")" +
    "(maxLength=" + getMaxLength() + ")" +
    ")";
    
    
  }

}
