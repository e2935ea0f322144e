package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down for choosing a script of the bean's script type. It can add edit/new buttons and a
 * skip button, and in aggregate-update mode it lists only the scripts of one catalog.
 */
public class SelectScript extends DropDownSelectBean 
{
	public final static String copyright = 
		"Licensed Material - Property of Northwind Software , 5724-I68."
	+ " (C) Copyright Northwind Software 2000, 2004 - All Rights" 
	+" Reserved. US Government Users Restricted Rights"
	+ " - Use, duplication or disclosure restricted by"
	+ " GSA ADP Schedule Contract with Northwind Software.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScript.java#7 $";
	private static final String cvsTagName = "$Name$";
	
	public ScriptBean getBean() { return  (ScriptBean) bean; }
	
	/**
	By default, do not add buttons to add and edit the script
	*/
	public final static int B_NO_BUTTONS = 0;

	/**
	Show buttons to add and edit the script
	*/
	public final static int B_EXTRA_BUTTONS = 1;

	/**
	Show buttons to add and edit the script,
	and a button to skip this step if script list is empty.
	*/
	public final static int B_EXTRA_BUTTONS_PLUS_SKIP = 2;
	
	/** SCRIPT_TYPE: script type has been passed into select as a parameter*/
	public static final String SCRIPT_TYPE = "script_type";
	/** NEW: new script has been passed into select as a parameter*/
	public static final String NEW = "new_script";
	
	/** filter: which attributes to filter the scripts by. */
	protected String[] m_asAttrNames = null;
	/** filter: values for filtering*/
	protected String[] m_asAttrValues = null;
	/** filter: true if equal, false if not, null if either */
	protected boolean[] m_abEqual = null;

	/** which extra buttons to show with the select */
	protected int bExtraButtons = B_NO_BUTTONS;
	/** sequence used to edit the script after it is selected */
	protected int nEditSequence;

	/** 
	flag that indicates the type of action: aggregate update or regular catalog update
	*/
	private boolean _isAggregateUpdate = false;
	/** Catalog name, which will be used for the aggregate update */
	private String _ctgName;

	/** Specification id, which will be used for the aggregate update */
	private String _specId;
	
	/**
	 * Gets the pertinent catalog ID, or -1 if the catalog is not found
	 * 
	 * @exception AustinException if the catalog lookup fails
	 */	
	private int getCatalogId() throws AustinException{
		// Stays -1 when _ctgName names no catalog, and -1 is then written into the hidden ctg_id
		// field.
		int nCtgId = -1;
		ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(_ctgName);

		if(ctg!=null){
			nCtgId = ctg.getId();
		}
		return nCtgId;
    }

	public SelectScript(
		AustinContext ctx,
		ScriptBean scriptBean,
		int bExtraButtons)
		throws AustinException {
		super(ctx, scriptBean);
		// Fixed when the object is built, so later changes to the bean's script type do not move
		// the edit sequence.
		nEditSequence = getEditSequence(scriptBean);
		this.bExtraButtons = bExtraButtons;
		// The script type is used as an index into the database names, so it must lie within that
		// array's bounds.
		prefix = ScriptTypeEnum.getDbNames()[scriptBean.getScriptType()];
	}

	/**
	 * Sets the type of this action: meaning its aggregate update or regular catalog update
	 * 
	 * @param ctgName catalog name
	 * @param specId specification ID
	 */
	public void setAggregateUpdateMode(String ctgName, String specId) {
		_isAggregateUpdate = true;
		_ctgName = ctgName;
		_specId = specId;
    }

    /**
     * This overload leaves _ctgName unchanged, so getCurrent still uses the catalog name from any
     * earlier call, or null.
     */
    public void setAggregateUpdateMode(String specId) {
        _isAggregateUpdate = true;
        _specId = specId;
    }


	/**
	 * Sets the flag for displaying scripts; the possible values indicate 
	 * which buttons are shown:
	 * <li>B_NO_BUTTONS - hidden buttons mode
	 * <li>B_EXTRA_BUTTONS - visible add and edit buttons
	 * <li>B_EXTRA_BUTTONS_PLUS_SKIP - visible add, edit and skip buttons
	 * 
	 * @param bExtraButtons the button mode
	 */	
	public void setExtraButtons(int bExtraButtons){
		this.bExtraButtons = bExtraButtons;    	
	}

	/**
	 * Gets the specification id.
	 * 
	 * @return _specId the specification id
	 */
	public String getSpecId(){
		return this._specId;
    }
    
	/**
	 * The arrays are kept by reference, and getScriptsList filters by them only when both names
	 * and values are non-null.
	 */
	public void filterByAttributes(
		String[] asAttrNames,
		String[] asAttrValues,
		boolean[] abEqual) {
		m_asAttrNames = asAttrNames;
		m_asAttrValues = asAttrValues;
		m_abEqual = abEqual;
	}
	public void filterByAttributes(
		String[] asAttrNames,
		String[] asAttrValues) {
		// Passes null for abEqual.
		filterByAttributes(asAttrNames, asAttrValues, null);
	}

	public StringBuffer getCurrent(HttpServletRequest request)
		throws AustinException {
		initialValue = StringUtils.checkString(getBean().getName(), "");
		viewOnly =
			! ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
		fmSelect =
			new FormMapping(
				url,
				getSelectBeanString(),
				nextSequence,
				new String[] {"", "sel_script_name" });
		// These hidden fields take the script type, and in aggregate-update mode the catalog id,
		// to the script edit page.
		if (bExtraButtons != B_NO_BUTTONS) {
			String sJSEdit =
				new StringBuffer().append(
					"<input type=hidden name=").append(
					SCRIPT_TYPE).append(
					" value='").append(getBean().getScriptType()).append(
					"'>").append((_isAggregateUpdate ? "<input type=hidden name=ctg_id value="+getCatalogId()+">" : "")).toString(); 
			String sJSNew =
				new StringBuffer().append(
					"<input type=hidden name=").append(
					SCRIPT_TYPE).append(
					" value='").append(getBean().getScriptType()).append(
					"'>").append((_isAggregateUpdate ? "<input type=hidden name=ctg_id value="+getCatalogId()+">" : "")).toString(); 

			fmView = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT),"edit", nEditSequence, new String[] {"", "sel_script_name" } , sJSEdit);
			fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT),"edit", nEditSequence, new String[] {"", "sel_script_name" } , sJSEdit);
			fmNew =  new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT),"new", getNewSequence(getBean().getScriptType()), null, sJSNew);
		}
		// The skip button submits sel_script_name as '-1', which getAfter reports as no script
		// selected.
		if (bExtraButtons == B_EXTRA_BUTTONS_PLUS_SKIP) {
			fmSkip = new FormMapping(url, getSelectBeanString(), nextSequence,  null,"<input type=hidden name=sel_script_name value='-1'>");
		}

		// get scripts list		
		String[] asPaths = getScriptsList();
		
 		// check if an aggregate update is running; if so, put the TEMP_SCRIPT named script 
		// in front of the list
		ArrayList al = new ArrayList();
		// With catalog "Shoes" this is "TEMP_SCRIPT (Shoes)", and with a null _ctgName it is
		// "TEMP_SCRIPT (null)".
		String tempName = "TEMP_SCRIPT" + " (" +  _ctgName + ")" ;
		// In aggregate-update mode the list from getScriptsList is replaced by the
		// aggregate-update documents whose catalog id matches, and the temp entry goes first.
		if(_isAggregateUpdate){

			// list the aggregate update scripts that belong to this catalog
			ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(_ctgName);
			String[] values = null;
			String[] paths = ctx.getDocStoreMgr().getSubTree(DirectoriesEnum.AGGREGATE_UPDATE_SCRIPTS_DIR_ENUM.str);
			ArrayList arl = new ArrayList();

			if (paths != null && paths.length != 0)
			{
				for (int i = 0; i < paths.length; i++)
				{
					IDoc doc = ctx.getDocStoreMgr().get(paths[i],true);
					
					String name = doc.getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
					if(name != null)
					{
						// The catalog id attribute must be numeric; when the named catalog does
						// not exist, no document is listed.
						int nCatalogId = Integer.parseInt(name);
						if (ctg != null && nCatalogId == ctg.getId())
						{
							name = StringUtils.getNameFromPath(paths[i]);
							arl.add(name);
						}
					}
				}
			}

			asPaths = (String[])arl.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

    		// Add temp script option
    		al.add(tempName);
		} 
        
		boolean foundTemp = false;
		// filter stuff
		if ( asPaths != null && asPaths.length != 0 )
		{
			for (int i = 0; i < asPaths.length; i++)
			{
				// Every name starting with TEMP_SCRIPT is dropped, so the only temp entry shown is
				// the one added for aggregate updates.
				String sS = StringUtils.getNameFromPath(asPaths[i]);
                
                // temp scripts are left out of the list
                if ( ! sS.startsWith("TEMP_SCRIPT") )
                {
                    al.add(sS);
                }
                else
                {
                    foundTemp = true;
                }
			}	
		}

		String[] asDisplayNames = new String[al.size()];
		String[] asNames = new String[al.size()];
        
		// Option values and display texts are the same plain names, not paths.
		for (int i=0; i<asNames.length; i++) {
			asNames[i] = (String)al.get(i);
			asDisplayNames[i] = (String)al.get(i);
		}
		selectTxts = asDisplayNames;
		selectValues = asNames;

		return super.getCurrent(request);
	}
	
	/**
	 * Without a complete attribute filter, all script paths of the bean's type are returned.
	 */
	public String[] getScriptsList() throws AustinException{
		String[] asPaths;
		if (null!=m_asAttrNames && null!=m_asAttrValues)
			asPaths = getBean().getScriptWithAttributes(
				ctx,
				m_asAttrNames,
				m_asAttrValues,
				m_abEqual);
		else
			asPaths = getBean().getScriptPaths(ctx);	
		return asPaths;
	}
	
	/**
	 * A missing parameter loads the script named "", and the skip button's value '-1' is loaded as
	 * a name as well.
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		String sName = StringUtils.checkString(request.getParameter("sel_script_name"),"");

		getBean().setName(sName);
		getBean().fromDb(ctx);
	}

	public StringBuffer getAfter() {
		if ("-1".equals(getBean().getName()))
			return new StringBuffer(ctx.getMessage(ResourceList.CATALOG_INFO_NO_SELECTED, new Object[] {getBean().getType()}).toString());
		else
			return new StringBuffer(new StringBuffer().append(ctx.getMessage(ResourceList.CATALOG_INFO_SELECTED).toString()).append(getBean().getType()).append(": <b>").append(escapeHtml(getBean().getName())).toString());
	}

	/**
	 * Escapes the five HTML special characters so the script name shows as literal text, and
	 * returns null for null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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


	public static int getEditSequence(ScriptBean scriptBean) throws AustinException {
		return getEditSequence(scriptBean.getScriptType());
	}

	/**
	 * Script type DISTRIBUTION (16) opens the new-script page at sequence 3, and every other type at sequence 4.
	 */
	public static int getNewSequence(int nScriptType) {
		if (nScriptType == ScriptTypeEnum.DISTRIBUTION) return 3;
		return 4;
	}

	/**
	 * Each known type maps to 5 or 6. Any other type goes to Assertion.fellThroughSwitch, and if
	 * that returns, the result is 0.
	 */
	public static int getEditSequence(int nScriptType) throws AustinException {
		int iEditSequence = 0;
		switch (nScriptType) {
			case ScriptTypeEnum.CTG_IMPORT :
			case ScriptTypeEnum.CTG_EXPORT :
			case ScriptTypeEnum.CTG_DIFF_EXPORT :
			case ScriptTypeEnum.CATALOG :
			case ScriptTypeEnum.CATEGORY_TREE :
			case ScriptTypeEnum.ENTRY_PREVIEW :
			case ScriptTypeEnum.ENTRY_BUILD :
			case ScriptTypeEnum.ENTRY_MACRO :
			case ScriptTypeEnum.PO_IMPORT :
			case ScriptTypeEnum.IMG_EXPORT :
			case ScriptTypeEnum.IMG_DIFF_EXPORT :
			case ScriptTypeEnum.CTLG_CTLG_EXPORT :
                iEditSequence = 6;
				break;
			case ScriptTypeEnum.CATALOG_PREVIEW :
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
			case ScriptTypeEnum.QMSG_PROCESSOR :
			case ScriptTypeEnum.TRIGO_APP :
                iEditSequence = 5;
				break;
			default:
				Assertion.fellThroughSwitch(nScriptType);
		}
		return iEditSequence;
	}
	

}
