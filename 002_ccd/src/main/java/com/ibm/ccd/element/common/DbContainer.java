package com.ibm.ccd.element.common;

import com.ibm.ccd.common.gendb.GenCtgCtgCatalog;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTree;

/**
 * Holds one catalog or category tree row: company id, id, name, type and object group id. It can
 * be built from either generated row class and converted back to either.
 */
public class DbContainer  {

     public static final String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.";

    private static final String  cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/common/DbContainer.java#6 $";

    private static final String cvsTagName  = "$Name$";
  

    /**
     * Shared zero-length array for returning "no containers" without allocating a new one.
     */
    public static final DbContainer[] EMPTY_ARRAY = new DbContainer[0];

    private int m_companyId = -1;
    private int m_id = -1;
    private String m_name = "";
    private String m_type = "";
    private int m_objectGroupId = -1;

    public DbContainer(int companyId, int id, String name, String type, int objectGroupId)
    {
        //initialize our private values
        m_companyId = companyId;
        // Every constructor assigns all five fields, so the field defaults never survive
        // construction.
        m_id = id;
        m_name = name;
        m_type = type;
        m_objectGroupId = objectGroupId;


    } 

    /**
     * companyId - getter method
     *
     * @return      the value of m_companyId
     */
    public int getCompanyId()
    {
        return m_companyId;
    }

    /**
     * companyId - setter method
     *
     * @param       companyId   the value to assign to m_companyId
     */
    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    } 

    /**
     * id - getter method
     *
     * @return      the value of m_id
     */
    public int getId()
    {
        return m_id;
    }

    /**
     * id - setter method
     *
     * @param       id   the value to assign to m_id
     */
    public void setId(int id)
    {
        m_id = id;
    } 

    /**
     * name - getter method
     *
     * @return      the value of m_name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * name - setter method
     *
     * @param       name   the value to assign to m_name
     */
    public void setName(String name)
    {
        m_name = name;
    } 

    /**
     * type - getter method
     *
     * @return      the value of m_type
     */
    public String getType()
    {
        return m_type;
    }

    /**
     * type - setter method
     *
     * @param       type   the value to assign to m_type
     */
    public void setType(String type)
    {
        m_type = type;
    } 

    /**
     * objectGroupId - getter method
     *
     * @return      the value of m_objectGroupId
     */
    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    /**
     * objectGroupId - setter method
     *
     * @param       objectGroupId   the value to assign to m_objectGroupId
     */
    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    } 

    

  

    /**
     * returns a textual description of the DbContainer.
     *
     * @see java.lang.Object#toString
     */
    public String toString()
    {
            // Multi-line dump of all five fields with values in quotes, intended for logging.
            return (new StringBuffer()).append("<== object 'DbContainer'\n")
                    .append("    m_companyId = '").append(m_companyId).append("'\n")
                    .append("    m_id = '").append(m_id).append("'\n")
                    .append("    m_name = '").append(m_name).append("'\n")
                    .append("    m_type = '").append(m_type).append("'\n")
                    .append("    m_objectGroupId = '").append(m_objectGroupId).append("'\n")
                    .append("==>\n").toString();
    } 

    public DbContainer(GenCtgCtgCatalog genObj)
    {
        //initialize our private values
        m_companyId = genObj.getCompanyId();
        m_id = genObj.getId();
        m_name = genObj.getName();
        m_type = genObj.getType();
        m_objectGroupId = genObj.getObjectGroupId();

    } 
            

    public DbContainer(GenCtgCtrCategoryTree genObj)
    {
   
        m_companyId = genObj.getCompanyId();
        m_id = genObj.getId();
        m_name = genObj.getName();
        m_type = genObj.getType();
        m_objectGroupId = genObj.getObjectGroupId();

    } 
               
    
    /**
     * Each call builds a new row object from the current field values. Later setter calls do not
     * change rows already returned.
     */
    public GenCtgCtgCatalog getGenCtgCtgCatalog()
    {

        return new GenCtgCtgCatalog(m_companyId, m_id, m_name, m_type, m_objectGroupId);
         
    } 
    
    /**
     * Uses the same five fields as the catalog conversion, so a container read from a catalog row
     * can be written out as a category tree row and back again.
     */
    public GenCtgCtrCategoryTree getGenCtgCtrCategoryTree()
    {
            
        return new GenCtgCtrCategoryTree(m_companyId, m_id, m_name, m_type, m_objectGroupId);
         
    } 
 
}
