package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.UniqueBean;
import com.ibm.ccd.common.austinBeans.UniqueObjectVersionBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down of the stored versions of a unique object. Selecting one reloads that object at the
 * chosen version.
 */
public class SelectUniqueObjectVersion extends DropDownSelectBean {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - " +
    		               	 "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    		               	 "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectUniqueObjectVersion.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$
	
	private UniqueBean uniqueBean=null;
	private UniqueObjectVersionBean avoidThisOne = null;
	boolean showLatest = true;
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param uniqueBean UniqueObject which we find versions for
	 *  @throws AustinException
	 */
	public SelectUniqueObjectVersion(AustinContext ctx, UniqueBean uniqueBean) 
								throws AustinException {
		// With no version bean given, the one kept in the session basket is used.
		this(ctx, uniqueBean, SessionBeanBasket.getUniqueObjectVersion(ctx));
	}
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param uniqueBean UniqueObject which we find versions for
	 *  @param showLatest true if latest versions should be included
	 *  @throws AustinException
	 */
	public SelectUniqueObjectVersion(AustinContext ctx, UniqueBean uniqueBean, boolean showLatest) 
								throws AustinException {
		this(ctx, uniqueBean, SessionBeanBasket.getUniqueObjectVersion(ctx));
		// Set after delegating, because the delegated constructor leaves the default of true.
		this.showLatest = showLatest;
	}
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param uniqueBean UniqueObject which we find versions for
	 *  @param ver bean holding the selected version
	 *  @throws AustinException
	 */
	public SelectUniqueObjectVersion(AustinContext ctx, UniqueBean uniqueBean, 
					UniqueObjectVersionBean ver) 
								throws AustinException {
		super(ctx, ver);
		this.uniqueBean = uniqueBean;
		// The prefix includes ver.getWhichString(), so instances built with different which
		// strings get different prefixes.
		this.prefix = new StringBuffer("version").append(ver.getWhichString()).toString();
	}
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param uniqueBean UniqueObject which we find versions for
	 *  @param ver bean holding the selected version
	 *  @param avoidThisOne only versions older than this one are offered
	 *  @throws AustinException
	 */
	public SelectUniqueObjectVersion(AustinContext ctx, UniqueBean uniqueBean, 
					UniqueObjectVersionBean ver, UniqueObjectVersionBean avoidThisOne) throws AustinException {
		super(ctx, ver);
		this.uniqueBean = uniqueBean;
		this.avoidThisOne = avoidThisOne;
		this.prefix = new StringBuffer("version").append(ver.getWhichString()).toString();
	}

	/**
	 *  Gets the HTML followed by a button to select the version.
	 *  @return the display HTML.
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

    	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{ "ver_name", "ver_id" }); //$NON-NLS-1$
	            	
		fmEdit = null;
		fmView = null;
		fmNew = null;
        
		viewOnly = false;
		sort = false;

		ArrayList res = ctx.getCatalogMgr().getVersionSummaryForObject(uniqueBean.getBean());
		
		// Only versions whose id is strictly below avoidThisOne's id are kept; the equal id is
		// dropped too.
		if (avoidThisOne != null) {
			ArrayList tmpRes = res;
			res = new ArrayList();
			for (int i=0;i<tmpRes.size();i++) {
				GenCtgVerVersion tmp = (GenCtgVerVersion) tmpRes.get(i);
				if (avoidThisOne.getId() > tmp.getId() ) res.add(tmpRes.get(i));
			}
		}
		
		// With no versions, selectTxts and selectValues are left as they were before this call.
		if (0 != res.size()) {
			
			int i,j;
			if (showLatest) {
				i=j=0;
				selectTxts = new String[res.size()];
				selectValues = new String[res.size()];
			}
			else {
				i=0;
				j=1;
				selectTxts = new String[res.size()-1];
				selectValues = new String[res.size()-1];				
			}
			
			for (;i < selectTxts.length;i++,j++) {
				GenCtgVerVersion genObj = (GenCtgVerVersion) res.get(j);				
				// Option 0 shows only the name. Every later option adds " on " and the formatted
				// date.
				selectTxts[i] = new StringBuffer()
					.append( genObj.getName() )
					.append(i == 0 ? "" : new StringBuffer(" on ").append( ctx.getDateContext().formatJava4HtmlDateTime( genObj.getDate() )).toString() ).toString();
				
				// The option value is the version id; doSelect reads it back as ver_id.
				selectValues[i] = Integer.toString( genObj.getId() );
            }
		}
		
		return super.getCurrent(request);
	}
	
    /**
     *  Do select
     *  @param request
     *  @throws AustinException
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
		// Const.MAX_VERSION (the current version) is the fallback passed to checkInt when ver_id is missing or not a number.
		int ver_id = StringUtils.checkInt(request.getParameter("ver_id"), Const.MAX_VERSION); //$NON-NLS-1$
		String ver_name = StringUtils.checkString(request.getParameter("ver_name"), "-1"); //$NON-NLS-1$
		((UniqueObjectVersionBean)bean).setName(ver_name);
		((UniqueObjectVersionBean)bean).setId(ver_id);

		// Reload the unique object at the selected version
		if (uniqueBean.getBean().getType().equals(SessionBeanEnum.CATTREE_ENUM.db))
			uniqueBean.setBean( ctx.getCatalogMgr().getCategoryTreeByIdVersion( 
					uniqueBean.getBean().getId(),
					ver_id ));
		
		if (uniqueBean.getBean().getType().equals(SessionBeanEnum.SPEC_ENUM.db))
			uniqueBean.setBean( ctx.getCatalogMgr().getSpecByIdVersion( 
					uniqueBean.getBean().getId(),
					ver_id ));

		if (uniqueBean.getBean().getType().equals(SessionBeanEnum.CTG_ENUM.db))
			uniqueBean.setBean( ctx.getCatalogMgr().getCatalogByIdVersion( 
					uniqueBean.getBean().getId(),
					ver_id ));

    }
    
   
    /**
     * Always true, so this bean always takes part in sequencing.
     */
    public boolean hasToBeSequenced() {
		return true;
	}

}
