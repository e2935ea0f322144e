/*
 * Renders catalog items as rows of a TableBean, one string cell per column. The constructors fix
 * the column count, and each row method fills a fresh array of that size before adding it to the
 * table. An item's own cells come from an ItemNodeView built for that item and row. Around those
 * cells, addRow can put a row number, a selection checkbox and a last column of view, edit or
 * view-diff buttons. The bulk modify row is row number 0 and carries an "All" checkbox instead of
 * an item checkbox.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ViewItemDiffsWA;
import com.ibm.ccd.common.web.webactions.gen.ViewItemWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ItemRowView
{
    public final static String copyright =
            "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright "
              + "Acme Software 2000, 2004 - All Rights Reserved. "
              + "US Government Users Restricted Rights - Use, duplication or "
              + "disclosure restricted by GSA ADP Schedule Contract with "
              + "Acme Software.";

    /**
     * attributes
     */
    ArrayList m_alAttribs;
    ICtgView m_ctgView;
    TableBean  m_table;
    boolean    m_bCanEditItems;
    boolean    m_bShowEditButton;
    boolean    m_bShowViewButton;
    boolean    m_bBulkEdit;
    boolean    m_bShowCheckBox;
    boolean    m_bClone;
    boolean    m_bAdd;
    AustinContext m_ctx;
    HttpServletRequest m_request;
    boolean    m_bShowViewDiffsButton;
    int        m_versionId2;
    /**
     * Total cells per row: one per attribute, plus one each for the button, checkbox and bulk-edit
     * row-number columns when these are on.
     */
    int        m_iColSize;
    StringBuffer m_sbJSCheck = new StringBuffer(5000);
    StringBuffer m_sbFormHidden = new StringBuffer(5000);
    private Form m_form;
    private ICategory m_category;
    private ICategoryTree m_categoryTree;
    private HashMap m_hmSMPrivs;

    // Get a logger instance to be used for logging.
    private static Logger logger =
        Logger.getLogger(ItemRowView.class.getName());

    /**
     * Takes the category tree from the given category, if any.
     */
    public ItemRowView( HttpServletRequest request,
                        ICtgView ctgView,
                        AustinContext ctx,
                        ArrayList alAttribs,
                        TableBean table,
                        boolean bCanEditItems,
                        boolean bCanViewItems,
			            boolean bShowCheckBox,
			            boolean bBulkEdit,
                        boolean bClone,
                        boolean bAdd,
			            boolean        bShowViewDiffsButton,
			            int     versionId2,
			            Form    form,
			            ICategory category )
    {
        this( request,  ctgView, ctx, alAttribs, table,
              bCanEditItems, bCanViewItems, bShowCheckBox, bBulkEdit,
              bClone, bAdd, bShowViewDiffsButton, versionId2, form, category,
              ( category == null ? null : category.getCategoryTree() ));
    } // end ctor 1

    /**
     * Stores the flags and derives m_iColSize. Edit permission drives both m_bShowEditButton and
     * m_bCanEditItems.
     */
    public ItemRowView( HttpServletRequest request,
                        ICtgView ctgView,
                        AustinContext ctx,
                        ArrayList alAttribs,
                        TableBean table,
                        boolean bCanEditItems,
                        boolean bCanViewItems,
			            boolean bShowCheckBox,
			            boolean bBulkEdit,
                        boolean bClone,
                        boolean bAdd,
			            boolean        bShowViewDiffsButton,
			            int     versionId2,
			            Form    form,
			            ICategory category,
			            ICategoryTree categoryTree )
    {
        m_ctx = ctx;
        m_ctgView = ctgView;
        m_bShowCheckBox = bShowCheckBox;
        m_bShowEditButton = bCanEditItems;
        m_bCanEditItems = bCanEditItems;
        m_bShowViewButton = bCanViewItems;

        m_bBulkEdit = bBulkEdit;
        m_table = table;
        m_alAttribs = alAttribs;

        m_request = request;
        m_bClone = bClone;
        m_bAdd = bAdd;

        m_bShowViewDiffsButton = bShowViewDiffsButton;
        m_versionId2 = versionId2;
        m_form = form;
	// Example: 3 attributes with edit, checkbox and bulk edit on gives 3 + 1 + 1 + 1 = 6 columns.
	// A null alAttribs fails here.
	m_iColSize = m_alAttribs.size();

	// The view, edit and view-diff buttons share one column, so any of them adds only one.
	if (m_bShowEditButton || m_bShowViewButton ||
		m_bShowViewDiffsButton)
		m_iColSize++;
	if (m_bShowCheckBox)
		m_iColSize++;
	if (m_bBulkEdit)
	    m_iColSize++;

        m_category = category;
        m_categoryTree = categoryTree;
    } // end ctor 2

    /**
     * set a hash map of the selected member privileges
     * @param privs - privileges map
     */
    public void setSelectionMemberPrivileges( HashMap privs )
    {
        m_hmSMPrivs = privs;
    } // end setSelectionMemberPrivileges

    /**
     * This method will create the row that allows you
     * to bulk modify items.
     * @param item - get content from the item
     */
    public void displayBulkModifyRow( IItem item )
        throws AustinException
    {
       ItemNodeView inv =
            new ItemNodeView( m_ctx,
                              null,
                              item,
                              "0",
                              m_ctgView,
		                      m_form);

       // Starts at 1, so cell 0 is left null in this row. The checkbox cell, if any, and the bulk
       // cells from ItemNodeView fill the slots after it.
       int iColumn = 1;
       String[] cols = new String[m_iColSize];

       if (m_bShowCheckBox) {
		   cols[iColumn++] =
			UtilBean.getAllCheckBox("All",
					    "itm_chkbox");
	   }


       // The row number passed to ItemNodeView is "0", the index reserved for the bulk modify row.
       // No category ids are passed here, unlike addRow.
       String[] inv_res = inv.displayBulkRow( m_bClone, m_alAttribs );
       for (int z = 0; z < inv_res.length; z++)
           cols[ iColumn++ ] = inv_res[z];

       m_table.addRow(cols);
    } // end displayBulkModifyRow

	/**
	 * This method will create the row that allows you
	 * to edit an item.
	 * @param item - get content from the item
	 * @param iRowNo - row number; 0 is the bulk modify row
	 */
	public void addRow( IItem item, int iRowNo )
	throws AustinException
   {
       // A null item adds no row, so the table simply has one row fewer.
       if ( null == item )
       {
	   return;
       }

       final ICategoryTree categoryTree = m_categoryTree;
       final ICategory category = m_category;
        // Uses -3 as the id when no category or category tree was supplied. These ids go both to
        // ItemNodeView and to the edit button's action.
        int catId = (( category != null ) ? category.getId()
		    : -3 );
        int ctrId = (( categoryTree != null ) ? categoryTree.getId()
		    : -3 );
      logger.debug( "ItemRowView, catId=" + catId
		    + ", ctrId=" + ctrId );

	   ItemNodeView inv =
	       new ItemNodeView( m_ctx,
				 null,
				 item,
				 iRowNo + "",
                 m_ctgView,
				 m_form,
			         ctrId, catId);

	   int iColumn = 0;
	   String[] cols = new String[m_iColSize];

	   // Row 0 is treated as the bulk modify row even when addRow is called for it.
	   boolean bBulkModifyRow = (0 == iRowNo);

           if (m_bBulkEdit) {
	       // When bulk edit is on, the row number fills the first column.
	       cols[iColumn++] = iRowNo + "";
	   }

	   // if show check box is set to true, then place a checkbox one col
	   // before item id.

	   if ( m_bShowCheckBox ) {

           String strItemRequestParm = m_request.getParameter("pipe_delim_item_ids");
           // Wraps the parameter and the id in pipes so that only whole ids match. For example,
           // "12|7" becomes "|12|7|", which contains "|7|" but not "|1|".
           boolean bItemRequestChecked =
               StringUtils.checkString("|" + strItemRequestParm + "|",
                                    "").indexOf("|" + item.getId() + "|")
                                    != -1;
		   cols[iColumn++] =
		       "<input type='checkbox' name='"
			+ "itm_chkbox"
			+ "' onClick='check_all_checkboxes_state(this.form."
			+ "all_itm_chkbox"
			+ ",this.form."
			+ "itm_chkbox" + ")' value='"
			+ item.getId() + "' "
            + ( bItemRequestChecked == true ? " checked " : " " )
            + ">";

	       // On the bulk modify row the item checkbox just written is replaced by the "All"
	       // checkbox. The replacement uses the same itm_chkbox group name.
	       if (bBulkModifyRow) {
		       cols[iColumn - 1] =
			   UtilBean.getAllCheckBox("All",
						   "itm_chkbox");
	       }
	   }

	   // Blanks the row-number cell on the bulk modify row. It sits two cells back if a checkbox
	   // followed it, otherwise one cell back.
	   if (m_bBulkEdit)  {
	       if (bBulkModifyRow)  {
		   if (m_bShowCheckBox)
		       cols[ iColumn - 2 ] = "";
		   else cols[ iColumn -1 ] = "";
	   }
	   }

	   // The item's cells are appended after the leading columns. The false argument and m_bAdd
	   // are passed through unchanged to ItemNodeView.
	   String[] inv_res = inv.displayBulkItem( m_bClone, m_bBulkEdit,
		       m_alAttribs, false, m_bAdd);

		  boolean bCanViewItem = true;

		   if ( bCanViewItem ) {
		       // Copies cells only while free slots remain, so extra item cells are dropped rather
		       // than overflowing the array.
		       for (int z = 0; z < inv_res.length; z++)
		           if ( iColumn < cols.length )
		        	   cols[ iColumn++ ] = inv_res[z];

		       ButtonList blEditView = new ButtonList();
		       // The view button appears only when viewing is allowed and editing is not, so a
		       // user with edit rights gets the edit button instead.
		       if ( ((m_bShowViewButton) && (!m_bShowEditButton)) ) {/* view */
		    	 blEditView.addButton(new ViewItemWA(m_ctx,
					 item.getCatalogId(),
					 item.getId(),
					 item.getVersionId(),
					 "true").getSubmit(true));
		       }

		       // Edit is offered only for the latest version of the item. Older versions get no
		       // edit button even with edit rights.
		       if ( item.isLatest() && m_bShowEditButton ) { /* edit */
			 blEditView.addButton(new ModifyItemsInDataEntryScreenWA
					      (m_ctx,
					       item.getCatalogId(),
					       "" + item.getId(),
					       item.getVersionId(),
					       ctrId, catId,
					       "false").getSubmit(true) );
		       }
		       // The view-diff button compares this item version with m_versionId2, which was
		       // given at construction.
		       if ( m_bShowViewDiffsButton ) {/* view diff */
			 blEditView.addButton(new ViewItemDiffsWA(m_ctx,
					      item.getCatalogId(),
					      item.getId(),
					      item.getVersionId(),
					      m_versionId2).getSubmit(true) );
		       }

		       // Buttons always occupy the final column. It is filled only for view, for edit
		       // on the latest version, or for view diff; otherwise the cell stays null.
		       int lastLocation = cols.length-1;
		       if ( (m_bShowViewButton) || /* view */
			    (m_bShowEditButton && item.isLatest()) || /* edit */
			    m_bShowViewDiffsButton ) { /* view diff */
			   cols[lastLocation] =
			       "<center>"+blEditView.toString()+"</center>";
		       }
		   }
		   else {
		       for (int z = 0; z < inv_res.length; z++)
			   if ( iColumn < cols.length )
			        cols[ iColumn++ ] = "-";
		   }

	   // Cells that were never assigned are still null when the row is added.
	   m_table.addRow(cols);

    } // end addRow

} // end class
