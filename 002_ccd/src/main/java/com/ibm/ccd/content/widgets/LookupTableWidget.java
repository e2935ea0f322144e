/*
 * Shows a lookup table's rows as a paged HTML table in which clicking a row's primary key writes
 * that key into a hidden field and submits the form. _init loads every value, starts paging at row
 * 0 with 10 rows per page, and subscribes to the search holder's results id source. When that
 * source changes, _onchange keeps only the rows whose item ids it lists and resets paging. _render
 * writes the selection script, a header, the rows of the current page and, when there is more than
 * one page, a pager that posts a new start row. Every property set goes through _setProperty,
 * which invalidates the widget.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.BasicResultPager;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.interfaces.ILookupTable.ILkpValues;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.search.widgets.SearchLkpItemHolder;

import java.io.Writer;
import java.util.ArrayList;

public class LookupTableWidget extends AbstractWidget {
  public static final String copyright =
     "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights " +
     "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
     "Schedule Contract with IBM Corp.";

  private static Logger logger = Logger.getLogger(LookupTableWidget.class.getName());

  public static final IWidget.IPropertyName PROPERTY_HEADER_MESSAGE = new IWidget.PropertyName("headerMessage");
  public static final IWidget.IPropertyName PROPERTY_DATA_SIZE = new IWidget.PropertyName("dataSize");
  public static final IWidget.IPropertyName PROPERTY_START_AT_ROW = new IWidget.PropertyName("startAtRow");
  public static final IWidget.IPropertyName PROPERTY_PAGE_SIZE = new IWidget.PropertyName("pageSize");
  public static final IWidget.IPropertyName PROPERTY_SELECTED_KEY = new IWidget.PropertyName("selectedKey");
  public static final IWidget.IPropertyName PROPERTY_SELECTED_IDS = new IWidget.PropertyName("selectedIds");

  private static final String EVEN_COLOR = "#e4e4e4";
  private static final String ODD_COLOR = "#C1CCDE";
  private static final String HEADER_COLOR = "#B4B4B4";


  /**
   * Number of displayed attribute columns plus one for the key column; it is the colspan of the
   * pager row and is computed only in _init.
   */
  protected int m_iColumnsNb;
  protected ILookupTable m_lkp;
  /**
   * Rows available for display: the full set after _init, and the filtered subset after
   * filterKeys; _render indexes it up to PROPERTY_DATA_SIZE, so that property must match its
   * length.
   */
  protected ILkpValues[] m_aValues;

  protected SearchLkpItemHolder m_wSearchLkpItemHolder;
  
  public LookupTableWidget(ILookupTable lkp
                         , SearchLkpItemHolder wSearchLkpItemHolder)
  {
    m_lkp = lkp;
    m_wSearchLkpItemHolder = wSearchLkpItemHolder;
  }

  
  /**
   * Must run before _render, which reads m_aValues and the paging properties set here.
   */
  protected void _init() throws Exception
  {
    m_aValues = m_lkp.getValues();
    m_iColumnsNb = getColumnCountForDisplay();
    m_iColumnsNb ++; // take into account the primary key

    setProperty(PROPERTY_PAGE_SIZE, 10);
    setProperty(PROPERTY_START_AT_ROW, 0);
    setProperty(PROPERTY_DATA_SIZE, m_aValues.length);
    setProperty(PROPERTY_HEADER_MESSAGE,
                m_ctx.getMessage(ResourceList.LOOKUP_INFO_CLICK_TO_POPULATE_VALUE).toString());

    setProperty(PROPERTY_SELECTED_KEY, "");

    // Registers this widget so that a change to the holder's results id source reaches _onchange.
    m_wSearchLkpItemHolder.addSyncListenerForProperty(this,SearchLkpItemHolder.PROPERTY_RESULTS_IDSOURCE);
  }

  /**
   * The property name and value are ignored: any change, such as a new start row posted by the
   * pager, only marks the widget for redrawing.
   */
  protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception
  {
    invalidate();
  }

  protected void _onchange(String sModifiedPath) throws Exception 
  {
    // Reacts only to the results id source; other changed paths under the holder are ignored.
    if (m_wSearchLkpItemHolder.computeRelativePath(sModifiedPath).equals(SearchLkpItemHolder.PROPERTY_RESULTS_IDSOURCE)) {
      IIdSource idSource = (IIdSource)m_wSearchLkpItemHolder.getProperty(SearchLkpItemHolder.PROPERTY_RESULTS_IDSOURCE);  
      filterKeys(idSource);
      invalidate();
    }
    
  }
   
  protected void _render(Writer out) throws Exception
  {
    // -------------------------------------------------------------
    // script callback for copying the current key back to the caller
    // -------------------------------------------------------------
    out.write("<script>");
    out.write("function returnToParent(key)");
    out.write("{");
    // Stores the clicked key in the hidden selected-key field, named by the property's absolute
    // path, then submits the form so the server receives the selection.
    out.write("    setEltValue(\"" + computeAbsolutePath(PROPERTY_SELECTED_KEY) + "\", \"value\", key);");
    out.write("    submitForm();");
    out.write("}");
    out.write("</script>");
    // --------------------------------------
    // hidden field used to keep the selected key
    // --------------------------------------
    out.write("<input type=hidden ");
    out.write(" name='" + computeAbsolutePath(PROPERTY_SELECTED_KEY) + "'");
    // The key is HTML-escaped because it is placed inside a single-quoted attribute.
    out.write(" value='" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_SELECTED_KEY)) + "'>");

    int dsStartAtRow = getPropertyAsInt(PROPERTY_START_AT_ROW);
    int dsStopAtRow;
    int pageSize = getPropertyAsInt(PROPERTY_PAGE_SIZE);
    int dataSize = getPropertyAsInt(PROPERTY_DATA_SIZE);
    // The stop row is exclusive and clamped to the data size; e.g. start 20, page 10, data 25
    // gives stop 25.
    dsStopAtRow = Math.min(dsStartAtRow + pageSize, dataSize);

    // Message arguments are the 1-based first row, the last row and the total, so the example
    // above reads as 21 to 25 of 25.
    Object[] data = { new Integer(dsStartAtRow + 1), new Integer(dsStopAtRow), new Integer(dataSize) };
    String sSuffix = " " + m_ctx.getMessage(ResourceList.GENERAL_INFO_RESULT_OF, data).toString();

    out.write(m_ctx.getGUIContext().getLook().startParagraph(m_rend.getSubMenu(), getPropertyAsString(PROPERTY_HEADER_MESSAGE) + sSuffix, -1));
    renderHeader(out);
    for (int i = dsStartAtRow; i < dsStopAtRow; i++) {
      // Row colour comes from the absolute index, so a page starting at an even index begins with
      // the even colour.
      renderRow(out, m_aValues[i], (i%2)==0);
    }
    renderPager(out);
    out.write(m_ctx.getGUIContext().getLook().endParagraph());
  }

  private void renderHeader(Writer out) throws Exception 
  {
    //render the id plus the attributes
    String col_names[] = getColumnDisplayNamesForDisplay();  

    // add one more column for the id
    String col_headings[] = new String[getColumnCountForDisplay() + 1];
    INode primary_key_node = m_lkp.getSpec().getPrimaryKeyNode(); 
    // The primary key heading comes first, with the localized primary-key label appended to the
    // node's display name.
    col_headings[0] = getDisplayName(primary_key_node) + m_ctx.getMessage(ResourceList.LOOKUP_INFO_PRIMARY_KEY).toString();

    for (int k = 0 ; k < col_names.length; k += 1) {
      col_headings[k + 1] = col_names[k];
    }
    
    
    out.write("<tr bgcolor=" + HEADER_COLOR + ">\n");
    for (int l = 0; l < col_headings.length ; l += 1) {
      out.write("<td class=lkptable_header><b>");
      // Headings are written unescaped because getDisplayName already returns HTML for the node's
      // attributes.
      out.write(col_headings[l]);
      out.write("</b></td>");
    }
    out.write("</tr>");
  }

  private void renderRow(Writer out, ILkpValues lkpValues, boolean bEven) throws Exception 
  {
    String key  = lkpValues.getKey();
    out.write("<tr bgcolor=" + (bEven ? EVEN_COLOR : ODD_COLOR) + ">\n");

    out.write("<td class=" + (bEven ? "lkptable_even" : "lkptable_odd") + ">");
    // The key is escaped for both HTML and JavaScript because it sits in a JS string literal
    // inside an onClick attribute; the link text needs only HTML escaping.
    out.write("<a href='' onClick=\"returnToParent('" +
      StringUtils.escapeForJS(StringUtils.escapeForHTML(key.toString())) + "');return false;\">" +
      StringUtils.escapeForHTML(key.toString()) + "</a>");
    out.write("</td>");

    // --------------------------------------
    // iterate on all columns and render values
    // --------------------------------------
    final int size = getNodeListForDisplay().size();
      
    for(int l = 0 ; l < size ; l++) {  
      out.write("<td class=" + (bEven ? "lkptable_even" : "lkptable_odd") + ">");
      final INode attr = (INode)getNodeListForDisplay().get(l); 
      // A cell is written even without a node or value, which keeps the columns aligned with the
      // header.
      if (null != attr) {
        String av = lkpValues.getValueForNodeId(attr.getId());
        out.write(null != av ? StringUtils.escapeForHTML(av):"");
      }
      out.write("</td>");
    }
        
    out.write("</tr>");
  }

  private void renderPager(Writer out) throws Exception 
  {
    int dsStartAtRow = getPropertyAsInt(PROPERTY_START_AT_ROW);
    int dsStopAtRow;
    int pageSize = getPropertyAsInt(PROPERTY_PAGE_SIZE);
    int dataSize = getPropertyAsInt(PROPERTY_DATA_SIZE);
    dsStopAtRow = Math.min(dsStartAtRow + pageSize, dataSize);

    // No pager and no hidden start-row field are written when the page size is 1 or less or when
    // every row fits on one page; e.g. 8 rows with page size 10.
    if (pageSize <= 1 || dataSize <= pageSize) {
      return;
    }
    // -------------------------------------------------------------
    // script callback for moving to another page
    // -------------------------------------------------------------
    out.write("<script>");
    out.write("function pageTo(startRow)");
    out.write("{");
    // Sets the hidden start-row field to the chosen row and submits the form; _setProperty then
    // invalidates the widget so the new page is rendered.
    out.write("    setEltValue(\"" + computeAbsolutePath(PROPERTY_START_AT_ROW) + "\", \"value\", startRow);");
    out.write("    submitForm();");
    out.write("}");
    out.write("</script>");
    // --------------------------------------
    // hidden field used to keep the start row
    // --------------------------------------
    out.write("<input type=hidden ");
    out.write(" name='" + computeAbsolutePath(PROPERTY_START_AT_ROW) + "'");
    out.write(" value='" + getPropertyAsInt(PROPERTY_START_AT_ROW) + "'>");

    // The pager receives the name of the pageTo script written above, together with the current
    // start row and the total.
    final BasicResultPager pager = new BasicResultPager(m_ctx, 20, pageSize, "pageTo", dsStartAtRow, dataSize, null);

    out.write("<tr bgcolor=" + HEADER_COLOR + ">\n");
    // Spans the key column and every attribute column.
    out.write("<td class=lkptable_header colspan='" + m_iColumnsNb + "'><b>");
    out.write(pager.render());
    out.write("</b></td>");
    out.write("</tr>");
  }
  
  /**
   * Returns the node's display name followed by its attribute HTML.
   * @param node the node to describe
   * @return the display text, or null for a null node
   * @throws AustinException
   */
  private String getDisplayName(INode node) throws AustinException  {
    // A null node yields null instead of a name.
    if (null == node) {
      return null;
    }
    return node.getEntryNodeDisplayName(m_ctx) + node.getHTMLForAttributes(m_ctx);
  }

  private int getColumnCountForDisplay() {
    int count = 0;
    final ArrayList top_level_attr_ids = getNodeListForDisplay();  
    if (null != top_level_attr_ids) {
      count = top_level_attr_ids.size();
    }
    return count;
  }

  /**
   * Returns the displayable, non-primary-key attributes in spec order. It returns an empty list
   * when the spec is null.
   */
  private ArrayList getNodeListForDisplay() {
    // Always returns a list, possibly empty, never null.
    ArrayList <INode> al = new ArrayList<INode>();
    try {
      ISpec spec = m_lkp.getSpec();
      if (null != spec) {
        // strip out the "primary key" node
        ArrayList pre_al = spec.getOrderedAttributeList();
        for (int i = 0; i < pre_al.size(); i++) {
          // Ids in the ordered attribute list that do not resolve to a node are skipped.
          INode attr_node = m_lkp.getSpec().getINode((String)pre_al.get(i));    
          if (null != attr_node) {
            // Primary-key nodes are left out because the key already has its own first column.
            if (!attr_node.isPrimaryKey() && attr_node.bDisplayNodeForLocale(m_ctx, null) ) {  // do not display  "Primary Key" attr
             al.add(attr_node);  
           }
          }
        }
        
        return al;
      }
    } catch (AustinException ae) {
      throw ae;
    }
    
    return  al;
  }

  private String[] getColumnDisplayNamesForDisplay() {
    final int count = getColumnCountForDisplay();
    // The array size and the loop both come from separately rebuilt lists of the same spec, so
    // their indices line up.
    String[] aNames = new String[count];
    final ArrayList top_level_attrs = getNodeListForDisplay();
    for (int i=0; i < top_level_attrs.size(); i++) {
      try {
        INode attr_node = (INode)top_level_attrs.get(i);
        if (null != attr_node) {
          aNames[i] = getDisplayName(attr_node);
        }
      } catch (AustinException ae) {
        throw ae;
      }
    }
    
    return  aNames;  
  }

  /**
   * Replaces m_aValues with the lookup rows whose item id appears in the id source, keeping the
   * lookup's order; e.g. ids {9, 5} over rows with item ids 3, 5, 9 keeps rows 5 then 9.
   */
  private void filterKeys(IIdSource idSource) {
    //idSource has ids, lkp.getValues() which returns ILkpValues[] , which has itemId
    //gather up all the ids that need to be shown
    ILkpValues[] unFilteredSortedValues = m_lkp.getValues(); 
    ArrayList filterListOfIdsToShow = new ArrayList(idSource.size());
    int filterIdsArray[] = idSource.getIds();
    if (filterIdsArray != null && filterIdsArray.length > 0) {
      for (int fi=0; fi < filterIdsArray.length; fi++) {
        // Ids are compared as decimal strings, matching the string form of getItemId below.
        filterListOfIdsToShow.add("" + filterIdsArray[fi]);  
      }
    }
    
    ArrayList al = new ArrayList();
    // With a null or empty id array, no row matches and the table becomes empty.
    for (int unfilteredIndex=0; unfilteredIndex < unFilteredSortedValues.length; unfilteredIndex++) {
      ILkpValues currentLkpVal = unFilteredSortedValues[unfilteredIndex];
      if (filterListOfIdsToShow.contains(""+currentLkpVal.getItemId())) {
        al.add(currentLkpVal);
      }
    }
    
    m_aValues = (ILkpValues[])al.toArray(new ILkpValues[0]);
    // Returning to row 0 keeps the start row from pointing past a shorter filtered list.
    setProperty(PROPERTY_START_AT_ROW, 0);
    setProperty(PROPERTY_DATA_SIZE, m_aValues.length);
    
  }

  
}
