/*
 * Serves a popup editor page for rule expressions. It loads the session's context and sends an
 * unauthenticated user to the login page. It then renders a form that holds a rule editor table,
 * together with client script that hands the edited text back to the opener window. For the
 * expression editor type the table is built from the session catalog. For other types a spec map
 * is loaded by id or assembled from the request, and the destination spec and attribute node are
 * resolved from it. When doit is "validate_obm_expr", the submitted script is parsed and postLoad
 * either returns it or shows an error. Inner finally blocks close the performance measurement,
 * commit or roll back the database context and unregister the thread. A forward URL that is still
 * pending in the GUI context is followed last.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.DynamicRuleTable;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IVersioned;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * _jspService handles each request. The private helpers parse a rule script, escape text for HTML
 * attributes and JavaScript string literals, and re-emit request parameters as hidden inputs.
 */
public class expression_editor extends HttpJspBase
{
    /**
     * Page key passed to ResourceList-based lookups: the page URL, the page id for the access
     * check, the performance label and the current sub-menu.
     */
    static int subMenu = ResourceList.PAGE_OBJ_EXPRESSION_EDITOR;
    static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/public_html/utils/expression_editor.jsp#6 $";
    static final String cvsTagName = "$Name$";

    /**
     * Reports whether the text parses as a script. Only AustinException yields false; any other
     * exception reaches the page's error handler.
     */
    private boolean isObjectMapRuleValid( AustinContext ctx, String objMapRule )
    {
        try
        {
            // A missing rule is parsed as the empty string, so it counts as valid exactly when an
            // empty script parses.
            if (objMapRule == null)
                objMapRule = "";
            Script.getScript(ctx, new StringReader(objMapRule));
            return true;
        }
        catch (AustinException e)
        {
            return false;
        }
    }

    /**
     * Replaces the five characters & < > " ' with entities, so the result fits inside either
     * single- or double-quoted attribute values. Null stays null. For example, a'b<c becomes
     * a&#39;b&lt;c.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String escapeJs(String s)
    {
        if (s == null)
            return null;
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': buf.append("\\\\"); break;
                case '"': buf.append("\\\""); break;
                case '\'': buf.append("\\'"); break;
                case '<': buf.append("\\u003c"); break;
                case '>': buf.append("\\u003e"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * builds hidden inputs for all request parameters, passing the rule parameter on as 'script'
     */
    private String getHiddenRequest(HttpServletRequest request, String scriptParam)
    {
        StringBuffer buf = new StringBuffer();
        // Both enumerations walk the same parameter names and are advanced together: one supplies
        // the name that is compared, the other the name whose value is read.
        Enumeration paramKeys = request.getParameterNames();
        Enumeration paramNames = request.getParameterNames();
        while (paramKeys.hasMoreElements())
        {
            String paramName = (String)paramNames.nextElement();
            String paramValue = request.getParameter((String)paramKeys.nextElement());
			
            // The rule parameter is re-emitted under the name 'script' and any incoming 'script'
            // is dropped, so the next submit carries the rule exactly once. For example, d_rule=x,
            // script=y and spec_map_id=5 produce script='x' and spec_map_id='5'.
            if (scriptParam.equals(paramName))
            buf.append("<input type=hidden name='script' value='" + escapeHtml(paramValue) + "'>\n");
            else if ("script".equals(paramName))
            continue;
            else
            buf.append("<input type=hidden name='" + escapeHtml(paramName) + "' value='" + escapeHtml(paramValue) + "'>\n");
        }
        return buf.toString();
    }

    /**
     * Static flag set once under a lock on this instance. Since _jspx_init is empty, only the flag
     * changes.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException
    {
    }

    /**
     * The outer try hands any uncaught Throwable to handlePageException, and its finally releases
     * the page context even after the early returns taken for login and forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        
        Stack tagStack = new Stack();
        try
        {
            if (!_jspx_inited)
            {
                synchronized (this)
                {
                    if (!_jspx_inited)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // The page context needs a session and uses an 8192-character buffer with autoflush.
            // The later out.clear() calls before forwarding only work while that buffer has not
            // yet been flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
            out.write("<!--\n-- Acme Ltd. Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n-->\n\n");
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
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n\n");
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
            
            // Asks browsers and proxies not to cache the page, whose content depends on the posted
            // parameters.
            response.setHeader("Pragma","no-cache"); 
        	response.setHeader("Expires","-1"); 
        	response.setHeader("Cache-Control","no-cache"); 
        

    out.write("\n\n");
    out.write("\n\n");
    
        String csContentType = "text/html; charset=" + Const.CHARSET_VALUE;
        // Replaces the ISO-8859-1 content type set earlier with the configured charset.
        response.setContentType(csContentType);
    
    out.write("\n");

    // session scoped context bean
    AustinContext ctx = null;
    // Locking on the session keeps two concurrent requests of one session from each creating and
    // storing their own context.
    synchronized (session)
    {
        ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (ctx == null)
        {
            try
            {
                // The context bean is created through the class loader of this page and then
                // stored in session scope for later requests.
                ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
            }
            catch (ClassNotFoundException exc)
            {
                throw new InstantiationException(exc.getMessage());
            }
            catch (Exception exc)
            {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
            }
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
    }
    out.write("\n");

    // Every parameter read below goes through this wrapper, including the hidden-input rebuild.
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    boolean popUpPage = true;
    // A trigo_login parameter makes the context initialize itself from the request before the
    // validity check below.
    String trigoLogin = StringUtils.checkString( fuzaoRequest.getParameter("trigo_login"), null );
    if ( null != trigoLogin )
    {
        ctx.initializeContextFromRequest(fuzaoRequest);
    }
        // With an invalid security context, the callback URL is filled only for the secure-invoker
        // page or a trigo_login request; otherwise null is stored as the forward URL.
        if ( !ctx.getSecurityContext().isValid() )
        {
        String callbackURL = null;
      
        if ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin ) 
        {
        	callbackURL = fuzaoRequest.getRequestURI() + "?" + fuzaoRequest.getQueryString();
        }
        
        // remember where to return after login
        ctx.getGUIContext().setJSPForwardURL(callbackURL);
    
    out.write("\n");
     // Discards buffered output so the forward can take over the response. The return comes before
     // the inner try, so neither the thread registration nor the database cleanup of the inner
     // finally happens on this path.
     out.clear();
        	pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
        	return;
        }

        try
        {
        // Paired with FuzaoThread.unregisterThread at the end of the inner finally.
        FuzaoThread.registerJSP(	ctx.getPageURL( subMenu ) );

         ctx.getPerfLog().reset();
         // The inner finally ends the measurement under the same "Page::" label.
         ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu ) );

         // page is exempt from the check or the user has view rights on it
	boolean hasAccessVar = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
	            ( subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ) ||
                    ctx.getSecurityContext().hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId( subMenu ) + "__view" ) ) ||
                        subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
            subMenu == ResourceList.PAGE_OBJ_RENDERER ||
            
            subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||

            subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ;
                  
         // Missing view access, or an Austin-only page opened by a user for whom isAustin() is
         // false, marks the context invalid. Only the flag is set; the code below runs regardless.
         if (   !hasAccessVar
		    ||   (ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin())
		    )
		{
			// indexOf(...) != 0 means the page id does not start with "HELP_". For example,
			// "HELP_EDITOR" has index 0 and is never invalidated.
			if ( ctx.getPageId( subMenu ).indexOf("HELP_") != 0 )
			{
				ctx.setValid( false );
			}
		}
         
         ctx.getGUIContext().setCurrentSubMenu( subMenu );

         ctx.getCompanyId();
     
    out.write("\n\n");
    out.write("\n");
    out.write("\n\n<html>\n<head>\n<title>Zentra - Expression Editor Module</title>\n");
    out.print( UtilBean.getHeadFont() );
    out.write("\n<script src=\"/js/tools.js\"></script>\n");
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
    out.write("\n");
    out.print( UtilBean.getAppFont( ctx ) );
    out.write("\n</head>\n<body bgcolor=\"");
    out.print(ctx.getGUIContext().getLook().getMainCellBackGround() );
    // postLoad runs when the body loads; its body is written next, depending on the validation
    // result.
    out.write("\" onLoad='postLoad()'>\n\n");
   
   
    {
    	// Passed to the editor table builders and printed near the end of the body. The expression
    	// and scriptlet branches further down may replace it with a new list.
    	ButtonList buttonList = new ButtonList();

        ICatalog catalog = SessionBeanBasket.getCtg( ctx ).getBean();
        // doit defaults to "-1". "view" makes the editor read-only, and "validate_obm_expr"
        // triggers server-side parsing of the rule.
        String doitVal = StringUtils.checkString( fuzaoRequest.getParameter( "doit" ), "-1" );
        boolean viewOnly = "view".equals( doitVal );

        String formName = "expr_edit_form";
		// Selects the branch. The expression type's db name gives the catalog editor; any other
		// value, including the default "-1", goes through a spec map.
		String editorType = StringUtils.checkString( fuzaoRequest.getParameter( "editor_type" ), "-1" );
		String ruleName = "d_rule";

	    Form form = new Form( ctx, formName );

        // the rule from its own parameter, falling back to the 'script' parameter (for validation)
        String expr = StringUtils.checkString( fuzaoRequest.getParameter( ruleName ),
                    StringUtils.checkString( fuzaoRequest.getParameter( "script" ), "" ) );

     
    // postLoad is written empty unless this request is a validation round trip.
    out.write("\n\n<script language='JavaScript'>\n\nfunction postLoad()\n{\n\n");
   
        if ("validate_obm_expr".equals(doitVal))
        {
			// A valid script is handed straight back to the opener with an empty doit; an invalid
			// one only shows an error, so the editor stays open.
			if ( isObjectMapRuleValid( ctx, expr ) )
				out.println("     returnToParent(\"\", document." + formName + "." + ruleName + ".value" + ");\n");
			else
				out.println("     showFormError(\"Invalid script\");\n");
        }
    
    out.write("\n\n}\n\n</script>\n\n");

		// Whitelists the opener field path, which is written unescaped into script. Word
		// characters, dots and bracket indices of digits or single-quoted text without ', \ or <
		// are allowed. "item.attr[2]" and "f['a b']" pass; "f(1)" fails and becomes "".
		String formElementHandle = StringUtils.checkString(fuzaoRequest.getParameter("form_element_handle"), "");
		if (!formElementHandle.matches("(\\w|\\.|\\[(\\d+|'[^'\\\\<]*')\\])*"))
			formElementHandle = "";
    {
		// all of the parameters not always used, only those that are needed in the right case
        int specMapId = StringUtils.checkInt( fuzaoRequest.getParameter( "spec_map_id" ), -1 );
        int srcSpecId = StringUtils.checkInt( fuzaoRequest.getParameter( "src_spec_id" ), -1 );
        int dstSpecId = StringUtils.checkInt( fuzaoRequest.getParameter( "dst_spec_id" ), -1 );
        int srcCtgId  = StringUtils.checkInt( fuzaoRequest.getParameter( "src_ctg_id" ), -1 );
        int dstCtgId  = StringUtils.checkInt( fuzaoRequest.getParameter( "dst_ctg_id" ), -1 );
        String mapType = StringUtils.checkString( fuzaoRequest.getParameter( "map_type" ), "" );
        String exprName = StringUtils.checkString( fuzaoRequest.getParameter( "expr_name" ), "-1" );
		int attribId = StringUtils.checkInt( fuzaoRequest.getParameter( "attrib_id" ), -1 );
        String attribName = StringUtils.checkString( fuzaoRequest.getParameter( "attrib_name" ), "?" );
        String authorName = "";

		Object obj = null;
    
    out.write("\n\n<form method=post name=\"");
    out.print( formName );
    out.write("\" action='");
    out.print( Tools.getURL ( ctx, subMenu ) );
    // onsubmit returns false, so pressing Enter never posts the form. check_expr posts it by
    // calling submit() directly, which does not fire onsubmit.
    out.write("' onsubmit='return false;'>\n\n\n");

	if ( DynamicRuleTypeEnum.EXPRESSION_ENUM.db.equals( editorType ) )// Expression rule
	{
		// Single-column table holding the editor, with width 20, the session catalog and the
		// "[#s]" attribute reference pattern.
		TableBean table = new TableBean(null, ctx, subMenu, DynamicRuleTypeEnum.EXPRESSION_ENUM.toString(ctx), 1, null, null );
	    table.addRow( new String[] { DynamicRuleTable.getHTML( ctx, form, fuzaoRequest,
    	      ruleName, 20, catalog, "[#s]", null, null, DynamicRuleTypeEnum.getEnumFromDbName( editorType ), expr, authorName, viewOnly, buttonList ).toString() } );
    	out.println( table.displayTable() );
	}
	else
	{
		ICatalog c = null;
		ISpec srcSpec = null;
		ISpec dstSpec = null;
		INode node  = null;
		ISpecMap specMap = null;

		// Without a map id, a map is built from map_type and the spec or catalog ids. Unlisted
		// types get two new, empty specs.
		if (specMapId == -1)
		{
			switch( SpecMapType.getEnumFromDbName( mapType ).num )
			{
			case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
			case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
				srcSpec   = ctx.getCatalogMgr().getSpecById( srcSpecId );
				dstSpec   = ctx.getCatalogMgr().getSpecById( dstSpecId );
				specMap = ctx.getCatalogMgr().newSpecMap( mapType, srcSpec, dstSpec );
				break;

			case SpecMapType.FILE_SPEC_CATALOG_MAP:
				srcSpec    = ctx.getCatalogMgr().getSpecById( srcSpecId );
				ICatalog dstCatalog = ctx.getCatalogMgr().getCatalogById( dstCtgId );
				specMap  = ctx.getCatalogMgr().newSpecMap( mapType, srcSpec, dstCatalog );
				break;

			case SpecMapType.CATALOG_MARKET_SPEC_MAP:
				c        = ctx.getCatalogMgr().getCatalogById( srcCtgId );
				dstSpec  = ctx.getCatalogMgr().getSpecById( dstSpecId );
				specMap  = ctx.getCatalogMgr().newSpecMap( mapType, c, dstSpec );
				break;

			case SpecMapType.CATALOG_CATALOG_MAP:
				c        = ctx.getCatalogMgr().getCatalogById( srcCtgId );
				ICatalog dstC  = ctx.getCatalogMgr().getCatalogById( dstCtgId );
				specMap  = ctx.getCatalogMgr().newSpecMap( mapType, c, dstC );
				break;

			default:
				srcSpec = ctx.getCatalogMgr().newSpec();
				dstSpec = ctx.getCatalogMgr().newSpec();
				specMap = ctx.getCatalogMgr().newSpecMap( mapType, srcSpec, dstSpec );
				break;
			}
		}
		else
		{
			// With a map id, the stored map is loaded and map_type and the source/destination ids
			// are not used.
			specMap = ctx.getCatalogMgr().getSpecMapById( specMapId );
		}

		// Both a map and an attribute id are required on either path.
		Assertion.failIfNot( null != specMap &&         // initialized
			 -1 != attribId );                         // initialized

		// Only the second switch decides the destination spec. A map type it does not list leaves
		// dstSpec null and stops at the next assertion.
		dstSpec = null;

		switch( specMap.getMapType().num )
		{
		case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
		case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
			srcSpec = specMap.getSrcObject().getSpec();
			dstSpec = specMap.getDstObject().getSpec();
			break;

		case SpecMapType.FILE_SPEC_CATALOG_MAP:
			srcSpec = specMap.getSrcObject().getSpec();
			ICatalog dstCtg = (ICatalog) specMap.getDstObject();
			// For catalog destinations, the spec is looked up by attribId as a node id at the
			// map's version. This requires the map to implement IVersioned; otherwise the cast
			// fails and the page's error handler runs.
			dstSpec = ctx.getCatalogMgr().getSpecByNodeIdVersion( attribId,
				((IVersioned)specMap).getVersionId() );
			break;

		case SpecMapType.CATALOG_MARKET_SPEC_MAP:
			c = (ICatalog) specMap.getSrcObject();
			dstSpec = specMap.getDstObject().getSpec();
			break;

		case SpecMapType.CATALOG_CATALOG_MAP:
			c = (ICatalog) specMap.getSrcObject();
			dstCtg = (ICatalog) specMap.getDstObject();
			dstSpec = ctx.getCatalogMgr().getSpecByNodeIdVersion( attribId,
				((IVersioned)specMap).getVersionId() );
			break;

		}
		
		Assertion.failIfNot( null != dstSpec );

		// The destination attribute reference wraps the node path in &quot; entities so that it
		// renders as quotes. For example, path A/B gives the prefix followed by [&quot;A/B&quot;].
		node = dstSpec.getINode(attribId);
		Assertion.failIfNot( null != node );
		String dstAttrStr = ScriptContextEnum.SPECMAP_SCRIPT_DEST_ATTRIB_ENUM.db + "[&quot;" + node.getPath() + "&quot;]";

		String attribDynVal  = "";
		String attribRefText = "";

		// Maps whose source is a file spec refer to source attributes through itemValidatedAttrs;
		// all others use item.getEntryAttrib. The #s placeholder is passed on unchanged.
		if( SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db.equals(((INamed)specMap).getType()) ||
		SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db.equals(((INamed)specMap).getType()) )
			{
			attribRefText = "itemValidatedAttrs[&quot;#s&quot;]";
			}
            else
            attribRefText = "item.getEntryAttrib(&quot;#s&quot;)";
       
        {
            // Same layout as the expression branch, but width 25, titled after the requested
            // editor type and fed the source catalog, spec and destination reference.
            TableBean table = new TableBean(null, ctx, subMenu,
                DynamicRuleTypeEnum.getEnumFromDbName(editorType).toString(ctx), 1, null, null );
        
            table.addRow(
                new String[] {
                    DynamicRuleTable.getHTML( ctx, form, fuzaoRequest, ruleName, 25, c, attribRefText,
                        srcSpec, attribRefText, DynamicRuleTypeEnum.getEnumFromDbName(editorType), expr,
                        dstAttrStr, viewOnly, buttonList ).toString() } );

            out.println( table.displayTable() );
        }
		
		// Hidden copies of all request parameters let a validation submit rebuild the same
		// spec-map context, with the rule under 'script'.
		out.println(getHiddenRequest(fuzaoRequest, ruleName));
					

		// take over the current value of the opener's field
		if (!"validate_obm_expr".equals(doitVal))
			out.println("<script>document." + formName + "." + ruleName + ".value = opener." + formElementHandle + ".value; </script>");

	}

	// The validation response omits these two fields; check_ and return_expr read f.allow_save and
	// f.expr_name on the client.
	if (!"validate_obm_expr".equals(doitVal))
		out.write( "\n  <input type=hidden name=\"expr_name\" value=\"\">\n  <input type=hidden name=\"allow_save\" value=\"\">\n\n" );  
    }
    
    // Client script: isHere tests whether the opener is still open; check_ validates the text
    // field; return_expr checks and then calls returnToParent; check_expr posts the form for
    // server-side validation.
    out.write("\n\n</form>\n\n\n<script language='JavaScript'>\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_");
    out.print( formName );
    out.write("()\n{\n    var f = document.");
    out.print( formName );
    out.write(";\n    var doit = f.doit.value;\n\n    f.allow_save.value = \"");
    // The posted allow_save value, default "n", is escaped before it goes into a JavaScript
    // string.
    out.print( escapeJs( StringUtils.checkString(fuzaoRequest.getParameter("allow_save"),"n") ) );
    out.write("\";\n\n    if (f.allow_save.value == \"y\")\n    {\n        f.expr_name.value = document.expression_name.expr_name.value;\n    }\n\n    var s = \"\";\n    s += checkText(f.");
    out.print( ruleName );
    out.write(", \"current expression\");\n\n    if (s == \"\")\n    {\n        return true;\n    }\n    showFormError(s);\n    return false;\n}\n\n\nfunction return_expr()\n{\n    f = document.");
    out.print( formName );
    out.write(";\n    var doit = f.doit.value;\n    if (check_");
    out.print( formName );
    out.write("())\n        returnToParent(doit, f.");
    out.print( ruleName );
    out.write(".value);\n}\n\nfunction check_expr()\n{\n    f = document.");
    out.print( formName );
    out.write(";\n    f.doit.value = \"validate_obm_expr\";\n    f.submit();\n    return true;\n}\n\nfunction returnToParent(doit, expression)\n{\n    if (!isHere())\n        alert(WORKFLOW_INFO_SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS);\n    else\n    {\n\n");

        // For the expression type, the opener's postRes receives the save flag and name. Other
        // types write the text into the opener field and close the popup.
        if (DynamicRuleTypeEnum.EXPRESSION_ENUM.db.equals( editorType ))
		{
    out.write("\n        if (\"");
    out.print( escapeJs( StringUtils.checkString(fuzaoRequest.getParameter("allow_save"), "n") ) );
    out.write("\" != \"y\")\n            opener.postRes(doit, expression, baseItemType, \"\");\n        else\n        {\n            if (document.expression_name.clicked.value == \"y\")\n            {\n                if (document.expression_name.expr_name.value == \"\")\n                    alert(CATEGORY_INFO_ENTER_NAME_FOR_EXPRESSION_JS);\n                else\n                    opener.postRes(doit, expression, \"yes\", document.expression_name.expr_name.value);\n            }\n            else\n                opener.postRes(doit, expression, \"no\", \"\");\n        }\n\n");
} else {
    out.write("\n        ");
    // With an empty handle nothing is written to the opener, and the window just closes.
    out.print( (!"".equals(formElementHandle)) ? ("opener." + formElementHandle + ".value = expression;") : "");
    out.write("\n        self.close();\n");
}
    out.write("\n    }\n}\n\n</script>\n\n");

    
    // display the save-with-name option
    if (DynamicRuleTypeEnum.EXPRESSION_ENUM.db.equals( editorType ) && StringUtils.checkString(fuzaoRequest.getParameter("allow_save"), "n").equals("y"))
    {
    
    // The named-save form sets clicked to "y" around return_expr, so returnToParent passes "yes"
    // and the entered name. The separate button calls return_expr while clicked is "n", which
    // passes "no".
    out.write("\n\n<form method=post name=expression_name action=''\n      onsubmit='document.expression_name.clicked.value=\"y\"; return_expr(); document.expression_name.clicked.value=\"n\"; return false;'>\n\n<table>\n  <tr valign='bottom'>\n    <td colspan=2>");
    out.print( UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.UTILS_MAP_TEMPORARY), "onclick='return_expr(); return false'", true) );
    out.write("</td>\n    <td><b><font size=+1>&nbsp;&nbsp;&nbsp;OR&nbsp;&nbsp;&nbsp;</font></b></td>\n    <td nowrap>\n      <b>Expression name:</b>\n      <input type=hidden name=\"clicked\" value=\"n\">\n      <input class=\"form\" type=text name=\"expr_name\" size=20 value='");
    // The value sits inside a single-quoted attribute, which escapeHtml covers through &#39;.
    out.print( escapeHtml( StringUtils.checkString(fuzaoRequest.getParameter("expr_name"),"") ) );
    out.write("'>\n    </td>\n    <td>\n      ");
    out.print( UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.COMMON_IMAGE_COMMIT_BUTTON ), ctx.getMessage( ResourceList.CATEGORY_INFO_SAVE_WITH_NAME ).toString(), "expression_name", true ) );
    out.write("\n    </td>\n  </tr>\n</table>\n\n</form>\n\n");
 
		}
		else if ( DynamicRuleTypeEnum.EXPRESSION_ENUM.db.equals( editorType ) )
        {
	        // A new list with only a Done button replaces any buttons collected so far.
	        buttonList = new ButtonList();
	        buttonList.addButton(
	            UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.UTILS_MAP_DONE),
	                ctx.getMessage( ResourceList.CATALOG_INFO_RETURN_TO_MAIN_WINDOW ).toString(),
					"onclick='return_expr(); return false'", true ) );
		}
		else if ( DynamicRuleTypeEnum.SCRIPTLET_ENUM.db.equals( editorType ) )
		{
        	// In view-only mode the existing buttons are kept and these are appended; otherwise
        	// they replace them. Done runs check_expr, so the result comes back through postLoad
        	// after the server has parsed it.
        	if ( !viewOnly )
        		buttonList = new ButtonList();
	        buttonList.addButton(
	            UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.UTILS_MAP_DONE),
	                ctx.getMessage( ResourceList.CATALOG_INFO_RETURN_TO_MAIN_WINDOW ).toString(),
					"onclick='check_expr(); return false'", true ) );
	        buttonList.addButton(
	            UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.COMMON_MAP_CLOSE_WINDOW),
	                ctx.getMessage( ResourceList.CATALOG_INFO_RETURN_TO_MAIN_WINDOW ).toString(),
					"onclick='self.close(); return false'", true ) );
		}

    
    out.write("\n\n");
    // Prints the button list that the branch above chose.
    out.print( buttonList );
    out.write("\n\n</body>\n");
}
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
 catch( Throwable error)
 {
     // The default error output redirects the top window to the static error page.
     String errorHtml = new StringBuffer().append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"").append( Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) ).append("\"\n").append("</script>\n" ).toString();

     try
     {
         // AustinException is treated as expected and not logged here; every other Throwable is
         // logged.
         if ( !( error instanceof AustinException ) ) {
             Logger.getLogger("jsp.footer").error("Not an AustinException", error);
         }
         // displaying detailed error page
         if ( "true".equals(  Configuration.getValue( "exception_visible", "" ) ) &&
                    ctx.isAustin() )
         {
           // A stack trace replaces the redirect only when the configuration value
           // exception_visible is "true" and ctx.isAustin() holds. Failures while building it are
           // swallowed so that some error output is still printed.
           final CharArrayWriter charStrm = new CharArrayWriter( 1000 );
           final PrintWriter pw = new PrintWriter( charStrm );
          error.printStackTrace( pw );
          errorHtml = com.ibm.ccd.common.jspTools.UtilBean.showError( ctx, charStrm.toString() );
          pw.close();
         }
     }
     catch ( Throwable ignored )
     {
     }
     finally
     {
         out.println( errorHtml );
     }
 }
 finally
 {
     // The order matters: connections are cleaned up and the measurement ended before a
     // transaction is opened for dumping the profile. That transaction is committed, or rolled
     // back on any failure, and cleanUp runs in every case.
     try
     {
         // release the db connections of this page
         ctx.getDBContext().cleanUp();
         // let PerfLog end the "Page::" - Measurement
         ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu ) );
         ctx.getDBContext().useTransaction();
    	 final int profileId = ctx.getPerfLog().dump();

         try
         {
            // Shows a link to the profile analysis page when the session holds PERF_POPUP;
            // popUpPage is always true here. For example, profile id 42 adds "?profile_id=42" to
            // the link.
            if( ctx.getSessionContext().getFromSession( "PERF_POPUP" ) != null
                && popUpPage )
            {
				String profileUrl = Tools.getURL( ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS );
				profileUrl += "?profile_id=" + String.valueOf( profileId );
        		String hrefmsg  = UtilBean.getSubmitButtonJS( ctx, "<b><u> " +
        								"Page Profile" + " </u></b>",
           								"onClick=\"openTrigoPopupWin('" + profileUrl + "'); return false;\"", false );
            	String message  = "Profile info for " + profileId + " ready at " + hrefmsg;
				out.println( UtilBean.showResult(ctx,message ));
            }
         }
         catch ( Throwable popupError )
         {
            Logger.getLogger("jsp.footer").error("Could not display popup", popupError );
         }

         ctx.getDBContext().commit();
     }
     catch ( Throwable perfError )
     {
         ctx.getDBContext().rollback();
         perfError.printStackTrace();
         Logger.getLogger("jsp.footer").error("Performance: rollback", perfError );
     }
     finally
     {
         ctx.getDBContext().cleanUp();
     }

   // Runs after errors as well, matching the earlier registerJSP.
   FuzaoThread.unregisterThread();
 }

 // A forward URL left in the GUI context by the code above is followed after rendering.
 if ((null != ctx) && (null != ctx.getGUIContext())
     && (ctx.getGUIContext().isJSPForwardSet()))
 {      
  StringBuffer jspParamsBuffer = new StringBuffer("");
  
  HashMap paramsMap = ctx.getGUIContext().getJSPForwardParams();

  if ((null != paramsMap) && paramsMap.size() > 0)
  {
   int paramIndex = 0;

   for (Iterator it = paramsMap.entrySet().iterator() ; it.hasNext() ;  ) 
   {
    Map.Entry mEntry = (Map.Entry) it.next();
    
    String keyName   = (String) mEntry.getKey();
    String keyValue  = (String) mEntry.getValue(); 
    
    // The first parameter is preceded by "?" and the rest by "&"; for example, a=1 and b=2 give
    // "?a=1&b=2", in the map's iteration order.
    if (paramIndex == 0)
     jspParamsBuffer.append(new StringBuffer().append("?").append(keyName).append("=").append(keyValue).append("").toString());
    else
     jspParamsBuffer.append(new StringBuffer().append("&").append(keyName).append("=").append(keyValue).append("").toString());
    
    paramIndex = paramIndex + 1;
   }
  }
  
  String forwardingURL = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(jspParamsBuffer.toString()).toString();
  // Cleared so that the next request does not forward again.
  ctx.getGUIContext().setJSPForwardURL(null); 

     out.clear();
  pageContext.forward(forwardingURL);
  return;
 }
    out.write("\n");
out.write("\n");
out.write("\n</html>\n\n");
} catch (Throwable t) {
// Drops any partial page output before the container's error page handling takes over.
if (out != null && out.getBufferSize() != 0)
out.clearBuffer();
if (pageContext != null) pageContext.handlePageException(t);
} finally {
// Releases any tags still on the stack before the page context is returned to the factory.
while (!tagStack.empty()) {
Tag tag = (Tag) tagStack.pop();
tag.release();
}
if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
 }
}

}
