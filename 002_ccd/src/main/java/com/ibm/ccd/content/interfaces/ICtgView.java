/*
 * Describes a named view over a container that decides, attribute by attribute, whether a node is
 * viewable, editable or required. It also groups attributes into tabs, orders attribute lists for
 * display, and saves itself and its tabs. Permissions are the char codes V, E and R. Node types
 * pick primary, secondary or all structure nodes. Level types are top, leaf and intermediate, with
 * LEVEL_TYPE_ALL as 7, the bitwise OR of 1, 2 and 4. A reserved system view has id -2 and the name
 * "[System Default]".
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * INamed supplies the view's name; for the system view that name is the SYSTEM_VIEW_NAME constant.
 */
public interface ICtgView extends INamed
{
    final static String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * name for the systemView
     */
    String SYSTEM_VIEW_NAME = "[System Default]";

    /**
     * viewId for the systemView
     */
    int SYSTEM_VIEW_ID = -2;

    /**
     * designate a viewable node
     */
    char VIEWABLE = 'V';

    /**
     * designate an editable node
     */
    char EDITABLE = 'E';

    /**
     * designate a required node
     */
    char REQUIRED = 'R';

    /**
     * designates Primary hierarchical structure nodes for nodeType
     */
    int TYPE_PRIMARY_NODE = 1;
    
    /**
     * designates Secondary hierarchical structure for nodeType
     */
    int TYPE_SECONDARY_NODE = 2;
    
    /**
     * designates All hierarchical structure nodes for nodeType
     */
    int TYPE_ALL_NODE = 3;

    /**
     * designates the top level for levelType
     */
    int LEVEL_TYPE_TOP_LEVEL = 1;


    /**
     * designates leaf level attributes for levelType
     */
    int LEVEL_TYPE_LEAF = 2;

    /**
     * designates intermediate level attributes for levelType
     */
    int LEVEL_TYPE_OTHER = 4;
    
    /**
     * designates all level attributes for levelType
     */
    int LEVEL_TYPE_ALL = 7; 

    public boolean isUseTabs();
    
    public int getTabsCount();   
    
    public CtgTab getTabById(int tabId);    
   
    public CtgTab getTabByName(String tabName);
     
    public ArrayList getTabs();
 
    public void reorderTabs();   

    /**
     * getDeleteTabs and the clearDeleteTabs flag of tabsToDB both refer to a list of deleted tabs
     * kept alongside getTabs.
     */
    public ArrayList getDeleteTabs();
    
    public void tabsToDB() throws AustinException;
    
    public void tabsToDB(boolean clearDeleteTabs) throws AustinException;
    
    public void addCtgTab(CtgTab ctgTab) throws AustinException;
    
    public void insertCtgTabAt(CtgTab ctgTab, int pos) throws AustinException; 
        
    /**
    * add other variants to support index based tabs...?
    * also the int position of that ctgTab in Ctgtabs might be a position in an 
    * ArrayList rather than its actual index
     */
    public void removeCtgTabAt(int pos) throws AustinException;
    
    public boolean isTabular(INode node, int tabId) throws AustinException;
     
    public boolean isPermissionAvailable(int attributeId);
    
    public boolean isPermissionAvailable(INode attribute);     
    
    /**
     * Each of isEditable and isRequired comes in four forms: by attribute id or by INode, each
     * with or without an IEntry argument.
     */
    public boolean isEditable(int attributeId);
    
    public boolean isEditable(int attributeId, IEntry entry);
     
    public boolean isEditable(INode attribute, IEntry entry);
    
    public boolean isEditable(INode attribute);
    
    public boolean isRequired(int attributeId);
    
    public boolean isRequired(int attributeId, IEntry entry);
    
    public boolean isRequired(INode attribute, IEntry entry);
    
    public boolean isRequired(INode attribute);
    
    /**
     * The six ordering methods all take an attribute list and an int level and differ in what they
     * return: node holders, strings for one entry, nodes, entry nodes, or nodes and entry nodes
     * arranged for tabs.
     */
    public List orderAttribsAsNodeHolder(List attributes, int level)
    throws AustinException;

    public List orderAttribsAsString(
        IEntry entry, 
        List attributes, int level)
    throws AustinException;
    
    public List orderAttribsAsNodes(List attributes, int level)
    throws AustinException;

    public List orderAttribsAsEntryNodes(
        List attributes,
        int level)
    throws AustinException;    
    
    public List orderAttribsAsNodesForTab(List attributes, int level)
    throws AustinException;
    
    public List orderAttribsAsEntryNodesForTab(
        List attributes, 
        int level)
    throws AustinException;
    
    public String[] getAttribPaths();

    public int[] getAttribIds();    
    
    public String[] getCatSpecAttribPaths() throws AustinException;
    
    public int[] getCatSpecAttribIds() throws AustinException;  
    
    public Set getCatSpecs() throws AustinException;
    
    public boolean toDB(int contextId)
    throws AustinException;
    
    public boolean toDB(int contextId, boolean toAllShards) 
    throws AustinException;
    
    public IContainer getContainer();
    
    public int getViewId();
     
    public CtgSubView getSubView();

    public boolean isDefaultView()
    throws AustinException;
    
    /**
     * The system view is described by SYSTEM_VIEW_ID and SYSTEM_VIEW_NAME above; isDefaultView is
     * a separate check and may throw AustinException.
     */
    public boolean isSystemView();

    public HashMap getHmHolderToValue();

    public void invalidateAttributePermissions();

    public HashMap getHmAttrGroupHolder();

    public int[] getListofAttrGroupIds();
    
    /**
     * The char argument has the same type as VIEWABLE, EDITABLE and REQUIRED declared above.
     */
    public int[] getListofAttrGroupIds(char permission);

    public MultiTypeList getMultiTypeListofAttrGroupIds(char permission);

    public String getAttributeIdQuery();

    public ArrayList getNodesInView();
    
    public CtgTab getTabForNodeId(int nodeId);

    /**
     * getTabForNodeId returns a single CtgTab; this form returns a List for the same node id.
     */
    public List getTabsForNodeId(int nodeId);
    
}
