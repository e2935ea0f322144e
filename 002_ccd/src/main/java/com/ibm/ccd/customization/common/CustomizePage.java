package com.ibm.ccd.customization.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPerMdlModules;
import com.ibm.ccd.common.gendb.GenPerMdlModulesTable;
import com.ibm.ccd.common.gendb.GenPerPagPages;
import com.ibm.ccd.common.gendb.GenPerPagPagesTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

//*******************************************************************************
// This class is used to render the screen for the customize custom page.
//*******************************************************************************
public class CustomizePage {

    //*******************************************************************************
    // The following variables come from CVS:
    // - 'header' value is used to maintain full CVS path
    // - 'tag' value is used to maintain CVS source tag
    //*******************************************************************************
    public static final String                  copyright   = "Licensed Material - Property of Example Vendor "
                                                                    + ", 5724-I68. "
                                                                    + "(C) Copyright Example Vendor 2000, 2004 "
                                                                    + "- All Rights Reserved. US "
                                                                    + "Government Users Restricted Rights "
                                                                    + "- Use, duplication or disclosure "
                                                                    + "restricted by GSA ADP Schedule "
                                                                    + "Contract with Example Vendor";
    private static final String                 cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common/CustomizePage.java#6 $";                       //$NON-NLS-1$
    private static final String                 cvsTagName  = "$Name:  $";
    
	/**
	 * Function to get the name of the page, or the default page name if the page doesn't exist
	 * @param AustinContext ctx
	 * @param int page_id
	 * @return Returns the page name
	 * @throws AustinException
	 */
	private static String getPageName(AustinContext ctx, int page_id)
	throws AustinException {
		String[] params = new String[1];
		
		GenPerPagPages dbRes = GenPerPagPagesTable.getById(ctx, ctx.getCompanyId(), page_id);
		
		if (dbRes != null) {
			return dbRes.getPageName();
		} else {
			// With no page row for this company and id, the localized generic page name is shown,
			// so the name field always has a value.
			return ctx.getMessage(ResourceList.GENERAL_INFO_MY_PAGE).toString();			
		}
	}


	/**
	 * Function to get the complete list of all modules
	 * @param AustinContext ctx
	 * @return Returns a String[][] containing the modules' id in the zero-th column, 
	 * the modules' names in the 1st column and the modules' width in the 2nd column
	 * @throws AustinException
	 */
	private static String[][] getAllModules(AustinContext ctx)
	throws AustinException {
		GenPerMdlModules[] mods = GenPerMdlModulesTable.getAll(ctx);

		if (mods == null)
			return null;

		// Each row holds the module id as a string, then the name, then the width code. A null
		// from the table is passed back as null, not as an empty array.
		String[][] res = new String[mods.length][];
		for (int i = 0; i < mods.length; i++)
			res[i] = new String[] { Integer.toString(mods[i].getModuleId()), mods[i].getModuleName(), mods[i].getWidth()};

		return res;
	}


	/**
	 * Function to get the details of the modules which are placed on the page
	 * @param AustinContext ctx
	 * @param int page_id
	 * @return Returns a String[][] with the page details, one row per module instance parameter value
	 * @throws AustinException
	 */
	private static String[][] getPageModules(AustinContext ctx, int page_id)
	throws AustinException {
		int cmp_id = ctx.getCompanyId();

		return QueryExec.getPageDetails(ctx, cmp_id, page_id);
	}


	/**
	 * Function to get the names of the modules which are displayed in the 'user modules' names field
	 * @param AustinContext ctx
	 * @param int page_id
	 * @param int subMenu
	 * @param int effCmpId
	 * @param int user_id
	 * @return Returns a String[][], where the first dimension refers to values and texts. The values
	 * are stored at zeroth element and texts at the 1st.
	 * The second dimension is for each of these.
	 * @throws AustinException
	 */
	private static String[][] getUserListValuesTexts(AustinContext ctx, int page_id, int subMenu, int effCmpId, int user_id)
	throws AustinException {
		ArrayList	values = new ArrayList();
		ArrayList	texts = new ArrayList();
		String[]	valuesArray = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		String[]	textsArray = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		
		String[][] dbRes = getPageModules(ctx, page_id);

		for (int iRow = 0; iRow < dbRes.length; iRow++) {
			// Rows must arrive grouped by instance id (column 0) and, within an instance, by
			// parameter name (column 5). Each run of equal names becomes one list of column 6
			// values. If an instance's rows were split apart, that instance would be listed twice.
			// A name that comes back later in the same instance replaces the earlier list in the
			// map.
			HashMap		modParams = new HashMap();
			int			iNames;
			ArrayList	modParamValues;
			
			// create params HashMap for module
			for (iNames = iRow; iNames < dbRes.length && dbRes[iNames][0].equals(dbRes[iRow][0]); iNames++) { 
				modParamValues = new ArrayList();
				int iValues;
				for (iValues = iNames; iValues < dbRes.length && dbRes[iValues][0].equals(dbRes[iRow][0]) && StringUtils.checkString(dbRes[iValues][5], "").equals(dbRes[iNames][5]); iValues++) {
					modParamValues.add( StringUtils.checkString(dbRes[iValues][6]) );
				}
				// This leaves iNames on the last row of the name run, so the outer iNames++ lands
				// on the next name. If no row matched, iNames is kept and still advances by one.
				// Example: names a, a, b at rows 0..2 give a=[v0, v1] and b=[v2].
				iNames = iValues > iNames ? iValues-1 : iNames;
				modParams.put( dbRes[iNames][5], modParamValues );
			}
			// This moves iRow to the last row of the current instance, so the loop's iRow++ starts
			// at the next instance and the reads of columns 0 and 4 below still see this one.
			// Example: instance rows 3..6 leave iNames at 7, so iRow becomes 6.
			iRow = iNames > iRow ? iNames-1 : iRow;
			
			// add instance_id, subMenu, effCmpId and user_id params
			modParamValues = new ArrayList();
			// The reserved double-underscore keys are put after the row parameters, so a stored
			// parameter with one of these names is overwritten.
			modParamValues.add( dbRes[iRow][0] );
			modParams.put( "__instance_id__", modParamValues );
			
			modParamValues = new ArrayList();
			modParamValues.add( subMenu+"" );
			modParams.put( "__subMenu__", modParamValues );

			modParamValues = new ArrayList();
			modParamValues.add( Integer.toString(effCmpId) );
			modParams.put( "__effCmpId__", modParamValues );
			
			modParamValues = new ArrayList();
			modParamValues.add( Integer.toString(user_id) );
			modParams.put( "__user_id__", modParamValues );
			
			
			String modInstanceName;
			
			// Any failure gives an empty name: a missing class, a class that is not a UserModule,
			// or an exception from getModuleName. The instance is still listed, so values and
			// texts stay the same length and in step.
			try {
				// call the init method to get the module's instance
				Class    moduleClass = Class.forName(dbRes[iRow][4]);
				
				UserModule moduleClassObj = (UserModule) moduleClass.newInstance();
				
				modInstanceName = moduleClassObj.getModuleName(ctx, modParams);
			} catch (Exception e) {
				modInstanceName = "";				
			}
			
			values.add(dbRes[iRow][0]);
			texts.add(modInstanceName);
		}

		// Passing a typed array makes toArray return a String[], so the cast holds. With no
		// instances both results are empty.
		valuesArray = (String[]) values.toArray(valuesArray);
		textsArray = (String[]) texts.toArray(textsArray);

		// Row 0 holds instance ids and row 1 display names. The caller hands them to
		// SelectInputCtrl in texts, values order.
		return new String[][] { valuesArray, textsArray };
	}
	
	
	/**
	 * Function to get the entire screen HTML
	 * @param HttpServletRequest request
	 * @param AustinContext ctx
	 * @param int page_id
	 * @param int subMenu
	 * @param int effCmpId
	 * @param int user_id
	 * @return Returns a string which has the entire screen HTML to be rendered
	 * @throws AustinException
	 */
	public static String getScreenHTML(HttpServletRequest request, AustinContext ctx, int page_id, int subMenu, int effCmpId, int user_id)
	throws AustinException {
		String[]	cols;
		int[]		colSpan;

		// create the table bean
		TableBean perTable = new TableBean(request, ctx, subMenu, ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_CUSTOMIZE_PAGE_PREFERENCES).toString(), 4, null, null, "");

		// get the page name
		String page_name = getPageName(ctx, page_id);
		
		// get the page name and the delete page button
		cols = new String[2];
		colSpan = new int[2];
		// Single quotes become &#39; because the name sits in a single-quoted value attribute,
		// where a raw quote would end it.
		cols[0] = "<center>" + ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_PAGE_NAME_LABEL).toString() + ": <input type='text' name='page_name' size=30 maxlength=30 value='" + StringUtils.getRidOfLessThan(StringUtils.replaceString(page_name, "'", "&#39;")) + "'></center>";
		cols[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_DELETE_PAGE).toString(), "onclick='deletePage(); return false'", true);
		// Spans of 3 and 1 cover the same four columns as the four-cell rows below.
		colSpan[0] = 3;
		colSpan[1] = 1;
		perTable.addRow(cols, colSpan);
		
		// pre-populate the first row table
		cols = new String[4];
		cols[0] = "<center>" + ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_AVAILABLE_MODULES).toString() + "</center>";
		cols[1] = "";
		cols[2] = "<center>" + ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_SELECTED_MODULES).toString() + "</center>";
		cols[3] = "";
		perTable.addRow(cols, new int[] {1,1,1,1});

		// pre-populate the second row table
		cols = new String[4];

		// get the available modules list
		String[][] resAll = getAllModules(ctx);
		String values[] = new String[resAll.length];
		String texts[] = new String[resAll.length];
		
		for (int i=0; i<resAll.length; i++) {
			values[i] = resAll[i][0];
			// The option text is the module name followed by its width code, e.g. "News (W)". The
			// option value is the module id as a string. Existing userList entries use instance
			// ids as values instead.
			texts[i] = resAll[i][1] + " (" + resAll[i][2] + ")"; 
		}
		
		// instantiate the availableListCtrl
		SelectInputCtrl availableListCtrl = new SelectInputCtrl(ctx, "availableList", texts, values);
		availableListCtrl.setSize(10);
		availableListCtrl.setStyle(2);
		// This runs the same copy as the Add button. The list names availableList and userList
		// must match document.per_form in these scripts.
		availableListCtrl.addJSEventHandler(1, new JSEventHandler("copyOptionHoriz(document.per_form.availableList, document.per_form.userList); return false;"));
		cols[0] = availableListCtrl.toString();
		
		// prepare the Add->, Remove<- set of buttons
		cols[1] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_ADD), "onclick='copyOptionHoriz(document.per_form.availableList, document.per_form.userList); return false'", true) + "</center><br>"
		          + "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE), "onclick='removeMultipleSelectedOption(document.per_form.userList); return false'", true) + "</center>";
		
		// get the user modules list
		String[][] userListValuesTexts = getUserListValuesTexts(ctx, page_id, subMenu, effCmpId, user_id);
		
		// instantiate the userListCtrl
		SelectInputCtrl userListCtrl = new SelectInputCtrl(ctx, "userList", userListValuesTexts[1], userListValuesTexts[0]);
		userListCtrl.setSize(10);
		userListCtrl.setStyle(2);
		userListCtrl.setDisplayNoOptionsMessage(false);
		userListCtrl.setWidth("200 px");
		
		cols[2] = userListCtrl.toString();
		
		// prepare the <--Up and Down--> set of buttons
		cols[3] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON), "onclick='moveOptionVert(document.per_form.userList, \"up\"); return false'", true) + "<br>"
		          + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON), "onclick='moveOptionVert(document.per_form.userList, \"down\"); return false'", true) + "</center>";
		perTable.addRow(cols);
		
		// post-populate the table
		cols = new String[1];
		colSpan = new int[1];
		cols[0] = "<center>" + UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), ctx.getMessage(ResourceList.CUSTOMIZATION_INFO_SAVE_CHANGES_TO_PAGE).toString(), "per_form", true) + "</center>";
		// One cell spanning all four columns holds the commit button.
		colSpan[0] = 4;
		perTable.addRow(cols, colSpan);
		
		return perTable.displayTable();
	}
	
}
