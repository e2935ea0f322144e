/*
 * Describes a location or category filter on a named container: a list of Integer filter option
 * codes and an optional list of TextPath objects. It prints in the form filter_cat({Tree}, subtree
 * + level(2), {Spec/attr}). The constructor replaces null lists with empty ones and rejects the
 * unassigned options for location filters.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;

import java.util.ArrayList;
import java.util.Iterator;

public class SimpleLocCatPredicate implements ISimplePredicate
{
	int m_iFilterType; // either 28 (location filter) or 29 (category filter)
	String m_sCtrName;
	ArrayList m_alFilterOptions; // of Integer filter options
	ArrayList m_alPaths;
	
	public SimpleLocCatPredicate(int iFilterType, String sCtrName, ArrayList alFilterOptions, ArrayList alPaths)
	{
		m_iFilterType = iFilterType;
		m_sCtrName = sCtrName;
		// Null lists become empty ones, so the string builders below can iterate without null
		// checks.
		m_alFilterOptions = (null == alFilterOptions ? new ArrayList() : alFilterOptions);
		m_alPaths = (null == alPaths ? new ArrayList() : alPaths);
		// The unassigned and nounassigned options are accepted only with a category filter.
		if (sym.FILTER_LOC == m_iFilterType 
				&& (m_alFilterOptions.contains(ISimplePredicate.UNASSIGNED)
					|| m_alFilterOptions.contains(ISimplePredicate.NOUNASSIGNED)))
			throw new AustinException("Cannot use UNASSIGNED or NOUNASSIGNED filters with location filters.");
	}

	public String toString()
	{
		String paths = getPathsString();
		return getFilterTypeString()
				+ "("
				+ "{" + m_sCtrName + "}, "
				+ getFilterOptionsString()
				+ (null != paths ? ", " + paths : "")
				+ ")";
	}

	String getFilterTypeString()
	{
		// Any filter type other than FILTER_CAT prints as filter_loc.
		return (sym.FILTER_CAT == m_iFilterType ? "filter_cat" : "filter_loc");
	}

	String getPathsString()
	{
		// Returning null instead of an empty string lets toString drop the ", " separator when
		// there are no paths.
		if (m_alPaths.size() == 0)
			return null;
		StringBuffer sbPaths = new StringBuffer(1000);
		boolean bFirst = true;
		for (Iterator i = m_alPaths.iterator(); i.hasNext();)
		{
			if (!bFirst)
				sbPaths.append(" + ");
			bFirst = false;
			
			TextPath tp = (TextPath)i.next();
			sbPaths.append("{" + tp.toString() + "}");
		}
		return sbPaths.toString();
	}

	String getFilterOptionsString()
	{
		StringBuffer sbFilterOptions = new StringBuffer(1000);
		boolean bFirst = true;
		for (Iterator i = m_alFilterOptions.iterator(); i.hasNext();)
		{
			if (!bFirst)
				sbFilterOptions.append(" + ");
			bFirst = false;
			
			Integer filterOption = (Integer)i.next();
			sbFilterOptions.append(filterOptionToString(filterOption));
		}
		return sbFilterOptions.toString();
	}

	public String filterOptionToString(Integer filterOption)
	{
		// Named options print as keywords. Any other value is taken as a level number, so 3 prints
		// as level(3).
		if (ISimplePredicate.LEVEL_ALL == filterOption)
			return "level(all)";
		else if (ISimplePredicate.SUBTREE == filterOption)
			return "subtree";
		else if (ISimplePredicate.NOSUBTREE == filterOption)
			return "nosubtree";
		else if (ISimplePredicate.UNASSIGNED == filterOption)
			return "unassigned";
		else if (ISimplePredicate.NOUNASSIGNED == filterOption)
			return "nounassigned";
		else
			return "level(" + filterOption.intValue() +")";
	}
}
