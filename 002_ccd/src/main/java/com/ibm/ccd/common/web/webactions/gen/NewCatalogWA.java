/*
 * Builds the HTML and JavaScript for the "Create New Catalog" action, as a button or a link plus
 * the hidden form and script function that the control submits through. Each instance renders a
 * control whose onclick can first ask for confirmation and then calls the function named
 * JS_FCT_NAME with the form named FORM_NAME. The static methods produce that form and that
 * function through WebAction. A page needs both halves, because the control refers to the form and
 * function only by name. The action carries no parameters, so every parameter array handed to
 * WebAction is empty.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * Web action for creating a new catalog
 * Label : Create New Catalog
 */
public class NewCatalogWA extends WebAction
{
   /**
    * Used as document.<name> in every onclick script, so it must match the form WebAction.getForm
    * writes and must be a valid JavaScript identifier.
    */
   public final static String FORM_NAME = "newcatalog_webaction_form";

   /**
    * Name of the function getJSAction defines and every control calls; changing it here changes
    * both sides together.
    */
   public final static String JS_FCT_NAME = "newcatalog_webaction";

   /**
    * DOIT and ACTION are public and not final, so they are shared by all instances and every
    * static getForm call, and reassigning either one changes every form built afterwards.
    */
   public static String DOIT = "null";  
   
   public static int ACTION = ResourceList.PAGE_OBJ_CAT_CREATE;

   private static String ALT = "Create New Catalog";
   private static String TARGET = null;

   /**
    * _ctx is assigned before getImage is called because the icon lookup goes through it; a null
    * ctx throws NullPointerException at that call.
    */
   public NewCatalogWA( AustinContext ctx )
   {
      super();
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( ALT );
   }

   /**
    * Produces the same icon and alt text as the one-argument constructor.
    */
   public NewCatalogWA( AustinContext ctx, HttpServletRequest request )
   {
      super();
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( ALT );
   }


   /**
    * Returns bare script for a caller's own handler. With a confirm message set, the script
    * returns false when the user cancels. Without one it is "return
    * newcatalog_webaction(document.newcatalog_webaction_form);".
    */
   public String getJsSubmit()
   {
      StringBuffer sb = new StringBuffer();

      if ( getConfirm() != null )
      {
         sb.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      sb.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( ");" );

      return sb.toString();
   }

   /**
    * Builds the tab-index and context-menu attributes, then the quoted onclick, and passes both to
    * UtilBean.getSubmitButtonJS as one attribute string, together with the instance's image map,
    * alt text and bButton.
    */
   public String getSubmit( boolean bButton )
   {
      StringBuffer label = new StringBuffer();
      
      // Example: _tabIdx 3 adds "tabindex=3 " ahead of the context-menu attribute; NO_TAB_INDEX
      // adds nothing.
      if ( _tabIdx != NO_TAB_INDEX )
      {
         label.append( "tabindex=" ).append( _tabIdx ).append( " " );
      }
      // The attribute is always written. Without a context menu it is empty; otherwise the value
      // is written as script.
      label.append( " oncontextmenu=\"" ).append( getContextMenu() != null ? getContextMenu() : "" ).append( "\"" );
      
      StringBuffer js = new StringBuffer();
      
      js.append( " onclick=\"" );
      if ( getConfirm() != null )
      {
         js.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      // The final quote closes the onclick attribute opened above, so this must stay the last
      // append to js.
      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( ");" ).append( "\"" );
      return UtilBean.getSubmitButtonJS( _ctx, _imageMap, _alt, label.toString() + js.toString(), bButton );
   }

   /**
    * Same output as getSubmit(boolean), except that the caller's image map replaces _imageMap.
    */
   public String getSubmit( MessageBundle.ImageMapLink imgMap, boolean bButton )
   {
      StringBuffer label = new StringBuffer();
      
      if ( _tabIdx != NO_TAB_INDEX )
      {
         label.append( "tabindex=" ).append( _tabIdx ).append( " " );
      }
      label.append( " oncontextmenu=\"" ).append( getContextMenu() != null ? getContextMenu() : "" ).append( "\"" );
      
      StringBuffer js = new StringBuffer();
      
      js.append( " onclick=\"" );
      if ( getConfirm() != null )
      {
         js.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( ");" ).append( "\"" );

      return UtilBean.getSubmitButtonJS( _ctx, imgMap, _alt, label.toString() + js.toString(), bButton );

   }
   
   /**
    * Renders a plain link instead of a button. With an empty href, the onclick's return value
    * decides whether the browser follows the link, and text is inserted as given.
    */
   public String getSubmit( String text )
   {
      StringBuffer label = new StringBuffer();
      
      if ( _tabIdx != NO_TAB_INDEX )
      {
         label.append( "tabindex=" ).append( _tabIdx ).append( " " );
      }
      label.append( " oncontextmenu=\"" ).append( getContextMenu() != null ? getContextMenu() : "" ).append( "\"" );
      
      StringBuffer js = new StringBuffer();
      
      js.append( " onclick=\"" );
      if ( getConfirm() != null )
      {
         js.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( ");" ).append( "\"" );

      return "<a href=''" + label.toString() + js.toString() + ">" + text + "</a>";
   }

   /**
    * Uses the static TARGET; the overload below takes the target from the caller instead.
    */
   public static String getForm( AustinContext ctx, BackLink bl )
   {
      return WebAction.getForm( ctx, new String[]
         {}, FORM_NAME, DOIT, ACTION, TARGET, bl );
   }

   public static String getForm( AustinContext ctx, BackLink bl, String target )
   {
      return WebAction.getForm( ctx, new String[]
         {}, FORM_NAME, DOIT, ACTION, target, bl );
   }

   public static String getJSAction()
   {
      return WebAction.getJSAction( new String[]
         {}, JS_FCT_NAME );
   }

   public static String getJSAction( boolean setUpBackLink )
   {
      return WebAction.getJSAction( new String[]
         {}, JS_FCT_NAME, setUpBackLink );
   }

   /**
    * Writes the form first and the script function after it; the result is the same as getForm
    * followed by getJSAction().
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[]
         {}, JS_FCT_NAME ) );
      return sb.toString();
   }

   /**
    * jsSubmitFunction goes straight to WebAction.getJSAction together with the empty parameter
    * list.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, String jsSubmitFunction )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[]
         {}, JS_FCT_NAME, jsSubmitFunction ) );
      return sb.toString();
   }

   /**
    * setUpBackLink is passed through to WebAction.getJSAction unchanged.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, boolean setUpBackLink )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[] { }, JS_FCT_NAME, setUpBackLink ) );
      return sb.toString();
   }

}
