package com.ibm.ccd.api.specnode;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.script.ScriptOperationsSpec;
import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.pim.interfaces.specnode.SpecNodeAttribute;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Read-only view of one named attribute of a spec node. Values are read from the node the first
 * time they are asked for, then cached.
 */
public class SpecNodeAttributeImpl implements SpecNodeAttribute
{

  //node that owns the attribute object
  private INode m_node;

  // attribute type
  private int m_type;

  // attribute name
  private String m_attrName;

  // attribute single value
  private String m_singleValue;

  // collection of multiple values for the specific attribute
  private Collection m_multipleValues;

  private boolean m_singleValued;

  // member variables
  protected DefaultContextImpl m_ctx;


  /**
   * 
   * <code>SpecNodeAttributeImpl</code> Constructor
   * 
   * @param context the user context
   * @param attrName attribute name
   * @param node node that owns the attribute
   */
  public SpecNodeAttributeImpl( DefaultContextImpl context, String attrName, INode node )
  {
    m_ctx = context;
    m_attrName = attrName;
    m_node = node;
    // attrName must be a database name known to SchemaFacetEnum. The type and the single-valued
    // flag are fixed here for the life of the object.
    SchemaFacetEnum sf = SchemaFacetEnum.getEnumFromDbName(attrName);
    m_type = sf.num;
    m_singleValued = Node.isSingleValued(sf);
  }
    
    /* (non-Javadoc)
     * @see com.ibm.pim.interfaces.specnode.SpecNodeAttribute#getAttributeType()
     */
    public int getAttributeType() 
    {
    	return m_type;
    }

    /* (non-Javadoc)
     * @see com.ibm.pim.interfaces.specnode.SpecNodeAttribute#getAttributeValue()
     */
    public String getAttributeValue() 
    {
    	// Only a non-null result is cached, so a null value is looked up again on every call.
    	if(m_singleValue == null)
    	{
    		if(m_singleValued) 
    		{

    			// type 28: the value is the name of the node's lookup table
    			if (getAttributeType() == 28)
    			{
    				m_singleValue = (String) ScriptOperationsSpec.getNodeLookupTableName(null,m_node,m_ctx.getBaseContext());
    			}
    			else 
    			{
    				m_singleValue = m_node.getAttributeValue(m_attrName);
    			}
    		} 
    		else
    		{
    			// For a multi-valued attribute only the first value is returned. A null or empty
    			// collection leaves the result null.
    			Collection col = m_node.getAttributeValues(m_attrName);
    			if (col != null && col.size() > 0)
    			{
    				m_singleValue = (String) (col.iterator().next());
    			}
    		}
    	}
    	return m_singleValue;
    }

    /* (non-Javadoc)
     * @see com.ibm.pim.interfaces.specnode.SpecNodeAttribute#getAttributeValues()
     */
    public Collection getAttributeValues()
    {
    	if(m_multipleValues == null )
    	{
    		// A single-valued attribute is wrapped in a one-element list, and that element may be
    		// null.
    		if(m_singleValued) 
    		{
    			m_multipleValues = new ArrayList(1);
    			m_multipleValues.add(getAttributeValue());
    		} 
    		else 
    		{
    			// The node's collection is returned as it is. If it is null, the lookup is
    			// repeated on the next call.
    			m_multipleValues = m_node.getAttributeValues(m_attrName);
    		} 
    	}
    	return m_multipleValues;
    }

    /* (non-Javadoc)
     * @see com.ibm.pim.interfaces.specnode.SpecNodeAttribute#isSingleValued()
     */
    public boolean isSingleValued() {
    	return m_singleValued;
    }

    /**
   * For debugging purposes
   */
  public String toString()
  {
    // Calling the getters here fills the value caches as a side effect of printing.
    return SpecNodeAttributeImpl.class.getName() +
      "[AttributeName='" + m_attrName + "'" +
      ",Type='" + getAttributeType() + "'" + 
      ",isSingleValue='" + isSingleValued() + "'" + 
      ",SingleValue='" + getAttributeValue() + "'" + 
      ",MultipleValues='" + getAttributeValues() + "']";
  }
}
