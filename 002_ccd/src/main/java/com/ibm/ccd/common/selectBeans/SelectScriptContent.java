/*
 * Renders the step where a script's source text is created or viewed. getCurrent picks a catalog
 * and an editor type from the script type, embeds the DynamicRuleTable editor in a form named
 * editor that posts to the script edit page, and adds hidden fields for the step. doSelect later
 * copies the posted text area back into the script bean. isEditable combines security access, the
 * bean's own editability and the constructor flag; it drives both the view-only rendering and the
 * closing message from getAfter.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.ContainerTypeBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.view.DynamicRuleTable;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.ISpec;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptContent extends ISelectBeanAdapter 
{
	public final static String copyright = 
		"Licensed Material - Property of Northwind Software , 5724-I68."
	+ " (C) Copyright Northwind Software 2000, 2004 - All Rights" 
	+" Reserved. US Government Users Restricted Rights"
	+ " - Use, duplication or disclosure restricted by"
	+ " GSA ADP Schedule Contract with Northwind Software.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptContent.java#6 $";
	private static final String cvsTagName = "$Name:  $";
    
	private HttpServletRequest _request;
	private ScriptBean bean;
	
  /**
   * Localized map loaded from SELECTBEANS_MAP_NEXT in the constructor.
   */
  MessageBundle.Map buttonText = null;
  /**
   * Caller's flag; isEditable ANDs it with the other checks, so it can only restrict editing,
   * never grant it.
   */
  private boolean m_Editable = true;


	public SelectScriptContent(
		AustinContext ctx,
		ScriptBean script,
		HttpServletRequest request)
	{
		// Delegates with editable true, leaving the decision to access rights and the bean.
		this(ctx, script, request, true);
	}


	public SelectScriptContent(
		AustinContext ctx,
		ScriptBean script,
		HttpServletRequest request,
		boolean editable)
	{
		prefix = "script_content";
		bean = script;
		_request = request;
		m_Editable = editable;
		
		buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
	}
	/**
	 * Builds the page from the request given to the constructor (_request), both for the editor
	 * and for the syntax-error check below.
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
	{
		ScriptBean scriptBean = bean;
		DynamicRuleTypeEnum editor_type = null;
		int type = scriptBean.getScriptType();
		ISpec spec = null;

		// The spec is loaded only for a non-empty spec id; a non-numeric id makes Integer.parseInt
		// throw NumberFormatException.
		if ((scriptBean.getSpecId() != null) && (!"".equals(scriptBean.getSpecId())))
		{
			spec = ctx.getCatalogMgr().getSpecById(Integer.parseInt(scriptBean.getSpecId()));
		}
		ICatalog ctg = null;
        // CATALOG and CATALOG_PREVIEW always get the catalog script editor with the session
        // catalog; entry scripts depend on the session container type; CTLG_CTLG_EXPORT gets the
        // aggregate update editor; every other type falls to the scriptlet editor.
        switch (type)
        {
							case ScriptTypeEnum.CATALOG:
							case ScriptTypeEnum.CATALOG_PREVIEW:
								// ok to get the catalog using the more general
								// getCatalogForCatalogScript method
								ctg = getCatalogForCatalogScript();
								editor_type = DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM;
								break;
							case ScriptTypeEnum.ENTRY_PREVIEW:
							case ScriptTypeEnum.ENTRY_BUILD:
							case ScriptTypeEnum.ENTRY_MACRO:
  								// The container type is read from the session, not from the
  								// script.
  								ContainerTypeBean containerTypeBean =	SessionBeanBasket.getContainerTypeBean(ctx);
		  						int containerTypeId = containerTypeBean.getBean().num;
                                
								// container type 0 uses the catalog script editor with the catalog,
								// any other container type uses the scriptlet editor without a catalog
			  					if (containerTypeId == ContainerTypeEnum.CATALOG)
			  					{
								  	editor_type = DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM;
                                    ctg = getCatalogForCatalogScript();
                            	}
		  						else
				  				{
							  		editor_type = DynamicRuleTypeEnum.SCRIPTLET_ENUM;
                                    ctg = null;
							  	}
							  	break;
							case ScriptTypeEnum.CTLG_CTLG_EXPORT:
                                ctg = getCatalogForCatalogScript();
								editor_type = DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM;
								break;                                
							// Example: CTG_IMPORT gets the scriptlet editor plus the session
							// catalog, while TRIGGER gets the scriptlet editor with a null
							// catalog.
							default:
								// 'scriptlet' editor; only some script types
								// are given the catalog
								if (( type == ScriptTypeEnum.CTG_EXPORT)
								|| (type == ScriptTypeEnum.CTG_DIFF_EXPORT)
								|| (type == ScriptTypeEnum.IMG_EXPORT)
								|| (type == ScriptTypeEnum.IMG_DIFF_EXPORT)
								|| (type == ScriptTypeEnum.CTG_IMPORT) )
								 	{
									ctg = getCatalogForCatalogScript();
} else {								
									ctg = null;
}
editor_type = DynamicRuleTypeEnum.SCRIPTLET_ENUM;
								
						break;
		}


		// The name editor matches the HTML form name written around the table below.
		Form f = new Form(ctx, "editor");
	    boolean viewOnly = !isEditable(); 
		// The text area is named textAreaName, the same parameter doSelect reads back.
		StringBuffer buf = DynamicRuleTable.getHTML( ctx,
										   f, _request, "textAreaName", 15,
										   ctg, "#s",
										   spec, "#s",
										   editor_type,
										   scriptBean.getContent(),
										    null,
										   viewOnly, 
                                           null);
		StringBuffer newBuf = new StringBuffer(new StringBuffer().append(
				"<table width=\"100%\" border=0 cellspacing=0 cellpadding=0><tr><form name=editor method=post action='").append(
				Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT)).append(
				"' onsubmit='return true;'><td>").append(buf).toString());
		// The doit field carries this bean's select string and sequence carries nextSequence, so
		// the posted form comes back to this step.
		newBuf.append(
			new StringBuffer()
				.append("<input type=hidden name=\"doit\" value=\"")
				.append(getSelectBeanString())
				.append("\">\n")
				.toString());
		newBuf.append(
			new StringBuffer()
				.append("<input type=hidden name=\"sequence\" value=\"")
				.append(nextSequence)
				.append("\">\n")
				.toString());
		// Back links are written inside the form so they are posted along with the script text.
		newBuf.append(new StringBuffer().append(currentBackLinks.getIntoForm()).append("\n").toString());
		newBuf.append("</td></form></tr><tr><td align=left>");

	  	// When the incoming request already has doit equal to sel_script_content, a red
	  	// syntax-error notice is shown under the editor.
	  	if ("sel_script_content".equals(_request.getParameter("doit")))
			newBuf.append(new StringBuffer().append("<font color=red>").append(ctx.getMessage(ResourceList.SELECTBEANS_ERROR_SYNTAX_ERROR_FOUND_IN_SCRIPT).toString()).append("</font><br>").toString());
	  	newBuf.append("</td></tr><tr><td align=left>");
	  	newBuf.append("</td></tr></table>");
		
		return newBuf;
	}

	// gets the catalog for a catalog script with safety measures
	private ICatalog getCatalogForCatalogScript() throws AustinException{
		ICatalog ctg = null;
		CatalogBean catalogBean =	SessionBeanBasket.getCtg(ctx);
		int catalogId = catalogBean.getBeanId();
		if (catalogId!=-1 && catalogId !=-2){
			ctg = ctx.getCatalogMgr().getCatalogById(catalogId);
		}
		return ctg;
	}
	
	
	public void doSelect(HttpServletRequest request) throws AustinException
	{
		// Stores the posted text as is; no syntax check happens here.
		bean.setContent(request.getParameter("textAreaName"));
	}
	
  public StringBuffer getBefore() {
    StringBuffer sb = new StringBuffer("<table> <tr>\n");
    // Prompt text followed by the script's type, e.g. "<message> <type>."
    sb.append(new StringBuffer().append("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_CREATE_EDIT).toString()).append(" ").append(bean.getType()).append(".</td>\n").toString());
    sb.append("</tr></table>\n");
    return sb;
  }
	public StringBuffer getAfter() {
		// The editable and view-only paths show different completion messages.
		if (isEditable())
			return new StringBuffer(ctx.getMessage(ResourceList.SELECTBEANS_INFO_EDIT_SCRIPT_DONE).toString());
		return new StringBuffer(ctx.getMessage(ResourceList.SELECTBEANS_INFO_VIEW_SCRIPT_DONE).toString());
	}
	

	public boolean isEditable() {
		// All three must hold: a user with access to a bean that is editable still gets view-only
		// when m_Editable is false.
		boolean access = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
		return access && bean.isEditable(ctx) && m_Editable;
	}
}
