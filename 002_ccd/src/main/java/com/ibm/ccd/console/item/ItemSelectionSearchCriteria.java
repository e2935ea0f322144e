/*
 * Builds the SQL text that returns the ids of item selections for the effective company in the
 * current security context, aliased as ID. The search type given at construction picks the filter.
 * getQuery dispatches on that type's number to one private builder. Each filtered builder ends its
 * WHERE clause with the condition text from the superclass, so the predicate and search data must
 * be set before getQuery is called. The catalog-name query text comes from SQLConstJava, and the
 * other four are assembled here.
 */
package com.ibm.ccd.console.item;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.console.common.AbstractSearchCriteria;

/**
 * Class ItemSelectionSearchCriteria - class to search for item selections using
 * basic search criteria.
 */
public class ItemSelectionSearchCriteria 
    extends AbstractSearchCriteria
{

    public static final String copyright =
        "Licensed Material - Property of Example " +
        ", 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(ItemSelectionSearchCriteria.class.getName());

    /**
     * Held so the builders can read the effective company id through the security context at query
     * time, not at construction.
     */
    protected AustinContext
        m_ctx = null;
        
    /**
     * Selects the branch in getQuery; the constructor always replaces this default.
     */
    protected ConsoleSearchCriteriaEnum
        m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

    /**
     * Constructor
     * ItemSelectionSearchCriteria
     * @param ctx AustinContext
     * @param enSearchType ConsoleSearchCriteriaEnum
     */
    public ItemSelectionSearchCriteria(AustinContext ctx, 
    		ConsoleSearchCriteriaEnum enSearchType) 
    {
        // The label is read from enSearchType before any field is set, so a null search type fails
        // here.
        super("["+enSearchType.toString(ctx) +"]");
        m_ctx = ctx;
        m_enSearchType = enSearchType;
    } // end Constructor


    /** 
     * @see com.ibm.ccd.console.common.AbstractSearchCriteria#toString()
     */
    public String toString()
    {
        // Appends the search type's db code to the superclass description, for display or logging.
        return (super.toString() +
            "SEARCH_TYPE=[" + m_enSearchType.db+ "]\n");   
    }

    /**
     * @see com.ibm.ccd.console.interfaces.ISearchCriteria#getQuery()
     */
    public String getQuery() 
    {

        String sQuery = null;
        
        // Any number other than the four handled below, including the default type, falls through
        // to the unfiltered query.
        switch (m_enSearchType.num)
        {
            
	        case 1: // catalog name
	        	sQuery = getSearchQueryByCatalogName();
	            break;
	            
	        case 4: // user access control group
	        	sQuery = getSearchQueryByUserACG();
	            break;
	            
	        case 5: // access control group name
	        	sQuery = getSearchQueryByACGName();
	            break;
	            
	        case 16: // selection name
	        	sQuery = getSearchQueryBySelectionName();
	            break;
	            
	        default:
	        	// This branch adds no condition, so any predicate or search data set on this
	        	// object has no effect.
	        	sQuery = getSearchQueryDefaultAll();

        } // end switch

        // Never null, because every branch, default included, assigns a query.
        return sQuery;

    } // end getQuery


    /**
     * Method getSearchQueryByUserACG
     * @return String Search Query
     */
    private String getSearchQueryByUserACG() 
    {
        // Compares the raw group id column, with no UPPER, so the condition text is applied as
        // written.
        String sQuery = new StringBuffer()
    		.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID ")
        	.append("\n   FROM TCTG_SEL_SELECTION ")
        	.append("\n  WHERE SEL_COMPANY_ID = ")
        	.append(m_ctx.getSecurityContext().getEffCmpId())
        	.append("\n")
            .append("    AND SEL_HIDDEN_FLAG = '")
            .append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db)
            .append("'")
            .append("\n")
        	.append("    AND SEL_OBJECT_GROUP_ID ")
        	.append(getSQLForCondition())
        	.toString();
        return sQuery;
    } // end getSearchQueryByUserACG
    
    
    /**
     * Method getSearchQueryBySelectionName
     * @return String Search Query
     */
    private String getSearchQueryBySelectionName() 
    {
        
        // The name column is upper-cased before the condition is applied, so search text must be
        // upper-case to match names stored in mixed case.
        String sQuery = new StringBuffer()
        	.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID ")
        	.append("\n   FROM TCTG_SEL_SELECTION ")
        	.append("\n  WHERE SEL_COMPANY_ID = ")
        	.append(m_ctx.getSecurityContext().getEffCmpId())
        	.append("\n")
            .append("    AND SEL_HIDDEN_FLAG = '")
            .append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db)
            .append("'")
            .append("\n")
        	.append("    AND UPPER(SEL_SELECTION_NAME) ")
        	.append(getSQLForCondition())
        	.toString();
        return sQuery;
    } // end getSearchQueryBySelectionName

    /**
     * Method getSearchQueryByACGName
     * @return String Search Query
     */
    private String getSearchQueryByACGName() 
    {
        
    	// The inner join on SEL_OBJECT_GROUP_ID = OBG_ID drops selections whose group id has no
    	// row in TSEC_OBG_OBJECT_GROUP, and DISTINCT keeps one row per selection.
    	String sQuery = new StringBuffer()
    		.append("\n SELECT DISTINCT SEL_SELECTION_ID AS ID ")
    		.append("\n   FROM TCTG_SEL_SELECTION, TSEC_OBG_OBJECT_GROUP ")
    		.append("\n  WHERE SEL_COMPANY_ID = ")
    		.append(m_ctx.getSecurityContext().getEffCmpId())
    		.append("\n")
    		.append("    AND SEL_HIDDEN_FLAG = '")
            .append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db)
            .append("'")
            .append("\n")
    		.append("    AND SEL_OBJECT_GROUP_ID = OBG_ID ")
    		.append("\n")
    		.append("    AND UPPER(OBG_NAME) ")
    		.append(getSQLForCondition())
    		.toString();     
        return sQuery;
    } // end getSearchQueryByACGName

    
    /**
     * Method getSearchQueryByCatalogName
     * @return String Search Query
     */
    private String getSearchQueryByCatalogName() 
    {
        
        // Only the company id and the condition are passed in, so any hidden-flag filter must come
        // from the SQLConstJava query itself.
        String sQuery = SQLConstJava.itemSelectionGetSearchQueryByCatalogName(
                m_ctx.getSecurityContext().getEffCmpId(),
                getSQLForCondition());

        return sQuery;
    } // end getSearchQueryByCatalogName
    
    /**
     * Method getSearchQueryDefaultAll
     * @return String Search Query
     */
    private String getSearchQueryDefaultAll() 
    {
        
    	// Lists every visible selection of the company; DISTINCT is left out, as this single-table
    	// query has no join to repeat rows.
    	String sQuery = new StringBuffer()
    		.append("\n SELECT SEL_SELECTION_ID AS ID ")
        	.append("\n   FROM TCTG_SEL_SELECTION ")
        	.append("\n  WHERE SEL_COMPANY_ID = ")
        	.append(m_ctx.getSecurityContext().getEffCmpId())
        	.append("\n")
			.append("    AND SEL_HIDDEN_FLAG = '")
    		.append(SelectionTypeEnum.VISIBLESELECTION_ENUM.db)
    		.append("'")
    		.toString();
        return sQuery;
    } // end getSearchQueryDefaultAll
    
    
} // end main class ItemSelectionSearchCriteria
