package com.ibm.ccd.serialized.parser;

/**
 * This object represents a particular element in a \ separated path expression. 
 * Path expressions are relative to a particular <code>ISObject</code>. For instance
 * the path expression "N\BODY#2" describes the BODY #2 child of the object's N child.
 * The list <code>PathElement[ {"A",0}, {"B",2}, {"IDX",-1} ]</code> would describe a
 * path expression such as "A\B#2\IDX".
 * <p>
 * The "#"<index> notation is used to denote a child index that is explicit.
 * e.g. "N\BODY#3" specifies element 3 explicitly. If no index is given then the default
 * is implied.
 *
 */
public class PathElement
{	
	private String m_name;
	private int m_index;
	
	/**
	 * Constructor which specifies the property name and index of a particular
	 * path element in a pathspec.
	 * @param name The property name, e.g. <code>MetaData</code>
	 * @param index The child index, e.g <code>3</code>
	 */
	public PathElement( String name, int index )
	{
		m_name = name;
		m_index = index;
	}
	
	/**
	 * Gets the name of the Child/Property
	 * @return The name of the Child/Property
	 */
	public String getName()
	{
		return( m_name );
	}
	
	/**
	 * Gets the index of the Child/Property
	 * @return The index of the Child/Property
	 */
	public int getIndex()
	{
		return( m_index );
	}
	/**
	 * Gets the string representation of the Path Element
	 * @return The name of the Child/Property, name#index for an explicit index,
	 *         or name#* for Integer.MAX_VALUE
	 */
	public String toString() {
		if ((0 == m_index) || (-1 == m_index))
		{
			return (m_name);
		} 
		if (Integer.MAX_VALUE == m_index)
		{
			return (m_name + "#*");
		}
		return (m_name + "#" + m_index);
	}
}
