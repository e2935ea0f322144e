package com.ibm.ccd.console.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.console.interfaces.ISearchCriteria;
import com.ibm.ccd.console.interfaces.ISortCriteria;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Base of the list consoles (users, roles, jobs, attribute collections): a search bar, a table of
 * one page of objects sorted on a column, a pager and the console's buttons, all inside the table
 * form (getTableFormName) that posts the page again.
 * <p>
 * The page builds the console, calls initialize() (which subclasses extend to run their actions,
 * given by the "doit" parameter) and then display(). The ids shown are those every search
 * criterion lets through (the basic ones of the console and the one of the search bar), sorted
 * with the console's sort criteria; a page of them is read through the console's trigo object
 * set and each object becomes a row (processTrigoObject).
 */
public abstract class AbstractConsole
{

  private static Logger logger = Logger.getLogger(AbstractConsole.class.getName());

  /** Request parameters of the search bar. */
  public static final String SEARCH_COLUMN_PARAM = "console_search_column";
  public static final String SEARCH_PREDICATE_PARAM = "console_search_predicate";
  public static final String SEARCH_NEGATE_PARAM = "console_search_negate";
  public static final String SEARCH_STRING_PARAM = "console_search_string";

  /** Rows per page. */
  public static final int PAGE_SIZE = 20;

  private static final String TABLE_FORM_NAME = "table_bean_form";

  /** Predicates offered by the search bar. */
  private static final SearchPredicateEnum[] SEARCH_PREDICATES = {
    SearchPredicateEnum.CONTAINS_ENUM,
    SearchPredicateEnum.BEGINS_WITH_ENUM,
    SearchPredicateEnum.ENDS_WITH_ENUM,
    SearchPredicateEnum.EXACT_MATCH_ENUM
  };

  protected AustinContext m_ctx;
  protected HttpServletRequest m_request;
  protected JspWriter m_out;
  protected int m_iSubMenu;
  protected int m_iCompanyId;
  protected int m_iUserId;
  protected boolean m_bIsAdmin;

  private int m_iSearchColumn = 0;
  private SearchPredicateEnum m_enSearchPredicate = SearchPredicateEnum.CONTAINS_ENUM;
  private boolean m_bSearchNegated = false;
  private String m_sSearchString = "";
  private int m_iSortColumn = -1;
  private boolean m_bDescending = false;
  private int m_iStartRow = 0;

  public AbstractConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int iSubMenu)
  {
    m_ctx = ctx;
    m_request = request;
    m_out = out;
    m_iSubMenu = iSubMenu;
    m_iCompanyId = ctx.getCompanyId();
    m_iUserId = ctx.getSecurityContext().getUserId();
    m_bIsAdmin = ctx.getSecurityContext().isAdmin();
  }

  /**
   * Reads the search, sort and paging state posted with the table form.
   */
  public void initialize() throws AustinException
  {
    m_iSearchColumn = getIntParameter(SEARCH_COLUMN_PARAM, 0);
    SearchPredicateEnum enPredicate =
      SearchPredicateEnum.getEnumFromDbName(getStringParameter(SEARCH_PREDICATE_PARAM, ""));
    if (enPredicate != null)
    {
      m_enSearchPredicate = enPredicate;
    }
    m_bSearchNegated = getStringParameter(SEARCH_NEGATE_PARAM, "").length() > 0;
    m_sSearchString = getStringParameter(SEARCH_STRING_PARAM, "").trim();
    m_iSortColumn = getIntParameter(TableBean.SORT_COLUMN_PARAM, -1);
    m_bDescending = "1".equals(getStringParameter(TableBean.SORT_ORDER_PARAM, "0"));
    m_iStartRow = Math.max(0, getIntParameter(TableBean.START_ROW_PARAM, 0));
  }

  // What each console gives

  public abstract String[] getColumnHearders();

  /**
   * ConsoleSortingCriteriaEnum value of each column, 0 where the column can not be sorted on.
   */
  public abstract int[] getSortColumns();

  /**
   * ConsoleSortingCriteriaEnum value sorted on when no column is asked for.
   */
  public abstract int getDefaultSortColumn();

  /**
   * ConsoleSearchCriteriaEnum value of each column, 0 where the column can not be searched on.
   */
  public abstract int[] getSearchColumns();

  /**
   * The criteria every listed object must meet.
   */
  public abstract List getBasicSearchCriterions();

  public abstract ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enSearchType,
                                                     boolean bNegateSearchFunction,
                                                     SearchPredicateEnum enSearchPredicate,
                                                     String sSearchString);

  public abstract ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortType,
                                                SortingOrderEnum enSortOrder);

  public abstract ITrigoObjectSet getTrigoObjectSet(int[] aIdList);

  /**
   * Called with the set of the page shown, before its rows are made.
   */
  public abstract void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet) throws AustinException;

  /**
   * The cells of the row of an object, or null to leave it out.
   */
  public abstract String[] processTrigoObject(Object trigoObject, int iIndex) throws AustinException;

  /**
   * Attributes of the cells of the row of an object.
   */
  public abstract String[] getRowArgumentsForTrigoObject(Object trigoObject);

  /**
   * Cells of a header row shown under the column headers, or null for none.
   */
  public String[] getColumnHeadersExtraData()
  {
    return null;
  }

  public ButtonList getButtons()
  {
    return new ButtonList();
  }

  public StringBuffer getJS()
  {
    return new StringBuffer();
  }

  /**
   * Name and value pairs posted again with the table form.
   */
  public String[][] getConsoleParameters()
  {
    return new String[0][];
  }

  public String getTableFormName()
  {
    return TABLE_FORM_NAME;
  }

  // Request parameters

  protected String getStringParameter(String sName, String sDefault)
  {
    String s = m_request.getParameter(sName);
    return (s == null) ? sDefault : s;
  }

  protected int getIntParameter(String sName, int iDefault)
  {
    return StringUtils.checkInt(m_request.getParameter(sName), iDefault);
  }

  // Ids

  /**
   * The ids every search criterion lets through, in the order of the sort.
   */
  public int[] getSortedIds() throws AustinException
  {
    List criteria = new ArrayList(getBasicSearchCriterions());
    ConsoleSearchCriteriaEnum enSearchType = ConsoleSearchCriteriaEnum.getEnumFromIntValue(m_iSearchColumn);
    if (m_sSearchString.length() > 0 && m_iSearchColumn != 0 && enSearchType != null
        && isSearchColumn(m_iSearchColumn))
    {
      criteria.add(getSearchCriterion(enSearchType, m_bSearchNegated, m_enSearchPredicate, m_sSearchString));
    }
    if (criteria.isEmpty())
    {
      return new int[0];
    }

    List binds = new ArrayList();
    StringBuffer sbIds = new StringBuffer();
    for (int i = 0; i < criteria.size(); i++)
    {
      ISearchCriteria criterion = (ISearchCriteria) criteria.get(i);
      String sQuery = criterion.getQuery();
      Object[] aBinds = criterion.getBindValues();
      if (sbIds.length() > 0)
      {
        sbIds.append("\n INTERSECT\n");
      }
      sbIds.append(" SELECT ID FROM (").append(sQuery).append("\n ) Q").append(i);
      for (int j = 0; j < aBinds.length; j++)
      {
        binds.add(aBinds[j]);
      }
    }

    String sQuery;
    ISortCriteria sortCriteria = getCurrentSortCriteria();
    String sSortQuery = (sortCriteria == null) ? null : sortCriteria.getSortQuery();
    if (sSortQuery != null)
    {
      String sValue = DbTypeEnum.VARCHAR2_ENUM == sortCriteria.getDbType() ? "UPPER(S.VALUE)" : "S.VALUE";
      String sOrder = SortingOrderEnum.DESCENDING_ENUM == sortCriteria.getSortOrder() ? " DESC" : " ASC";
      sQuery = "\n SELECT I.ID, S.VALUE FROM (" + sbIds + "\n ) I"
             + "\n LEFT OUTER JOIN (" + sSortQuery + "\n ) S ON S.ID = I.ID"
             + "\n ORDER BY " + sValue + sOrder + ", I.ID";
    }
    else
    {
      sQuery = "\n SELECT I.ID FROM (" + sbIds + "\n ) I ORDER BY I.ID";
    }
    return queryIds(sQuery, binds);
  }

  private boolean isSearchColumn(int iSearchType)
  {
    int[] aSearchColumns = getSearchColumns();
    for (int i = 0; i < aSearchColumns.length; i++)
    {
      if (aSearchColumns[i] == iSearchType)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Index of the column sorted on: the one asked for when it can be sorted on, else the one of
   * the default sort (-1 if none).
   */
  private int getSortColumnIndex()
  {
    int[] aSortColumns = getSortColumns();
    if (m_iSortColumn >= 0 && m_iSortColumn < aSortColumns.length && aSortColumns[m_iSortColumn] != 0)
    {
      return m_iSortColumn;
    }
    for (int i = 0; i < aSortColumns.length; i++)
    {
      if (aSortColumns[i] == getDefaultSortColumn())
      {
        return i;
      }
    }
    return -1;
  }

  private ISortCriteria getCurrentSortCriteria()
  {
    int iIndex = getSortColumnIndex();
    int iSortType = (iIndex == -1) ? getDefaultSortColumn() : getSortColumns()[iIndex];
    ConsoleSortingCriteriaEnum enSortType = ConsoleSortingCriteriaEnum.getEnumFromIntValue(iSortType);
    if (enSortType == null)
    {
      return null;
    }
    boolean bDescending = (iIndex == m_iSortColumn) && m_bDescending;
    return getSortCriteria(enSortType,
                           bDescending ? SortingOrderEnum.DESCENDING_ENUM : SortingOrderEnum.ASCENDING_ENUM);
  }

  /**
   * First column of the rows as ids, each once, in the order of the rows.
   */
  private int[] queryIds(String sQuery, List binds) throws AustinException
  {
    logger.debug("Console query: " + sQuery + "\n binds: " + binds);
    int[] aRowIds = DbUtils.queryInts(m_ctx, sQuery, binds.toArray());
    Set ids = new LinkedHashSet();
    for (int i = 0; i < aRowIds.length; i++)
    {
      ids.add(new Integer(aRowIds[i]));
    }
    int[] aIds = new int[ids.size()];
    int n = 0;
    for (Iterator it = ids.iterator(); it.hasNext();)
    {
      aIds[n++] = ((Integer) it.next()).intValue();
    }
    return aIds;
  }

  // Display

  /**
   * Writes the console to the page.
   */
  public void display() throws AustinException
  {
    try
    {
      m_out.print(getHTML());
    }
    catch (IOException e)
    {
      throw new AustinException(e);
    }
  }

  /**
   * The console: script, table form with the search bar, the page of rows and the buttons.
   */
  public String getHTML() throws AustinException
  {
    int[] aIds = getSortedIds();
    int iTotal = aIds.length;
    if (m_iStartRow >= iTotal)
    {
      m_iStartRow = (iTotal == 0) ? 0 : ((iTotal - 1) / PAGE_SIZE) * PAGE_SIZE;
    }
    int iEnd = Math.min(m_iStartRow + PAGE_SIZE, iTotal);
    int[] aPageIds = new int[iEnd - m_iStartRow];
    System.arraycopy(aIds, m_iStartRow, aPageIds, 0, aPageIds.length);

    String[] aHeaders = getColumnHearders();
    int[] aSortColumns = getSortColumns();
    boolean[] abSortable = new boolean[aHeaders.length];
    for (int i = 0; i < abSortable.length; i++)
    {
      abSortable[i] = i < aSortColumns.length && aSortColumns[i] != 0;
    }

    TableBean table = new TableBean(m_request, m_ctx, m_iSubMenu, null, aHeaders.length, aHeaders, null,
                                    "width=100%");
    table.setSortColumns(abSortable);
    table.setSortColumn(getSortColumnIndex());
    table.setPageSize(PAGE_SIZE);
    String[] aExtra = getColumnHeadersExtraData();
    if (aExtra != null)
    {
      table.addHeader(aExtra);
    }

    ITrigoObjectSet trigoObjectSet = getTrigoObjectSet(aPageIds);
    processTrigoObjectSet(trigoObjectSet);
    int iIndex = 0;
    for (Iterator it = trigoObjectSet.getIterator(); it.hasNext();)
    {
      Object trigoObject = it.next();
      if (trigoObject == null)
      {
        continue;
      }
      String[] aRow = processTrigoObject(trigoObject, iIndex++);
      if (aRow != null)
      {
        table.addRow(aRow, getRowArgumentsForTrigoObject(trigoObject));
      }
    }

    String sFct = getTableFormName() + "_repaginate";
    StringBuffer sbFct = new StringBuffer();
    sbFct.append("function ").append(sFct).append("(startRow, order, column)\n{\n");
    sbFct.append("    var f = document.").append(getTableFormName()).append(";\n");
    sbFct.append("    f.doit.value = '';\n");
    sbFct.append("    f.").append(TableBean.START_ROW_PARAM).append(".value = startRow;\n");
    sbFct.append("    f.").append(TableBean.SORT_ORDER_PARAM).append(".value = order;\n");
    sbFct.append("    f.").append(TableBean.SORT_COLUMN_PARAM).append(".value = column;\n");
    sbFct.append("    f.submit();\n    return false;\n}\n");

    StringBuffer sb = new StringBuffer();
    sb.append(getJS());
    sb.append("<form name='").append(getTableFormName()).append("' id='").append(getTableFormName())
      .append("' method='post' action='")
      .append(StringUtils.escapeForHTML(m_ctx.getPageURL(m_iSubMenu))).append("'>\n");
    appendHidden(sb, "doit", "");
    appendHidden(sb, TableBean.SORT_COLUMN_PARAM, "" + getSortColumnIndex());
    appendHidden(sb, TableBean.SORT_ORDER_PARAM, m_bDescending ? "1" : "0");
    appendHidden(sb, TableBean.START_ROW_PARAM, "" + m_iStartRow);
    String[][] aParams = getConsoleParameters();
    for (int i = 0; aParams != null && i < aParams.length; i++)
    {
      appendHidden(sb, aParams[i][0], aParams[i][1]);
    }
    sb.append(getSearchBarHTML(aHeaders, sFct));
    sb.append(table.displayPartialTable(iTotal, m_iStartRow, sFct, sbFct.toString()));
    sb.append(getButtons().display());
    sb.append("</form>\n");
    return sb.toString();
  }

  /**
   * Search column (among the searchable ones), predicate, negation and searched string.
   */
  private String getSearchBarHTML(String[] aHeaders, String sFct)
  {
    int[] aSearchColumns = getSearchColumns();
    StringBuffer sbOptions = new StringBuffer();
    for (int i = 0; i < aSearchColumns.length && i < aHeaders.length; i++)
    {
      if (aSearchColumns[i] == 0)
      {
        continue;
      }
      sbOptions.append("<option value='").append(aSearchColumns[i]).append("'")
               .append(aSearchColumns[i] == m_iSearchColumn ? " selected" : "").append(">")
               .append(aHeaders[i]).append("</option>");
    }
    if (sbOptions.length() == 0)
    {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<table border='0' cellpadding='2' cellspacing='0'><tr>");
    sb.append("<td nowrap>").append(m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH_TYPE).toString())
      .append("&nbsp;<select name='").append(SEARCH_COLUMN_PARAM).append("'>").append(sbOptions)
      .append("</select></td>");
    sb.append("<td nowrap><input type='checkbox' name='").append(SEARCH_NEGATE_PARAM).append("' value='1'")
      .append(m_bSearchNegated ? " checked" : "").append(">&nbsp;NOT</td>");
    sb.append("<td nowrap><select name='").append(SEARCH_PREDICATE_PARAM).append("'>");
    for (int i = 0; i < SEARCH_PREDICATES.length; i++)
    {
      sb.append("<option value='").append(SEARCH_PREDICATES[i].db).append("'")
        .append(SEARCH_PREDICATES[i] == m_enSearchPredicate ? " selected" : "").append(">")
        .append(SEARCH_PREDICATES[i].toString(m_ctx)).append("</option>");
    }
    sb.append("</select></td>");
    sb.append("<td nowrap><input type='text' name='").append(SEARCH_STRING_PARAM).append("' value='")
      .append(StringUtils.escapeForHTML(m_sSearchString)).append("'></td>");
    sb.append("<td nowrap>")
      .append(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(),
              "onclick=\"return " + sFct + "(0, '" + (m_bDescending ? "1" : "0") + "', '"
              + getSortColumnIndex() + "');\"", true))
      .append("</td>");
    sb.append("</tr></table>\n");
    return sb.toString();
  }

  private static void appendHidden(StringBuffer sb, String sName, String sValue)
  {
    sb.append("<input type='hidden' name='").append(StringUtils.escapeForHTML(sName)).append("' value='")
      .append(StringUtils.escapeForHTML(sValue)).append("'>\n");
  }
}
