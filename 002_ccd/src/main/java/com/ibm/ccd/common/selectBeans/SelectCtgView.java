/*
 * Drop-down wizard step for picking one of the views stored for the chosen catalog. getCurrent
 * loads the company's view records for the catalog held by the catalog bean, using view names as
 * labels and view ids as values, and leaves the drawing to DropDownSelectBean. doSelect writes the
 * posted name and id into the CtgViewBean. Options are loaded only when the catalog bean already
 * holds a catalog, so this step depends on the catalog having been chosen before it.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CtgViewBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down of the views of a catalog, the catalog counterpart of SelectCtrView.
 */
public class SelectCtgView extends DropDownSelectBean
{

	/**
	 * Read on every getCurrent, so the options follow the catalog currently chosen.
	 */
	CatalogBean m_ctgBean;

	public SelectCtgView( AustinContext ctx, CtgViewBean userViewBean, CatalogBean ctgBean ) throws AustinException {
		super( ctx, userViewBean );
		prefix = "sel_ctg_view";
		m_ctgBean = ctgBean;
	}

	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		// The current view name is the preselected value; a null name becomes empty.
		initialValue = StringUtils.checkString( ((CtgViewBean) bean).getCtgViewName(), "" );
		// doSelect reads these two fields back: sel_user_view_name and sel_user_view_id.
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "sel_user_view_name", "sel_user_view_id" } );
		fmEdit = null;
		fmView = null;
		// The new link posts to the same page as selecting does.
		fmNew = new FormMapping( url, "new", 2, null );
		// The views of this company, user and catalog; none chosen yet when the catalog is not.
		if ( null != m_ctgBean.getBean() ) {
			GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject( ctx, ctx.getCompanyId(), m_ctgBean.getBean().getId(), SessionBeanEnum.CTG_ENUM.db );
			// When there is no catalog or no view, selectTxts and selectValues are not assigned
			// and keep whatever they held before.
			if( null != views && 0 != views.length ) {
				String[] names = new String[views.length];
				String[] ids = new String[views.length];
				for( int x = 0; x < views.length; x++ ) {
					names[x] = views[x].getViewName();
					// Ids are turned into strings here and parsed back to an int by doSelect.
					ids[x] = views[x].getViewId() + "";
				}
				super.selectTxts = names;
				super.selectValues = ids;
			}
		}
		return super.getCurrent( request );
	}

	public StringBuffer getAfter() {
		// String.valueOf makes a null bean name print as "null" instead of throwing; the name is
		// escaped before going into the HTML.
		return new StringBuffer( "<table><tr><td>Selected catalog view: <b>" + StringUtils.escapeForHTML( String.valueOf( bean.getName() ) ) + "</b>.</td></tr></table>\n" );
	}

	public StringBuffer getBefore() {
		return new StringBuffer( "<table border=0><tr><td>Select catalog view</td></tr></table>\n" );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {
		// A missing sel_user_view_name becomes an empty name, and a missing id becomes -1.
		setRequest( request );
		((CtgViewBean) bean).setCtgViewName( StringUtils.checkString( request.getParameter( "sel_user_view_name" ), "" ) );
		((CtgViewBean) bean).setCtgViewId( StringUtils.checkInt( request.getParameter( "sel_user_view_id" ), -1 ) );
	}
}
