package com.ibm.ccd.console.attrCollection;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.console.common.AbstractSearchCriteria;

/**
 * {@link ISearchCriteria} implementation specific to AttrCollections for the List Console.
 * 
 */
public class AttrCollectionSearchCriteria extends AbstractSearchCriteria {
  /*
   * Copyright.
   */
  public static final String copyright = "Licensed Material - Property of IBM ," +
    " 5724-I68." +
    " (C) Copyright" +
    " IBM Corp. 2000, 2004 - All Rights Reserved." +
    " US Government Users Restricted Rights -" +
    " Use, duplication or disclosure restricted" +
    " by GSA ADP Schedule Contract with IBM Corp.";

  /*
   * Logger.
   */
  private static Logger logger =
    Logger.getLogger(AttrCollectionSearchCriteria.class.getName());

  /**
   * An {@link AustinContext} object.
   */
  protected AustinContext m_ctx = null;
  
  /**
   * Console search type.
   */
  protected ConsoleSearchCriteriaEnum m_enSearchType =
    ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
  
  /**
   * Constructor - default.
   * @param ctx an {@link AustinContext} object.
   * @param enSearchType Search Type.
   */
  public AttrCollectionSearchCriteria(AustinContext ctx,
      ConsoleSearchCriteriaEnum enSearchType) {
    super("[" + enSearchType.toString(ctx) + "]");
    m_ctx = ctx;
    m_enSearchType = enSearchType;
  }
  
  /**
   * Return string representation of object.
   * 
   * @return String object string representation.
   */
  public String toString() {
    return super.toString() + "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
  }
  
  /**
   * Get a query for this search criteria.
   * @return a string query for this search criteria.
   */
  public String getQuery() {
    String sQuery = null;
    
    switch (m_enSearchType.num) {
    case 42 :
        sQuery = getSearchQueryByAttrCollectionName();
	    break;
    case 44 :
        sQuery = getSearchQueryByAttrCollectionDescription();
	    break;
    default :
        sQuery = getSearchQueryDefaultAll();
        break;
    }
    
    return sQuery;
  }
  
  /**
   * Get search query by AttrCollection description
   * 
   * @return String query for search by AttrCollection description
   */
  private String getSearchQueryByAttrCollectionDescription() {
    String sQuery =
          "\n"+
    	" SELECT DISTINCT ATG_ID AS ID " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'" + "\n" +
        "    AND UPPER(ATG_DESCRIPTION) " + getSQLForCondition();

    return sQuery;
  }
  
  /**
   * Get search query by AttrCollection name
   * 
   * @return String query for search by AttrCollection name
   */
  private String getSearchQueryByAttrCollectionName() {
    String sQuery =
          "\n"+
    	" SELECT DISTINCT ATG_ID AS ID " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'" + "\n" +
        "    AND UPPER(ATG_NAME) " + getSQLForCondition();

    return sQuery;
  }
  
  /**
   * Get default all type query.
   * 
   * @return String query string for default all search type
   */
  private String getSearchQueryDefaultAll() {
    String sQuery = 
          "\n"+
        " SELECT DISTINCT ATG_ID AS ID " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'";
    
    return sQuery;
  }
}
