package com.ibm.ccd.console.attrCollection;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.EditAttributeGroupWA;
import com.ibm.ccd.console.common.AbstractConsole;
import com.ibm.ccd.console.interfaces.ISearchCriteria;
import com.ibm.ccd.console.interfaces.ISortCriteria;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Express AttrCollection List Console.
 * 
 */
public class AttrCollectionConsole extends AbstractConsole {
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
  private static Logger logger = Logger.getLogger(AttrCollectionConsole.class.getName());

  /**
   * Table column headers.
   */
  private String[] ms_aColumnHeaders = null;

  /**
   * the table text for the extra header (checkbox row).
   */
  private static final String[] ms_aColumnHeadersExtraData = {
		  "<input type=checkbox onclick='set_all_checkboxes(document.table_bean_form.del_grp_ids, this.checked)'>"
		  , "", "", ""};

  /**
   * AttrCollection table search criteria enum numbers.
   */
  private static final int[] ms_aSearchColumnEnumInts = {
    0,
    42,
    44
    };

  /**
   * AttrCollection table sort criteria enum numbers.
   */
  private static final int[] ms_aSortingColumnEnumInts = {
    0,
    26,
    1
    };

  /**
   * Constructor.
   * 
   * @param ctx an AustinContext object.
   * @param request HttpServletRequest object.
   * @param out a JspWriter object where all the output goes to.
   * @param iSubMenu which sub menu is used?
   */
  public AttrCollectionConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int iSubMenu) {
    super(ctx, request, out, iSubMenu);
  }
  
  /**
   * initialize() called after object constructor.<br>
   * <br>
   * 1). Delete attr collection?<br>
   */
  public void initialize() throws AustinException {
    super.initialize();
    
    String doit = getStringParameter("doit", "");
    
    if ((doit != null) && doit.equals("del")) {
      //
      // delete
      String[] ids = ((ServletRequest)m_request).getParameterValues("del_grp_ids");
      
      m_ctx.getDBContext().useTransaction();

      try {
        try {
          for(int i=0; ids != null && i<ids.length; i++) {
            String id = ids[i];

            AttrGroupDataGatherer atgDG = new AttrGroupDataGatherer(m_ctx);

            /**
             * delete must be based on transaction.
             */
            boolean success = atgDG.delete(Integer.parseInt(id));

            if (!success) {
              throw new AustinException("Attribute collection still in use");
            }
          }
          
          m_ctx.getDBContext().commit();
          m_out.println(UtilBean.showResult(m_ctx,
            m_ctx.getMessage(
              ResourceList.ATTRIBUTE_INFO_DELETED_ATTRIBUTE_COLLECTIONS).toString()));
        } catch (AustinException e) {
          m_ctx.getDBContext().rollback();
          m_out.println(UtilBean.showResult(m_ctx,
            m_ctx.getMessage(
              ResourceList.ATTRIBUTE_INFO_FAILED_DELETE_ATTRIBUTE_COLLECTIONS).toString()));
        }
      } catch (IOException e1) {
      	throw new AustinException(e1);
      }
    }
  }

  /**
   * Get column headers.
   * 
   * @return String[] Attr table column headers
   */
  public String[] getColumnHearders() {
    if(ms_aColumnHeaders == null) {
      ms_aColumnHeaders = new String[] {
              "",
              m_ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(),
              m_ctx.getMessage(ResourceList.GENERAL_INFO_DESCRIPTION).toString()
              };
    }
    
    return ms_aColumnHeaders;
  }

  public String[] getColumnHeadersExtraData() {
  	return ms_aColumnHeadersExtraData;
  }

  /**
   * Get every available sort criteria of each column.
   * 
   * @return int[] array of sort criteria of every column
   */
  public int[] getSortColumns() {
    return ms_aSortingColumnEnumInts;
  }
  
  /**
   * Get default sort criteria of each column.
   * 
   * @return int default sort criteria of each column
   */
  public int getDefaultSortColumn() {
    return 26;
  }
  
  /**
   * Get every search criteria of each column.
   * 
   * @return int[] array of search criteria of every column
   */
  public int[] getSearchColumns() {
    return ms_aSearchColumnEnumInts;
  }
  
  /**
   * Get basic search criterion list.
   * 
   * @return List containing AttrCollectionSearchCriteria's
   */
  public List getBasicSearchCriterions() {
    List basicSearchCriterionList = new ArrayList();
    
    AttrCollectionSearchCriteria searchCriterion =
      new AttrCollectionSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM);
      
    basicSearchCriterionList.add(searchCriterion);
    
    return basicSearchCriterionList;
  }
  
  /**
   * Get IConsole specific search criterion.
   * 
   * @param enSearchType specifies the search type
   * @param bNegateSearchFunction should we IN or NOT IN - what's the SQL boolean operator?
   * @param enSearchPredicate specifies the predicate to use in search string 
   * @param sSearchString the search string to be searched for
   * @return an implemented ISearchCriteria object specific to this console type
   */
  public ISearchCriteria getSearchCriterion(
  		ConsoleSearchCriteriaEnum enSearchType,
      boolean bNegateSearchFunction, SearchPredicateEnum enSearchPredicate, String sSearchString) {
    AttrCollectionSearchCriteria searchCriteria =
      new AttrCollectionSearchCriteria(m_ctx, enSearchType);
    searchCriteria.setNegated(bNegateSearchFunction);
    searchCriteria.setPredicate(enSearchPredicate);
    searchCriteria.setSearchData(sSearchString, true);
    
    return searchCriteria;
  }
  
  /**
   * Get sort criteria.
   * 
   * @param enSortType type we're sorting upon (i.e. name, etc.)
   * @param enSortOrder order of sort (asc or desc)
   * @return an implemented {@link ISortCriteria} object specific to this console
   */
  public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder) {
    return new AttrCollectionSortCriteria(m_ctx, enSortType, enSortOrder);
  }
  
  /**
   * Get {@link ITrigoObjectSet} specific to this Console for the given ids.
   * 
   * @param aIdList array of ids in the current context
   * @return an {@link ITrigoObjectSet} object specific to this console based on the given ids
   */
  public ITrigoObjectSet getTrigoObjectSet(int[] aIdList) {
    return new AttrCollectionSet(m_ctx, aIdList, false);
  }
  
  public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet) {
  }

  public String[] getRowArgumentsForTrigoObject(Object trigoObject) {
  	return null;
  }

  /**
   * Process a single trigoObject - create a row of attrCollection data for presentation.
   * 
   * @param trigoObject single attrCollection object (from data gatherer)
   * @return String array of data that represents a single attrCollection row.
   */
  public String[] processTrigoObject(Object trigoObject, int iIndex) {
    String[] aRowData = null;
    String[] objData = (String[])trigoObject;
    
    aRowData = new String[getColumnHearders().length];
    
    int iColumn = 0;
    if (objData != null) {
      try {
        String sAtgName = objData[AttrCollectionSet.ATG_NAME];
        int iAtgId = StringUtils.checkInt(objData[AttrCollectionSet.ATG_ID], -1);
        String sDisabled = "";
        if (sAtgName.indexOf("Generated Default Core Collection for ") != -1) {
        	sDisabled = "disabled";
        }
        
        aRowData[iColumn++] = "<input type=checkbox " + sDisabled + " name='del_grp_ids' value='" + iAtgId + "'>";
        aRowData[iColumn++] = new EditAttributeGroupWA(m_ctx, iAtgId).getSubmit(sAtgName);
        aRowData[iColumn++] = escapeHtml(StringUtils.checkString(objData[AttrCollectionSet.ATG_DESCRIPTION], ""));
      } catch (Exception e) {
        logger.error("Error processing attribute collection for id: " + objData[AttrCollectionSet.ATG_ID], e);
        return null;
      }
    }
    
    return aRowData;
  }

  /**
   * Encode plain text for display in HTML.
   * 
   * @param s text to encode
   * @return String HTML encoded text
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c); break;
      }
    }
    return sb.toString();
  }
}
