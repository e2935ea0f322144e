package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CategoryTreeBean;
import com.ibm.ccd.common.austinBeans.ContainerTypeBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.austinBeans.ScriptTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.selectBeans.ISelectBean;
import com.ibm.ccd.common.selectBeans.SelectBeanManager;
import com.ibm.ccd.common.selectBeans.SelectCategoryTree;
import com.ibm.ccd.common.selectBeans.SelectContainerType;
import com.ibm.ccd.common.selectBeans.SelectCtg;
import com.ibm.ccd.common.selectBeans.SelectScript;
import com.ibm.ccd.common.selectBeans.SelectScriptContent;
import com.ibm.ccd.common.selectBeans.SelectScriptInputSpecName;
import com.ibm.ccd.common.selectBeans.SelectScriptJspLike;
import com.ibm.ccd.common.selectBeans.SelectScriptMarketplace;
import com.ibm.ccd.common.selectBeans.SelectScriptName;
import com.ibm.ccd.common.selectBeans.SelectScriptSpecName;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * The EditScriptHelper class is used by the JSPs that support the
 * editing of scripts.
 */
public class EditScriptHelper {
	/**
	 * The copyright statement
	 */
	public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government " +
       "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with " +
       "Acme Software.";
	// instance members
    private AustinContext m_ctx;
    private HttpServletRequest m_request;
    private int m_scriptType;
    private ScriptBean m_scriptBean;
    private boolean m_isEntryScript = false;
    private boolean m_isImportExportScript = false;
    private boolean m_isPOScript = false;
    private boolean m_isCatalogScript = false;      
    private boolean m_isCategoryTreeScript = false;  
    private CatalogBean m_catalogBean = null;
    private CategoryTreeBean m_categoryTreeBean = null;
    private JspWriter m_out;
    private int m_subMenu;
    private BackLink m_backLink;

	/**
	 * Constructor
	 * @param ctx the AustinContext for the request
	 * @param request the HttpServletRequest being handled
	 * @param out the JspWriter to use to render output
	 * @param subMenu the submenu number of the JSP with which we will be creating a SelectBeanManager
	 */
    public EditScriptHelper(AustinContext ctx, HttpServletRequest request, JspWriter out, int subMenu) throws AustinException {
        m_ctx = ctx;
        m_request = request;
        m_out = out;
        m_subMenu = subMenu;
    }
    
    /****************************************************************************************/
	/**
	 * Perform the actual display of the SelectBeans that display the script's editable
	 * contents.  This method drives the app logic that performs the logic that accesses
	 * the database for a (new|edit|view) scenario, creates the SelectBeans, and renders them.
	 */
    public void display() throws AustinException, IOException {
        setupScriptInfo();

        // The transaction starts before fromDb and before the save, so the commit or rollback in
        // saveScript covers the toDB write.
        m_ctx.getDBContext().useTransaction();
        
        m_backLink = new BackLink(m_request);
      
        // determine whether we are creating a new script or editing an existing one by
        // looking at the "doit" parameter
        String doit = StringUtils.checkString(m_request.getParameter("doit"), "new");
        // Access mode 0 is what the rest of this class treats as a new script. Edit and view use
        // mode 1.
        if ("new".equals(doit)) { // the user wants to create a new script, retrieve the values from the ScriptBean and SelectBeans from session
            m_scriptBean.init(m_scriptType, 0);
            m_scriptBean.setName("");
        } else if ("edit".equals(doit) || "view".equals(doit)) {	// this is an existing script, retrieve its content from the db and populate the SelectBeans
            m_scriptBean.init(m_scriptType, 1);
            // retrieve the script name from the request
            String name = m_request.getParameter("script_name");
            if (name == null)
            {
            	name = m_request.getParameter("sel_script_name");
            }
            // The name comes from "script_name", falling back to "sel_script_name", and it may
            // still be null here.
            m_scriptBean.setName(name);
            // retrieve the rest of the info and overlay it on top of init values
            m_scriptBean.fromDb(m_ctx);
            String catalogId = m_request.getParameter("ctg_id");
            // For scripts whose name starts with "TEMP", a "ctg_id" request parameter overrides
            // the stored catalog id. A non-numeric value throws NumberFormatException.
            if (name != null && name.startsWith("TEMP") && (catalogId != null)) 
            	m_scriptBean.setCatalogId(Integer.parseInt(catalogId));
            // set the value of the selected beans with the name, ctgName, etc (makes the selectBean component display nicely)
            if (m_isEntryScript) {
            	ContainerTypeEnum containerType = m_scriptBean.getContainerType();
            	int containerId = m_scriptBean.getContainerId();
            	// A container id of -1 means no container was chosen, and -2 means all catalogs or
            	// all category trees. A type num of 1 is a category tree and 0 is a catalog.
            	if (containerType == null || containerId == -1 || containerId == Const.ALL_CONTAINER_ID) {
            		// no container was set,or the AllCatalog or AllCatalogTree options were set
            		if (containerId == Const.ALL_CONTAINER_ID) {
            			if (containerType.num == ContainerTypeEnum.CATEGORY_TREE)
                            getCategoryTreeBean().setAllCategoryTrees(true);
                        else if (containerType.num == ContainerTypeEnum.CATALOG)
                            getCatalogBean().setAllCatalogs(true);
            		}
            		else {
            			// Clears container info left in the session, so a container from an
            			// earlier script does not show up on this one.
            			SessionBeanBasket.clearContainerInfo(m_ctx);
            		}
            	}
            	else {
            		if (containerType.num == ContainerTypeEnum.CATEGORY_TREE)
                        getCategoryTreeBean().setBean(m_ctx.getCatalogMgr().getCategoryTreeById(containerId));
                    else if (containerType.num == ContainerTypeEnum.CATALOG)
                        getCatalogBean().setBean(m_ctx.getCatalogMgr().getCatalogById(containerId));
            	}
            	// The session container type bean is set when the script has a container
            	// type, so it mirrors the loaded script.
            	ContainerTypeBean containerTypeBean = SessionBeanBasket.getContainerTypeBean(m_ctx);
            	if (containerType != null)
            		containerTypeBean.setBean(containerType);
            } else if (scriptHasCategoryTree()) {
            		int categoryTreeId = m_scriptBean.getCategoryTreeId();
            		// -2 marks "all category trees", which has no single tree to look up.
            		if ( categoryTreeId != Const.ALL_CONTAINER_ID)
                        getCategoryTreeBean().setBean(m_ctx.getCatalogMgr()
	                		.getCategoryTreeById(categoryTreeId));
            		else // All CatalogTrees implicitly selected
                        getCategoryTreeBean().setAllCategoryTrees(true);
            } else if (scriptHasCatalogId()) {
            		int scriptCatalogId = m_scriptBean.getCatalogId();
            		// -2 marks "all catalogs", which has no single catalog to look up.
            		if ( scriptCatalogId != Const.ALL_CONTAINER_ID)
                        getCatalogBean().setBean(m_ctx.getCatalogMgr().getCatalogById(scriptCatalogId));
            		else // All Catalogs implicitly selected
                        getCatalogBean().setAllCatalogs(true);
        	}
        }
        SelectBeanManager selectBeanManager = buildSelectBeans(m_subMenu, doit);	// build the SelectBeans
        if ("edit".equals(doit) || "view".equals(doit) ) { // go to the last editable element on the form
            // Edit and view start at the last bean so the whole form is shown at once. _display
            // offers the commit button only when the sequence equals the bean count.
            selectBeanManager.setSequence(selectBeanManager.getBeanCount());
        } else if ("new".equals(doit)){
        	selectBeanManager.setSequence(1);
        }
        // Saving runs before rendering so the saved or error message is written above the form,
        // and a failed save can still change the sequence before it is drawn.
        saveScript(selectBeanManager, doit);
        _display(selectBeanManager, doit);
    }

    /****************************************************************************************/
    /**
     * This method serves as a central point for saving the contents of a script.  This would
     * involve taking the contents of the SelectBeans and mapping those values back into
     * the associated ScriptBean.  The ScriptBean would then be used to save or create the
     * script in the db.  
     * 
     * <p>
     * A script's contents can only be saved when all of its SelectBeans display a complete
     * status (see ISelectBean for details on that contract).
     * @param selectBeanManager the manager of the SelectBeans for this script
     * @param doit the operation being performed on the script ("edit", "view", "new")
     */
    private void saveScript(SelectBeanManager selectBeanManager, String doit) throws AustinException, IOException {
        boolean canEdit = canEdit(doit);
        
        // only save the script if it its values are complete and the user has edit access
        if (selectBeanManager.isComplete() && canEdit) {
            
            int containerId = -1;
            
            //----------------------- Set Container Type ----------------------------------
            if (m_isEntryScript) {
                ContainerTypeBean containerTypeBean = SessionBeanBasket.getContainerTypeBean(m_ctx);
                // Only 1 (category tree) and 0 (catalog) are accepted. Any other type throws
                // before anything is written.
                int containerType = containerTypeBean.getBean().num;
                m_scriptBean.setContainerType(containerType);
                // determine the container Id (could be a catalog or category tree)
                if (containerType == ContainerTypeEnum.CATEGORY_TREE)
                    containerId = getCategoryTreeBean().getBeanId();    
                else if (containerType == ContainerTypeEnum.CATALOG)
                    containerId = getCatalogBean().getBeanId();
                else
                    throw new AustinException("Illegal container type: " + containerType);
                  
                m_scriptBean.setContainerId(containerId);
            }
            //----------------------- Set Category Tree --------------------------------------
            else if (scriptHasCategoryTree()) {
                boolean bNew = (m_scriptBean.getAccessMode() == ScriptBean.NEW);
                // An existing script saved with -2 (all category trees) keeps -2. Only new
                // scripts, or scripts tied to one tree, take the id of the selected tree.
                if (bNew || m_scriptBean.getCategoryTreeId() != Const.ALL_CONTAINER_ID)
                  m_scriptBean.setCategoryTreeId(getCategoryTreeBean().getBeanId());
            }
            //----------------------- Set Catalog --------------------------------------
            else if (scriptHasCatalogId()) {
                boolean bNew = (m_scriptBean.getAccessMode() == ScriptBean.NEW);
                // Same rule as for category trees: an existing script stored with -2 (all
                // catalogs) keeps -2.
                if (bNew || m_scriptBean.getCatalogId() != Const.ALL_CONTAINER_ID)
                  m_scriptBean.setCatalogId(getCatalogBean().getBeanId());
            }

            //----------------------- Set Source and Destination Catalogs ----------------
            if (m_scriptType == ScriptTypeEnum.CTLG_CTLG_EXPORT_ENUM.num) {
            	// The source and destination catalog beans are looked up in the session under the
            	// localized message text, so they are keyed by the current locale's strings.
            	CatalogBean sourceCtgBean = SessionBeanBasket.getCtg(m_ctx, m_ctx.getMessage(ResourceList.CATALOG_INFO_SOURCE).toString());
            	CatalogBean destinationCtgBean = SessionBeanBasket.getCtg(m_ctx, m_ctx.getMessage(ResourceList.CATALOG_INFO_DESTINATION).toString());
            	m_scriptBean.setSourceCatalogId(sourceCtgBean.getBeanId());
            	m_scriptBean.setDestinationCatalogId(destinationCtgBean.getBeanId());
            }
            //-----------------------------------------------------------------------
            // save the contents of the script to the database
            //-----------------------------------------------------------------------
            try {
                m_scriptBean.toDB(m_ctx);
                // Commit only after toDB returns without an exception; any AustinException from
                // the write is rolled back below and shown as an error instead.
                m_ctx.getDBContext().commit();
                // render a residual "saved OK" message
                m_out.println(UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.CATALOG_INFO_SCRIPT_SAVED_SUCCESSFULLY).toString()));
            } catch (AustinException e) {
                m_out.println(UtilBean.showError(m_ctx, e.toString()));
                // After a failed save, jump to the last bean so the full form stays visible and
                // the commit button is offered again for a retry.
                selectBeanManager.setSequence(selectBeanManager.getBeanCount());
                m_ctx.getDBContext().rollback();
            }
        }
    }
    
    /****************************************************************************************/
	/**
	 * Determine if the user has the privileges enabled that allow her to modify
	 * a script's contents.
	 * @param doit operation being performed ("new", "edit", "view")
	 * @return boolean true if the operation can be edited and the user has "create" privileges
	 */
	private boolean canEdit(String doit) {
	    boolean canEdit = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
	    // "view" is never editable, even for users who hold the create/modify privilege.
	    if (doit.equals("view"))
	        canEdit = false;
	    return canEdit; 
	}
	
	/****************************************************************************************/
    /**
     * Determines whether the script type being handled has a category tree property.
     * @return boolean true if the script type is a category tree script
     */
    private boolean scriptHasCategoryTree() {
        // This reads the type from the script bean, whereas scriptHasCatalogId uses m_scriptType.
        return m_scriptBean.getScriptType() == ScriptTypeEnum.CATEGORY_TREE_ENUM.num;
    }
    
	/****************************************************************************************/
    /**
     * Determines whether the script type being handled has a catalogID property.
     * @return boolean true if the script type is a catalog script
     */
    private boolean scriptHasCatalogId() {
        // Catalog-to-catalog export counts as a catalog script, so saveScript sets its catalog id
        // as well as its source and destination catalogs.
        return m_scriptType == ScriptTypeEnum.CATALOG_ENUM.num ||
                m_scriptType == ScriptTypeEnum.CATALOG_PREVIEW_ENUM.num ||
                m_scriptType == ScriptTypeEnum.CTLG_CTLG_EXPORT_ENUM.num;
    }
    
    /****************************************************************************************/
	/**
	 * This method initializes the various member variables used to handle a
	 * given script type.  It also sets the script type for a ScriptTypeBean.
	 *  
	 * @throws AustinException if an unexpected script type has been specified on the request
	 */
    private void setupScriptInfo() throws AustinException {
        ScriptTypeBean scriptTypeBean = SessionBeanBasket.getScriptTypeBean(m_ctx);
        String newScriptType = m_request.getParameter("script_type");	// retrieve the script type from request
        if(newScriptType != null)
            scriptTypeBean.setType(newScriptType);
        // A "script_type" request parameter replaces the type held in the session bean, otherwise
        // the session value from an earlier request is reused. A non-numeric type throws
        // NumberFormatException.
        m_scriptType = Integer.parseInt(scriptTypeBean.getType());
        m_scriptBean = SessionBeanBasket.getScriptBean(m_ctx, m_scriptType);
        // determine the script type and set the appropriate category flag
        switch (m_scriptType)
        {
            // Each script type sets at most one category flag. That flag decides which context
            // SelectBean buildSelectBeans creates.
            case ScriptTypeEnum.CTG_IMPORT :
            case ScriptTypeEnum.CTG_EXPORT :
            case ScriptTypeEnum.CTG_DIFF_EXPORT :
            case ScriptTypeEnum.IMG_EXPORT :
            case ScriptTypeEnum.IMG_DIFF_EXPORT : m_isImportExportScript = true;    break;
            case ScriptTypeEnum.CATALOG :
            case ScriptTypeEnum.CATALOG_PREVIEW :
            case ScriptTypeEnum.CTLG_CTLG_EXPORT : m_isCatalogScript = true;         break;
            case ScriptTypeEnum.CATEGORY_TREE : m_isCategoryTreeScript = true;    break;
            case ScriptTypeEnum.ENTRY_PREVIEW :
            case ScriptTypeEnum.ENTRY_BUILD :
            case ScriptTypeEnum.ENTRY_MACRO : m_isEntryScript = true;           break;
            case ScriptTypeEnum.PO_IMPORT : m_isPOScript = true;              break;
            // script types that need no context SelectBean
            case ScriptTypeEnum.PO_EXPORT :
            case ScriptTypeEnum.PO_STATUS_UPDATE_IMPORT :
            case ScriptTypeEnum.CTR_IMPORT :
            case ScriptTypeEnum.LKP_IMPORT :
            case ScriptTypeEnum.DISTRIBUTION :
            case ScriptTypeEnum.REPORT :
            case ScriptTypeEnum.WBS :
            case ScriptTypeEnum.TRIGGER :
            case ScriptTypeEnum.SECURE_TRIGGER :
            case ScriptTypeEnum.WORKFLOW_STEP :
            case ScriptTypeEnum.TRIGO_APP :                                   break;
            // Any type not listed stops the page before any database work or rendering.
            default: throw new AustinException("Unexpected value for m_scriptType " + m_scriptType);
        }
    }
    
    /****************************************************************************************/
	/**
	 * The critical routine that constructs the various SelectBeans needed for this
	 * script based on the script type.
	 * @param subMenu the submenu item number this item will map to
	 * @param doit a flag that determines whether we are creating a new script, or editing
	 * 			   an existing one.
	 * @return SelectBeanManager containing the SelectBeans
	 */
    private SelectBeanManager buildSelectBeans(int subMenu, String doit) throws AustinException {
    	int nScriptType = m_scriptBean.getScriptType();
        ISelectBean selectScriptCtxObj = null;      // context SelectBean (the SelectBean that provides context for the position of this datum
        ISelectBean selectContainerType = null;     // if this is a Entry type, we need to be able to select the catalog or category tree that "contains" the script

        boolean editableContent = ! doit.equals("view");    // only allow the script's JSP contents to be changed if the view-mode is not "view" (i.e., only for new or edit)

        // ... Step #1:  Build the entry container SelectBeans
        
        
        if (m_isEntryScript) {
            ISelectBean[] temp = getSelectBeansForEntryScripts();
            selectContainerType = temp[0];
            selectScriptCtxObj = temp[1];
            
        } else {
            
            // ... Step #1a: Get a SelectBean for the context item (category tree, catalog or marketplace 
            if (m_isCategoryTreeScript) {
                // create the select bean that will provide us with the category tree
                selectScriptCtxObj = new SelectCategoryTree(m_ctx, SessionBeanBasket.getCatTree(m_ctx), null);
                ((SelectCategoryTree)selectScriptCtxObj).setShowAllContainer();
            } else if (m_isCatalogScript) {
            	Object securityObject_ctg_list = m_ctx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__list);
                selectScriptCtxObj = new SelectCtg(m_ctx, SessionBeanBasket.getCtg(m_ctx), securityObject_ctg_list);
                ((SelectCtg)selectScriptCtxObj).setShowAllContainer();
            } else if (m_isPOScript) {
                selectScriptCtxObj = new SelectScriptMarketplace(m_ctx, m_scriptBean);
            } else if (m_isImportExportScript) {
                selectScriptCtxObj = new SelectScriptSpecName(m_ctx, m_scriptBean);
            }
            
        }
        //----- Step #2: Fill the array with the appropriate SelectBeans. --------------------
        boolean isNew = m_scriptBean.getAccessMode() == ScriptBean.NEW;
        // Must match the number of slots filled below. There are always 3 beans (input spec name,
        // JSP-like flag, content), plus 1 for a new script's name, 1 for a context bean and 1 for
        // an entry script's container type. For example, a new entry script gets 3+1+1+1 = 6
        // beans, and an edited import/export script gets 3+0+1+0 = 4. Adding or removing a bean
        // means changing both places.
        int selectBeansSize = (      3 
                            +                (isNew ? 1 : 0)
                            +                (selectScriptCtxObj != null ? 1 : 0)
                            +                (m_isEntryScript ? 1 : 0)
                          );                                      
        ISelectBean[] selectBeans = new ISelectBean[selectBeansSize];
        //----- Step #2a: Build select bean object containing interpreted data and associated metadata. --------------------
        if (!isNew) {
            // build a select menu object to contain parsed script name, and create a small form based on that select menu object
            ISelectBean special = new SelectScript(m_ctx, m_scriptBean, 0);
            // if m_scriptBean is an AggregateUpdate script, set the appropriate
            // directive on the SelectBean
            if (nScriptType == ScriptTypeEnum.CTLG_CTLG_EXPORT) {
                // get the name of the catalog
                int ctgId = m_scriptBean.getCatalogId();
                String ctgName = m_ctx.getCatalogMgr().getCatalogNameById(ctgId);
                ((SelectScript)special).setAggregateUpdateMode(ctgName, m_scriptBean.getSpecId());
            }
        }
        //----- Step #2b: Fill the array with the appropriate SelectBeans. --------------------
        int i = 0;
        // Fill order is the order the beans are shown: container type, context object, input spec,
        // name (new only), JSP-like flag, then content last.
        if (m_isEntryScript) selectBeans[i++] = selectContainerType;
        if ( selectScriptCtxObj != null) selectBeans[i++] = selectScriptCtxObj;
        selectBeans[i++] = new SelectScriptInputSpecName(m_ctx, m_scriptBean);
        if (isNew)
            selectBeans[i++] = new SelectScriptName(m_ctx, m_scriptBean);
        selectBeans[i++] = new SelectScriptJspLike(m_ctx, m_scriptBean);
        selectBeans[i++] = new SelectScriptContent(m_ctx, m_scriptBean, m_request, editableContent);
        SelectBeanManager selectBeanManager = new SelectBeanManager (m_ctx,
                                                                     m_request,
                                                                     subMenu,
                                                                     m_ctx.getMessage(ResourceList.CATALOG_INFO_CREATE_OR_EDIT).toString(),
                                                                     "",
                                                                     false, 
                                                                     selectBeans);
        return selectBeanManager;
    }
    
    /****************************************************************************************/
    /**
     * This method creates an array of two SelectBeans.  The first SelectBean is
     * the SelectContainerType.  The second is the SelectBean the corresponds to the 
     * container (either a catalog or category tree)
     * @return ISelectBean[] an array of the two SelectBeans described above
     */
    private ISelectBean[] getSelectBeansForEntryScripts() throws AustinException {
        ISelectBean selectContainerType;
        ISelectBean selectContainer = null;    // entry container SelectBean (depends on container type) 
        
        // retrieve the SelectBean containing the container type (catalog or category tree)
        ContainerTypeBean containerTypeBean = SessionBeanBasket.getContainerTypeBean(m_ctx);
        selectContainerType = new SelectContainerType(m_ctx, containerTypeBean);
        
        // ... Step #1b: Now determine which of the selectBeans will be used as the second SelectBeans used to describe the context container ("Catalog" or "Category Tree")
        int containerTypeId = SelectContainerType.getSelectedContainerTypeId(m_request);

        // Precedence: the container type chosen on the request, then the one in the session bean,
        // then catalog (0) as the default.
        if (containerTypeId == -1)
        	containerTypeId = containerTypeBean.getBean().num;
        
        // No container type selected yet?
        if (containerTypeId == -1) {
            // Default to "Catalog"
            containerTypeId = ContainerTypeEnum.CATALOG; 
        } 
        if (containerTypeId != -1) {
            if (containerTypeId == ContainerTypeEnum.CATALOG) {
            	Object securityObject_ctg_list = m_ctx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__list);
                selectContainer = new SelectCtg(m_ctx, SessionBeanBasket.getCtg(m_ctx), securityObject_ctg_list);
                ((SelectCtg)selectContainer).setShowAllContainer();
            } else { 
                selectContainer = new SelectCategoryTree(m_ctx, SessionBeanBasket.getCatTree(m_ctx), null);
                ((SelectCategoryTree)selectContainer).setShowAllContainer();
            }
        }
        // By this point the container type id is never -1, so the second element is always a
        // catalog or category tree bean.
        return new ISelectBean[] { selectContainerType, selectContainer }; 
    }
    /****************************************************************************************/
	/**
	 * Help to maintain the state of the CatalogBean
	 */
    private CatalogBean getCatalogBean() throws AustinException {
		// Fetched once and cached, so display and saveScript work on the same session bean within
		// one request.
		if (m_catalogBean == null)
			m_catalogBean = SessionBeanBasket.getCtg(m_ctx);
		return m_catalogBean;
	}
    
	/****************************************************************************************/
	/**
	 * Help to maintain the state of the CategoryTreeBean
	 */
 	private CategoryTreeBean getCategoryTreeBean() throws AustinException {
		// Fetched once and cached, for the same reason as getCatalogBean.
		if (m_categoryTreeBean == null)
			m_categoryTreeBean = SessionBeanBasket.getCatTree(m_ctx);
		return m_categoryTreeBean;
	}

    /****************************************************************************************/
	/**
	 * Perform the actual render of the SelectBeans
	 * @param selectBeanManager the SelectBeanManager that contains all of the SelectBeans and
	 * 						    manages them
	 * @param doit the mode of the operation (new, edit, view)
	 */
    private void _display(SelectBeanManager selectBeanManager, String doit) throws IOException, AustinException {
        String contextStr = "";
        if (m_scriptBean.getAccessMode() == ScriptBean.NEW) {	// this is a new script, add its name to the header only if it has one
            String name = m_scriptBean.getName();
            // The name is escaped before it goes into HTML. For example, a new script named a<b
            // gives "  [<new label>: a&lt;b]", and an empty or null name gives just "  [<new
            // label>]".
            contextStr = "  [" + m_ctx.getMessage(ResourceList.SELECTBEANS_INFO_NEW).toString() + ((name == null || "".equals(name)) ? "" : (": " + escapeHtml(name))) + "]";
        } else // this is an existing script, append its name to the header
            contextStr = m_ctx.getMessage(ResourceList.CATALOG_INFO_EDIT_SCRIPT_BEAN, new Object[]{ escapeHtml(m_scriptBean.getName()) }).toString();
        
        // render the SelectBeans and their associated form elements
        m_out.write(selectBeanManager.render(m_subMenu,
                                                 "" + m_scriptBean.getType() + contextStr, ""));
        // add the buttons that will appear at the bottom of the forms
        ButtonList buttonList = new ButtonList();
        buttonList.addButton(m_ctx, m_backLink);
        // only add the commit button if there are no more SelectBeans and the user has the appropriate access
        if ((selectBeanManager.getSequence() == selectBeanManager.getBeanCount()) && canEdit(doit)) {
            buttonList.addButton(UtilBean.getSubmitButton(
                m_ctx, 
                m_ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), 
                "editor",
                true));            
        }
        m_out.println(m_ctx.getGUIContext().getLook().getScroller(m_subMenu, buttonList));
        m_out.println(buttonList.toString());
    }

    /**
     * Encodes text so that it is displayed literally inside HTML.
     * @param text the text to encode
     * @return the encoded text
     */
    private static String escapeHtml(String text) {
        // Null passes through as null, so callers get no placeholder text.
        if (text == null)
            return null;
        // Each of < > & " ' is replaced by its entity and all other characters are copied
        // unchanged. For example, Tom's <b> becomes Tom&#39;s &lt;b&gt;.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
