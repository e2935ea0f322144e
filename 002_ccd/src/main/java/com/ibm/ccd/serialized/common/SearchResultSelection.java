/*
 * Holds a static selection of search hits in memory and writes it to the database on request. One
 * constructor builds a new selection row from a catalog and an id source. The other loads an
 * existing row by id and leaves the id source null, so getIdSource falls back to a query-backed
 * source. toDB checks the name is unique, gives the row a new sequence id and inserts it. It then
 * writes one selected-item row per hit together with its location data. toSql turns the stored
 * selection back into an item-id subquery.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEsrEntrySearchResultTable;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgSitSelectedItem;
import com.ibm.ccd.common.gendb.GenCtgSitSelectedItemTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.common.StaticSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.serialized.parser.QuerySearchResultIdSource;

/**
 ** Corresponds to real static Selections;
 ** holds search results in memory until saved with toDB.
 **/
public class SearchResultSelection implements ISelection {
    AustinContext   m_ctx;
    
    ICatalog        m_ctg;
    
    IIdSource       m_resultIdSource;

    GenCtgSelSelection m_dbSel;
    
    /**
     * The row is built with the catalog's id, version, primary category tree and object group. Its
     * final id is set only in toDB through setId.
     */
    public SearchResultSelection(AustinContext ctx, ICatalog ctg, IIdSource resultIdSource, String name) {
        m_dbSel= new GenCtgSelSelection(ctx.getCompanyId(),
                                        ctg.getId(),
                                        ctg.getVersionId(),
                                        name,
                                        Checks.checkSelectionId(null),
                                        SelectionTypeEnum.SEARCHRESULTSELECTION_ENUM.db, // our selection type
                                        ctg.getPrimaryCategoryTreeId(), 
                                        SelectionTypeEnum.VISIBLESELECTION_ENUM.db, 
                                        ctg.getObjectGroupId()); // assign it to the catalog's object group
        m_ctx= ctx;
        m_ctg= ctg;
        m_resultIdSource= resultIdSource;
    }
    
    /**
     * Throws when no row exists for this id in the company. The loaded selection has no in-memory
     * id source.
     */
    public SearchResultSelection(AustinContext ctx, int selectionId) {
    	GenCtgSelSelection dbSel= GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), selectionId);
    	if( dbSel == null )
		{
    		//throw exception if selection does not exist - should have been caught by caller
		    throw new AustinException(ctx.getMessage(ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_NOT_FOUND, new Object[]{""+selectionId}));
		}
        m_ctx= ctx;
    	// The catalog is loaded at the version the selection was saved with, so toSql filters
    	// items by that version.
    	m_ctg= ctx.getCatalogMgr().getCatalogByIdVersion(dbSel.getCatalogId(), dbSel.getVersionId());
        m_dbSel= dbSel;
    }
    
    public String getType() {
        return m_dbSel.getSelectionType();
    }
    
    public int getId() {
        return m_dbSel.getSelectionId();
    }

    public String getName() {
        return m_dbSel.getSelectionName();
    }
    
    public String getHiddenFlag() {
    	return m_dbSel.getHiddenFlag();
    }
    
    public IContainer getContainer() {
        return m_ctg;
    }

    public void setId(int newId) {
        m_dbSel.setSelectionId(newId);
    }

    public void setName(String name){
        m_dbSel.setSelectionName (name);
    }
    
    /**
     * An id of -1 is ignored and the current object group is kept.
     */
    public void setObjectGroupId(int obgId) {        
        if (-1 != obgId) {            
            m_dbSel.setObjectGroupId(obgId);
        } 
    }

    public int getObjectGroupId() throws AustinException {
        return m_dbSel.getObjectGroupId();
    }
    
    /**
     * The SQL lists item ids of this catalog that are stored in the selection. It keeps only item
     * rows valid at the catalog version: with version 5, a row with version 3 and next version 7
     * qualifies. When the catalog is not a collaboration area and the user lacks view-items
     * permission on its object group, the ids are also limited by the tree security subquery.
     */
    public String toSql() throws AustinException {
              boolean restrictWithSelectionACGs = false;

            if( m_ctg != null )
    		{
    			if( !m_ctg.isCollaborationArea() )
    			{
    				//check user permission for view item - if no permission then restrict
    				 if( !m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(),
    		                  														m_ctx.getCompanyId(),
    		                  														ObjectActionInfo.Catalog__view_items,
    		                  														m_ctg.getObjectGroupId() ) )
    					 restrictWithSelectionACGs = true;     		     			
    			}
    		}

    	return ""
                + "\n   SELECT itm_id "
                + "\n     FROM tctg_itm_item "
                + "\n    WHERE itm_company_id = "
                + m_ctx.getCompanyId()
                + "\n"
                + "      AND itm_container_id = "
                + m_ctg.getId()
                + "\n"
                + "      AND itm_id in ( SELECT sit_item_id "
                + "\n"
                + "                        FROM tctg_sit_selected_item "
                + "\n"
                + "                       WHERE sit_company_id = "
                + m_ctx.getCompanyId()
                + "\n"
                + "                         AND sit_catalog_id = "
                + m_ctg.getId()
                + "\n"
                + "                         AND sit_selection_id = "
                + getId()
                + " ) "
                + "\n"
                + "      AND itm_version_id <= "
                + m_ctg.getVersionId()
                + "\n"
                + "      AND itm_next_version_id >= "
                + m_ctg.getVersionId()
                + (restrictWithSelectionACGs ? "               AND itm_id in ( " + TrigoTreeView.getSecuritySubQueryForItems(m_ctx,m_ctg.getId(), m_ctg.getPrimaryCategoryTreeId(),m_ctg.getVersionId()) + " ) " : "");
    }

    /**
     * Returns -1 unchanged when the static selection delete reports -1. Otherwise the count of
     * removed entry-search-result rows is added, so 3 plus 2 gives 5.
     */
    public int delete(boolean checkReference) throws AustinException {
        int resUpd= -1;
        resUpd= StaticSelection.delete(m_ctx, checkReference, getId());

        if(-1 == resUpd) return resUpd;
        resUpd += GenCtgEsrEntrySearchResultTable.delById(m_ctx, getId());
        return resUpd;        
    }
        
    public void toDB() throws AustinException {
        // Selection names must be unique within the company. The check runs before a sequence
        // value is taken or any row is written.
        GenCtgSelSelection[] oldSelDb = GenCtgSelSelectionTable.getByName(m_ctx, m_ctx.getCompanyId(), getName());
        if(null != oldSelDb && oldSelDb.length > 0 && null != oldSelDb[0])
            throw new AustinException(m_ctx.getMessage(ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_DUPLICATE, null));
        
        // setId must run before insertAll so the inserted row and every selected-item row share
        // the new id.
        int selId= GenCtgSelSelectionTable.getSequence(m_ctx);
        int ctgId= m_dbSel.getCatalogId();
        int ctrId= m_dbSel.getCatTreeId();
        int cmpId= m_ctx.getCompanyId();
        setId(selId);
        // save the selection itself
        GenCtgSelSelectionTable.insertAll(m_ctx, m_dbSel);
    
        // save the items into the new selection
        if(null != m_resultIdSource) {
            boolean isArraySearchResultIdSource= false;
            ArraySearchResultIdSource arraySearchResultIdSource= null;
            int[] ids= null;
            // Only an ArraySearchResultIdSource carries per-item category trees and locations.
            // Other sources provide bare ids, so their trees and locations are passed as null.
            if(m_resultIdSource instanceof ArraySearchResultIdSource) {
                isArraySearchResultIdSource= true;
                arraySearchResultIdSource= (ArraySearchResultIdSource) m_resultIdSource;
            } else {
                ids= m_resultIdSource.getIds();
            }
            
            int id;
            int[] ctrs;
            int[][] locs;
            GenCtgSitSelectedItem dbSit;
            int size= m_resultIdSource.size();
    
            for (int i = 0; i < size; i++) {
                if(isArraySearchResultIdSource) {
                    EntrySearchResult esr= arraySearchResultIdSource.getEntrySearchResult(i);
                    id= esr.getId();
                    ctrs= esr.getCtrs();
                    locs= esr.getLocs();
                } else {
                    id= ids[i];
                    ctrs= null;
                    locs= null;
                }
                // Each selected-item row uses the selection's primary category tree. The per-item
                // trees and locations are stored separately by EntrySearchResult.toDB.
                dbSit= new GenCtgSitSelectedItem(cmpId,
                                      selId,
                                      ctrId,
                                      ctgId,
                                      id);
                
                GenCtgSitSelectedItemTable.insert( m_ctx, dbSit);
                
                EntrySearchResult.toDB(id, ctrs, locs, m_ctx, selId, ctgId);
            }
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.ibm.ccd.content.interfaces.ISelection#getItemSet(boolean)
     */
    public IItemSet getItemSet(boolean readOnly) throws AustinException {
        // The item set reads from getIdSource, so a selection loaded by id resolves its items
        // through a query.
        return new ItemSet(m_ctx, m_ctg, getIdSource(), readOnly);
    }
    
    /**
     * For a loaded selection this size comes from the query-backed source, not from memory.
     */
    public int size() {
        return getIdSource().size();
    }
    
    /**
     * A new query-backed source is created on every call when there is no in-memory source.
     */
    public IIdSource getIdSource() {
        if(null != m_resultIdSource) return m_resultIdSource;
        else return new QuerySearchResultIdSource(m_ctx, this);
    }
    
    public ISelection getSelection() {
        return this;
    }
}
