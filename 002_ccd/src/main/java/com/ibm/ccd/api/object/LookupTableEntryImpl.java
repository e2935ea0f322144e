package com.ibm.ccd.api.object;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.spec.LookupSpecImpl;
import com.ibm.ccd.api.specnode.SpecNodeImpl;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.lookuptable.LookupTableEntry;

public class LookupTableEntryImpl extends PIMObject implements LookupTableEntry
{
	private String m_key = null ;
	private LookupSpecImpl m_spec = null ;
	
	private ILookupTable.ILkpValues m_val = null ;
	/**
	 * This is the constructor.
	 * 
	 * @param context The PIMObject.Context value used to obtain the 
	 *      message resource.
	 * @param key The String key of the LookupTableEntry that this
	 *		LookupTableEntryImpl instance is representing. 
	 * @exception PIMInternalException This is the "catch-all" exception thrown
	 *      when an exception occurs.  Unfortunately the whole purpose of the
	 *      API is somewhat defeated by this exceptions due to the 
	 *      difficulty in determining exactly what happened from the thrown
	 *      exception chain.  See the exception chain for more details.
	 */
	public LookupTableEntryImpl(DefaultContextImpl context, String key, ILookupTable.ILkpValues val, LookupSpecImpl lookSpec) throws PIMInternalException 
	{
		// The PIMObject ID is the entry's item ID taken from val, not the key, so val must not be
		// null.
		super(context, val.getItemId());
		// A null key throws NullPointerException here.
		m_key = new String(key);
		m_spec = lookSpec;
		m_val = val;
	}

    /**
     * LookupTableEntry.getKey
     * Gets the key value for this LookupTableEntry
     */
	public String getKey()
	{
		return m_key ;
	}
	
    /**
     * LookupTableEntry.getValues
     * Gets all the values in the LookupTableEntry 
     * 
     */
	public String[] getValues()
	{
			return m_val.getStringArray() ; 
	}
	
	/**
     * Gets the value for the specified path
     */
    public Object getAttribute(String path) throws PIMInternalException, PIMAuthorizationException
    {
        // m_spec must also be a SpecImpl. The value is read by the ID of the spec node found for
        // the path, not by the path itself.
        SpecNodeImpl specNode = (SpecNodeImpl) ((SpecImpl)m_spec).getSpecNodeByPath(path);
        int attrNodeId = specNode.getID();
        return m_val.getValueForNodeId(attrNodeId);
    }
	
}
