package com.ibm.ccd.customization.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPerPagPages;
import com.ibm.ccd.common.gendb.GenPerPagPagesTable;
import com.ibm.ccd.common.gendb.GenPerPrfPreferences;
import com.ibm.ccd.common.gendb.GenPerPrfPreferencesTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

//*******************************************************************************
// This class is used to render the screen for the my home custom page.
//*******************************************************************************
public class MyHome {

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
    private static final String                 cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common/MyHome.java#7 $";                       //$NON-NLS-1$
    private static final String                 cvsTagName  = "$Name:  $";

    
	/**
	 * Function to get the entire list of pages that the user has access to
	 * @param AustinContext ctx
	 * @param int user_id
	 * @return Returns a String[][] containing the page id in the zeroth column and the page 
	 * names are in the 1st column.
	 * @throws AustinException
	 */
	public static String[][] getUserPages(AustinContext ctx, int user_id)
	throws AustinException {
		GenPerPagPages[] pags = GenPerPagPagesTable.getByUser(ctx, ctx.getCompanyId(), user_id);

		if (pags == null)
			return null;

		String[][] res = new String[pags.length][];
		for (int i = 0; i < pags.length; i++)
			res[i] = new String[] { Integer.toString(pags[i].getPageId()), pags[i].getPageName()};

		return res;
	}
	
		
	/**
	 * Function to get the list of modules along with the module instances and the page details.
	 * If the page_id is valid, the page of the current company is used, otherwise the
	 * details are looked up with the company id -2.
	 * @param AustinContext ctx
	 * @param int page_id
	 * @return Returns a String[][] having all the information regarding the page, the modules 
	 * for the page, the module instances, etc.
	 * @throws AustinException
	 */
	private static String[][] getPageDetails(AustinContext ctx, int page_id)
	throws AustinException {
		int company_id = ctx.getCompanyId();
		if (Checks.isPageIdValid(page_id))
			return QueryExec.getPageDetails(ctx, company_id, page_id);
		else
			return QueryExec.getPageDetails(ctx, -2, page_id);
	}
	
		
	/**
	 * Function to update the minimize/maximize value to the database.
	 * @param AustinContext ctx
	 * @param String minValue
	 * @param int instanceID
	 * @throws AustinException	
	 */
	public static void updateMinimizeValue(AustinContext ctx, String minValue, int instanceID)
	throws AustinException {
		int resUpd = GenPerPrfPreferencesTable.updateMinimizedMaximized(
				   ctx, 
				 	new GenPerPrfPreferences(ctx.getCompanyId(), 
				 			 				 instanceID, 
				 			 				 Checks.checkPageId(null), 
				 			 				 Checks.checkModuleId(null), 
				 			 				 Checks.checkOrder(null),
				 			 				 StringUtils.checkInt(minValue, 0)));
		
		// Zero updated rows is reported as an error, e.g. when there is no preference row for this
		// company and instance.
		if( resUpd == 0 )
			throw new AustinException("Error in updating collapsed state of module instance.");
	}
	
	
	/**
	 * Function to get the entire HTML content from all of the modules that belong to the given page.
	 * Includes titles, buttons and the module information itself.
	 * @param HttpServletRequest request
	 * @param AustinContext ctx
	 * @param int page_id
	 * @param int subMenu
	 * @param int effCmpId
	 * @param int user_id
	 * @return Returns the entire content of all the modules 
	 * @throws AustinException
	 */
	public static String getModulesHTML(HttpServletRequest request, AustinContext ctx, int page_id, int subMenu, int effCmpId, int user_id)
	throws AustinException {
		StringBuffer moduleHTML = new StringBuffer();
		int colsForModuleWidth = 0;

        // These are declared outside the loop. When the page id is not valid they stay empty for
        // every module, since the page check below never passes for this page.
        String minimizeButton = new String();
        String editButton = new String();
        
		String[][] dbRes = getPageDetails(ctx, page_id);
		for (int iRow = 0; iRow < dbRes.length; iRow++) {
			// Rows must be grouped by instance id (column 0) and then by parameter name (column
			// 5). Each run of names becomes a list of column 6 values. A name repeated later in an
			// instance replaces the earlier list.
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
				iNames = iValues > iNames ? iValues-1 : iNames;
				modParams.put( dbRes[iNames][5], modParamValues );
			}
			// This leaves iRow on the last row of this instance. Columns 1 to 4 and 7 are read
			// from that row, so they must be equal on every row of an instance.
			iRow = iNames > iRow ? iNames-1 : iRow;
			
			// add instance_id, subMenu, effCmpId and user_id params
			modParamValues = new ArrayList();
			modParamValues.add( dbRes[iRow][0] );
			modParams.put( "__instance_id__", modParamValues );
			
			modParamValues = new ArrayList();

			modParamValues = new ArrayList();
			modParamValues.add( subMenu+"" );
			modParams.put( "__subMenu__", modParamValues );

			modParamValues = new ArrayList();
			modParamValues.add( effCmpId+"" );
			modParams.put( "__effCmpId__", modParamValues );

			modParamValues = new ArrayList();
			modParamValues.add( Integer.toString(user_id) );
			modParams.put( "__user_id__", modParamValues );
			
			if (colsForModuleWidth == 0)
				moduleHTML.append("<tr valign=top>");

			// handle large modules (the width value is 'W')
			if (dbRes[iRow][2].equals("W") || (dbRes[iRow][2].equals("N") && colsForModuleWidth == 0 && (iRow == dbRes.length-1 || dbRes[iRow+1][2].equals("W")))) {
				moduleHTML.append("<td colspan='2' width='100%'>");
				colsForModuleWidth += 2;
			} else {
				moduleHTML.append("<td width='50%'>");
				colsForModuleWidth++;
			}
			
			
			// Pages looked up through company id -2 get neither minimize nor edit buttons.
			if ( Checks.isPageIdValid(page_id) ) {
				// set the minimize/maximize button
				MessageBundle.Image minMax;
				// Column 7 is the minimized flag: "0" shows the minimize image, and any other
				// value shows the maximize image.
				if ("0".equals(dbRes[iRow][7]))
					minMax = ctx.getImage(ResourceList.COMMON_IMAGE_MINIMIZE_BUTTON);
				else
					minMax = ctx.getImage(ResourceList.COMMON_IMAGE_MAXIMIZE_BUTTON);
				// This posts the instance id and its current column 7 flag through the instance_id
				// and minimized fields, which must exist in my_home_form.
				minimizeButton = UtilBean.getSubmitButtonJS(ctx, minMax, "onClick='f=document.my_home_form;f.instance_id.value=" + dbRes[iRow][0] + ";f.minimized.value=" + dbRes[iRow][7] + ";f.submit(); return false'", true);
			
				// set the edit button
				if (dbRes[iRow][3].equals("Y"))
					editButton = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "onClick='f=document.edit_form;f.instance_id.value=" + dbRes[iRow][0] + ";f.submit(); return false'", true);
				else
					editButton = "";
			}

			
			String modInstanceTitle;
			String[] rCols;
			try{
				// call the init method to get the module's instance
				Class    moduleClass = Class.forName(dbRes[iRow][4]);
				
				UserModule moduleClassObj = (UserModule) moduleClass.newInstance();
				
				String modInstanceName = 
					moduleClassObj.getModuleName(ctx, modParams);
				
				String modInstanceHTML = 
					moduleClassObj.getModuleHTML(request, ctx, modParams);
				
				modInstanceTitle = "<font color='ffffff'><b>" + StringUtils.getRidOfLessThan(modInstanceName) + "</b></font>";
				rCols = new String[] {modInstanceHTML};
				
			} catch (Exception e) {
				modInstanceTitle = "<font color='ffffff'><b>" + dbRes[iRow][1] + "</b></font>";
				rCols = new String[] { "<center>" + UtilBean.showResult(ctx, e+"") + "</center>"};
			}
			
			String modInstanceButtons = "<td>"
				+ "<table border=0 cellspacing=0 cellpadding=0>"
				+ "<td background='"+ctx.getGUIContext().getColorScheme(ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx)+"' align=right>"
				+ editButton + "</td>"
				+ "<td background='"+ctx.getGUIContext().getColorScheme(ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx) + "' width='3'>"
				+ "<img src='/locales/en_US/images/newlook/spacer.gif' width='3'>"
				+ "<td background='"+ctx.getGUIContext().getColorScheme(ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx)
				+ "' align=left>" + minimizeButton + "</td></tr></table></td>";
			
			TableBean modInstanceTable = new TableBean(request, ctx, subMenu, modInstanceTitle, 1, null, null);
			modInstanceTable.setRightCell(modInstanceButtons);
			
			// A module with flag "1" keeps its title bar and buttons but gets no body row.
			if ("1".equals(dbRes[iRow][7])) {
				// do not render row
			} else {
				modInstanceTable.addRow(rCols, new String[] {"align=left"});
			}
				
			moduleHTML.append(modInstanceTable.displayTable());
			moduleHTML.append("<p></td>");
			
			// Two filled columns close the row. The last-module test above means the final row
			// always reaches two and is closed.
			if (colsForModuleWidth >= 2) {
				moduleHTML.append("</tr>");
				colsForModuleWidth = 0;
			}
		}
		
		return moduleHTML.toString();
	}
}
