package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Bulk-adds categories to the worklist. The user enters a count and picks parent categories in a
 * popup picker, and the picker's done event triggers the add.
 */
public class CategoryBulkAddWidget extends BulkAddWidget {

   public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";
   
  /**
  * Logger.
  */
  private static Logger logger = Logger.getLogger( CategoryBulkAddWidget.class.getName() );
  
  // Property names
  public static final IPropertyName PROPERTY_CONTAINER = new PropertyName( "container" );
  public static final IPropertyName PROPERTY_ENABLED = new PropertyName( "enabled" );
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName( "workListHolder" );
  
  // Widget names
  public static final IWidgetName WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
  public static final IWidgetName WIDGET_WCATEGORYPICKER = new WidgetName("wCategoryPicker", "CPK", "content/CategoryPickerWidget");


  // Cache objects
  private ICategoryTree m_ctr;
  
  // Various
  private String m_sError = null;
  private CategoryPickerWidget wCategoryPicker;
  private PopupWidget wPopup;
  
   /**
    * Widget specific initialization.
    */
   protected void _init() throws Exception {

      // Init the CategoryPickerWidget (before BulkAddWidget)
      wCategoryPicker = ( CategoryPickerWidget )buildWidget( WIDGET_WCATEGORYPICKER );
      // Async listener on the picker's done property, so _onchange runs when the user closes the
      // picker.
      wCategoryPicker.addAsyncListenerForProperty( this, IClosableWidget.PROPERTY_DONE );
      // The picker cannot be confirmed with nothing selected, and the tree root may be chosen as a
      // parent.
      wCategoryPicker.setProperty( CategoryPickerWidget.PROPERTY_ALLOW_EMPTY_SELECTION, false );
      wCategoryPicker.setProperty( CategoryPickerWidget.PROPERTY_ALLOW_ROOT_SELECTION, true );
       
      // Init the BulkAddWidget
      super._init();
      
      // Init the PopupWidget
      wPopup = ( PopupWidget )buildWidget( WIDGET_WPOPUP );
      // Built after super._init(), since it wires in getWorkListActionWidget() from the parent
      // together with the picker's own done button.
      wPopup.setContent( m_ctx.getMessage( ResourceList.CATEGORY_INFO_PICK_PARENT_CATEGORY ).toString(),
                         wCategoryPicker, getWorkListActionWidget(),
                         ( IActionWidget )wCategoryPicker.getSubWidget(CategoryPickerWidget.WIDGET_WDONE) );
      wPopup.setProperty( PopupWidget.PROPERTY_HEIGHT, "400" );
      wPopup.setProperty( PopupWidget.PROPERTY_WIDTH, "600" );
   
      // Pull property
      //  - from the WorkListHolder widget (if any)
      pullPropertyFromWidget( PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER );
   }
   
   
   /**
    * Widget specific onchange method.
    *
    * @param pathRef the path that changed
    */
   protected void _onchange( String pathRef ) throws Exception {

      IPropertyName path = wCategoryPicker.computeRelativePath( pathRef );
      if (path.equals( IClosableWidget.PROPERTY_DONE )) {
      
         WorkListHolder wWorkListHolder = getWorkListHolder();
         // Nothing is added and no error is set until a worklist holder exists and
         // PROPERTY_CONTAINER has supplied the category tree.
         if (wWorkListHolder != null && m_ctr != null) {
           
            // Looking for invalid categories (invalid parent = an ancestor of another selected one)
            HashSet hsInvalidCategories = new HashSet();
            
            // Collect the parent categories to add
            ArrayList alSelectedCategoriesIds = wCategoryPicker.getSelectedCategoriesIds();
            ArrayList alParentEntries = new ArrayList();
            // A selection is dropped when it is an ancestor of any other selected category, so
            // [A/B, A] and [A, A/B] both keep A/B and reject A.
            for (int j = 0; j < alSelectedCategoriesIds.size(); j++) {
            
               // Add parent to list
               boolean bAdd = true;
               ICategory parentCategory = m_ctr.getCategory( Checks.checkCategoryId((String)alSelectedCategoriesIds.get( j )) );
               for (int k = 0; k < alSelectedCategoriesIds.size(); k++) {
                  ICategory otherParentCategory = m_ctr.getCategory( Checks.checkCategoryId((String)alSelectedCategoriesIds.get( k )) );
                  if (k != j && parentCategory.hasDescendant(otherParentCategory.getId())) {
                     bAdd = false;
                     break;
                  }
               }
               if (bAdd) {
                  alParentEntries.add( parentCategory );
               } else {
                  // Parent category is an ancestor of another selected one! Will not be added!
                  hsInvalidCategories.add( parentCategory );
               }
            }
              
            // Add selection to worklist!
            wWorkListHolder.addNewEntries( wNbToAdd.getPropertyAsInt( TextBoxWidget.PROPERTY_VALUE, 0 ),
                                           alParentEntries );
            
            // Set Error message if required
            if (hsInvalidCategories.size() > 0) {
               // Intro text is the could-not-add message, then the plural or singular category
               // label, then ": ".
               String sIntro = (new StringBuffer())
                     .append( m_ctx.getMessage( ResourceList.CATEGORY_ERROR_COULD_NOT_ADD ).toString() )
                     .append( hsInvalidCategories.size() > 1 ? 
                                 m_ctx.getMessage( ResourceList.GENERAL_INFO_CATEGORIES ).toString() :
                                 m_ctx.getMessage( ResourceList.GENERAL_INFO_CATEGORY_TITLE ).toString() )
                     .append( ": " )
                     .toString();
               // Held until the next render, which shows it once and clears it.
               m_sError = CategoryPickerButton.buildErrorMsgForInvalidCategories( m_ctx, sIntro, hsInvalidCategories );
               // Re-render to show the error message
               invalidate();
            }            
         }
         
         // Done events end here and never reach super._onchange(). Other changes reach the parent
         // only when they are a click on wAdd, after the picker selection has been cleared.
         return;
      } else if (wAdd.computeRelativePath( pathRef ).equals( IActionWidget.PROPERTY_CLICKED )) {
         // Reset the WCategoryPickerWidget
         wCategoryPicker.clear();

         // Delegate to parent!
         super._onchange( pathRef );
      }
   }

  
    /**
     * Widget specific setProperty method.
     *
     * @param pn the property to modify
     * @param oValue the new value of the property
     * @param f how the property should be set.
     * @throws Exception in case of error.
     */
  protected void _setProperty( IPropertyName pn, Object oValue, ISetPropertyFlag f )
                       throws Exception {
      
      // Delegate to parent
      super._setProperty( pn, oValue, f );                  
      // Continue
      if (pn.equals( PROPERTY_CONTAINER )) {
         // Forward this property to the category picker widget
         wCategoryPicker.setProperty( CategoryPickerWidget.PROPERTY_CATEGORYTREE, oValue );
         // Super and the picker receive the value before this cast. A value that is not an
         // ICategoryTree throws ClassCastException here.
         m_ctr = ( ICategoryTree )oValue;   
         return;
      }     
   }
   
   
   /**
    * Widget specific render method.
    *
    * @param out a stream to render HTML to.
    */
   protected void _render( Writer out ) throws Exception {

      // Render!
      out.write( "<table border=0 cellspacing=0 cellpadding=0>" );
         // One row: count text box, a spacer, then the popup that holds the picker.
         out.write( "<tr>" );
            out.write( "<td>" );
               wNbToAdd.render( out, this );
            out.write( "</td>" );
            out.write( "<td>" );
            out.write( "&nbsp;" );
            out.write( "</td>" );
            out.write( "<td>" );
               wPopup.render( out, this );
            out.write( "</td>" ); 
        out.write( "</tr>" );
    out.write( "</table>" );
      
    // Check for potential error message (from _onchange method) and add if required.
    if (m_sError != null) {
        out.write( "<span refresh=true>" );
            out.write( UtilBean.showError(m_ctx, m_sError) );
    out.write( "</span>" );
        // Cleared so the same error is not repeated on later renders.
        m_sError = null;
    }
   }


   /**
    * Return an error message if the worklist is invalid (null if the worklist is valid).
    *
    */
   protected String buildAlertMsgForInvalidWorkList()
                     throws Exception {

      // Get default message
      String sMsg = super.buildAlertMsgForInvalidWorkList();
      // When the worklist is invalid the popup is cancelled, so it does not stay open alongside
      // the alert.
      if (sMsg != null) {
      
        // The PopupWidget must be closed!
        wPopup.setProperty( PopupWidget.PROPERTY_CANCEL_POPUP, true );
        return sMsg;
      }
      
      // OK
      return null;
   }


   /**
    * Apply the current action on the worklist.
    *
    */
   protected void applyAction()
             throws Exception {
   }
  
}
