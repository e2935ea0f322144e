/*
 * Declares what a catalog view manager offers, extending IManager. It finds a container's view by
 * id or name, optionally for a workflow step and filtered by capabilities. It sets and reads a
 * container's default view, deletes views, clears cached views at several scopes, and reads access
 * privileges by role. Only signatures are given here.
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.context.interfaces.IManager;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

public interface ICtgViewMgr extends IManager
{
	static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A true constant whose name matches the filterWithCapabilities flag of the getById and
	 * getWorkflowStepViewById overloads; as an interface field it is implicitly public, static and
	 * final.
	 */
	static final boolean FILTER_WITH_CAP = true;

	/**
	 * One setDefault takes the container and view objects; the other identifies both by a session
	 * bean type and integer ids.
	 */
	void setDefault(IContainer ctgView, ICtgView cv) throws AustinException;

	void setDefault(SessionBeanEnum sessionBeanEnum, int ctgId, int viewId) throws AustinException;

	ICtgView getDefault(IContainer container, CtgSubView subView) throws AustinException;

	/**
	 * Returns the stored default view record rather than an ICtgView. The other getDefaultDbView
	 * takes the same two arguments in swapped order, so argument order picks the overload.
	 */
	GenSecCviCtgView getDefaultDbView(SessionBeanEnum sessionBeanEnum, int ctgId) throws AustinException;

	ICtgView getById(IContainer container, int viewId, CtgSubView subView, boolean filterWithCapabilities) throws AustinException;
	ICtgView getById(IContainer container, int viewId, CtgSubView subView, IWorkflowStep step, boolean filterWithCapabilities) throws AustinException;

	int[] getSubViewsByViewId(int ctgViewId, CatalogViewEnum subViewType) throws AustinException;

	void delWorkflowStepViewById(int step_id, CtgSubView subView, IWorkflowStep step) throws AustinException;
	ICtgView getWorkflowStepViewById(int step_id, String ctgViewName, CtgSubView subView, IWorkflowStep step, boolean filterWithCapabilities) throws AustinException;
	ICtgView getWorkflowStepViewById(int step_id, String ctgViewName, CtgSubView subView, IWorkflowStep step, boolean filterWithCapabilities, boolean forceFetchFromDb) throws AustinException;

	ICtgView getById(int viewId, CtgSubView subView) throws AustinException;

	/**
	 * The getByName overloads take the sub-view either as a CatalogViewEnum type or as a
	 * CtgSubView object, each with or without a workflow step.
	 */
	ICtgView getByName(IContainer container, String viewName, CatalogViewEnum subViewType) throws AustinException;
	ICtgView getByName(IContainer container, String viewName, CtgSubView subView) throws AustinException;
	ICtgView getByName(IContainer container, String viewName, CatalogViewEnum subViewType, IWorkflowStep step) throws AustinException;
	ICtgView getByName(IContainer container, String viewName, CtgSubView subView, IWorkflowStep step) throws AustinException;

	boolean isDefaultView(IContainer container, int viewId) throws AustinException;

	GenSecCviCtgView getDefaultDbView(int ctgId, SessionBeanEnum sessionBeanEnum) throws AustinException;

	ICtgView CollAreaViewFromWflStepView(ICollaborationArea collArea, IWorkflowStep wfStep, int viewId) throws AustinException;

	String getCollAreaWflStepViewName(ICollaborationArea collArea, IWorkflowStep wfStep) throws AustinException;

	String getCollAreaWflStepViewName(ICollaborationArea collArea, String wfStepId) throws AustinException;

	void delById(int ctgViewId) throws AustinException;

	/**
	 * Unlike most methods here, cleanCache and the cleanCacheFor methods below declare no checked
	 * exception, so callers need no AustinException handling around them.
	 */
	void cleanCache();

	/**
	 * Each variant names one scope to clear: a default view, a catalog, a view, a sub-view, a
	 * workflow view, a spec or an attribute group.
	 */
	void cleanCacheForDefaultView(SessionBeanEnum sessionBeanEnum, int ctgId);
	void cleanCacheForCtg( SessionBeanEnum typ, int catalogId);
	void cleanCacheForView( SessionBeanEnum sessionBeanEnum, int ctgId, int viewId);
	void cleanCacheForSubView( SessionBeanEnum typ, int ctgId, int viewId, int subViewId);
	void cleanCacheForWflView(int viewId, int wflId);
	void cleanCacheForSpec(ISpec spec);
	void cleanCacheForAttrGroup(int groupId);

	ICtgAccessPrv getCAPByCtgRole(IContainer container, int roleId) throws AustinException;

	ICtgAccessPrv getCAPByCtgUser(IContainer container) throws AustinException;

	String getDefaultCtgViewName(IContainer container) throws AustinException;
}
