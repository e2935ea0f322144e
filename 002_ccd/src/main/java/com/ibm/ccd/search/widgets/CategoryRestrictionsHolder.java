/*
 * Keeps one category or location tree's search restrictions: selected ids, subtree inclusion,
 * level and unassigned inclusion. Values arrive as widget properties, and _setProperty copies each
 * into a field. _init resets all four to the defaults that areAllCategoriesSelected treats as
 * unrestricted. CategoryRestrictionsBar shows the getters, and toString turns the settings into
 * filter text, or into an empty string when nothing is restricted.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.util.ArrayList;
import java.util.List;

public class CategoryRestrictionsHolder extends AbstractWidget {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(
		CategoryRestrictionsWidget.class.getName());

	public static final IWidget.IPropertyName PROPERTY_SELECTEDCATEGORIESIDS_STRING = new IWidget.PropertyName(
			"selectedCatIds");
	public static final IWidget.IPropertyName PROPERTY_INCLUDE_SUB_TREE = new IWidget.PropertyName(
		"includeSubTree");
	public static final IWidget.IPropertyName PROPERTY_LEVEL = new IWidget.PropertyName("level");
	public static final IWidget.IPropertyName PROPERTY_INCLUDE_UNASSIGNED = new IWidget.PropertyName(
		"includeUnassigned");

	ICategoryTree m_ctr;
	/**
	 * Selected ids are kept as one '|'-joined string such as "12|40", and an empty string means no
	 * ids are selected.
	 */
	String m_sSelectedCategoriesIds;
	boolean m_bIncludeSubTree;
	int m_iLevel;
	boolean m_bIncludeUnassigned;

	/**
	 * Chooses filter_loc instead of filter_cat and leaves out the unassigned option; it is fixed
	 * at construction.
	 */
	boolean m_bIsLocationTree = false;

	public CategoryRestrictionsHolder(ICategoryTree ctr) {
		this(ctr, false);
	}

	public CategoryRestrictionsHolder(ICategoryTree ctr, boolean bIsLocationTree) {
		m_ctr = ctr;
		m_bIsLocationTree = bIsLocationTree;
		// These match the defaults that _init sets, so the fields are valid before init runs.
		m_sSelectedCategoriesIds = "";
		m_bIncludeSubTree = true;
		m_iLevel = -1;
		m_bIncludeUnassigned = true;
	}

	/**
	 * Unassigned is checked even for location trees, where it is neither shown nor written to the
	 * filter.
	 */
	public boolean areAllCategoriesSelected() {
		return m_sSelectedCategoriesIds.equals("") && m_bIncludeSubTree && m_iLevel == -1
			&& m_bIncludeUnassigned;
	}

	public String getSelectedCategoriesIds() {
		return m_sSelectedCategoriesIds;
	}
	
	public boolean includeSubTree() {
		return m_bIncludeSubTree;
	}

	public int getLevel() {
		return m_iLevel;
	}

	public boolean includeUnassigned() {
		return m_bIncludeUnassigned;
	}

	public ICategoryTree getCategoryTree() {
		return m_ctr;
	}

	public boolean isLocationTree(){
		return m_bIsLocationTree;
	}

	/**
	 * Builds the filter expression for the current restrictions, or an empty
	 * string when nothing is restricted.
	 */
	public String toString() {
		
		if (areAllCategoriesSelected()) return "";

		// Example: tree "Master", subtree on, level 2, unassigned on and id "7" with display path
		// "Master/A" gives "filter_cat({Master}, subtree + level(2) + unassigned, {A})".
		StringBuffer sb = new StringBuffer();
		
		sb.append(m_bIsLocationTree ? "filter_loc({" : "filter_cat({");
		sb.append(m_ctr.getName());

		sb.append("}, ");
		
		sb.append(m_bIncludeSubTree ? "subtree" : "nosubtree");
		
		// Level -1 is written as "all", so the default gives " + level(all)".
		sb.append(" + level(" + (m_iLevel != -1 ? "" + m_iLevel : "all") + ")");
		
		if(!m_bIsLocationTree)
			sb.append(" + " + (m_bIncludeUnassigned ? "unassigned" : "nounassigned"));
		
		// Ids are split on '|', and an entry that is not a number becomes -1 through checkInt.
		ArrayList alCatIds = StringUtils.deserialize(m_sSelectedCategoriesIds, "|");

		for (int i = 0; i < alCatIds.size(); i++) {
			int catId = StringUtils.checkInt((String)alCatIds.get(i),-1);
			// Each id is looked up as display paths in the tree's current version, using the
			// context's display path delimiter.
			List paths = m_ctr.getDisplayPathsForCategory(catId, m_ctr.getVersionId(), m_ctx.getCategoryDisplayPathDelimiter(), "/", "/");
			// The first id is preceded by ", " and every later one by " + ".
			sb.append(i > 0 ? " + " : ", ");
			sb.append("{");
			// drop the leading tree name from the display path
			String sPath = ((String[])paths.get(0))[1];
			// "Master/A/B" becomes "A/B"; if there is no '/', indexOf gives -1 and the whole
			// string is kept.
			sb.append(sPath.substring(sPath.indexOf("/")+1));
			sb.append("}");
		}

		sb.append(")");
		
		return sb.toString();
	}

	protected void _init() {
		// Level is given as the string "-1" here and becomes an int through getPropertyAsInt in
		// _setProperty.
		setProperty(PROPERTY_SELECTEDCATEGORIESIDS_STRING, "");
		setProperty(PROPERTY_INCLUDE_SUB_TREE, true);
		setProperty(PROPERTY_LEVEL, "-1");
		setProperty(PROPERTY_INCLUDE_UNASSIGNED, true);
	}

	protected void _setProperty(IWidget.IPropertyName pn, Object oValue,
		IWidget.ISetPropertyFlag f) throws Exception {

		// Each branch reads the stored property back through a typed getter instead of casting
		// oValue, which is how the string level from _init turns into an int.
		if (pn.equals(PROPERTY_LEVEL)) {
			m_iLevel = getPropertyAsInt(PROPERTY_LEVEL);
		} else if (pn.equals(PROPERTY_INCLUDE_SUB_TREE)) {
			m_bIncludeSubTree = getPropertyAsBoolean(PROPERTY_INCLUDE_SUB_TREE);
		} else if (pn.equals(PROPERTY_SELECTEDCATEGORIESIDS_STRING)) {
			m_sSelectedCategoriesIds = getPropertyAsString(PROPERTY_SELECTEDCATEGORIESIDS_STRING);
		} else if (pn.equals(PROPERTY_INCLUDE_UNASSIGNED)) {
			m_bIncludeUnassigned = getPropertyAsBoolean(PROPERTY_INCLUDE_UNASSIGNED);
		}
	}
}
