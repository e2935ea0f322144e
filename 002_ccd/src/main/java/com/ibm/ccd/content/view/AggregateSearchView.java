/*
 * Builds the aggregate search form and reads it back. display adds one table row per basic type,
 * string then number, each holding the type label, a search-string input, a predicate widget and a
 * radio button in the include group. getCheckedAttributes turns the submitted include values into
 * AggregateSearchParameters. It finds the search string and predicate under the same field names
 * that display generated, so the name patterns in both methods must stay in step. The parameters
 * map is a read-through view of the request, used to refill the inputs.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.screen.AggregateSearchParameters;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;

/** This class row builds a table containing the rows for the
 *  aggregate search page
 *
 */
public class AggregateSearchView
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/view/AggregateSearchView.java#6 $";
    private static final String cvsTagName = "";    


    
    /**
     * Request parameter name shared by every radio button; its submitted values pick which type
     * rows are searched.
     */
    private static final String INCLUDE = "include";
	private static final String PREDICATE = "";
	/**
	 * Suffix of each search-string input name, read back in getCheckedAttributes.
	 */
	private static final String SEARCH_STRING = "searchString";

	private IItem item;
    private String formName;
	private Map parameters;
    private ServletRequest request;
    
    /** 
     * Constructor
     * 
     * @param item 
     * @param request
     * @param formName  Name of the form this table is going into.  Used
     *      for building database names for the input fields
     */
    public AggregateSearchView(IItem item,  final ServletRequest request, String formName)
    {
        this.item = item;
        this.request = request;
        // map view over the request parameters
        this.parameters = new HashMap() {
            public Object get(Object key) {
                return request.getParameter((String) key);
            }
        };
        this.formName = formName;
    }        
    
    /** Go through and display all of the rows
     *  
     *      @param ctx AustinContext
     *      @param table  Table this will be displayed in  
     */
    public void display(AustinContext ctx, TableBean table)  throws AustinException
    {

    	String row[] = new String[4];
    	int cellIndex;
    	
    	// fetch the checked elements in an array
    	// these elements have the following format
    	// col, colName1, colName2, ..
    	
    	Set includeValues;
		
		
		// If no include value was submitted the set is empty, so no radio button is rendered
		// checked.
		String[] includes = request.getParameterValues(INCLUDE);
		
		if (includes != null) {
			includeValues = new HashSet(Arrays.asList(includes));
		} else {
			includeValues = new HashSet();
		}
        
		ArrayList al = new ArrayList();
        al.add(BasicTypeEnum.STRING_ENUM);
        al.add(BasicTypeEnum.NUMBER_ENUM);
        Iterator i = al.iterator();
		while (i.hasNext())
        {
            // Cells are filled in the order label, input, predicate, radio, reusing one
            // four-element array for every type.
            cellIndex = 0;
            BasicTypeEnum type = (BasicTypeEnum) i.next();            
			
			row[cellIndex++] = type.toString(ctx);
            // For example, form name frm and a type whose db code is X give frm_X_searchString;
            // the value submitted under that name, passed through StringUtils.checkString, becomes
            // the input's text.
            String fieldName = formName + "_" + type.db + "_" + SEARCH_STRING;
			row[cellIndex++] = HTMLWidget.getInputWidget(null, type, formName, fieldName,
                    StringUtils.checkString((String) parameters.get(fieldName),""), 20, null, HTMLWidget.AGG_SEARCH_VIEW, DirectoriesEnum.CATALOG_DIR_ENUM).toString();

			fieldName = formName + "." + type.db + "." + PREDICATE;
			row[cellIndex++] = HTMLWidget.getPredicateWidgetForType(ctx, type, fieldName, StringUtils.checkString((String)(parameters.get(fieldName))), true).toString();
			
			// The radio value is only the type's db code, so getCheckedAttributes finds no
			// attribute names after it.
			row[cellIndex++] = "<input type=radio name='"+INCLUDE+"' value='"+type.db + "'" + (isChecked(includeValues, type.db) ? " checked" : "")+">";
			
			table.addRow(row);
        }
    }
	
	public static java.util.List getCheckedAttributes(AustinContext ctx, ServletRequest request, String formName, ICatalog ctg) throws AustinException 
	{
		
		java.util.List checkedAttributes = new LinkedList();
		String[] includes = request.getParameterValues(AggregateSearchView.INCLUDE);
		BasicTypeEnum type = null;
		if (null != includes)		{
			for (int i=0;i<includes.length;i++)
			{
				String data = includes[i];
				type = null;
				// Each include value is split on commas: the first token names the type by db code
				// and the rest are attribute names, so X,a,b yields type X with attributes a and
				// b.
				StringTokenizer st = new StringTokenizer(data,",");
				java.util.List attributeNames = new LinkedList();
				boolean firstToken = true;
				while (st.hasMoreTokens())
				{
					String token = st.nextToken();
					if (firstToken == true)
					{
						firstToken = false;
						type = BasicTypeEnum.getEnumFromDbName(token);
					}
					else
					{
						attributeNames.add(token);
					}
				}
				String searchString = request.getParameter(formName+"_"+type.db+"_"+AggregateSearchView.SEARCH_STRING);
                // A type with no matching search-string parameter fails the assertion, with a
                // message naming the type.
                Assertion.failIfNot(searchString != null,ctx.getMessage(ResourceList.SEARCH_INFO_FAILED_TO_FIND_SEARCH_STRING,
                                                                      new Object[]{""+type}));
				String predicate = request.getParameter(formName + "."+type.db+"." + AggregateSearchView.PREDICATE);                
				SearchPredicateEnum predicateEnum = SearchPredicateEnum.getEnumFromStrValue(ctx, predicate);
                checkedAttributes.add(new AggregateSearchParameters(predicateEnum,
                                                                    attributeNames,
                                                                    type, searchString));
			}
		}
        return checkedAttributes;
	}	
	
	/**
	 * Scans with equals and returns true as soon as one stored value matches includeString.
	 */
	private boolean isChecked(Set includeValues, String includeString) {
		Iterator it = includeValues.iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			if (s.equals(includeString)) {
				return true;
			}
		}
		return false;
	}	
}
