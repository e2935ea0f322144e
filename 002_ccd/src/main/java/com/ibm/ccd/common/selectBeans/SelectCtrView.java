package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CategoryTreeBean;
import com.ibm.ccd.common.austinBeans.CtgViewBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectCtrView allows for viewing different CTR views that the user has been assigned to. 
 */
public class SelectCtrView extends DropDownSelectBean
{
	
	/**
	* Copyright message constant for the IBM Copyright statement. <br>
	*/
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	* This object holds a CTR bean that we are getting information on 
	*/
	CategoryTreeBean m_ctrBean;

	/**
	 * The CTR bean is kept so that getCurrent can limit the view list to this category tree.
	 */
	public SelectCtrView( AustinContext ctx, CtgViewBean userViewBean, CategoryTreeBean ctrBean ) throws AustinException {
		super( ctx, userViewBean );
		prefix = "sel_ctr_view";
		m_ctrBean = ctrBean;
	}

	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		initialValue = StringUtils.checkString( ((CtgViewBean) bean).getCtgViewName(), "" );
		// These two field names are the request parameters that doSelect reads back:
		// sel_user_view_name and sel_user_view_id.
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "sel_user_view_name", "sel_user_view_id" } );
		fmEdit = null;
		fmView = null;
		fmNew = new FormMapping( url, "new", 2, null );
		
//Update the select box with the correct contents for this company, current logged in user and particular ctr.
		GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject( ctx, ctx.getCompanyId(), m_ctrBean.getBean().getId(), SessionBeanEnum.CATTREE_ENUM.db );
		// If the lookup returns null or no rows, selectTxts and selectValues are not assigned and
		// keep whatever they already held.
		if( null != views && 0 != views.length ) {
			String[] names = new String[views.length];
			String[] ids = new String[views.length];
			for( int x = 0; x < views.length; x++ ) {
				names[x] = views[x].getViewName();
				// Each view id is turned into a string so that entry x in ids matches entry x in
				// names.
				ids[x] = views[x].getViewId() + "";
			}
			super.selectTxts = names;
			super.selectValues = ids;
		}
		return super.getCurrent( request );
	}

	public StringBuffer getAfter() {
		// The bean name is escaped before it is written into the page, so markup characters in a
		// view name show as text.
		return new StringBuffer( "<table><tr><td>Selected catalog view: <b>" + escapeHtml( bean.getName() ) + "</b>.</td></tr></table>\n" );
	}

	/**
	 * Replaces the five HTML markup characters with entities, so a<b'c becomes a&lt;b&#39;c. A
	 * null value becomes the text "null" because of String.valueOf.
	 */
	private static String escapeHtml( String value ) {
		String text = String.valueOf( value );
		StringBuffer out = new StringBuffer( text.length() + 16 );
		for( int i = 0; i < text.length(); i++ ) {
			char c = text.charAt( i );
			switch( c ) {
				case '<': out.append( "&lt;" ); break;
				case '>': out.append( "&gt;" ); break;
				case '&': out.append( "&amp;" ); break;
				case '"': out.append( "&quot;" ); break;
				case '\'': out.append( "&#39;" ); break;
				default: out.append( c );
			}
		}
		return out.toString();
	}

	public StringBuffer getBefore() {
		return new StringBuffer( "<table border=0><tr><td>Select catalog view</td></tr></table>\n" );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {
		// An absent view name is stored as an empty string, and an absent view id falls back to
		// -1.
		setRequest( request );
		((CtgViewBean) bean).setCtgViewName( StringUtils.checkString( request.getParameter( "sel_user_view_name" ), "" ) );
		((CtgViewBean) bean).setCtgViewId( StringUtils.checkInt( request.getParameter( "sel_user_view_id" ), -1 ) );
	}
}
