package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.gendb.GenCtgVerVersionTable;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.SelectIdCtrl;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.element.common.DbContainer;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class provides methods that return various InputCtrl classes.
 */
public class CatalogCtrls {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Creates a new instance of a drop-down (SelectIdCtrl), containing all category trees
	 * accessible by the session user and belonging to the current company.
	 *
	 * @param ctx
	 * @param name name of the control
	 * @param selectedTreeId initial value displayed by the control
	 * @return drop-down (SelectIdCtrl)
	 * @throws AustinException
	 */
	public static SelectIdCtrl newDropDownCategoryTrees( AustinContext ctx, String name, int selectedTreeId )
		throws AustinException {

		// The initial selection is set before any options exist. The options are filled in
		// afterwards from the trees the user may list.
		SelectIdCtrl ctrl = new SelectIdCtrl( ctx, name );
		ctrl.setId( selectedTreeId );
		// create the options

		DbContainer[] genCtrRows = GenCtgCtrCategoryTreeTable.getByCompany( ctx, ctx.getCompanyId() );

		// filter out only the ones accessible to the user
		int objectActionId = ObjectActionInfo.Hierarchy__list;
		ArrayList vals = new ArrayList();
		ArrayList txts = new ArrayList();

		// A tree is offered only if the session user holds the Hierarchy__list action on that
		// tree's object group. If the user has no such access, the drop-down has no options.
		for ( int i = 0; i < genCtrRows.length; i++ ) {
			int objectGroupId = genCtrRows[i].getObjectGroupId();
			if ( ctx.getSecurityContext().hasAccess( objectActionId, objectGroupId ) ) {
				vals.add( Integer.toString( genCtrRows[i].getId() ) );
				txts.add( genCtrRows[i].getName() );
			}
		}
		// vals and txts are always appended together, so index i of the id array matches index i
		// of the name array.
		String vec[] = (String[])vals.toArray( Const.JAVA_LANG_STRING_EMPTY_ARRAY );
		String txt[] = (String[])txts.toArray( Const.JAVA_LANG_STRING_EMPTY_ARRAY );

		// setOptions takes the display texts first, then the values.
		ctrl.setOptions( txt, vec );
		ctrl.setIdDefaultValue( Checks.CATEGORY_TREE_ID_DEFAULT_VALUE );
		return ctrl;
	}

	/**
	 * Returns a drop down (SelectIdCtrl) containing all versions of a specified category or catalog.
	 *
	 * @param ctx current AustinContext
	 * @param name name of the drop-down control
	 * @param ctgId id of the category or catalog
	 * @return drop down (SelectIdCtrl)
	 * @throws AustinException
	 */
	public static SelectIdCtrl newDropDownVersions( AustinContext ctx, String name, int ctgId )
		throws AustinException {

		SelectIdCtrl ctrl = new SelectIdCtrl( ctx, name );
		GenCtgVerVersion[] vers = GenCtgVerVersionTable.getByObjectIdType( ctx, ctx.getCompanyId(), ctgId, SessionBeanEnum.CTG_ENUM.db );
		GenCtgVerVersion latest = new GenCtgVerVersion( ctx.getCompanyId(), ctgId, SessionBeanEnum.CTG_ENUM.db,
										Const.MAX_VERSION, CtgVersionEnum.LATEST_VERSION_ENUM.toString(ctx),
										CtgVersionEnum.LATEST_VERSION_ENUM.db,
										new Date() );
		// One extra slot holds the built latest-version entry at index 0, and stored versions are
		// shifted up by one. For example, 3 stored versions give arrays of length 4.
		String[] texts = new String[vers.length+1];
		String[] values = new String[vers.length+1];
		texts[0] = latest.getName();
		values[0] = Integer.toString( latest.getId() );
		for( int i=1; i<=vers.length; i++ ) {
			// Each stored version label is its name followed by " on " and its formatted date.
			texts[i] = ( vers[i-1].getName() + ( i==0 ? "" : " on "+ctx.getDateContext().formatJava4HtmlDateTime( vers[i-1].getDate() )) );
			values[i] = Integer.toString( vers[i-1].getId() );
		}
		ctrl.setOptions( texts, values );
		// Sorting is off so the latest-version entry stays first and stored versions keep the
		// order the query returned.
		ctrl.setSorted(false);
		return ctrl;
	}

	/**
	 * Creates a new instance of a drop-down (SelectIdCtrl), containing all catalogs.
	 *
	 * @param ctx current AustinContext
	 * @param name name of the drop-down control
	 * @return drop-down (SelectIdCtrl)
	 * @throws AustinException
	 */
	public static SelectIdCtrl newDropDownCatalogs( AustinContext ctx,
													String name 
												) throws AustinException {
		// Delegates with Checks.CATALOG_ID_DEFAULT_VALUE as the initial selection.
		return newDropDownCatalogs(ctx,name,Checks.CATALOG_ID_DEFAULT_VALUE);
	}

	public static SelectIdCtrl newDropDownCatalogs( AustinContext ctx,
													String name,
													int selectedCtgId
												) throws AustinException {

		SelectIdCtrl ctrl = new SelectIdCtrl( ctx, name );
		ctrl.setId(selectedCtgId);

		String[][] res = null;

		int object_action_id = ObjectActionInfo.Catalog__list;
		String[][] tres = null;
		boolean bIsAdmin = ctx.getSecurityContext().isAdmin();
		String isAdmin = "";
		if (bIsAdmin) isAdmin="isAdmin";

		// only select catalogs the user may list
		MultiTypeList mObgIds = ctx.getSecurityContext().getObjectGroupsWithObjectAction( object_action_id );			
		// The object group ids are joined with commas, and "-1" is passed to checkString as the
		// fallback value.
		String delimObgIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(mObgIds,","),"-1");

		tres = CatalogMgr.getCtgAccessibleByCompany( ctx, ctx.getCompanyId(), delimObgIds, bIsAdmin );

		res = tres;

		// create the options
		String[] values = new String[res.length];
		String[] texts = new String[res.length];
		// Each result row carries the catalog id in column 1 and its name in column 2.
		for( int i=0; i<res.length; i++ ) {
			values[i] = res[i][1]; // ID
			texts[i] = res[i][2]; // Name
		}
		ctrl.setOptions( texts, values );
		ctrl.setIdDefaultValue(Checks.CATALOG_ID_DEFAULT_VALUE);
		return ctrl;
	}

}
