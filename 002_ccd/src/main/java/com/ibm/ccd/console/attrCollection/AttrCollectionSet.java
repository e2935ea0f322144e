package com.ibm.ccd.console.attrCollection;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ITrigoObjectSet} specific to the AttrCollection objects for the 
 * AttrCollection list console
 * 
 */
public class AttrCollectionSet extends AbstractTrigoObjectSet {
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
   * Quick reference for what indexes go with what data.
   */
  public static final int ATG_ID = 0;
  public static final int ATG_NAME = 1;
  public static final int ATG_DESCRIPTION = 2;
  
  /**
   * AttrCollectionSet constructor.
   * 
   * @param ctx an AustinContext object.
   * @param aTrigoObjectIds int array of ids to create this trigo object set for.
   * @param bReadOnly whether this set is read only.
   */
  public AttrCollectionSet(AustinContext ctx, int[] aTrigoObjectIds, boolean bReadOnly) throws AustinException {
    m_ctx = ctx;
    setReadOnly(bReadOnly);
    
    m_idSource = new ArrayIdSource(aTrigoObjectIds);
  }
  
  /**
   * Produces a map of the company's general AttrCollection db row data keyed by AttrCollection id.
   * The query does not restrict the rows to the given ids.
   * 
   * @param sDelimitedIds comma delimited list of ids.
   * @return Map where key = AttrCollection id and value = AttrCollection data (array of strings from the db)
   */
  private Map populateTrigoObjectMap(String sDelimitedIds) throws AustinException {
    String sQuery =
    	"\n" +
    	" SELECT ATG_ID, ATG_NAME, ATG_DESCRIPTION " + "\n" +
    	"   FROM TCTG_ATG_ATTR_GROUP " + "\n" +
    	"  WHERE ATG_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
        "    AND ATG_TYPE = '" + AttributeGroupTypeEnum.GENERAL_ENUM.db + "'";
    IQuery query = new Query(m_ctx, sQuery, null);
    String[][] result = (String[][])query.execute();
    
    Map dataMap = new HashMap();
    
    for (int i = 0; i < result.length; i++) {
      String[] data = result[i];
      dataMap.put(data[0], data);
    }
    
    return dataMap;
  }
  
  /**
   * Implementation of fetchTrigoObjects - populates this class 
   * with attribute collection data based on the start and end index given.
   * 
   * @param iStart int starting index of trigo object set.
   * @param iEnd int ending index of trigo object set.
   */
  protected void fetchTrigoObjects(int iStart, int iEnd) throws AustinException {
    int[] aIds = m_idSource.getIds(iStart, iEnd);
    String sDelimitedIds = DelimitedStringTools.arrayToDelim(aIds, ",");
    
    Map idToTrigoObjectMap = populateTrigoObjectMap(sDelimitedIds);
    
    m_trigoObjectArray = new String[aIds.length][];
    for (int i = 0; i < aIds.length; i++) {
      m_trigoObjectArray[i] = (String[])idToTrigoObjectMap.get(aIds[i] + "");
    }
    
    //Clean-up
    idToTrigoObjectMap = null;
  }
}
