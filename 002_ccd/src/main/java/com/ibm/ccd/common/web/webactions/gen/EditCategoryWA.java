package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides a link to edit a category
 */
public class EditCategoryWA extends WebAction {
	
	/**
	 * The generated script reaches the form as document plus this name, so it must match the form
	 * name getForm emits.
	 */
	public static final String FORM_NAME="editcategory_webaction_form";
	/**
	 * Name of the JavaScript function emitted by getJSAction and called by every submit variant.
	 */
	public static final String JS_FCT_NAME="editcategory_webaction";
	/**
	 * DOIT and ACTION are mutable statics, so a change affects the form every instance renders,
	 * not one instance.
	 */
	public static String DOIT="view_category";
	public static int ACTION=ResourceList.PAGE_OBJ_CATEGORY_ATTR;
	/**
	 * TARGET stays null, so getForm(ctx, bl) passes a null target; use the three-argument getForm
	 * to give one.
	 */
	private static String ALT= "Edit this Category",
    TARGET=null;
	private static final String CTR_ID_PARAM_NAME = "ctr_id";
	private static final String CATEGORY_ID_PARAM_NAME = "category_id";
	private static final String VERSION_ID_PARAM_NAME = "version_id";
	private static final String ACTIVE_TAB_PARAM_NAME = "active_tab";
	private int _ctrId;
	private int _categoryId;
	private int _versionId;
	private int _activeTab;
	
	/**
	 * Builds the action from known ids; ctx must not be null because it is used at once to load
	 * the icon.
	 */
	public EditCategoryWA(AustinContext ctx, int ctrId, int categoryId, int versionId, int activeTab) {
		super();
		_ctrId = ctrId;
		_categoryId = categoryId;
		_versionId = versionId;
		_activeTab = activeTab;
		// _ctx is set before setIcon because the icon is read through it.
		_ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        setAlt(ALT);
    }
	
	/**
	* This constructor takes two parameters: ctx and request
	* to pull out ctr_id, category_id, version_id and active_tab parameter values
	*/
	public EditCategoryWA(AustinContext ctx, HttpServletRequest request) {
		super();
		// Reads the ids from the request through Checks, so parsing of each id follows Checks
		// rather than this class.
		_ctrId = Checks.checkCategoryTreeId(request.getParameter(CTR_ID_PARAM_NAME));
		_categoryId = Checks.checkCategoryId(request.getParameter(CATEGORY_ID_PARAM_NAME));
		_versionId = Checks.checkVersionId(request.getParameter(VERSION_ID_PARAM_NAME));
		// Gives -1 as the fallback value for active_tab.
		_activeTab = StringUtils.checkInt(request.getParameter(ACTIVE_TAB_PARAM_NAME),-1);
		_ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        setAlt(ALT);
    }

	/**
     * Getter for ctr_id
     */
	public int getCtrId() {
		return _ctrId;
	}

	
	/**
     * Setter for ctr_id
     * @param ctrId
     */
	public void setCtrId(int ctrId) {
		_ctrId = ctrId;
	}
	
	/**
     * Setter for ctr_id
     * @param ctrId
     */
	public void setCtrId(Exp ctrId) {
		// Once an Exp is stored for this parameter it wins over the int value in every rendered
		// call, and no method shown removes it again.
		_expMap.put(CTR_ID_PARAM_NAME,ctrId);
	}
	

	/**
     * Getter for category_id
     */
	public int getCategoryId() {
		return _categoryId;
	}

	
	/**
     * Setter for category_id
     * @param categoryId
     */
	public void setCategoryId(int categoryId) {
		_categoryId = categoryId;
	}
	
	/**
     * Setter for category_id
     * @param categoryId
     */
	public void setCategoryId(Exp categoryId) {
		_expMap.put(CATEGORY_ID_PARAM_NAME,categoryId);
	}
	

	/**
     * Getter for version_id
     */
	public int getVersionId() {
		return _versionId;
	}

	
	/**
     * Setter for version_id
     * @param versionId
     */
	public void setVersionId(int versionId) {
		_versionId = versionId;
	}
	
	/**
     * Setter for version_id
     * @param versionId
     */
	public void setVersionId(Exp versionId) {
		_expMap.put(VERSION_ID_PARAM_NAME,versionId);
	}
	

	/**
     * Getter for active_tab
     */
	public int getActiveTab() {
		return _activeTab;
	}

	
	/**
     * Setter for active_tab
     * @param activeTab
     */
	public void setActiveTab(int activeTab) {
		_activeTab = activeTab;
	}
	
	/**
     * Setter for active_tab
     * @param activeTab
     */
	public void setActiveTab(Exp activeTab) {
		_expMap.put(ACTIVE_TAB_PARAM_NAME,activeTab);
	}
	
	
	/**
	 * Creates the javascript code for the submit
	 */
	public String getJsSubmit() {
		// Each argument uses the Exp stored under its parameter name if one was set, else the int
		// field; ctr 3, category 7, version 0, tab -1 with no confirm give "return
		// editcategory_webaction(document.editcategory_webaction_form,3,7,0,-1);".
		return new StringBuffer()
				.append((this.getConfirm()!=null)?	"if(!confirm('"+this.getConfirm()+"'))return false;":"")
				.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",")
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
					.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_ctrId)).toString():_expMap.get(CTR_ID_PARAM_NAME).toString()))
					.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"").append(",")
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
					.append(StringUtils.escapeForJS((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_categoryId)).toString():_expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
					.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"").append(",")
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
					.append(StringUtils.escapeForJS((_expMap.get(VERSION_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_versionId)).toString():_expMap.get(VERSION_ID_PARAM_NAME).toString()))
					.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"").append(",")
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
					.append(StringUtils.escapeForJS((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?(new StringBuffer().append("").append(_activeTab)).toString():_expMap.get(ACTIVE_TAB_PARAM_NAME).toString()))
					.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
			.append(");")
			.toString();
	}

	/**
	 * Creates the html code that displays the submit button or link
	 */
	public String getSubmit(boolean bButton) {
		// Builds the tabindex, oncontextmenu and onclick attributes for UtilBean, using the image
		// map kept on this action; the onclick body matches getJsSubmit.
		return UtilBean.getSubmitButtonJS(_ctx,
        		_imageMap,
        		_alt,
        		new StringBuffer().append((_tabIdx!=NO_TAB_INDEX)?"tabindex="+_tabIdx+" ":"").append(" oncontextmenu=\"").append((getContextMenu()!=null)?getContextMenu():"").append("\" onclick=\"").append((this.getConfirm()!=null)?	"if(!confirm('"+this.getConfirm()+"'))return false;":"")
				.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME)
				.append(",")
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_ctrId)).toString():_expMap.get(CTR_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_categoryId)).toString():_expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(VERSION_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_versionId)).toString():_expMap.get(VERSION_ID_PARAM_NAME).toString()))
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?(new StringBuffer().append("").append(_activeTab)).toString():_expMap.get(ACTIVE_TAB_PARAM_NAME).toString()))
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
				.append(");")
				.append("\"")
				.toString()
        		,bButton);
	}
	
	/**
	 * Creates the html code that displays the submit button or link
	 * using the given image map
	 */
	public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
		// Same markup as getSubmit(boolean) except that the caller's image map replaces the one
		// kept on this action.
		return UtilBean.getSubmitButtonJS(_ctx,
    			imgMap,
        		_alt,
        		new StringBuffer().append((_tabIdx!=NO_TAB_INDEX)?"tabindex="+_tabIdx+" ":"").append(" oncontextmenu=\"").append((getContextMenu()!=null)?getContextMenu():"").append("\" onclick=\"").append((this.getConfirm()!=null)?	"if(!confirm('"+this.getConfirm()+"'))return false;":"")
				.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME)
				.append(",")
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_ctrId)).toString():_expMap.get(CTR_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_categoryId)).toString():_expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(VERSION_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_versionId)).toString():_expMap.get(VERSION_ID_PARAM_NAME).toString()))
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
				.append(",")
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?(new StringBuffer().append("").append(_activeTab)).toString():_expMap.get(ACTIVE_TAB_PARAM_NAME).toString()))
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
				.append(");")
				.append("\"")
				.toString()
        		,bButton);
	}

	/**
     * Creates the html code that displays the submit link with some specific text
     * 
     * @param text
     */
   public String getSubmit(String text) {
       // Builds a plain anchor around the given text; the onclick returns the action function's
       // result, with the same argument order as getJsSubmit.
       return new StringBuffer().append("<a href=''").append((_tabIdx!=NO_TAB_INDEX)?"tabindex="+_tabIdx+" ":"").append(" oncontextmenu=\"").append((getContextMenu()!=null)?getContextMenu():"").append("\" onclick=\"").append((this.getConfirm()!=null)?    "if(!confirm('"+this.getConfirm()+"'))return false;":"")
               .append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME)
               .append(",")
               .append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_ctrId)).toString():_expMap.get(CTR_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CTR_ID_PARAM_NAME)==null)?"":"")
               .append(",")
               .append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_categoryId)).toString():_expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
				.append((_expMap.get(CATEGORY_ID_PARAM_NAME)==null)?"":"")
               .append(",")
               .append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(VERSION_ID_PARAM_NAME)==null)?(new StringBuffer().append("").append(_versionId)).toString():_expMap.get(VERSION_ID_PARAM_NAME).toString()))
				.append((_expMap.get(VERSION_ID_PARAM_NAME)==null)?"":"")
               .append(",")
               .append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
				.append(StringUtils.escapeForJS((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?(new StringBuffer().append("").append(_activeTab)).toString():_expMap.get(ACTIVE_TAB_PARAM_NAME).toString()))
				.append((_expMap.get(ACTIVE_TAB_PARAM_NAME)==null)?"":"")
               .append(");\">").append(text).append("</a>").toString();
   }


	   /**
	 * Gets the Form to be included in the page to handle this webaction
	 * Wrapper for WebAction.getForm
	 *
	 * @param ctx The austin context
	 * @param bl the optional backlink 
	 * @return The html code of the form
	 */
	public static String getForm(AustinContext ctx,  BackLink bl) {
		// Declares the same four parameter names in the same order as the generated JavaScript,
		// and passes the default TARGET.
		return WebAction.getForm(ctx, 
				new String[] { 					CTR_ID_PARAM_NAME					, 					CATEGORY_ID_PARAM_NAME					, 					VERSION_ID_PARAM_NAME					, 					ACTIVE_TAB_PARAM_NAME					 }
				,FORM_NAME
				,DOIT
				,ACTION
				,TARGET
				,bl);
	}
		   /**
	 * Gets the Form to be included in the page to handle this webaction
	 * Wrapper for WebAction.getForm
	 *
	 * @param ctx The austin context
	 * @param bl the optional backlink 
	 * @param target the optional target for Form submission
	 * @return The html code of the form
	 */
	public static String getForm(AustinContext ctx,  BackLink bl,String target) {
		// Same form as getForm(ctx, bl), but the caller's target replaces TARGET.
		return WebAction.getForm(ctx,				new String[] { 					CTR_ID_PARAM_NAME					, 					CATEGORY_ID_PARAM_NAME					, 					VERSION_ID_PARAM_NAME					, 					ACTIVE_TAB_PARAM_NAME					 }
				,FORM_NAME
				,DOIT
				,ACTION
				,target
				,bl);
	}

	/**
	 * Gets the javascript  to be included in the page to use this webaction
	 * Wrapper for WebAction.getJSAction
	 */
	public static String getJSAction() {
		// The names and JS_FCT_NAME here must match getForm and the submit markup, or the
		// generated call has no function or fields to fill.
		return WebAction.getJSAction(
					new String[] { 						CTR_ID_PARAM_NAME						, 						CATEGORY_ID_PARAM_NAME						, 						VERSION_ID_PARAM_NAME						, 						ACTIVE_TAB_PARAM_NAME						 }
					,JS_FCT_NAME
				);
		}
		    /**
	 * Gets the javascript  to be included in the page to use this webaction
	 * Wrapper for WebAction.getJSAction
	 * @param setUpBackLink
	 */
	public static String getJSAction(boolean setUpBackLink) {
		return WebAction.getJSAction(
					new String[] { 						CTR_ID_PARAM_NAME						, 						CATEGORY_ID_PARAM_NAME						, 						VERSION_ID_PARAM_NAME						, 						ACTIVE_TAB_PARAM_NAME						 }
					,JS_FCT_NAME
					,setUpBackLink
				);
		}

	/**
	 * Gets the the html that should be included in the page in order to use
	 * this webaction: Form+js action
	 * To use it: 
	 * <PRE>
	 * &lt;<code>form  name="myformName" method=post ...</code>&gt;
	 * &lt;%=<code>EditCategoryWA.getFormAndJS(ctx,null)</code>%&gt;
	 * </PRE>
	 *
	 * @param ctx The austin context
	 * @param bl the optional backlink
	 * @return The html code of the form and the js function
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl) {
		// Emits the form named FORM_NAME and then the function JS_FCT_NAME; the submit markup
		// calls that function on document.FORM_NAME, so both must be on the page.
		return new StringBuffer()
			.append(getForm(ctx,bl))
			.append(WebAction.getJSAction(
					new String[]{ 						CTR_ID_PARAM_NAME						, 						CATEGORY_ID_PARAM_NAME						, 						VERSION_ID_PARAM_NAME						, 						ACTIVE_TAB_PARAM_NAME						 }
					, JS_FCT_NAME	
				)
			)
			.toString();
	}	
		   /**
	 * Gets the the html that should be included in the page in order to use
	 * this webaction: Form+js action
	 *
	 * @param ctx The austin context
	 * @param bl the optional backlink
	 * @param jsSubmitFunction the name of a javascript function that will be called when submitting the form. 
	 * @return The html code of the form and the js function
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction ) {
		// Same as getFormAndJS(ctx, bl), but also hands jsSubmitFunction to WebAction.getJSAction.
		return new StringBuffer()
			.append(getForm(ctx,bl))
			.append(WebAction.getJSAction(
					new String[]{ 						CTR_ID_PARAM_NAME						, 						CATEGORY_ID_PARAM_NAME						, 						VERSION_ID_PARAM_NAME						, 						ACTIVE_TAB_PARAM_NAME						 }
					, JS_FCT_NAME	
					, jsSubmitFunction
				)
			)
			.toString();
	}
	
	/**
	 * Gets the the html that should be included in the page in order to use
	 * this webaction: Form+js action
	 * To use it: 
	 * <PRE>
	 * &lt;<code>form  name="myformName" method=post ...</code>&gt;
	 * &lt;%=<code>EditCategoryWA.getFormAndJS(ctx,null,false)</code>%&gt;
	 * </PRE>
	 *
	 * @param ctx The austin context
	 * @param bl the optional backlink
	 * @param setUpBackLink flag indicating whether the backlink should be set before submitting the form  
	 * @return The html code of the form and the js function
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink ) {
		// Same as getFormAndJS(ctx, bl), but passes setUpBackLink to WebAction.getJSAction.
		return new StringBuffer()
			.append(getForm(ctx,bl))
			.append(WebAction.getJSAction(
					new String[]{ 						CTR_ID_PARAM_NAME						, 						CATEGORY_ID_PARAM_NAME						, 						VERSION_ID_PARAM_NAME						, 						ACTIVE_TAB_PARAM_NAME						 }
					, JS_FCT_NAME	
					, setUpBackLink
				)
			)
			.toString();
	}

}
