package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;

import java.util.HashMap;

/**
 * Category clone widget. Allows the user to clone the categories marked in the work list.
 *
 */
public class CategoryCloneWidget extends CloneWidget {

   public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";

   /**
    * Logger.
    */
   private static Logger logger = Logger.getLogger( CategoryCloneWidget.class.getName() );
   
   
   /**
    * Widget specific initialization.
    */
   protected void _init() throws Exception {

      super._init();
      
      // The retain categorized items option (true/false)
      // Init options
      HashMap hmOptions = new HashMap();
      // Keys are the strings "true" and "false", so applyAction can read the selected value back
      // with getPropertyAsBoolean.
      hmOptions.put( "true", m_ctx.getMessage( ResourceList.ITEM_INFO_RETAIN_CATEGORIZED_ITEMS ).toString() );
      hmOptions.put( "false", m_ctx.getMessage( ResourceList.ITEM_INFO_DO_NOT_RETAIN_CATEGORIZED_ITEMS ).toString() );
      wClone.setProperty( IActionWidget.PROPERTY_OPTIONS, hmOptions );
   }

   /**
    * Return an error message if the worklist is invalid (null if the worklist is valid).
    *
    */
   protected String buildAlertMsgForInvalidWorkList()
                    throws Exception {
   
      // Delegate to parent
      String sMsg = super.buildAlertMsgForInvalidWorkList();
      // The parent's checks come first, and their message wins.
      if (null != sMsg) {
         return sMsg;
      }
      // Now check if the marked entries can be cloned...
      WorkListHolder wWorkListHolder =  getWorkListHolder();
      // Without a worklist holder there is no clonability check, so no error is returned.
      if (wWorkListHolder != null && !wWorkListHolder.areMarkedClonable()) {
         return m_ctx.getMessage( ResourceList.CATEGORY_ERROR_CATEGORY_CANNOT_BE_CLONED ).toString();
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
              
      // Get options (boolean type!)
      boolean bRetainCategorizedItems = wClone.getPropertyAsBoolean( IActionWidget.PROPERTY_SELECTED_VALUE );
      
      // Clone!
      WorkListHolder wWorkListHolder = getWorkListHolder();
      // Without a worklist holder nothing is cloned and no error is raised.
      if (wWorkListHolder != null) {
         wWorkListHolder.cloneMarked( bRetainCategorizedItems );
      }      
   }
   
   
}
