package com.ibm.ccd.console.attrCollection;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.console.common.AbstractSortCriteria;

/**
 * {@link ISortCriteria} implementation specific to AttrCollections
 * 
 */
public class AttrCollectionSortCriteria extends AbstractSortCriteria {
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

  /**
   * An {@link AustinContext} object.
   */
  protected AustinContext m_ctx = null;
  
  /**
   * AttrCollectionSortCriteria constructor.
   * 
   * @param ctx an AustinContext object
   * @param enSortType enum type of sorting
   * @param enSortOrder sort order (asc or desc)
   */
  public AttrCollectionSortCriteria(AustinContext ctx,
      ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder) {

    super(enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);
    m_ctx = ctx;
  }
  
  /**
   * Get the sort query for AttrCollections.
   * 
   * @return String query string for sorting AttrCollections
   */
  public String getSortQuery() {
    String sQuery = null;
    
    switch (getSortType().num) {
    case 1:
        sQuery = getSortQueryForAttrCollectionDescription();
        break;
    case 26:
        sQuery = getSortQueryForAttrCollectionName();
        break;
    }
    
    return sQuery;
  }

  /**
   * Get the sort query for AttrCollection description.
   * 
   * @return String query for sorting AttrCollection by description
   */
  private String getSortQueryForAttrCollectionDescription() {
    String sQuery =
      ("\n" +
    	" SELECT ATG_ID AS ID, ATG_DESCRIPTION AS VALUE " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'");
    
    return sQuery;
  }

  /**
   * Get the sort query for AttrCollection name.
   * 
   * @return String query for sorting AttrCollection by name
   */
  private String getSortQueryForAttrCollectionName() {
    String sQuery =
      ("\n" +
    	" SELECT ATG_ID AS ID, ATG_NAME AS VALUE " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'");

    return sQuery;
  }
}
