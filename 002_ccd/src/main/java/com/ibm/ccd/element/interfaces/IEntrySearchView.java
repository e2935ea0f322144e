package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.austinBeans.SearchParametersBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.element.common.CategorySpecAttrib;

import java.util.ArrayList;
import java.util.List;

/**
 * A search screen over the entries of a container: the attributes that can be searched and the
 * form rows built for them.
 */
public interface IEntrySearchView
{
    /** The attributes of the container's own spec. */
    ArrayList getMyContainerAttribs() throws AustinException;

    /** The other attributes (secondary, linked...). */
    ArrayList getMyAttribsExclContainer() throws AustinException;

    CategorySpecAttrib[] getAllMyAttribs() throws AustinException;

    CategorySpecAttrib[] getMyAttribs() throws AustinException;

    Form getForm();

    /** Builds the rows of the form from the request. */
    void init() throws AustinException;

    /** AttributeSearchParameters of the rows the user checked. */
    List getCheckedAttributes() throws AustinException;

    /** Saves the checked attributes in the bean. */
    void populateSearchParameters(SearchParametersBean spb) throws AustinException;

    String getPreselectedAttribsHiddenForm(AustinContext ctx, String name);
}
