package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPane;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPaneTable;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttr;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttrTable;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroup;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroupTable;
import com.ibm.ccd.common.gendb.GenSecCduDefaultViewUser;
import com.ibm.ccd.common.gendb.GenSecCduDefaultViewUserTable;
import com.ibm.ccd.common.gendb.GenSecCvdCtgViewDetail;
import com.ibm.ccd.common.gendb.GenSecCvdCtgViewDetailTable;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICtgAccessPrv;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.ICtgViewMgr;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.common.CtgViewCacheLinkedHashMap;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.ISessionCacheMgr;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class CtgViewMgr. Retrieves catalog views and keeps them in a synchronized session cache.
 */
public class CtgViewMgr implements ICtgViewMgr, ISessionCacheMgr
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. "
			+ "(C) Copyright Example Corp 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Example Corp.";
	// ----------------------------------------------------------------------
	// 1. Instance variables
	//
	private static final Logger logger = Logger.getLogger(CtgViewMgr.class.getName());
	private static final String WFL_STEP_VIEWNAME_SEPARATOR = "__";
	private AustinContext m_ctx;
	/**
	 * The default view cache maps "type|containerId" to the user's default view id as an Integer.
	 * A missing default is stored as -2.
	 */
	private HashMap m_hmDefaultCtgViews = new HashMap();
	/**
	 * The view cache maps the string keys built below to ICtgView. All access goes through the
	 * synchronized wrapper around the map that receives this manager.
	 */
	private Map m_hmCtgViews;

	public CtgViewMgr()
	{
		// The backing map is given this manager at construction.
		m_hmCtgViews = Collections.synchronizedMap(new CtgViewCacheLinkedHashMap(this));
	}

	/**
	 * Switch the primary entry point into the austin entity context.
	 */
	public void initContext(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/**
	 * Part of ISessionCacheMgr interface.
	 * 
	 * @see com.ibm.ccd.element.interfaces.ISessionCacheMgr#getSessionCacheKey()
	 */
	public String getSessionCacheKey()
	{
		// The second argument is the fallback text for the user name. The instance hash code keeps
		// two managers of the same user apart, for example "CtgViewMgr: Admin[1234]".
		String username = StringUtils.checkString((m_ctx.getSecurityContext()).getUsername(),
				"None Available");
		int hCode = this.hashCode();
		return new StringBuffer().append("CtgViewMgr: ").append(username).append("[").append(
				hCode).append("]").toString();
	}

	/**
	 * Specify, in input, a container and a view to become the new default view for that container.
	 * 
	 * @param container -
	 *            IContainer object
	 * @param ctgView -
	 *            ICtgView object
	 * 
	 */

	public void setDefault(IContainer container, ICtgView ctgView) throws AustinException
	{
		// A null container or view leaves the stored default unchanged.
		if ((null != container) && (null != ctgView))
		{
			// only a view belonging to the input container can become its default
			if (ctgView.getContainer().getId() == container.getId())
			{
				setDefault(container.getTypeEnum(), container.getId(), ctgView.getViewId());
			}
		}
	}

	/**
	 * Specify, in input, a viewId to become the new default view for a catalog or rss category.
	 * 
	 * @param iContainerType -
	 *            type of the container, e.g. SessionBeanEnum.CTG_ENUM or SessionBeanEnum.CATTREE_ENUM
	 * @param iContainerId -
	 *            id of the container, i.e. a valid catalog id or a rss category tree id
	 * @param iViewId -
	 *            id of a view within the input container; the special ids -1 and -2 only wipe out
	 *            the current default
	 * 
	 */
	public void setDefault(SessionBeanEnum iContainerType, int iContainerId, int iViewId)
			throws AustinException
	{
		// delete previous default record and create new one,
		// if the input viewId is not one of the special values
		// for "no-default" (-1 and -2)
		// if the input viewId is one of these values the default for that container is
		// wiped out
		GenSecCduDefaultViewUserTable.delByObjectUser(m_ctx, m_ctx.getCompanyId(), iContainerId,
				iContainerType.db, m_ctx.getSecurityContext().getUserId());
		if ((iViewId != -1)
				&& (iViewId != -2))
		{
			GenSecCduDefaultViewUser defaultUserView = new GenSecCduDefaultViewUser(m_ctx
					.getCompanyId(), m_ctx.getSecurityContext().getUserId(), iContainerId,
					iContainerType.db, iViewId);
			GenSecCduDefaultViewUserTable.insert(m_ctx, defaultUserView);
		}
		// The cached default id is dropped after the database write, so the next getDefaultViewId
		// reads the new row.
		cleanCacheForDefaultView(iContainerType, iContainerId);
	}

	/**
	 * Low level function that retrieve a default view for a input catalog tree or category tree.
	 * Remember that a catalog tree or a category tree can have 0 or just 1 default view but 0 or
	 * more view per user in general.
	 * 
	 * @param container -
	 *            a catalog or a category tree
	 * @param subView -
	 *            an object holding the sub view type (CatalogViewEnum.ITEM_EDIT_ENUM, etc.) with
	 *            and explicit subview id. Subview id is s different scenario from the view id,
	 *            because, for instance, a catalog can have a single default view but a number of
	 *            subviews, one for each item family present in that catalog which have attributes
	 *            not shared among families
	 * 
	 */
	public ICtgView getDefault(IContainer container, CtgSubView subView) throws AustinException
	{
		ICtgView ctgView = null;
		// With no stored default this is -2, which getById turns into the system default view.
		int iViewId = getDefaultViewId(container);
		ctgView = getById(container, iViewId, subView, true);
		return ctgView;
	}

	/**
	 * Search in cache the default view Id and, if not there, query the DB.
	 * 
	 * @param container -
	 *            a catalog or a category tree
	 */
	private int getDefaultViewId(IContainer container) throws AustinException
	{
		int iViewId = Checks.CTG_VIEW_ID_DEFAULT_VALUE;
		String sKeyDefaultView = computeKeyForDefaultView(container.getTypeEnum(), container
				.getId());

		// Search in cache first
		Integer intViewId = (Integer) m_hmDefaultCtgViews.get(sKeyDefaultView);
		if (null != intViewId)
			iViewId = intViewId.intValue();

		// If not in cache, I go to query the DB
		if (!Checks.isCtgViewIdValid(iViewId))
		{
			GenSecCviCtgView dbView = getDefaultDbView(container.getTypeEnum(), container.getId());
			if (null == dbView)
				iViewId = -2;
			else
				iViewId = dbView.getViewId();
			// The result is cached even when it is -2.
			m_hmDefaultCtgViews.put(sKeyDefaultView, new Integer(iViewId));
		}
		return (iViewId);
	}

	/**
	 * Function that retrieve a default view for an input catalog tree or category tree
	 * 
	 * @param iContainerType -
	 *            type of the container, e.g. SessionBeanEnum.CTG_ENUM or SessionBeanEnum.CATTREE_ENUM
	 * @param iContainerId -
	 *            id of the container, i.e. a valid catalog tree id or a valid rss category tree id
	 * 
	 */
	public GenSecCviCtgView getDefaultDbView(SessionBeanEnum iContainerType, int iContainerId)
			throws AustinException
	{
		GenSecCviCtgView dbView = null;
		// The lookup is scoped to the current company and the current user.
		GenSecCduDefaultViewUser defaultUserView = GenSecCduDefaultViewUserTable.getByObjectUser(
				m_ctx, m_ctx.getCompanyId(), iContainerId, iContainerType.db, m_ctx
						.getSecurityContext().getUserId());
		if (null != defaultUserView)
		{
			dbView = GenSecCviCtgViewTable.getById(m_ctx, m_ctx.getCompanyId(), defaultUserView
					.getViewId());
		}
		return (dbView);
	}

	/**
	 * Return an internal ICtgView object, given the catalog id or rss category id (that cannot be
	 * the one (as what defined in ID_ALL_INSTANCES) that indicates that we are looking for a
	 * category default view
	 * 
	 * @param container -
	 *            a catalog or a category tree
	 * @param iViewId -
	 *            id of the view; a negative id stands for the system default view
	 * @param subView -
	 *            an object holding the sub view type (CatalogViewEnum.ITEM_EDIT_ENUM, etc.) with
	 *            and explicit subview id. Subview id is s different scenario from the view id,
	 *            because, for instance, a catalog can have a single default view but a number of
	 *            subviews, one for each item family present in that catalog which have attributes
	 *            not shared among families
	 * @param filterWithCap -
	 *            true is you want the view to be affected by access control
	 * 
	 */
	public ICtgView getById(IContainer container, int iViewId, CtgSubView subView, boolean filterWithCap)
			throws AustinException
	{
		return getById(container, iViewId, null, subView, null, filterWithCap);
	}

	/**
	 * Return an internal ICtgView object, given the catalog id or rss category id (that cannot be
	 * the one (as what defined in ID_ALL_INSTANCES) that indicates that we are looking for a
	 * category default view), workflow step.
	 * 
	 * @param container -
	 *            a catalog or a category tree
	 * @param iViewId -
	 *            id of the view; a negative id stands for the system default view
	 * @param subView -
	 *            an object holding the sub view type (CatalogViewEnum.ITEM_EDIT_ENUM, etc.) with
	 *            and explicit subview id. Subview id is s different scenario from the view id,
	 *            because, for instance, a catalog can have a single default view but a number of
	 *            subviews, one for each item family present in that catalog which have attributes
	 *            not shared among families
	 * @param step -
	 *            workflow step, if not null, that defines a collaboration area
	 *            (container)-workflow step combination for which the ICtgView must be returned
	 * @param filterWithCap -
	 *            true is you want the view to be affected by access control
	 * 
	 */
	public ICtgView getById(IContainer container, int iViewId, CtgSubView subView,
			IWorkflowStep step, boolean filterWithCap) throws AustinException
	{
		return getById(container, iViewId, null, subView, step, filterWithCap);
	}

	/**
	 * Get the catalog or category tree view for the input view id. Returns null for workflow step
	 * views and other container types.
	 * 
	 */
	public ICtgView getById(int iViewId, CtgSubView subView) throws AustinException
	{
		// Resolves the container from the view row. Returns null when the row is missing, for
		// workflow step views, and for any other container type.
		boolean isWorkflowStepView = false;
		int containerId;
		// Check if the input iViewId is for a workflow step view
		GenSecCviCtgView view = GenSecCviCtgViewTable.getById(m_ctx, m_ctx.getCompanyId(), iViewId);
		if (view != null)
		{
			SessionBeanEnum type = SessionBeanEnum.getEnumFromDbName(view.getObjectType());
			containerId = view.getObjectId();
			IContainer container;
			if (type == SessionBeanEnum.CTG_ENUM)
			{
				container = m_ctx.getCatalogMgr().getCatalogById(containerId);
			} else if (type == SessionBeanEnum.CATTREE_ENUM)
			{
				container = m_ctx.getCatalogMgr().getCategoryTreeById(containerId);
			} else if (type == SessionBeanEnum.WORKFLOW_STEP_ENUM)
			{
				isWorkflowStepView = true;
				container = null;
			} else
			{
				return null;
			}
			if (isWorkflowStepView)
			{
				return null;
			}
			// get a normal view
			return getById(container, iViewId, subView, true);
		}
		return null;
	}

	public String getCollAreaWflStepViewName(ICollaborationArea ca, IWorkflowStep wflStep)
			throws AustinException
	{
		if (ca != null && wflStep != null)
		{
			int viewId = wflStep.getViewId();
			// A negative view id on the step means the system default, named as getById names it.
			if (viewId < 0)
			{
				return "[System Default]";
			}
			String caName = ca.getName();
			String wflName = wflStep.getWorkflow().getName();
			String stepName = wflStep.getName();
			// For example, step "S", workflow "W" and area "A" give "S__W__A".
			return stepName + WFL_STEP_VIEWNAME_SEPARATOR + wflName + WFL_STEP_VIEWNAME_SEPARATOR
					+ caName;
		} else
		{
			return null;
		}
	}

	public String getCollAreaWflStepViewName(ICollaborationArea ca, String wflStepViewName)
			throws AustinException
	{
		if (ca != null && wflStepViewName != null && wflStepViewName.length() != 0)
		{
			String caName = ca.getName();
			// For example, "V" and area "A" give "V__A". The result is null when any input is null
			// or the name is empty.
			return wflStepViewName + WFL_STEP_VIEWNAME_SEPARATOR + caName;
		} else
		{
			return null;
		}
	}

	/**
	 * Copies the view iViewId into collaboration area view rows. For every subview type and every
	 * subview id of that type, it builds a view from the original detail rows and saves it. It
	 * then copies the original tabs and their attribute groups onto the new view. If the original
	 * view row is missing, it returns null before writing anything.
	 */
	public ICtgView CollAreaViewFromWflStepView(ICollaborationArea ca, IWorkflowStep wflStep, int iViewId)
			throws AustinException
	{
		String caName = ca.getName();
		IContainer container = ca.getContainer();
		ICtgView ctgView = null;

		String wflStepViewName = null;
		// The -1 is used only for the first subview saved. After that, the id read back from the
		// saved view is passed to every later subview, so all of them are written under one view
		// id.
		int jViewId = -1;
		try
		{
			for (int i = 0; i < CatalogViewEnum.dbNames.length; i++)
			{
				String dbName = CatalogViewEnum.dbNames[i];
				// The map is created again for each subview id, so groups from one subview id do not
				// carry over to the next. A repeated group id keeps the last row.
				HashMap hmAttrGroupHolder = new HashMap();
				//Complete keys with the default value if null.
				if (wflStepViewName == null)
				{
					GenSecCviCtgView aView = GenSecCviCtgViewTable
							.getById(m_ctx, m_ctx.getCompanyId(), iViewId);
					if (aView == null)
					{
						return null;
					}
					wflStepViewName = aView.getViewName();
				}
				logger
						.debug("Workflow step view name integrity check, "
								+ getCollAreaWflStepViewName(ca, wflStepViewName) + "=="
								+ getCollAreaWflStepViewName(ca, wflStep)
								+ " is "
								+ getCollAreaWflStepViewName(ca, wflStep).equals(
										getCollAreaWflStepViewName(ca, wflStepViewName)));

				String viewName = getCollAreaWflStepViewName(ca, wflStepViewName);
				CatalogViewEnum subViewType = CatalogViewEnum.getEnumFromDbName(dbName);

				/* The following loop goes through the list of subview ids given the type and
				  view id
				 */

				int[] subViewIds = getSubViewsByViewId(iViewId, subViewType);
				for (int s = 0; s < subViewIds.length; s++)
				{
					int subViewId = subViewIds[s];
					hmAttrGroupHolder = new HashMap();
					GenSecCvdCtgViewDetail[] aPrvs = GenSecCvdCtgViewDetailTable.getByViewIdSubView(
							m_ctx, m_ctx.getCompanyId(), iViewId, subViewType.db, subViewId);
					//Check if attributes are defined for the sub view
					if ((null == aPrvs) || (0 == aPrvs.length))
					{
						//No security defined anyway.  Do not create any row in collaboration
						// workflow 
					} else
					{
						for (int j = 0; j < aPrvs.length; j++)
						{
							GenSecCvdCtgViewDetail cvd = aPrvs[j];
							AttrGroupHolder attrGroupHolder = new AttrGroupHolder(cvd
									.getAttrGroupId(), cvd.getViewable(), cvd.getOrder());
							hmAttrGroupHolder.put(attrGroupHolder.getAttrGroupId() + "",
									attrGroupHolder);
						}
					}

					ctgView = new CtgView(m_ctx, jViewId, viewName, container, new CtgSubView(
							CatalogViewEnum.getEnumFromDbName(dbName), subViewId), null,
							hmAttrGroupHolder, wflStep);

					ctgView.toDB(2, false);
					jViewId = ctgView.getViewId();
					//Copy the tab entries of the original view. The tab id is managed within the
					//context of each entry
					GenCtgEtpEntryTabbedPane[] tabs = GenCtgEtpEntryTabbedPaneTable.getByViewId(
							m_ctx, m_ctx.getCompanyId(), iViewId);
					if (null != tabs)
					{
						for (int t = 0; t < tabs.length; t++)
						{
							GenCtgEtpEntryTabbedPane tab = tabs[t];
							// A tab with the same view, subview, name, order and container is
							// reused by id. Otherwise a new id comes from the sequence.
							GenCtgEtpEntryTabbedPane existingTab = GenCtgEtpEntryTabbedPaneTable
									.getByViewTabContainerType(m_ctx, m_ctx.getCompanyId(), jViewId,
											tab.getCtgSubViewId(), tab.getTabName(), tab
													.getTabOrder(), container.getContainerType().db,
											container.getId());

							int tabId = -1;
							if (null == existingTab)
							{
								tabId = GenCtgEtpEntryTabbedPaneTable.getSequence(m_ctx);
							} else
							{
								tabId = existingTab.getTabId();
							}
							// The row is deleted by id before the insert, so running the copy
							// again replaces the tab instead of adding a second one.
							GenCtgEtpEntryTabbedPaneTable.delById(m_ctx, m_ctx.getCompanyId(),
									tabId);
							GenCtgEtpEntryTabbedPane newEntry = new GenCtgEtpEntryTabbedPane(m_ctx
									.getCompanyId(), jViewId, tab.getCtgSubViewId(), tabId, tab
									.getTabName(), tab.getTabOrder(), container.getContainerType().db,
									container.getId());
							GenCtgEtpEntryTabbedPaneTable.insertAll(m_ctx, newEntry);

							int originalTabId = tab.getTabId();

							//copy the attribute groups of the original tab onto the new tab
							GenCtgTpaTabbedPaneAttr[] tabPaneAttrs = GenCtgTpaTabbedPaneAttrTable
									.getByTabId(m_ctx, m_ctx.getCompanyId(), originalTabId);
							if (null != tabPaneAttrs)
							{
								for (int tp = 0; tp < tabPaneAttrs.length; tp++)
								{
									GenCtgTpaTabbedPaneAttr tabPaneAttr = tabPaneAttrs[tp];
									// The delete-then-insert here also keeps a repeated copy from
									// duplicating tab attribute rows.
									GenCtgTpaTabbedPaneAttrTable.delByTabIdAttrGroupId(m_ctx,
											m_ctx.getCompanyId(), tabId, tabPaneAttr
													.getAttrGroupId());

									GenCtgTpaTabbedPaneAttr newTabPaneAttr = new GenCtgTpaTabbedPaneAttr(
											m_ctx.getCompanyId(), tabId, tabPaneAttr
													.getAttrGroupId(), tabPaneAttr.getOrder());
									GenCtgTpaTabbedPaneAttrTable.insert(m_ctx, newTabPaneAttr);
								}
							}
						}
					}

				}
			}
			return (ctgView);
		} catch (Exception e)
		{
			// Every failure, including an AustinException, is rethrown wrapped in a new
			// AustinException.
			throw new AustinException(e);
		}
	}

	public int[] getSubViewsByViewId(int iViewId, CatalogViewEnum subViewType) throws AustinException
	{
		// A negative id returns an empty array without a query.
		if (iViewId < 0)
		{
			return new int[0];
		}
		// DISTINCT with ORDER BY gives each subview id once, in ascending order.
		String sQuery = "\n SELECT distinct cvd_sub_view_id" + "\n"
				+ " FROM tsec_cvd_ctg_view_detail, twfl_std_step_def" + "\n"
				+ " WHERE cvd_company_id = " + m_ctx.getCompanyId() + "\n"
				+ " AND cvd_view_id = " + iViewId + "\n" + " AND cvd_sub_view_type = '"
				+ subViewType.db + "'" + "\n" + " ORDER BY cvd_sub_view_id";

		IQuery query = m_ctx.getDBContext().newQuery(sQuery);

		return (int[]) query.execute(Int1DProcessor.inst());
	}

	/**
	 * Return the view of a workflow step id based on parameters.
	 * 
	 */
	public ICtgView getWorkflowStepViewById(int iViewId, String sViewName, CtgSubView subView,
			IWorkflowStep wflStep, boolean filterWithCap) throws AustinException
	{
		return getWorkflowStepViewById(iViewId, sViewName, subView, wflStep, filterWithCap, true);

	}

	/**
	 * Delete his view from the private HashMap of the current workflow step, and from the
	 * CtgViewMgr HashMap.
	 * 
	 */
	public void delWorkflowStepViewById(int iViewId, CtgSubView subView, IWorkflowStep wflStep)
			throws AustinException
	{
		ICtgView view = null;
		// This is the same key as in getWorkflowStepViewById, so the delete finds exactly what
		// that method cached.
		String sKeyView = computeKeyForWflStepView(wflStep.getWorkflow().getId(), iViewId, subView
				.getType().num, subView.getId(), wflStep.getId());
		view = (ICtgView) m_hmCtgViews.get(sKeyView);
		if (null != view)
		{
			m_hmCtgViews.remove(sKeyView);
			logger.debug("DELETING +++View:["
					+ iViewId
					+ "] with key ["
					+ sKeyView
					+ "] from the cache, view="
					+ ((CtgView) view).toFullString());
		} else
		{
			logger.debug("DELETING  +++View:[" + iViewId + "] with key [" + sKeyView
					+ "], NOT FOUND in the cache");
		}
		//Now checking and possibly delete if the current step has this view in its hashMap.
		HashMap hmCurStepViews = wflStep.getViews();
		if (null != hmCurStepViews)
		{
			String key = subView.getType().db;
			if (subView.getId() != 0)
			{
				key += ":" + subView.getId();
			}
			Object oView = hmCurStepViews.get(key);
			if (null != oView)
			{
				hmCurStepViews.remove(key);
				logger.debug("DELETING +++View:[" + iViewId + "] with key [" + key
						+ "] from the current step");
			} else
			{
				logger.debug("DELETING +++View:[" + iViewId + "] with key [" + key
						+ "] NOT FOUND in the current step");
			}
		}
	}

	/**
	 * Return the view of a workflow step id based on parameters.
	 * 
	 */
	public ICtgView getWorkflowStepViewById(int iViewId, String sViewName, CtgSubView subView,
			IWorkflowStep wflStep, boolean filterWithCap, boolean putInCache)
			throws AustinException
	{
		ICtgView view = null;
		String sKeyView = computeKeyForWflStepView(wflStep.getWorkflow().getId(), iViewId, subView
				.getType().num, subView.getId(), wflStep.getId());
		// The lookup order is the manager cache, then the step's own view map, then the database.
		// A hit in the step map is returned without being added to the manager cache.
		view = (ICtgView) m_hmCtgViews.get(sKeyView);
		if (null != view)
		{
			logger.debug("+++View:[" + iViewId + "] with key [" + sKeyView
					+ "] found in the cache, view=" + ((CtgView) view).toFullString());
			return (view);
		}
		//Now checking if the current step has this view in its hashMap.
		HashMap hmCurStepViews = wflStep.getViews();
		if (null != hmCurStepViews)
		{
			// The step map key is the subview type db name alone for subview id 0, and "name:id"
			// otherwise, for example "name:3" for id 3. delWorkflowStepViewById builds the same
			// key.
			String key = subView.getType().db;
			if (subView.getId() != 0)
			{
				key += ":" + subView.getId();
			}
			Object oView = hmCurStepViews.get(key);
			if (null != oView)
			{
				return ((ICtgView) oView);
			}
		}
		HashMap hmAttrGroupHolder = new HashMap();
		//Complete keys with the default value if null.
		if (sViewName == null)
		{
			GenSecCviCtgView aView = GenSecCviCtgViewTable
					.getById(m_ctx, m_ctx.getCompanyId(), iViewId);
			if (aView == null)
			{
				return null;
			}
			sViewName = aView.getViewName();
		}
		GenSecCvdCtgViewDetail[] aPrvs = GenSecCvdCtgViewDetailTable.getByViewIdSubView(m_ctx,
				m_ctx.getCompanyId(), iViewId, subView.getType().db, subView.getId());

		//Check if attributes are defined for the sub view
		if ((null != aPrvs) && (0 != aPrvs.length))
		{
			for (int i = 0; i < aPrvs.length; i++)
			{
				GenSecCvdCtgViewDetail cvd = aPrvs[i];
				AttrGroupHolder attrGroupHolder = new AttrGroupHolder(cvd.getAttrGroupId(), cvd
						.getViewable(), cvd.getOrder());
				hmAttrGroupHolder.put(attrGroupHolder.getAttrGroupId() + "", attrGroupHolder);
			}
		}
		view = new CtgView(m_ctx, iViewId, sViewName, subView, null, hmAttrGroupHolder, wflStep,
				true);
		//Put in the cache (global Map) or not according to the flag.
		if (putInCache)
		{
			//put the new view in cache
			m_hmCtgViews.put(sKeyView, view);
			logger.debug("---Putting View:[" + iViewId + "] with key [" + sKeyView
					+ "] in cache, view=" + ((CtgView) view).toFullString());
		} else
		{
			logger.debug("---putInCache=FALSE, NOT Putting View:[" + iViewId + "] with key ["
					+ sKeyView + "] in cache, view=" + ((CtgView) view).toFullString());
		}

		return (view);
	}

	/**
	 * Return an internal ICtgView object, given the catalog id or rss category id (that cannot be
	 * the one (as what defined in ID_ALL_INSTANCES) that indicates that we are looking for a
	 * category default view), workflow step.
	 * 
	 * @param container -
	 *            a catalog or a category tree
	 * @param iViewId -
	 *            id of the view; a negative id stands for the system default view
	 * @param sViewName -
	 *            name of the view, looked up when null
	 * @param subView -
	 *            an object holding the sub view type (CatalogViewEnum.ITEM_EDIT_ENUM, etc.) with
	 *            and explicit subview id. Subview id is s different scenario from the view id,
	 *            because, for instance, a catalog can have a single default view but a number of
	 *            subviews, one for each item family present in that catalog which have attributes
	 *            not shared among families
	 * @param wflStep -
	 *            workflow step, if not null, that defines a collaboration area
	 *            (container)-workflow step combination for which the ICtgView must be returned
	 * @param filterWithCap -
	 *            true is you want the view to be affected by access control
	 * 
	 */
	public ICtgView getById(IContainer container, int iViewId, String sViewName, CtgSubView subView,
			IWorkflowStep wflStep, boolean filterWithCap) throws AustinException
	{
		ICtgView view = null;
		// Any negative id is folded into -2 before the key is built, so -1 and -2 share one cache
		// entry and one "[System Default]" name.
		if (iViewId < 0)
		{
			iViewId = -2;
			sViewName = "[System Default]";
		}
		String sKeyView;
		// With a step the key gets the step id appended, so the same view is cached separately per
		// step. Without a step the plain view key is used.
		if (wflStep != null)
		{
			sKeyView = computeKeyForCollAreaStepView(container.getTypeEnum(),
					container.getId(), iViewId, subView.getType().num, subView.getId(), wflStep
							.getId());
		} else
		{
			//Compute key for normal view.
			sKeyView = computeKeyForView(container.getTypeEnum(), container.getId(), iViewId, subView
				.getType().num, subView.getId());
		}
		view = (ICtgView) m_hmCtgViews.get(sKeyView);
		if (null != view)
		{
			logger.debug("+++View:[" + iViewId + "] with key [" + sKeyView
					+ "] found in the cache");
			return (view);
		}

		HashMap hmAttrGroupHolder = new HashMap();
		// The system view has no detail rows. Its groups come from the container's two core
		// attribute groups, in that order, with orders 0 then 1. A group equal to the default id
		// is skipped. If both ids are equal, the second entry replaces the first.
		if (iViewId == -2)//system view
		{
			int attrGroupId = Checks.ATTR_GROUP_ID_DEFAULT_VALUE;
			int order = 0;

			attrGroupId = container.getDefaultCoreAttributeGroupId();
			if (attrGroupId != Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
			{
				AttrGroupHolder attrGroupHolder = new AttrGroupHolder(attrGroupId, 'E', order++);
				hmAttrGroupHolder.put(attrGroupId + "", attrGroupHolder);
			}
			attrGroupId = container.getUserDefinedCoreAttributeGroupId();
			if (attrGroupId != Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
			{
				AttrGroupHolder attrGroupHolder = new AttrGroupHolder(attrGroupId, 'E', order++);
				hmAttrGroupHolder.put(attrGroupId + "", attrGroupHolder);

			}
		} else if (subView.getType() == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM)
		{
			if (sViewName == null)
			{
				GenRssRsaSearchAttrGroup dbSearchTemplate = GenRssRsaSearchAttrGroupTable.getById(
						m_ctx, iViewId);
				if (dbSearchTemplate == null)
				{
					return null;
				}
				sViewName = dbSearchTemplate.getName();
			}
			AttrGroupHolder attrGroupHolder = new AttrGroupHolder(iViewId, 'E', 0);
			hmAttrGroupHolder.put(attrGroupHolder.getAttrGroupId() + "", attrGroupHolder);
		} else
		{
			//Complete keys with the default value if null.
			if (sViewName == null)
			{
				GenSecCviCtgView aView = GenSecCviCtgViewTable.getById(m_ctx, m_ctx.getCompanyId(),
						iViewId);
				// When the view row is missing, the method returns null before anything is cached,
				// so the next call queries again.
				if (aView == null)
				{
					return null;
				}
				sViewName = aView.getViewName();
			}
			GenSecCvdCtgViewDetail[] aPrvs = GenSecCvdCtgViewDetailTable.getByViewIdSubView(m_ctx,
					m_ctx.getCompanyId(), iViewId, subView.getType().db, subView.getId());

			//Check if attributes are defined for the sub view
			if ((null != aPrvs) && (0 != aPrvs.length))
			{
				for (int i = 0; i < aPrvs.length; i++)
				{
					GenSecCvdCtgViewDetail cvd = aPrvs[i];
					AttrGroupHolder attrGroupHolder = new AttrGroupHolder(cvd.getAttrGroupId(), cvd
							.getViewable(), cvd.getOrder());
					hmAttrGroupHolder.put(attrGroupHolder.getAttrGroupId() + "", attrGroupHolder);
				}
			}
		}
		view = new CtgView(m_ctx, iViewId, sViewName, container, subView, null, hmAttrGroupHolder,
				wflStep);
		//put the new view in cache
		m_hmCtgViews.put(sKeyView, view);
		logger.debug("---Putting View:[" + iViewId + "] with key [" + sKeyView + "] in cache");
		return (view);
	}

	/**
	 * Retrieve a view by its name, for a given input catalog and user
	 * 
	 * @param container -
	 *            ICatalog or ICategory object
	 * @param sViewName -
	 *            alphanumeric name of the searched view
	 * @param subViewType -
	 *            type of subview to be query (ITEM_EDIT_ENUM, etc.)
	 */
	public ICtgView getByName(IContainer container, String sViewName, CatalogViewEnum subViewType)
			throws AustinException
	{
		return getByName(container, sViewName, new CtgSubView(subViewType, 0));
	}

	/**
	 * Retrieve a view by its name, for a given input catalog and user
	 * 
	 * @param container -
	 *            ICatalog or ICategory object
	 * @param sViewName -
	 *            alphanumeric name of the searched view
	 * @param subView -
	 *            sub view type and id to be query
	 */
	public ICtgView getByName(IContainer container, String sViewName, CtgSubView subView)
			throws AustinException
	{
		return getByName(container, sViewName, subView, null);
	}

	/**
	 * Retrieve a view by its name, for a given input catalog and user.
	 * 
	 * @param container -
	 *            ICatalog or ICategory object
	 * @param sViewName -
	 *            alphanumeric name of the searched view
	 * @param subViewType -
	 *            type of subview to be query (ITEM_EDIT_ENUM, etc.)
	 * @param wfl -
	 *            workflow step, if not null, that defines a collaboration area
	 *            (container)-workflow step combination for which the ICtgView must be returned
	 */
	public ICtgView getByName(IContainer container, String sViewName, CatalogViewEnum subViewType,
			IWorkflowStep wfl) throws AustinException
	{
		return getByName(container, sViewName, new CtgSubView(subViewType, 0), wfl);
	}

	/**
	 * Retrieve a view by its name, for a given input catalog and user.
	 * 
	 * @param container -
	 *            ICatalog or ICategory object
	 * @param sViewName -
	 *            alphanumeric name of the searched view
	 * @param subView -
	 *            sub view type and id to be query
	 * @param wfl -
	 *            workflow step, if not null, that defines a collaboration area
	 *            (container)-workflow step combination for which the ICtgView must be returned
	 */
	public ICtgView getByName(IContainer container, String sViewName, CtgSubView subView,
			IWorkflowStep wfl) throws AustinException
	{
		// The "[System Default]" name skips all lookups and resolves to the system view.
		int iViewId = -2;
		if (subView.getType() == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM)
			;
		if (!"[System Default]".equals(sViewName))
		{
			if (subView.getType() == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM)
			{
				GenRssRsaSearchAttrGroup dbSearchTemplate = GenRssRsaSearchAttrGroupTable
						.getByName(m_ctx, m_ctx.getCompanyId(), sViewName);
				if (null == dbSearchTemplate)
					return null;
				else
					iViewId = dbSearchTemplate.getId();
			} else
			{
				GenSecCviCtgView dbView = GenSecCviCtgViewTable.getByName(m_ctx,
						m_ctx.getCompanyId(), container.getId(), (null != wfl && !container
								.isCollaborationArea()) ? SessionBeanEnum.WORKFLOW_STEP_ENUM.db
								: container.getTypeEnum().db, sViewName);
				if (null == dbView)
					return null;
				else
					iViewId = dbView.getViewId();
			}
		}
		// The name is passed on so that getById does not look it up again.
		return getById(container, iViewId, sViewName, subView, wfl, true);
	}

	/**
	 * Check whether an input view id is the default for the input catalog id and user
	 * 
	 * @param container -
	 *            ICatalog object
	 * @param iViewId -
	 *            int indicating the id of the view that has to be checked for default
	 * 
	 */
	public boolean isDefaultView(IContainer container, int iViewId) throws AustinException
	{
		boolean isDefault = false;
		// With no stored default this is -2, so a caller passing -2 gets true and one passing -1
		// gets false.
		int iDefViewId = getDefaultViewId(container);
		isDefault = iDefViewId == iViewId;
		return (isDefault);
	}

	/**
	 * 
	 * @param ctx
	 * @param iCmpId
	 * @param iContainerId
	 * @param iContainerType -
	 *            type of the container, e.g. SessionBeanEnum.CTG_ENUM or SessionBeanEnum.CATTREE_ENUM
	 * @param iUserId
	 * @return GenSecCviCtgView
	 * @throws AustinException
	 */
	public static GenSecCviCtgView getDefaultDbView(AustinContext ctx, int iCmpId, int iContainerId,
			SessionBeanEnum iContainerType, int iUserId) throws AustinException
	{
		GenSecCviCtgView dbView = null;

		GenSecCduDefaultViewUser defaultUserView = GenSecCduDefaultViewUserTable.getByObjectUser(
				ctx, iCmpId, iContainerId, iContainerType.db, iUserId);
		if (null != defaultUserView)
		{
			dbView = GenSecCviCtgViewTable.getById(ctx, iCmpId, defaultUserView.getViewId());
		}
		return (dbView);
	}

	/**
	 * @param iContainerId
	 *            id of the container
	 * @param iContainerType -
	 *            type of the container, e.g. SessionBeanEnum.CTG_ENUM or SessionBeanEnum.CATTREE_ENUM
	 */
	public GenSecCviCtgView getDefaultDbView(int iContainerId, SessionBeanEnum iContainerType)
			throws AustinException
	{
		GenSecCviCtgView dbView = null;

		GenSecCduDefaultViewUser defaultUserView = GenSecCduDefaultViewUserTable.getByObjectUser(
				m_ctx, m_ctx.getCompanyId(), iContainerId, iContainerType.db, m_ctx
						.getSecurityContext().getUserId());
		if (null != defaultUserView)
		{
			dbView = GenSecCviCtgViewTable.getById(m_ctx, m_ctx.getCompanyId(), defaultUserView
					.getViewId());
		}
		return (dbView);
	}

	/**
	 * Remove a view, all its dependencies and also clean the cache
	 * 
	 * @param iViewId -
	 *            id of the view that has to be deleted
	 */
	public void delById(int iViewId) throws AustinException
	{
		int iCmpId = m_ctx.getCompanyId();
		// The row is read before the deletes so its container type and id are still known for
		// cache cleaning afterwards.
		GenSecCviCtgView dbView = GenSecCviCtgViewTable.getById(m_ctx, iCmpId, iViewId);
		GenSecCvdCtgViewDetailTable.delByViewId(m_ctx, iCmpId, iViewId);
		GenSecCviCtgViewTable.delById(m_ctx, iCmpId, iViewId);
		GenSecCduDefaultViewUserTable.delByViewId(m_ctx, iCmpId, iViewId);
		//Delete the attribute group settings of the tabs belonging to this view.
		GenCtgEtpEntryTabbedPane[] panes = GenCtgEtpEntryTabbedPaneTable.getByViewId(m_ctx,
				iCmpId, iViewId);
		if (null != panes)
		{
			GenCtgEtpEntryTabbedPaneTable.getByViewId(m_ctx, iCmpId, iViewId);
			for (int x = 0; x < panes.length; x++)
			{
				// This removes the attribute rows of each tab of the view.
				GenCtgTpaTabbedPaneAttrTable
						.delByTabId(m_ctx, iCmpId, panes[x].getTabId());
			}

		}

		// If no view row existed, no cache entries are removed.
		if (null != dbView)
		{
			cleanCacheForView(SessionBeanEnum.getEnumFromDbName(dbView.getObjectType()), dbView
					.getObjectId(), iViewId);
		}
	}

	/**
	 * Clean the whole view cache and the default view cache.
	 */
	public void cleanCache()
	{
		m_hmCtgViews.clear();
		m_hmDefaultCtgViews.clear();
	}

	/**
	 * clean cache of the default view saved for the input container
	 * @param containerType
	 * @param containerId
	 */
	public void cleanCacheForDefaultView(SessionBeanEnum containerType, int containerId)
	{
		String sKeyDefaultView = computeKeyForDefaultView(containerType, containerId);
		m_hmDefaultCtgViews.remove(sKeyDefaultView);
	}

	/**
	 * clean cache of all the regular view saved for the input user belonging to input catalog tree
	 * 
	 * @param containerType -
	 *            type of the container, e.g. SessionBeanEnum.CTG_ENUM or SessionBeanEnum.CATTREE_ENUM
	 * @param containerId -
	 *            catalog tree id
	 */
	public void cleanCacheForCtg(SessionBeanEnum containerType, int containerId)
	{
		String sPartialKey = computePartialKeyForCtg(containerType, containerId);
		cleanCacheForPartialKey(sPartialKey);
	}

	/**
	 * Clean all the subviews (tabs) of a view id from the cache.
	 * 
	 * @param containerType
	 * @param containerId
	 * @param iViewId
	 */
	public void cleanCacheForView(SessionBeanEnum containerType, int containerId, int iViewId)
	{
		//clear regular
		String sPartialKey = computePartialKeyForView(containerType, containerId, iViewId);
		cleanCacheForPartialKey(sPartialKey);
	}

	/**
	 * clean cache of all the subviews (tabs) with a certain view id from the cache hashmap
	 * 
	 * @param containerType
	 * @param containerId
	 * @param iViewId
	 * @param iSubViewType
	 */
	public void cleanCacheForSubView(SessionBeanEnum containerType, int containerId, int iViewId, int iSubViewType)
	{
		// the key up to the sub view type is used as prefix, covering every sub view id
		String sCompleteKey = computePartialKeyForView(containerType, containerId, iViewId) + iSubViewType + "|";
		cleanCacheForPartialKey(sCompleteKey);
	}

	/**
	 * Used for workflow step view cache cleaning, where the cache key has the suffix "|" identify
	 * the end of a view id.
	 * 
	 */
	public void cleanCacheForWflView(int iWflId, int iViewId)
	{
		String sPartialKey = computePartialKeyForWflView(iWflId, iViewId);
		cleanCacheForPartialKey(sPartialKey);
	}

	/**
	 * clean all keys based on partial key, starting with the input string
	 * 
	 * @param sPartialKey
	 */
	private void cleanCacheForPartialKey(String sPartialKey)
	{
		// Removal goes through the iterator, which avoids a ConcurrentModificationException during
		// the loop.
		synchronized (m_hmCtgViews)
		{
			for (Iterator i = m_hmCtgViews.keySet().iterator(); i.hasNext();)
			{
				String sKey = (String) i.next();
				if (sKey.startsWith(sPartialKey))
				{
					i.remove();
				}
			}
		}
	}

	/** Removes every system view from the cache. */
	private void removeSystemViews()
	{
		synchronized (m_hmCtgViews)
		{
			for (Iterator i = m_hmCtgViews.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				ICtgView view = (ICtgView) entry.getValue();
				if (view.isSystemView())
				{
					i.remove();
				}
			}
		}
	}

	/**
	 * Spec cache invalidation logic. Views may be affected by change dependent on those of the spec
	 * as well for example to a new attribute group being added. The flush may overkill the cache a
	 * bit but not having this logic would result in ugly bugs!!!
	 */
	public void cleanCacheForSpec(ISpec spec)
	{
		try
		{

			//Delete all system views
			removeSystemViews();
			// With an empty attribute list, only system views are removed.
			ArrayList alIdsInSpec = spec.getOrderedAttributeList();
			if (null != alIdsInSpec && 0 != alIdsInSpec.size())
			{

				//Identify all views using attribute groups currently in the spec.  These all could be
				//affected by this change
				String sQuery = "\n"
						+ " SELECT distinct cvd_view_id"
						+ "\n"
						+ " FROM tsec_cvd_ctg_view_detail"
						+ "\n"
						+ " WHERE cvd_company_id = "
						+ m_ctx.getCompanyId()
						+ "\n"
						+ " AND cvd_attr_group_id in ( "
						+ "\n"
						+ "                           SELECT distinct agn_attr_group_id "
						+ "\n"
						+ "                             FROM tctg_agn_attr_group_node "
						+ "\n"
						+ "                            WHERE agn_spec_id = "
						+ spec.getId()
						+ "\n"
						+ "                              AND agn_next_version_id = "
						+ Const.MAX_VERSION + "\n"
						+ "                              AND agn_company_id = "
						+ m_ctx.getCompanyId() + "\n"
						+ "                          ) ORDER BY cvd_view_id";

				IQuery query = m_ctx.getDBContext().newQuery(sQuery);

				int[] aViewIds = (int[]) query.execute(Int1DProcessor.inst());

				// These views could be affected by this change.  Which are really in the cache?
				if (null == aViewIds || 0 == aViewIds.length)
				{
					return;
				}

				synchronized (m_hmCtgViews)
				{
					for (Iterator i = m_hmCtgViews.entrySet().iterator(); i.hasNext();)
					{
						Map.Entry entry = (Map.Entry) i.next();
						ICtgView view = (ICtgView) entry.getValue();
						for (int x = 0; x < aViewIds.length; x++)
						{
							if (aViewIds[x] == view.getViewId())
							{
								i.remove();
								// Stop after one removal, because removing the same entry twice
								// through the iterator throws.
								break;
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			//On any failure the whole view cache is dropped.
			m_hmCtgViews.clear();
		}
	}

	/**
	 * A view contains an attribute group that is being changed.  This has a ripple effect on the other views
	 * referencing the same attribute group. Drop them from cache.
	 * @param attrGroupId The attribute group being affected by a change.
	 */
	public void cleanCacheForAttrGroup(int attrGroupId)
	{

		try
		{

			//Delete all system views, since a change to an attr group could have happened.
			AttrGroupCache.getInstance().removeAttrGroup(attrGroupId);

			removeSystemViews();
			// Look for all views in cache having this attribute group.
			String sQuery = "\n" + " SELECT distinct cvd_view_id" + "\n"
					+ " FROM tsec_cvd_ctg_view_detail" + "\n" + " WHERE cvd_company_id = "
					+ m_ctx.getCompanyId() + "\n" + " AND cvd_attr_group_id = " + attrGroupId;

			IQuery query = m_ctx.getDBContext().newQuery(sQuery);

			// A convenience prop to get all the view ids in an array of ints.
			int[] aViewIds = (int[]) query.execute(Int1DProcessor.inst());
			if (null == aViewIds || 0 == aViewIds.length)
			{
				// A null array marks "no matching views". The loop below still runs to catch rich
				// search views.
				aViewIds = null; // This will be used later on to identify if to drop a view from cache.
			}
			//Loop the cache, check if view id being searched, else check if it is search view from rich search.
			synchronized (m_hmCtgViews)
			{
				for (Iterator i = m_hmCtgViews.entrySet().iterator(); i.hasNext();)
				{
					Map.Entry entry = (Map.Entry) i.next();
					ICtgView view = (ICtgView) entry.getValue();
					boolean removed = false;
					if (aViewIds != null)
					{
						for (int x = 0; x < aViewIds.length; x++)
						{
							if (aViewIds[x] == view.getViewId())
							{
								i.remove();
								removed = true;
								break;
							}
						}
					}
					if (!removed && view.getViewId() == attrGroupId)
					{//View id and attr group id will be the same in a rich search view.
						if (view.getSubView().getType().num == 6)
						{
							i.remove();
						}
					}
				}
			}
		} catch (Exception e)
		{
			//On any failure the whole view cache is dropped.
			m_hmCtgViews.clear();
		}

	}

	// Cache key formats:
	// key for defaultView = containerType.db + "|" + containerId
	// key for a view = containerType.db + "|" + containerId + "|" + iViewId + "|" + iSubViewType + "|" + iSubViewId
	//
	// Views in a collaboration area - workflow step combination add the wflStepId at the end of
	// the view key.
	private String computeKeyForDefaultView(SessionBeanEnum containerType, int containerId)
	{
		// For example, container 12 gives "<db>|12". This is not a prefix of view keys, which end
		// the container part with "|".
		return containerType.db + "|" + containerId;
	}

	private String computeKeyForView(SessionBeanEnum containerType, int containerId, int iViewId,
			int iSubViewType, int iSubViewId)
	{
		return containerType.db + "|" + containerId + "|" + iViewId + "|" + iSubViewType + "|"
				+ iSubViewId;
	}

	private String computeKeyForCollAreaStepView(SessionBeanEnum containerType, int containerId,
			int iViewId, int iSubViewType, int iSubViewId, int wflStepId)
	{
		// This is the normal view key plus "|" and the step id. For container 12, view 34, subview
		// type 1, subview id 0 and step 56, the key is "<db>|12|34|1|0|56", next to the plain
		// "<db>|12|34|1|0".
		return containerType.db + "|" + containerId + "|" + iViewId + "|" + iSubViewType + "|"
				+ iSubViewId + "|" + wflStepId;
	}

	//Computing a key to use within the current instance of a workflow step.
	private String computeKeyForWflStepView(int wflId, int iViewId, int iSubViewType,
			int iSubViewId, int wflStepId)
	{
		// The workflow id takes the container slot under the workflow step type, so
		// cleanCacheForWflView(workflow, view) clears every step and subview of that view in one
		// pass.
		return SessionBeanEnum.WORKFLOW_STEP_ENUM.db + "|" + wflId + "|" + iViewId + "|"
				+ iSubViewType + "|" + iSubViewId + "|" + wflStepId;
	}

	private String computePartialKeyForView(SessionBeanEnum containerType, int containerId,
			int iViewId)
	{
		// The trailing "|" stops view 1 from matching view 12: "…|5|1|" is not a prefix of
		// "…|5|12|…". It is a prefix of both the normal key and the step key of view 1, so
		// cleaning a view also drops its collaboration area step variants.
		return containerType.db + "|" + containerId + "|" + iViewId + "|";
	}

	private String computePartialKeyForCtg(SessionBeanEnum containerType, int containerId)
	{
		// All views of one container, including step variants, share this prefix.
		return containerType.db + "|" + containerId + "|";
	}

	private String computePartialKeyForWflView(int wflId, int iViewId)
	{
		return SessionBeanEnum.WORKFLOW_STEP_ENUM.db + "|" + wflId + "|" + iViewId + "|";
	}

	/**
	 * Get the Catalog Access Privilege for the current user on the catalog by catalog role
	 * combination.
	 */
	public ICtgAccessPrv getCAPByCtgRole(IContainer ctg, int iRoleId) throws AustinException
	{
		return CtgAccessPrv.getByCtgRole(m_ctx, ctg, iRoleId);

	}

	/**
	 * Get the Catalog Access Privilege for the current user on the catalog by catalog role and
	 * current user combination.
	 */
	public ICtgAccessPrv getCAPByCtgUser(IContainer ctg) throws AustinException
	{
		return CtgAccessPrv.getByCtgUser(m_ctx, ctg);

	}

	/**
	 * Get the name of the default catalog view.
	 * 
	 * @return String name of default catalog view/workflow step view.
	 */
	public String getDefaultCtgViewName(IContainer container) throws AustinException
	{
		// Like getDefaultDbView only returning the name
		GenSecCviCtgView dbView = m_ctx.getCtgViewMgr().getDefaultDbView(container.getId(),
				container.getTypeEnum());
		// With no stored default, the system default label is returned.
		return null == dbView ? "[System Default]" : dbView.getViewName();
	}

	/**
	 * Quick and dirty test. User input = arbitrary view name and container name. Test: view by
	 * name!=null and whether its name comes back as requested. Expected Output: view name=given,
	 * else exception caused by null view and null.getName()...
	 * 
	 * @param argv
	 */
	public static void main(String[] argv)
	{
		AustinContext ctx = null;
		try
		{
			ctx = AustinContext.getInitializedContext("trigo", "Admin");
		} catch (Exception e)
		{
			System.out.println("getInitializedContext failed: " + e);
			// Exits with status 0 even when the context cannot be created.
			System.exit(0);
		}
		HashMap hmParameters = TestUtils.parseInputParameters(argv);
		try
		{
			String sViewName = (String) hmParameters.get("view_name");
			String sCompanyId = (String) hmParameters.get("company_id");
			String sCatalogName = (String) hmParameters.get("catalog_name");

			int iCompanyId = Integer.parseInt(sCompanyId);
			(ctx.getSecurityContext()).setEffCmpId(iCompanyId);

			ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(sCatalogName);

			ICtgView ctgView = ctx.getCtgViewMgr().getByName(ctg, sViewName,
					new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 0));
			System.out.println("ctgView:[" + ctgView + "]");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
}
