/*
 * Manages lookup tables, which are catalogs of the lookup-table type. Read-only tables come from
 * LookupTableCache by id and version, and a name is first resolved to a catalog id at that
 * version. Mutable tables skip the cache: the catalog is fetched from the catalog manager and
 * wrapped in a MutableLookupTable, or null is returned when it is missing, unreadable or not a
 * lookup table. New tables are checked for a free name, saved as a catalog, then given a timestamp
 * row. initContext must run first, since every other method except the constructor reads m_ctx.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ILkpMgr;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.interfaces.IMutableLookupTable;
import com.ibm.ccd.element.interfaces.ISessionCacheMgr;
import com.ibm.ccd.element.interfaces.ISpec;

public class LkpMgr implements ILkpMgr, ISessionCacheMgr {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";
    private static final String cvsHeader =
            "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/common/LkpMgr.java#6 $";
    private static final String cvsTagName = "$Name:  $";

	/* Member variables */
	private AustinContext m_ctx;
	private static final Logger logger = Logger.getLogger(LkpMgr.class.getName());
	
	public LkpMgr() {
	}
	
	/**
	 * @see com.ibm.ccd.element.interfaces.ISessionCacheMgr#initContext(AustinContext)
	 */
	public void initContext(AustinContext ctx) {
		// Sets the context used by all lookups; until this is called, m_ctx is null.
		m_ctx = ctx;
	}
	
    /**
     * @see com.ibm.ccd.element.interfaces.ISessionCacheMgr#getSessionCacheKey()
     */
    public String getSessionCacheKey() {
    	// The key combines the user name, with "None Available" given to StringUtils.checkString
    	// as the fallback, and this object's hash code, so two managers for one user get different
    	// keys unless their hashes collide: user "admin" with hash 4711 gives "LkpMgr:
    	// admin[4711]".
    	String username = StringUtils.checkString( m_ctx.getSecurityContext().getUsername(), "None Available");
    	int hCode = this.hashCode();
    	return "LkpMgr: " + username + "[" + hCode + "]";
    }

	
	
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getByName(java.lang.String, int)
     */
    public ILookupTable getByName( String sLkpName, int versionId ) throws AustinException {
    	return getTable( sLkpName, versionId );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getByName(java.lang.String)
     */
    public ILookupTable getByName( String name ) throws AustinException {
    	// Passes Const.MAX_VERSION as the version id.
    	return getByName( name, Const.MAX_VERSION );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getById(int, int)
     */
    public ILookupTable getById( int sLkpId, int versionId ) throws AustinException {
    	return getTable( sLkpId, versionId );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getById(int)
     */
    public ILookupTable getById( int sLkpId ) throws AustinException {
    	return getById( sLkpId, Const.MAX_VERSION );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getMutableByName(java.lang.String)
     */
    public IMutableLookupTable getMutableByName( String sLkpName ) throws AustinException {
    	return getMutableTable( sLkpName );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getMutableById(int)
     */
    public IMutableLookupTable getMutableById( int lkpId ) throws AustinException {
    	return getMutableTable( lkpId );
    }    

    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#newLookupTable(java.lang.String, com.ibm.ccd.element.interfaces.ISpec, java.lang.String)
     */
    public IMutableLookupTable newLookupTable( String sLkpName, ISpec sSpec,
                                  String sLkpType ) throws AustinException {
    	// Only the name is checked for null; the spec and key type go to the catalog unchecked.
    	if( null == sLkpName )
    		throw new IllegalArgumentException( "Got null as table name" );
    	
    	// Names are checked by a query covering both catalogs and lookup tables, so a clash with
    	// either raises the duplicate-catalog-name message.
    	if( this.exists( sLkpName ) ) {
    		throw new AustinException( m_ctx.getMessage(ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME, new Object[] { sLkpName }) );
    	}
    	
    	ICatalog ctg = m_ctx.getCatalogMgr().newCatalog();
    	ctg.setName( sLkpName );
    	ctg.setSpec( sSpec );
    	ctg.setAttributeValue( CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db, sLkpType );    	
    	ctg.setCatalogType( CatalogTypeEnum.LOOKUP_TABLE_ENUM.db );    	
    	// The catalog is saved before the timestamp is inserted under its id, and the returned
    	// table wraps this same catalog object.
    	ctg.toDB(DatabaseActionEnum.INSERT);
    	
    	MutableLookupTable.insertLkpTimestamp( m_ctx, ctg.getId() );
    	
    	return new MutableLookupTable( m_ctx, ctg );
    }
    
    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#exists(java.lang.String)
     */
    public boolean exists( String lookupTableName ) throws AustinException {
    	// Any positive count of matches means the name is taken.
    	int res = QueryExec.doesDuplicateNameExistForCatalogAndLookupTable( m_ctx, m_ctx.getCompanyId(), lookupTableName );
    			
    	return res > 0;
    }

    
    /**
     * @param tableId
     * @return IMutableLookupTable
     */
    private IMutableLookupTable getMutableTable(int tableId) throws AustinException {
    	// Unlike the name variant, no argument check is needed here since an int cannot be null.
    	return fetchTableFromDb( tableId );		
	}	
    
    /**
    * internal method that performs the table lookup against the database
    * @param sTableName is the name of the catalog to get the lookup table for
    * @return IMutableLookupTable object
    */
    private IMutableLookupTable getMutableTable( String sTableName ) throws AustinException {
    	if( null == sTableName )
    		throw new IllegalArgumentException( "Got null for sTableName argument" );
    		
    	return fetchTableFromDb( sTableName );
    }

    /**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getTable(int, int)
     */
	public ILookupTable getTable(int id, int verId) throws AustinException {    	
    	// Both getTable variants end here, so read-only access always goes through the shared
    	// LookupTableCache instance, while the mutable getters never use it.
    	return LookupTableCache.getInstance().get( m_ctx, id, verId );
	}

	/**
     * @see com.ibm.ccd.content.interfaces.ILkpMgr#getTable(java.lang.String, int)
     */
    public ILookupTable getTable( String name, int verId ) throws AustinException {
        ICatalog ctg = m_ctx.getCatalogMgr().getCatalogByNameVersion( name, verId );
        // A name with no catalog at that version raises an exception here, whereas the mutable
        // name lookup returns null instead.
        if (ctg == null)
        {
            throw new AustinException( "Could not find lookup table with name: " + name );
        }
        return getTable( ctg.getId(), verId );
    }

    /**
    * internal method that performs the db lookup that actually gets the MutableLookupTable
    * 
    * @param tableId
    * @return IMutableLookupTable
    */
    private IMutableLookupTable fetchTableFromDb( int tableId ) throws AustinException {
    	ICatalog ctg;
    	try {
    		// Any AustinException from the catalog manager is turned into a null result, so
    		// callers cannot tell a missing table from a failed read.
    		ctg = m_ctx.getCatalogMgr().getCatalogById( tableId );
    	}
    	catch( AustinException e ) {
    		return null;
    	}
    	
    	return fetchTableFromDb( ctg );
    }
    
    /**
    * internal method that performs the db lookup that actually gets the MutableLookupTable
    * 
    * @param tableName
    * @return IMutableLookupTable
    */
    private IMutableLookupTable fetchTableFromDb( String tableName ) throws AustinException {
    	ICatalog ctg;
    	try {
    		ctg = m_ctx.getCatalogMgr().getCatalogByName( tableName );
    	}
    	catch( AustinException e ) {
    		return null;
    	}
    	
    	return fetchTableFromDb( ctg );
    }
    
    /**
    * @param ctg
    * @return IMutableLookupTable
    */
    private IMutableLookupTable fetchTableFromDb(ICatalog ctg) throws AustinException {
    	String this_function = "LkpMgr::fetchTableFromDb()";
    	m_ctx.getPerfLog().beginIteration ( this_function );
    	IMutableLookupTable lkp = null;
    	// A null catalog or one that is not a lookup table yields null; the perf log iteration
    	// opened above is closed either way on this path.
    	if( null != ctg && ctg.isLookupTable() ) {
            lkp = new MutableLookupTable( m_ctx, ctg );
    	}
    	m_ctx.getPerfLog().endIteration( this_function );
    	return lkp;
    }
}
