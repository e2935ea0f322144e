/*
 * Serves a rule editor page for one node of the spec view held in the session. It reads the node
 * path and rule type from the request, then loads or saves the rule text on that node, and renders
 * a form that posts back to itself with action=save. Before the editor runs, the request passes a
 * session context lookup, a login check that forwards to the login page, and a page privilege
 * check. A submitted rule is accepted only if checkRuleValidity returns null. The nested finally
 * blocks end the performance log, commit or roll back the database context and unregister the
 * thread, and a pending forward URL on the GUI context is followed last.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.engine.ScriptError;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.DynamicRuleTable;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.ISpecView;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

public class validation_rule_editor extends HttpJspBase {

  // BEGIN boilerplate


  static int subMenu = ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR;

  static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/public_html/cynetra/validation_rule_editor.jsp#6 $";
  static final String cvsTagName = "$Name:  $";

    // END boilerplate .


  private String checkRuleValidity( AustinContext actx, String theRule )
  {
    // Returns null when the rule is acceptable, otherwise a localized message to show the user. A
    // rule of 3000 or more characters is rejected before parsing, so a 2999-character rule goes on
    // to the parser while a 3000-character one never reaches it.
    String toRet = null;
    if(theRule.length() >= 3000)
    {
      toRet = actx.getMessage(ResourceList.CATALOG_ERROR_RULE_SIZE_LIMIT_EXCEEDED).toString();
    }
    else
    {
      ArrayList errors = new ArrayList();
      try
      {
        // Parsing serves only as a syntax check: the returned script is discarded, and a parse
        // failure surfaces as an AustinException with the individual ScriptError entries left in
        // the errors list.
        Script.getScript(actx, new StringReader(theRule), false, errors );
      }
      catch(AustinException ae)
      {
        String errStr = "";
        ScriptError[] scriptErrors = (ScriptError[]) errors.toArray(new ScriptError[0]);
        // Joins the errors one per line, so two errors e1 and e2 become "e1\ne2" inside the syntax
        // error message.
        for(int ii=0; ii < scriptErrors.length; ii++)
        {
          if(ii > 0) errStr += "\n";
          errStr += scriptErrors[ii];
        }
        toRet = actx.getMessage(ResourceList.INTERPRETER_ERROR_SYNTAX_ERROR, new Object[]{errStr});
      }
    }
    return toRet;
  }

  /**
   * Escapes the five characters that could end or break an HTML attribute value; for example a
   * path a"b<c becomes a&quot;b&lt;c. Other characters pass through unchanged, and an empty string
   * yields an empty string.
   */
  private static String encodeAttribute(String s)
  {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

    /**
     * Set by the first request after _jspx_init runs; the second check inside the synchronized
     * block keeps two concurrent first requests from both running the init.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    }
    /**
     * Handles one request end to end: context setup, login and privilege checks, the rule load or
     * save, page rendering, and the closing database and performance work in the finally blocks.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse  response)
                      throws java.io.IOException, javax.servlet.ServletException {

        javax.servlet.jsp.JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        Object page = null;
        Object config = null;
        Throwable exception = null;
        javax.servlet.jsp.JspWriter out = null;
        validation_rule_editor page1 = this;
        Object _jspx_th_c_choose_0 = null;
        java.util.Stack tagStack = new java.util.Stack();

        try {
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            page = page1;
            pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            out.write("<!--\n-- Examplecorp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Examplecorp Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Examplecorp Inc.\n-->\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");


  
  // The no-cache headers make the browser fetch the page again each time, so the editor shows the
  // node's current rule rather than a cached copy.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");  
  response.setHeader("Cache-Control", "no-cache");

            out.write("\n\n");
            out.write("\n\n");

    // Replaces the ISO-8859-1 content type set earlier with the configured charset, matching the
    // charset written into the meta tag below.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            out.write("\n");
          com.ibm.ccd.common.context.AustinContext ctx = null;
          // Locking on the session means that two concurrent requests of one session create and
          // store only one AustinContext.
          synchronized (session) {
            ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
            if (ctx == null){
              try {
                // Creates a fresh context with this class's loader; it is stored in session scope
                // so later requests of the session reuse it.
                ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
              } catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
              } catch (Exception exc) {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
              }
              pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
          }
          out.write("\n");
 FuzaoRequest fReq = new FuzaoRequest(request);
 boolean showPerfPopup = true;
 String trigoLogin = StringUtils.checkString(fReq.getParameter("trigo_login"), null);
 // Only requests carrying trigo_login initialize the context from the request; others rely on the
 // state already held in the session's context.
 if (null != trigoLogin)
 {
   ctx.initializeContextFromRequest(fReq);
 }
 if (! ctx.getSecurityContext().isValid()){
   String forwardTo = null;
   // The current URL is kept for return after login only for the secure invoker page or a
   // trigo_login request; otherwise the forward URL is reset to null.
   if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (trigoLogin != null)){
     forwardTo = fReq.getRequestURI() + "?" + fReq.getQueryString();
   }
   ctx.getGUIContext().setJSPForwardURL(forwardTo);
   
   out.write("\n");
   // The buffer is cleared so nothing written so far precedes the login page in the forwarded
   // response.
   out.clear(); // reset the contents of the out buf
   pageContext.forward (Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
   return;
 }



try {
  // Paired with FuzaoThread.unregisterThread in the finally block further down, which still runs
  // when the page returns early.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  ctx.getPerfLog().reset();
  // The "Page::" label must match the one passed to end in the finally block.
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
  boolean accessMode;
  // Access is denied only when the page is not one of the listed exempt pages and the user lacks
  // the action named "<pageId>__view".
  if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
      !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
      (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
      (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
      (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ))
      accessMode = false;
    else
      accessMode = true;
  if (true)
  {
    // A page flagged Austin-only is denied whenever isAustin is false, even if the view action was
    // granted.
    if ((ctx.getPageAustinOnlyFlag(subMenu)) && (!ctx.isAustin()))
    {
      accessMode = false;
    }
    // Pages whose id starts with "HELP_" stay reachable without privilege. Any other denied
    // request marks the context invalid, prints a message and returns, and the finally blocks
    // below still run.
    if(!accessMode && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))  
    {
      ctx.setValid(false);
      out.println("You do not have privilege to access this page.<br>");
      return;
    }
  }
  ctx.getGUIContext().setCurrentSubMenu(subMenu);
  ctx.getCompanyId();


            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");


//try to avoid scriptlets for the rest


            out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n\n");
            out.write("\n");

// display js performance info
            out.write("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");

// Started here and stopped in the footer script, so the reported server time covers building the
// page body.
AustinTimer timer = new AustinTimer();

// optional locale override, given as language_country_variant
if (null != fReq.getParameter("language"))
{
  String languageParam = fReq.getParameter("language");
  String country = "";
  String lang = "";
  String variant = "";
  StringTokenizer st = new StringTokenizer(languageParam, "_");
  if (st.hasMoreTokens())
  {
    lang = st.nextToken();
    if (st.hasMoreTokens())
    {
      country = st.nextToken();
      if (st.hasMoreTokens())
      {
        variant = st.nextToken();
      }
    }
  }
  // ctx is held in session scope, so this override stays on its locale context after the request
  // ends.
  ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
}

            out.write("\n\n<html>\n<head>\n<title>");
            out.print(Tools.displayTitle(ctx, subMenu));
            out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE);
            out.write("\">\n");
            out.print( UtilBean.getHeadFont());
            out.write("\n<script src=\"/js/tools.js\"></script>\n");
            out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


            out.write('\n');
            out.print(ctx.getGUIContext().getLook().getStyleSheet());
            out.write('\n');
            out.print(UtilBean.getAppFont(ctx));
            out.write("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n");
            out.write("\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
            out.write("\n");





  // END boilerplate code where necessary


            out.write('\n');
            out.write('\n');
              /* ---------------------------------------------------------------------- */
              /*       form vars: action, d_rule, nodepath, and type                    */
              /* ---------------------------------------------------------------------- */
              String action = StringUtils.checkString(fReq.getParameter("action"));
              // If action is absent or empty the doit parameter stands in for it; the form below
              // always posts action=save.
              String doit = StringUtils.checkString(fReq.getParameter("doit"));
              boolean isViewMode = false;
              if (null==action || action.equals("")) {
                  action = doit;
              }
              String DYNAMIC_RULE_WINDOW__RULECONTENT = "d_rule";
              // The rule text arrives under d_rule, the same field name passed to DynamicRuleTable
              // below, so the editor's content comes back here on submit.
              String ruleValue = StringUtils.checkString(fReq.getParameter(DYNAMIC_RULE_WINDOW__RULECONTENT), "");

              // The path is unescaped to undo entity escaping such as the one encodeAttribute
              // applies when the path is written into the hidden field below.
              String nodepath = StringUtils.checkString(StringUtils.unescapeEntities(fReq.getParameter("nodepath")), "");
              SchemaFacetEnum type = SchemaFacetEnum.getEnumFromDbName(StringUtils.unescapeEntities(fReq.getParameter("type")));
              // The spec view must already be in the session under spec_view_entry, and nodepath
              // must be a key of its path map; the node's attribute named by type.db holds the
              // rule.
              ISpecView specview = (ISpecView) ctx.getSessionContext().getFromSession("spec_view_entry");
              ISpec spec = specview.getSpec();
              IMutableNode node = (IMutableNode) spec.getPathMap().get(nodepath);
              String rule = node.getAttributeValue(type.db); // this is the rule stored in the DB
                    String formName = "action_form";
                    Form f = new Form( ctx, formName );

                  /* ---------------------------------------------------------------------- */
                  /*                      Parse the submitted rule                          */
                  /* ---------------------------------------------------------------------- */
                  if("save".equals(action))
                  {
                      String tmpRule = StringUtils.checkString(ruleValue,"");
                      String valRes = checkRuleValidity(ctx, tmpRule);
                      if( valRes != null )
                      {
                        out.println(UtilBean.showError(ctx, valRes));
                      }
                    else
                    {
                      // Only a rule that passed checkRuleValidity is added to the node's attribute
                      // values.
                      node.addToAttributeValues(type.db, tmpRule);
                    }
                  }
                  else if("edit".equals(action) || "view".equals(action))
                  {
                    // Edit and view show the node's stored rule instead of any submitted text,
                    // with a missing rule shown as empty; only view sets isViewMode.
                    String tRule = node.getAttributeValue(type.db);
                    ruleValue = ( tRule != null ) ? tRule : "";
                    if("view".equals(action))
                      isViewMode = true;
                  }


                  // Maps the schema facet to the matching dynamic rule type; a type outside these
                  // five leaves dre null when it is passed to DynamicRuleTable.
                  DynamicRuleTypeEnum dre = null;
                  if(type == SchemaFacetEnum.VALIDATION_RULE_ENUM)
                    dre = DynamicRuleTypeEnum.VALIDATION_RULE_ENUM;
                  else if(type == SchemaFacetEnum.VALUE_RULE_ENUM)
                    dre = DynamicRuleTypeEnum.VALUE_RULE_ENUM;
                  else if(type == SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM)
                    dre = DynamicRuleTypeEnum.DEFAULT_VALUE_RULE_ENUM;
                  else if(type == SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM)
                    dre = DynamicRuleTypeEnum.STRING_ENUMERATION_RULE_ENUM;
                 else if(type == SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM)
                    dre = DynamicRuleTypeEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM;

                  ButtonList bl = new ButtonList();
                  // The save button submits the form directly through script, because the form's
                  // onsubmit returns false and blocks ordinary submission; the close button closes
                  // the window.
                  String saveButton = UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SAVE), ctx.getMessage(ResourceList.CATALOG_INFO_VALIDATE_SCRIPTLET_AND_SAVE).toString(), "onclick='document.action_form.submit(); return false'", true);
                  String closeButton = UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_CLOSE), ctx.getMessage(ResourceList.CATALOG_INFO_RETURN_TO_MAIN_WINDOW).toString(), "onclick='self.close(); return false'", true);
                  bl.addButton(saveButton);
                  bl.addButton(closeButton);


            // Hidden fields carry action=save, the node path and the rule type, so each post
            // returns to the same node and is handled as a save.
            out.write("\n\n<form name=\"");
            out.print(formName);
            out.write("\" method=post onsubmit='return false;'>\n\n");
            out.print(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_RULE_EDITOR).toString(), -1));

            out.write("\n\n");
            out.println( DynamicRuleTable.getHTML(ctx, f, fReq, DYNAMIC_RULE_WINDOW__RULECONTENT, 20, null, "[#s]",
                      spec, "[#s]", dre, ruleValue, ScriptContextEnum.RULE_RESULT_ENUM.db, 
                      isViewMode, bl).toString());

            out.write("\n  <input type=hidden name=action value=save>\n  <input type=hidden name=nodepath value=\"");
            // The path goes inside a quoted attribute value, so it is encoded; an unencoded quote
            // in it would end the value early.
            out.print(encodeAttribute(nodepath));
            out.write("\">\n  <input type=hidden name=type value=");
            out.print(type.db);
            out.write(">\n</form>\n\n<p>\n\n\n\n");



            out.write('\n');
            out.write('\n');


// footer section


            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n\n");


            // Client time runs from initialTime, set near the top of the page, to when this script
            // executes.
            out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 try 
{
  // Timer and performance failures are printed and swallowed so the footer cannot fail the page.
  timer.stop();
   out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +"]\";");

  // Records this request's server time against the page identifier.
  AustinPerformance.update(subMenu, timer.getDiff());

}
catch (Throwable th)
{
  th.printStackTrace();
}

            out.write("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");







      }
      catch(Throwable t)
      {
        // By default the error output redirects the top window to the static error page.
        String errorOutput = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n" +
                       "</script>\n";

        try
        {
           // AustinExceptions are not logged here; any other throwable is logged before the error
           // output is chosen.
           if ( ! (t instanceof AustinException) )
           {
             Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", t );
           }
           String exceptionVisible = Configuration.getValue("exception_visible","");
           // Only when the exception_visible setting is "true" and ctx.isAustin() holds is the
           // stack trace shown in place of the redirect.
           if (("true".equals(exceptionVisible) && ctx.isAustin()))
           {
             CharArrayWriter cw = new CharArrayWriter(1000);
             PrintWriter pw = new PrintWriter(cw);
             t.printStackTrace(pw);
             errorOutput = UtilBean.showError(ctx, cw.toString());
             pw.close();
           }
        }
        catch (Throwable ex)
         {
 // This is a catch-all which must catch everything thrown within the footer code.
         }
        finally
         {
           // Printed in finally so that a failure while building the detailed output still leaves
           // the redirect script in the page.
           out.println(errorOutput);
         }


      }
      finally{
      // do some finishing up work
      try{
         // Finishing work runs in a fixed order: clean up the database context, end the page
         // performance entry, open a transaction, dump the log and commit. Any failure rolls back
         // instead, and cleanUp runs again at the end either way.
         ctx.getDBContext().cleanUp();
         ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
         
                   
         ctx.getDBContext().useTransaction();
         // dump returns the profile id used in the popup link below.
         int profile = ctx.getPerfLog().dump();

         try 
          {
          // showPerfPopup is set true earlier and not changed, so the popup depends only on a
          // PERF_POPUP entry in the session.
          if ((null != ctx.getSessionContext().getFromSession("PERF_POPUP")) && showPerfPopup )
           {

            String popupUrl = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS);
            // Example: profile 42 gives a link to the profile analysis page with ?profile_id=42.
            popupUrl += "?profile_id=" + profile;
            String link = UtilBean.getSubmitButtonJS(ctx, "<b><u> Page Profile </u></b>",
                                                     "onClick=\"openTrigoPopupWin('" + popupUrl + "'); return false;\"",
                                                      false);

            out.println(UtilBean.showResult(ctx, "Profile info for " + profile + " ready at " + link));
           }
         }
          catch (Throwable tt)
           {
            // A popup failure is only logged, so it cannot skip the commit that follows.
            Logger.getLogger( "jsp.footer" ).error( "Could not display popup", tt );
            
           }      
        ctx.getDBContext().commit();
        
        
        
      }catch (Throwable t){
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger( "jsp.footer" ).error( "Performance: rollback", t );
      }finally{
        ctx.getDBContext().cleanUp();
      }
      // Sits in the finally block, so the thread is unregistered after normal completion, an early
      // return or an error.
      FuzaoThread.unregisterThread();
    

      }

    // BEGIN boilerplate footer
    
    if ((null != ctx) && null != ctx.getGUIContext())
    {
      // A forward URL stored on the GUI context is followed here, after the page body and its
      // database work have finished.
      if (ctx.getGUIContext().isJSPForwardSet())
      {
        StringBuffer sb = new StringBuffer("");
        HashMap map = ctx.getGUIContext().getJSPForwardParams();
        if ((null != map) && (map.size() > 0))
        {
          Iterator it = map.entrySet().iterator();
          int i = 0;
          while(it.hasNext())
          {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (0 == i)
            {
              // Builds the query string from the forward parameters in the map's iteration order:
              // {a=1, b=2} gives "?a=1&b=2", and an empty or null map adds nothing.
              sb.append("?" + key + "=" + value + "");
            }
            else
            {
              sb.append("&" + key + "=" + value + "");
            }
            i++;
          }
        }
        String url = ctx.getGUIContext().getJSPForwardURL() + sb.toString();
        // The stored URL is cleared before forwarding, so a later request using this session's
        // context does not forward again.
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear(); // reset the contents of the out buf
        pageContext.forward(url + "");
        return;
      }
    }

    // END boilerplate footer

            out.write("\n");
            out.write("\n");
            out.write("\n");

    } catch (Throwable t) {
      // Any uncaught throwable discards buffered output and is passed to the container's page
      // exception handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
    while (!tagStack.empty()) ((javax.servlet.jsp.tagext.Tag)tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
