/*
 * Holds the criteria for a spec or spec-node search and turns them into SQL text. The criteria
 * come either straight from the three-argument constructor or from an XML document parsed by the
 * other constructor. setLocales and setSpecTypes can replace the locale and spec-type lists
 * afterwards. getSpecsQueryStr and getNodesQueryStr read all fields at call time, so those setters
 * must run before the query is built. The search patterns pass through StringUtils.escapeSqlSearch
 * and the company id comes from the context.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeSelection {
    
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68." +
                                    " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved." +
                                    " US Government Users Restricted Rights - Use, duplication or disclosure" +
                                    " restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private AustinContext m_ctx;
    private String m_specSearchStr;
    private String m_nodeSearchStr;
    private List m_locales;
    private List m_specTypes;
    /**
     * Stays false when built with the three-argument constructor, so only XML input can mark a
     * search as spec-only.
     */
    private boolean m_isSpecOnly;
    /**
     * The three include flags start as true, and the XML constructor keeps them true when the
     * matching include attribute is absent.
     */
    private boolean m_includeNonLocalized = true;
	private boolean m_includeLocalized = true;
	private boolean m_includeLocalizedInstances = true;

    
    /**
     * specs search
     */
    public AttributeSelection(AustinContext ctx, String specSearchStr, String nodeSearchStr) {
        m_ctx = ctx;
        m_specSearchStr = specSearchStr;
        m_nodeSearchStr = nodeSearchStr;
    }
 
    /**
     * The document element must have a type attribute and a specStr text child. XPathAPI returns
     * null for a missing node, and getNodeValue on that null throws NullPointerException. nodeStr,
     * include and the lists are optional.
     */
    public AttributeSelection(AustinContext ctx, String xml) throws Exception {
        m_ctx = ctx;
        Reader reader = new StringReader(xml);
        Document doc = XMLUtils.read(reader, false, false);
        // The search is spec-only only when the type attribute is exactly "specSearch".
        m_isSpecOnly = XPathAPI.selectSingleNode(doc.getDocumentElement(), "@type").getNodeValue().equals("specSearch");
		m_specSearchStr = XPathAPI.selectSingleNode(doc.getDocumentElement(), "specStr/text()").getNodeValue();
		Node node = XPathAPI.selectSingleNode(doc.getDocumentElement(), "nodeStr/text()");
		if (node != null) {
			m_nodeSearchStr = node.getNodeValue();
		}
		node = XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@localized");
		// An absent attribute gives true; otherwise the value is read by StringUtils.checkBoolean
		// with true as its default.
		m_includeLocalized = node == null || StringUtils.checkBoolean(node.getNodeValue(), true);
		node = XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@nonLocalized");
        m_includeNonLocalized = node == null || StringUtils.checkBoolean(node.getNodeValue(), true);
		node = XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@localizedInstances");
		m_includeLocalizedInstances = node == null || StringUtils.checkBoolean(node.getNodeValue(), true);
       
        NodeList localesNodeList = XPathAPI.selectNodeList(doc.getDocumentElement(), "locales/locale/text()");
        int len = localesNodeList.getLength();
        // With no locale elements m_locales stays null rather than empty, and a null list is what
        // leaves out DISTINCT and the locale join in getSpecsQueryStr.
        if (len > 0) {
            m_locales = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                Node n = localesNodeList.item(i);
                m_locales.add(LocaleUtils.getLocaleFromLocaleString(n.getNodeValue()));
            }
        }

        // Same rule as locales: no specType elements leaves m_specTypes null. Each text value is
        // turned into a SpecTypeEnum by its database name.
        NodeList specTypesNodeList = XPathAPI.selectNodeList(doc.getDocumentElement(), "specTypes/specType/text()");
        len = specTypesNodeList.getLength();
        if (len > 0) {
            m_specTypes = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                Node n = specTypesNodeList.item(i);
                m_specTypes.add(SpecTypeEnum.getEnumFromDbName(n.getNodeValue()));
            }
        }
    }
    
    public boolean isSpecOnly() {
        return m_isSpecOnly;
    }
    
    public boolean isAllSpecs() {
        // True only for a spec-only search whose pattern is exactly "*"; a node search never
        // counts.
        return m_isSpecOnly && "*".equals(m_specSearchStr);
    }
    
    /**
     * Setting null removes the locale restriction from both queries.
     */
    public void setLocales(List locales) {
        m_locales = locales;
    }
    
    public void setSpecTypes(List specTypes) {
        m_specTypes = specTypes;
    }
    
    /*
     * Locale and spec type restrictions are built with
     * DelimitedStringTools.fixInStatementMaxExpression to keep the
     * number of literal expressions in an IN list under the maximum.
     */
    public String getSpecsQueryStr() 
    {        
        // upper(spc_name) is also selected so that ORDER BY on it stays valid when DISTINCT is
        // used. DISTINCT and spa_locale are added only when the locale list is non-null, spa_type
        // only when the type list is non-empty.
        String query = (new StringBuffer())            
        .append("SELECT ")            
        .append( (m_locales != null) ? "DISTINCT" : "")            
        .append(" spc_name, spc_id, upper(spc_name)")
        .append("  FROM spc ") 
        .append( (m_locales != null) ? ", spa spa_locale" : "") 
        .append( (m_specTypes != null && m_specTypes.size() > 0) ? ", spa spa_type ": "") 
        .append(" WHERE  upper(spc_name) like '") 
        .append(StringUtils.escapeSqlSearch(m_specSearchStr, true))       
        .append("' escape '") 
        .append('\\') 
        .append("'") 
        .append("   AND  spc_company_id = ") 
        .append(m_ctx.getCompanyId())
        .append("   AND spc_name not like '%")
        .append(" (generated during feed)")
        .append("%'")
        .toString();        
        
        // len is assigned inside each if condition below, so it holds the size of whichever list
        // is being checked.
        int len;
        // Locale conditions are added only for a non-empty list.
        if (m_locales != null && (len=m_locales.size()) > 0) {
            ArrayList localesList = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                
                // Each locale is written as its string form in single quotes.
                String requiredLocale = (new StringBuffer())
                        .append("'")
                        .append(m_locales.get(i))
                        .append("'")
                        .toString();    
                localesList.add(requiredLocale);
            }
            
            // Gets the IN restriction on spa_locale.spa_value from fixInStatementMaxExpression,
            // passing the column prefix and the quoted values.
            String inClause = 
                    DelimitedStringTools.fixInStatementMaxExpression(
                            "spa_locale.spa_value in ", localesList, false);

            
            // Ties the spa_locale alias to the spec. It keeps only the current version (next
            // version id 999999999) of the LOCALE_IDENTIFIER attribute, then adds the IN
            // restriction.
            query = (new StringBuffer())
            	.append(query)
            	.append("  AND  spa_locale.spa_spec_id = spc_id ")
            	.append(" AND  spa_locale.spa_next_version_id = 999999999")                
                .append("  AND  spa_locale.spa_name = 'LOCALE_IDENTIFIER'")
                .append("  AND ")
                .append(inClause)            
                .toString();       
        }
        
        // Same pattern as the locale block, but against the spa_type alias and the TYPE attribute,
        // using each enum's db name.
        if (m_specTypes != null && (len=m_specTypes.size()) > 0) 
        {
            ArrayList specTypeList = new ArrayList(len);
            
            for (int i = 0; i < len; i++) 
            {                
                String requiredSpecs = (new StringBuffer())   
                        .append("'")
                        .append(((SpecTypeEnum)m_specTypes.get(i)).db)
                        .append("'")
      				    .toString();    
                
                specTypeList.add(requiredSpecs);                
            }
            
            String inClause = 
                DelimitedStringTools.fixInStatementMaxExpression(
                		"spa_type.spa_value in ", specTypeList, false);
            
            query = (new StringBuffer())   
            	.append(query)
            	.append("  AND  spa_type.spa_spec_id = spc_id ")
            	.append(" AND  spa_type.spa_name = 'TYPE' ")
            	.append(" AND  spa_type.spa_next_version_id = 999999999" )
            	.append("  AND  ")
                .append(inClause)
                .toString();
        }
        
        // ORDER BY is appended last so it follows every AND clause added above; it sorts on the
        // upper(spc_name) column that the select list also returns.
        query = (new StringBuffer()).append(query)
                    .append(" ORDER BY upper(spc_name)")
                    .toString();
        
        return query;
    }
    
    /**
     * Uses the full form with getLocalizedNodes true, so localized nodes are not filtered out.
     */
    public String getNodesQueryStr(String selectStr) {
		return getNodesQueryStr(selectStr, true);
	}

    /**
     * selectStr is inserted verbatim as the select list. The FROM clause comes from SQLConstJava,
     * built from the locale and type lists and the non-localized flag. Passing getLocalizedNodes
     * false adds a condition that keeps only nodes whose noa_localized value is null or 'no'.
     * GROUPING nodes are always excluded, and nodes and hierarchy rows are limited to
     * Const.MAX_VERSION.
     */
    public String getNodesQueryStr(String selectStr, boolean getLocalizedNodes) {
		String query = (new StringBuffer())
				.append("SELECT  ")
				.append(selectStr)
				.append("\n")
				.append(SQLConstJava.attributeSelectionGetNodesQueryStrGetFromSubClause(m_locales,m_specTypes,m_includeNonLocalized,false))
				.append(" WHERE upper(spc_name) like '")
				.append(StringUtils.escapeSqlSearch(m_specSearchStr, true))
				.append("'  escape '")
	            .append('\\')
	            .append("'")
	            .append(" \n")
				.append("   AND spc_company_id = ")
				.append(m_ctx.getCompanyId())
				.append(" \n")
	            .append("   AND spc_name not like '%")
                .append(" (generated during feed)")
	            .append("%'")	            
	            .append(" \n")
	            .append("   AND upper(nod_name) like '")
	            .append(StringUtils.escapeSqlSearch(m_nodeSearchStr, true))
	            .append("'  escape '")
	            .append('\\')
	            .append("'")
	            .append(" \n")
	            .append("   AND nod_next_version_id = ")
	            .append(Const.MAX_VERSION)
	            .append(" \n")            
	            .append("   AND noh_child_node_id = nod_id and noh_next_version_id = ")
	            .append(Const.MAX_VERSION)
	            .append(" \n")            
	            .append("   AND noa_type.noa_node_id = nod_id")
	            .append(" \n")            
	            .append("   AND noa_type.noa_name = 'TYPE'")
	            .append(" \n")            
	            .append("   AND noa_type.noa_next_version_id = ")
	            .append(Const.MAX_VERSION)
	            .append(" \n")            
	            .append(SQLConstJava.attributeSelectionGetNodesQueryStrGetWhereClauseJoins1())
	            .append(getLocalizedNodes ? "" : "  AND (noa_localized.noa_value is null or noa_localized.noa_value = 'no')")
	            .append(" \n")
	            .append("   AND noa_type.noa_value != 'GROUPING'")
	            .append(" \n")
	            .append("   AND noh_spec_id = spc_id ")
	            .append(" \n")
				.toString();
		
		// Unlike getSpecsQueryStr, the spec-type IN list is built inline here. For example, types
		// with db names X and Y give "AND spa_value  in ('X','Y')", followed by the spa joins.
		if (m_specTypes != null) {
			int len = m_specTypes.size();
			if (len > 0) {
				StringBuffer specsClause = new StringBuffer("   AND spa_value  in (");
				for (int i = 0; i < len; i++) {
					// A comma goes before every value except the first.
					if (i > 0) {
						specsClause.append(",");
					}
					specsClause.append(
							(new StringBuffer())   
							.append("'")
							.append(((SpecTypeEnum)m_specTypes.get(i)).db)
							.append("'")
							.toString());
				}
			specsClause.append(") \n");
			specsClause.append("   AND spa_spec_id = spc_id \n");
            specsClause.append("   AND spa_name = 'TYPE'\n");          
            specsClause.append("   AND spa_next_version_id = 999999999 \n");
            query = (new StringBuffer()).append(query).append(specsClause.toString()).toString();
			}
		}

        // The locale clause is added only for a non-null, non-empty list.
        if (m_locales != null) {
            int len = m_locales.size();
            if (len > 0) {

                // With m_includeNonLocalized true, nodes with no nl value also match. For example,
                // locales [en_US] give "AND ( nl.noa_value is null or  nl.noa_value in
                // ('en_US'))". With the flag false the "is null or" part is dropped.
                StringBuffer localeClause = new StringBuffer((new StringBuffer())
                                .append("   AND ( ") 
                                .append(m_includeNonLocalized ? "nl.noa_value is null or " : "") 
                                .append(" nl.noa_value in (").toString());
                
                for (int i = 0; i < len; i++) 
                {
                    if (i > 0) 
                    {
                        localeClause.append(",");
                    }
                    localeClause.append((new StringBuffer())
                            .append("'")
                            .append(m_locales.get(i))
                            .append("'")
                            .toString());                    
                }
                // Closes both the IN list and the outer parenthesis opened above.
                localeClause.append("))");
                
                // The join conditions for the nl alias come from SQLConstJava and depend on the
                // same non-localized flag.
                localeClause.append(SQLConstJava.attributeSelectionGetNodesQueryStrGetWhereClauseJoins2(m_includeNonLocalized));                            

                query = (new StringBuffer()).append(query).append(localeClause.toString()).toString();
            }
        }

        return query;
    }
    

}
