package com.ibm.ccd.api.object;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.spec.LookupSpecImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.lookuptable.LookupTable;
import com.ibm.pim.interfaces.lookuptable.LookupTableEntry;
import com.ibm.pim.interfaces.spec.LookupSpec;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * LookupTableImpl is an implementation class used to represent an LookupTable
 * in the PIM model.  
 *
 */
public class LookupTableImpl extends PIMObject implements LookupTable
{

	private ILookupTable m_lookuptable = null ;
	private LookupSpecImpl m_spec = null ;
	
	/**
	 * Create LookupTable m_LookupTable from Contentmanager with ID.
	*/	
	private void createLookupTable()
	{
		// The table is loaded only on first use and then kept, so repeated calls cost no further
		// lookups.
		if (m_lookuptable==null)
		{
			m_lookuptable = this.getContext().getBaseContext().getLkpMgr().getById(this.getID()) ;			
		}
	}
	
	
    /**
     * This is the constructor.
     *
     * @param context The ContextImpl object from which to get resources.
     * @param id The ID of the LookupTable that this
     *		LookupTableImpl instance is representing.
     * @exception PIMInternalException This is the "catch-all" exception thrown
     *      when an exception occurs.  Unfortunately the whole purpose of the
     *      API is somewhat defeated by this exceptions due to the
     *      difficulty in determining exactly what happened from the thrown
     *      exception chain.  See the exception chain for more details.
     */
    public LookupTableImpl(DefaultContextImpl context, int id) throws PIMInternalException, PIMAuthorizationException
    {
        super(context, id);
        // getSpec loads the table, so after construction m_lookuptable is already set and later
        // createLookupTable calls do nothing. A null spec leaves m_spec null, and entries get a
        // null spec.
        m_spec = (LookupSpecImpl)getSpec();
        
    }


  //------------------------------------------------------------------------
  //			<interface> LookupTable
  //------------------------------------------------------------------------

	/*
	 * LookupTable.getLookupTableEntry
	 * Retrieves a LookupTableEntry for the given key
	 */
	public LookupTableEntry getLookupTableEntryByKey(String key) throws PIMInternalException,
																 PIMAuthorizationException 
	{
		LookupTableEntry lookuptableentry = null;
		try
		{
		    ILookupTable.ILkpValues val ;
			createLookupTable() ;
			// A key that is not in the table gives null rather than an exception.
			val = m_lookuptable.getValuesForKey(key);
			if (null != val)
                lookuptableentry = new LookupTableEntryImpl(this.getContext(), key, val, m_spec);
			
		} catch (AustinException e)
	    {
	        throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e);
	    }
		return lookuptableentry; 
	}

	public ArrayList getAllLookupTableEntrys() throws PIMInternalException,
																 PIMAuthorizationException
	{
		LookupTableEntry[] lookuptableentrys = null;
		ArrayList entryList = new ArrayList() ;
		try
		{
			createLookupTable() ;
		String[] keys = m_lookuptable.getKeys();
		lookuptableentrys = new LookupTableEntry[keys.length];
		for (int i=0; i<keys.length; i++)
		{
			// Each key from getKeys is looked up again to get its values.
			ILookupTable.ILkpValues val = m_lookuptable.getValuesForKey(keys[i]);
			lookuptableentrys[i] = new LookupTableEntryImpl(this.getContext(), keys[i], val, m_spec) ;
		}
		
		// The list keeps the order of getKeys. An empty table gives an empty list, never null.
		entryList.addAll(Arrays.asList(lookuptableentrys)) ;
		} catch (AustinException e)
	    {
	        throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e);
	    }
		return entryList ;		
	}
	
	public LookupSpec getSpec() throws PIMInternalException, PIMAuthorizationException
	{
	    ISpec ispec = null;
	    LookupSpec lookupSpecImpl = null;
		try
		{
			createLookupTable() ;
			ispec = m_lookuptable.getSpec() ;
			if (null != ispec)
			{
			    lookupSpecImpl = new LookupSpecImpl(this.getContext(), ispec);
			}
		} catch (AustinException e)
	    {
	        throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(),e) ;
	    }
		
		return lookupSpecImpl;
	}
		
}
