package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.parser.SearchUtils;

/**
 * <p>NodeSearchCriteria provides the search information for nodes including the operator,
 * predicate and search data.</p> 
 */
public class NodeSearchCriteria extends AbstractEntrySearchCriteria {
  public static final String copyright =
    "Licensed Material - Property of Example Corp , 5724-I68. " +
    "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Corp.";

  private static Logger logger = Logger.getLogger(NodeSearchCriteria.class.getName());

  protected INode m_node;

  /**
   * Constructor that sets the container and node.
   * 
   * @param container is the entry source object to search, catalog or collection.
   * @param node is the node to search.
   */
  public NodeSearchCriteria(IContainer container, INode node) {
    // The node path in brackets is passed to the base class. A null node throws before any field
    // is set.
    super(container, "[" + node.getPath() + "]");
    m_node = node; 
    SearchPredicateEnum [] aSearchPredicateEnums;
    // The default predicate is the first one valid for the node's basic type. An empty array would
    // throw ArrayIndexOutOfBoundsException.
    aSearchPredicateEnums = SearchUtils.getSearchPredicatesValidForBasicType(node.getBasicType());
    m_enPredicate = aSearchPredicateEnums[0];
  }

  /** 
   * <p>Identifies if the search data provided is valid for the node basic type.  isSearchDataValid checks
   * the type of the node along with the format of the data provided.</p>
   * @param ctx
   * @return true if the search data is valid, false otherwise.
   * @exception AustinException
   */
  public boolean isSearchDataValid(AustinContext ctx) throws AustinException {

    try {
      // Lookup-table and relationship nodes accept any search data. Other types are valid only if
      // the data converts to the node's basic type; the converted value is discarded.
      if (BasicTypeEnum.LOOKUP_TABLE_ENUM != m_node.getBasicType() && 
          BasicTypeEnum.RELATIONSHIP_ENUM != m_node.getBasicType()) { 
        DBTypeUtility.convertStringToValueWithBasicTypeEnum(m_sSearchData, m_node.getBasicType());
      }
      return true;
    }
    catch (AustinException e) {
      return false;
    }
    catch (TypeConversionException e) {
      return false;
    }
  }

  /**
   * Returns a string representation of the object.
   *
   * @return formatted contents of an object.
   */
  public String toString() {
    return super.toString() + "NODE=[" + m_node.getPath() + "]\n";
  }

  /** 
   * <p>Gets the path of the search criteria entry.</p>
   * @return path of the search criteria entry. 
   */
  public String getPath() {
    return m_node.getPath();
  }

  /**
   * Returns the search criteria entry id.
   * 
   * @return the search criteria entry id.
   */
  public String getId() {
    // There is no separator before the suffix: container "7" and path "a/b" give
    // "7_a/bsearchByNode".
    return m_container.getId() + "_" + m_node.getPath() + "searchByNode";
  }  

  /**
   * <p>Generates the query string format for the node search criteria.</p>
   * @return the query string format of the node search criteria.
   */
  public String getQuery() {
    StringBuffer sb = new StringBuffer();
    sb.append("{" + getPath() + "} ");
    // Negation is written as "!" directly before the operator.
    if (m_bNegated) {
      sb.append("!");
    }
    sb.append(SearchUtils.convertSearchPredicateToOperatorString(getPredicate()));
    sb.append(" ");
    
    // The empty predicate takes no operand, so the query ends after the operator and its trailing
    // space.
    if (getPredicate() == SearchPredicateEnum.EMPTY_ENUM)
      return sb.toString();
    
    // format the search data according to the symbol type of the node
    int symType = SearchUtils.convertBasicTypeToSymType(m_node.getBasicType());
    // The operand form depends on the symbol type: 40 is quoted, 31 and 39 are bare, 30 is wrapped
    // in date() with the pattern MM/dd/yyyy, and 41 becomes a boolean literal. Any other type
    // throws.
    switch (symType) {
      case 40:
        sb.append("\"" + getSearchData() + "\"");
        break;
      case 31:
      case 39:
        sb.append(getSearchData());
        break;
      case 30:
        sb.append("date(\"" + getSearchData() + "\", \"" + "MM/dd/yyyy" + "\")");
        break;
      case 41:
        // Only the exact string "TRUE" gives true; "true" or any other value gives false.
        sb.append(getSearchData().equals("TRUE") ? "true" : "false");
        break;
      default:
        throw new AustinException("Invalid type.");
    }
    return sb.toString();
  }
}
