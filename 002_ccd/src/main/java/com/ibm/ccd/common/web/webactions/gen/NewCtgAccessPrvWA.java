/*
 * Generates the HTML and JavaScript for an action that carries one catalog id, "catalogid", into a
 * form posting DOIT and ACTION. An instance holds the id, taken either from a constructor argument
 * or from the request parameter. Every control it renders calls the function named JS_FCT_NAME
 * with the form and that id as arguments. A setCatalogid(Exp) call stores an expression in
 * _expMap, and the expression's text then replaces the integer in all three submit builders and in
 * getJsSubmit. The static methods declare the same single parameter name to WebAction for both the
 * form and the script function, so the function receives the id as its second argument.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * Web action for new_access
 */
public class NewCtgAccessPrvWA extends WebAction
{
   /**
    * Referenced as document.<name> in each onclick, so it must match the form name getForm passes
    * to WebAction.
    */
   public final static String FORM_NAME = "newctgaccessprv_webaction_form";

   public final static String JS_FCT_NAME = "newctgaccessprv_webaction";

   /**
    * DOIT and ACTION are public, non-final statics shared by every instance and every static form
    * builder.
    */
   public static String DOIT = "new_access";   
   public static int ACTION = ResourceList.PAGE_OBJ_CTG_ACCESS_PRV;

   private static String ALT = "";
   private static String TARGET = null;
   private static final String CATALOGID_PARAM_NAME = "catalogid";
   /**
    * The id written into the onclick call when no expression is stored under CATALOGID_PARAM_NAME.
    */
   private int _catalogid;

   /**
    * 
    * @param ctx
    * @param catalogid int
    */
   public NewCtgAccessPrvWA( AustinContext ctx, int catalogid )
   {
      // _ctx is set before getImage uses it. The alt text is copied from the icon, so the icon
      // must be set first.
      super();
      _catalogid = catalogid;
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( this.getIcon().getAlt() );
   }

   public NewCtgAccessPrvWA( AustinContext ctx, HttpServletRequest request )
   {
      super();
      // The request parameter is read through StringUtils.checkInt, with -1 given as the default.
      _catalogid = StringUtils.checkInt( request.getParameter( CATALOGID_PARAM_NAME ), -1 );
      _ctx = ctx;
      setIcon( _ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON ) );
      setAlt( this.getIcon().getAlt() );
   }

   public int getCatalogid() { return _catalogid; }
   public void setCatalogid(int catalogid) { this._catalogid = catalogid; }
   /**
    * Storing an expression makes every later submit string use the expression's toString() instead
    * of _catalogid, until the map entry is removed.
    */
   public void setCatalogid(Exp expCatalogid) 
   {
      _expMap.put(CATALOGID_PARAM_NAME, expCatalogid );
   }

   /**
    * Without a confirm message or expression and with _catalogid 42, the argument text is "42"
    * before escaping, giving "return
    * newctgaccessprv_webaction(document.newctgaccessprv_webaction_form,42);" when escaping leaves
    * digits unchanged.
    */
   public String getJsSubmit()
   {
      StringBuffer sb = new StringBuffer();

      if ( getConfirm() != null )
      {
         sb.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      sb.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( "," );

      sb.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );
      // An expression in _expMap wins over the integer, and either value passes through
      // StringUtils.escapeForJS before it is inserted.
      sb.append( StringUtils.escapeForJS( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" + _catalogid : _expMap.get( CATALOGID_PARAM_NAME ).toString() ) );
      sb.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );

      sb.append( ");" );

      return sb.toString();
   }

   /**
    * The label (optional tabindex plus oncontextmenu) and the quoted onclick carrying the id are
    * joined and passed to UtilBean.getSubmitButtonJS with _imageMap, _alt and bButton.
    */
   public String getSubmit( boolean bButton )
   {
      StringBuffer label = new StringBuffer();
      
      // For example, _tabIdx 2 adds "tabindex=2 "; NO_TAB_INDEX adds nothing.
      if ( _tabIdx != NO_TAB_INDEX )
      {
         label.append( "tabindex=" ).append( _tabIdx ).append( " " );
      }
      // The attribute is always written; it is empty without a context menu, and otherwise
      // the menu's script.
      label.append( " oncontextmenu=\"" ).append( getContextMenu() != null ? getContextMenu() : "" ).append( "\"" );
      
      StringBuffer js = new StringBuffer();
      
      js.append( " onclick=\"" );
      if ( getConfirm() != null )
      {
         js.append( "if(!confirm('" ).append( getConfirm() ).append( "'))return false;" );
      }

      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( "," );

      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );
      js.append( StringUtils.escapeForJS( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" + _catalogid : _expMap.get( CATALOGID_PARAM_NAME ).toString() ) );
      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );

      // The final quote closes the onclick attribute opened at the start of js.
      js.append( ");" ).append( "\"" );
      return UtilBean.getSubmitButtonJS( _ctx, _imageMap, _alt, label.toString() + js.toString(), bButton );
   }

   /**
    * Same as getSubmit(boolean) except that the caller's image map replaces _imageMap.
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

      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( "," );

      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );
      js.append( StringUtils.escapeForJS( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" + _catalogid : _expMap.get( CATALOGID_PARAM_NAME ).toString() ) );
      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );

      js.append( ");" ).append( "\"" );

      return UtilBean.getSubmitButtonJS( _ctx, imgMap, _alt, label.toString() + js.toString(), bButton );

   }
   
   /**
    * Returns an anchor with an empty href. Its onclick's return value decides whether the link is
    * followed, and text is inserted as given.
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

      js.append( "return " ).append( JS_FCT_NAME ).append( "(document." ).append( FORM_NAME ).append( "," );

      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );
      js.append( StringUtils.escapeForJS( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" + _catalogid : _expMap.get( CATALOGID_PARAM_NAME ).toString() ) );
      js.append( _expMap.get( CATALOGID_PARAM_NAME ) == null ? "" : "" );

      js.append( ");" ).append( "\"" );

      return "<a href=''" + label.toString() + js.toString() + ">" + text + "</a>";
   }

   /**
    * The one-name array declares the catalogid field to WebAction; TARGET is the static default,
    * and the next overload takes the target from the caller.
    */
   public static String getForm( AustinContext ctx, BackLink bl )
   {
      return WebAction.getForm( ctx, new String[]
         { CATALOGID_PARAM_NAME }, FORM_NAME, DOIT, ACTION, TARGET, bl );
   }

   public static String getForm( AustinContext ctx, BackLink bl, String target )
   {
      return WebAction.getForm( ctx, new String[]
         { CATALOGID_PARAM_NAME }, FORM_NAME, DOIT, ACTION, target, bl );
   }

   /**
    * Uses the same parameter array as getForm, so the generated function and form agree on the
    * single catalogid argument.
    */
   public static String getJSAction()
   {
      return WebAction.getJSAction( new String[]
         { CATALOGID_PARAM_NAME }, JS_FCT_NAME );
   }

   public static String getJSAction( boolean setUpBackLink )
   {
      return WebAction.getJSAction( new String[] { CATALOGID_PARAM_NAME }, JS_FCT_NAME, setUpBackLink );
   }

   /**
    * Emits the form first, then the script function; the result is the same as getForm(ctx, bl)
    * followed by getJSAction().
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[]
         { CATALOGID_PARAM_NAME }, JS_FCT_NAME ) );
      return sb.toString();
   }

   /**
    * jsSubmitFunction is forwarded to WebAction.getJSAction with the catalogid parameter list.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, String jsSubmitFunction )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[]
         { CATALOGID_PARAM_NAME }, JS_FCT_NAME, jsSubmitFunction ) );
      return sb.toString();
   }

   /**
    * setUpBackLink is forwarded to WebAction.getJSAction with the same single parameter name.
    */
   public static String getFormAndJS( AustinContext ctx, BackLink bl, boolean setUpBackLink )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( getForm( ctx, bl ) ).append( WebAction.getJSAction( new String[] { CATALOGID_PARAM_NAME }, JS_FCT_NAME, setUpBackLink ) );
      return sb.toString();
   }

}
