package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;

/**
 * One criterion of an entry search as the user set it: whether it is included, the predicate,
 * the search data, whether it is negated and whether inherited values are overridden. Subclasses
 * turn it into the query language (getQuery).
 */
public abstract class AbstractEntrySearchCriteria
{
    protected IContainer m_container;
    protected String m_sDisplayName;
    protected SearchPredicateEnum m_enPredicate = null;
    protected String m_sSearchData = "";
    protected boolean m_bNegated = false;
    protected boolean m_bIncluded = false;
    protected boolean m_bOverride = false;

    /** The predicate the criterion starts with, set by subclasses; kept by clear(). */
    private SearchPredicateEnum m_defaultPredicate = null;

    protected AbstractEntrySearchCriteria(IContainer container, String displayName)
    {
        m_container = container;
        m_sDisplayName = displayName;
    }

    /** The criterion in the search query language. */
    public abstract String getQuery();

    /** True if the search data can be read as a value of the criterion's type. */
    public abstract boolean isSearchDataValid(AustinContext ctx) throws AustinException;

    /** An id unique among the criteria of the container. */
    public abstract String getId();

    public IContainer getContainer()
    {
        return m_container;
    }

    public String getDisplayName()
    {
        return m_sDisplayName;
    }

    public SearchPredicateEnum getPredicate()
    {
        return m_enPredicate;
    }

    public void setPredicate(SearchPredicateEnum predicate)
    {
        if (m_defaultPredicate == null)
        {
            m_defaultPredicate = m_enPredicate;
        }
        m_enPredicate = predicate;
    }

    public String getSearchData()
    {
        return m_sSearchData;
    }

    /** The data as text (a lookup table key may come as another object). */
    public void setSearchData(Object searchData)
    {
        m_sSearchData = searchData == null ? "" : searchData.toString();
    }

    public boolean isNegated()
    {
        return m_bNegated;
    }

    public void setNegated(boolean negated)
    {
        m_bNegated = negated;
    }

    public boolean isIncluded()
    {
        return m_bIncluded;
    }

    public void setIncluded(boolean included)
    {
        m_bIncluded = included;
    }

    public boolean isOverride()
    {
        return m_bOverride;
    }

    public void setOverride(boolean override)
    {
        m_bOverride = override;
    }

    /** Back to an unused criterion: not included, no data, not negated, first predicate. */
    public void clear()
    {
        m_bIncluded = false;
        m_bNegated = false;
        m_bOverride = false;
        m_sSearchData = "";
        if (m_defaultPredicate != null)
        {
            m_enPredicate = m_defaultPredicate;
        }
    }

    public String toString()
    {
        return "CRITERIA=[" + m_sDisplayName + "] INCLUDED=[" + m_bIncluded + "] NEGATED=[" + m_bNegated
            + "] OVERRIDE=[" + m_bOverride + "] PREDICATE=[" + (m_enPredicate == null ? "" : m_enPredicate.db)
            + "] DATA=[" + m_sSearchData + "]\n";
    }
}
