/*
 * Produces the markup and script for the "Create New Collaboration Area" action. An instance
 * renders a button or link whose onclick may first ask for confirmation and then returns the
 * result of the function named JS_FCT_NAME, called with the form named FORM_NAME. The static
 * methods emit that form, posting DOIT and ACTION, and that function through WebAction. Since the
 * control only names the form and the function, a page must also include them, usually through
 * getFormAndJS. No parameters are passed, so every parameter array is empty.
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
 * Web action for new_col_area
 * Label : Create New Collaboration Area
 */
public class NewCollaborationAreaWA extends WebAction
{
   /**
    * Appears in the onclick script as document.<name>, so it has to equal the name
    * WebAction.getForm gives the form.
    */
   public final static String FORM_NAME = "newcollaborationarea_webaction_form";

   /**
    * The function getJSAction emits and that every control calls.
    */
   public final static String JS_FCT_NAME = "newcollaborationarea_webaction";

   /**
    * DOIT and ACTION are mutable statics shared by every instance and by all static form builders,
    * so a change to either one reaches every form rendered later.
    */
   public static String DOIT = "new_col_area";  
   
   public static int ACTION = ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP;

   private static String ALT = "Create New Collaboration Area";
   private static String TARGET = null;

   /**
    * The context must be stored before the icon lookup that uses it; a null ctx fails with
    * NullPointerException at getImage.
    */
   public NewCollaborationAreaWA( AustinContext ctx )
   {
      super();
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( ALT );
   }

   /**
    * Sets the same icon and alt text as the single-argument constructor.
    */
   public NewCollaborationAreaWA( AustinContext ctx, HttpServletRequest request )
   {
      super();
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( ALT );
   }


   /**
    * Returns only the script, for use inside another handler. Without a confirm message the result
    * is "return newcollaborationarea_webaction(document.newcollaborationarea_webaction_form);".
    * With one, cancelling the dialog returns false before the call.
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
    * The attribute text is label (optional tabindex plus oncontextmenu) followed by the quoted
    * onclick, handed to UtilBean.getSubmitButtonJS with _imageMap, _alt and bButton.
    */
   public String getSubmit( boolean bButton )
   {
      StringBuffer label = new StringBuffer();
      
      // The tabindex is added only when one was set; for example, 5 yields "tabindex=5 ".
      if ( _tabIdx != NO_TAB_INDEX )
      {
         label.append( "tabindex=" ).append( _tabIdx ).append( " " );
      }
      // The attribute is present even with no context menu; it is then empty, and a set menu is
      // written as script.
      label.append( " oncontextmenu=\"" ).append( getContextMenu() != null ? getContextMenu() : "" ).append( "\"" );
      
      StringBuffer js = new StringBuffer();
      
      js.append( " onclick=\"" );
      if ( getConfirm() != null )
      {
         js.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      // The trailing quote closes the onclick attribute, which is why it is appended last.
      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( ");" ).append( "\"" );
      return UtilBean.getSubmitButtonJS( _ctx, _imageMap, _alt, label.toString() + js.toString(), bButton );
   }

   /**
    * Differs from getSubmit(boolean) only in using the supplied image map in place of _imageMap.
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
    * Builds a text anchor with an empty href. Whether the browser follows the link depends on the
    * value the onclick returns, and text is placed between the tags unchanged.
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
    * Uses the static TARGET, which the three-argument overload replaces with the caller's target.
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
    * Appends the form before the script function; the result is the same as getForm(ctx, bl)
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
    * Forwards jsSubmitFunction to WebAction.getJSAction along with the empty parameter array.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, String jsSubmitFunction )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[]
         {}, JS_FCT_NAME, jsSubmitFunction ) );
      return sb.toString();
   }

   /**
    * Forwards setUpBackLink to WebAction.getJSAction.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, boolean setUpBackLink )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[] { }, JS_FCT_NAME, setUpBackLink ) );
      return sb.toString();
   }

}
