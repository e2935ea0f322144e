/*
 * Supplies search input rows for entries of one category tree, on top of AbstractEntrySearchView.
 * The constructor stores the tree, context, form and request and builds rows through init. Only
 * when init produced no rows and a SearchParametersBean was given does it build rows from the
 * bean's parameters, or, if the bean holds none, from every spec attribute of the tree.
 * getMyCtrAttribs computes the tree's attribute list once and caches it, and the attributes
 * excluding the tree are always an empty list.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.austinBeans.SearchParametersBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.validators.RequiredCheckboxValidator;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.interfaces.IEntrySearchView;
import com.ibm.ccd.element.view.AbstractEntrySearchView;

import java.util.ArrayList;

import javax.servlet.ServletRequest;

public class CategorySearchView extends AbstractEntrySearchView implements IEntrySearchView 
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    // CONSTRUCT BASED ON AN EXISTING CATEGORY TREE'S SPEC
	public CategorySearchView(AustinContext ctx, ICategoryTree ctr, String formName, Form form)  throws AustinException 
	{
        // With no request and no search bean the bookmark branch is skipped; lkpAdded is passed as
        // true.
        this(ctx,ctr,formName,form,null,null, true);
	}
	
    public CategorySearchView(AustinContext ctx, ICategoryTree ctr, String formName, Form form,ServletRequest r, SearchParametersBean spb, boolean lkpAdded)     
        throws AustinException
    {
        String this_function = "EntrySearchView::EntrySearchView";
        // Begin and end entries under this label bracket construction in the performance log.
        ctx.getPerfLog().beginIteration( this_function );
	m_container = ctr;
	m_ctx = ctx;

	this.formName = formName;
        _form = form;
        _request = r;
        _lkpAdded = lkpAdded;
        // Built with the message reported when no attribute checkbox is selected.
        _checkboxValidator = new RequiredCheckboxValidator("No checkboxes selected;"+
                                                               " at least one attribute must be specified in search.");
        _searchRows = new ArrayList();
        init(); // construct the search rows up-front
        if ( null!=spb && _searchRows.size() == 0 ) {
            // if there was a bookmarked bookmark
            if ( spb.getNumberOfSearchParameters() > 0 ) {
                CategorySpecAttrib[] attrs = buildCategorySpecAttribsFromSearchParametersBean(spb);
                buildSearchInputRowsFromCategorySpecAttribs(attrs);
            } else { // there was a casual bookmark
				CategorySpecAttrib[] attrs = (CategorySpecAttrib[])CategorySpecAttrib.getSpecAttribs(m_ctx, ((ICategoryTree)m_container).getSpec(), (ICategoryTree)m_container, _lkpAdded, false, null).toArray(CategorySpecAttrib.EMPTY_ARRAY);
                buildSearchInputRowsFromCategorySpecAttribs(attrs);
            }
        }
        ctx.getPerfLog().endIteration( this_function );
    }
	
    // used by AbstractEntrySearch
	public ArrayList getMyContainerAttribs() throws AustinException {
		return getMyCtrAttribs();
	}
	// used by AbstractEntrySearch
	public ArrayList getMyAttribsExclContainer()  throws AustinException {
		return getMyAttribsExclCategoryTree();
	}
	
	public ArrayList  getMyCtrAttribs() throws AustinException
	{
		// With a null container this returns the cached field, which stays null unless set
		// earlier. Otherwise the first call fills the cache with the spec attributes followed by
		// the tree's system attributes, and later calls return that same list.
		if( m_container == null || my_container_attribs != null )
		{
			return my_container_attribs;
		}
		else
		{	                    
            my_container_attribs = CategorySpecAttrib.getSpecAttribs(m_ctx, ((ICategoryTree)m_container).getSpec(), (ICategoryTree)m_container, _lkpAdded, false, null);
            my_container_attribs.addAll(CategorySpecAttrib.getCtrSpecificSystemAttrs(m_ctx, (ICategoryTree)m_container));
            return my_container_attribs;
		}
	}
	protected ArrayList getMyAttribsExclCategoryTree() throws AustinException
	{
       // A new empty list is returned on each call, so changes by one caller never reach another.
       return new ArrayList();
	}

	
	public CategorySpecAttrib[] getAllMyAttribs()  throws AustinException
	{
		CategorySpecAttrib attrs[] = getMyAttribs();
		return attrs;
	}
}
