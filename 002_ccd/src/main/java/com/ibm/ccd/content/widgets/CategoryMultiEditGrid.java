/*
 * Adapts the item multi-edit grid to category entries. The header template entry is a blank new
 * category from the work list's hierarchy, and the columns start with parent path and level ahead
 * of the view's attribute columns. Cells for category display names or common category attributes
 * are answered from each row's work-entry holder; every other cell falls back to the item grid.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.CategoryCommonAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.rendering.interfaces.ICellWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

public class CategoryMultiEditGrid extends ItemMultiEditGrid
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static Logger logger = Logger.getLogger(CategoryMultiEditGrid.class.getName());
    
    protected void buildEntryForHeader() throws AustinException {
       	// The blank category is only a template, for example for the display-name check in
       	// getCellProperty, and comes from the work list's container cast to a category tree.
       	m_entryForHeader = ((ICategoryTree)getWorkListHolder().getContainer()).newCategory("", "", true, null, false);
    }
	
	protected void updateGridCols() throws AustinException {
		// Without a container or view nothing is rebuilt, and because clearCols is skipped the
		// previous columns stay.
		if (m_wWorkListHolder == null || m_wWorkListHolder.getContainer() == null
			|| m_ctgView == null) return;
		
        clearCols();

		int iCol = 0;
        
		// One spacer image is used as the header icon of both fixed columns.
		String sStringIcon = m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, "", 1, 25, "absmiddle", 0);

        // add parent path column
		
        addGridCol(iCol, CategoryCommonAttrsEnum.PARENT_PATH_ENUM.toString(m_ctx),
                    /*required*/false, CategoryCommonAttrsEnum.PARENT_PATH_ENUM.db, sStringIcon, 128);
		iCol++;

        // add level column
		
        addGridCol(iCol, CategoryCommonAttrsEnum.LEVEL_ENUM.toString(m_ctx),
                    /*required*/false, CategoryCommonAttrsEnum.LEVEL_ENUM.db, sStringIcon, 128);
		// iCol is 2 at this point, so the view attribute columns begin at the third column.
		iCol++;

		// add view attributes
		addColsForViewAttributes(iCol);
	}
	
	protected Object getCellProperty(int iCol, int jRow, IWidget.IPropertyName pn) throws Exception {
		// Column ids are stored keyed by the column index as a string, for example "0" for the
		// parent-path column.
		String sAttribPath = (String) m_hmColIds.get(iCol+"");
		if (!WorkEntryHolder.isCategoryDisplayName(m_entryForHeader, sAttribPath) &&
			!WorkEntryHolder.isCategoryCommonAttribute(sAttribPath))
			return super.getCellProperty(iCol, jRow, pn);
		// Rows are keyed the same way, by row index as a string. The value is turned into text by
		// concatenation, so a null value shows as "null"; enabled is the negation of read-only as
		// "true" or "false"; other property names give null.
		WorkEntryHolder wWorkEntryHolder = (WorkEntryHolder) m_hmWorkEntryHolders.get(jRow+"");
		if (pn.equals(ICellWidget.PROPERTY_VALUE))
			return wWorkEntryHolder.getEntryAttrValue(sAttribPath)+"";
		else if (pn.equals(ICellWidget.PROPERTY_SELECTID))
			return "";
		else if (pn.equals(ICellWidget.PROPERTY_ENABLED))
			return !wWorkEntryHolder.isReadOnly(sAttribPath)+"";
		return null;
	}

	
}
