/*
 * Wraps the server's user-defined log records for the public API, creating and finding them under
 * either a catalog or a hierarchy (category tree) container. Each create or lookup passes the
 * request context's base context, the container's hashCode() as container id and a container-type
 * code to the content-layer log class, then wraps any record found in a UserDefinedLogImpl
 * carrying its id. getUserDefinedLogs() instead builds an id-based PIMCollectionImpl over this
 * manager. AustinException from the content layer is always rethrown as PIMInternalException with
 * the localized unexpected-internal-error message, keeping the original as its cause.
 */
package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.CatalogImpl;
import com.ibm.ccd.api.object.HierarchyImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.api.userdefinedlogs.UserDefinedLogImpl;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgUdlUserDefinedLogs;
import com.ibm.ccd.common.gendb.GenCtgUdlUserDefinedLogsTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.managers.UserDefinedLogManager;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLog;

import java.util.ArrayList;
import java.util.Collection;

public class UserDefinedLogManagerImpl extends AbstractManager implements UserDefinedLogManager {
	public static final String copyright = "Licensed Material - Property of IBM "
			+ ", 5724-I68. (C) Copyright IBM Corp. 2005 - All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public UserDefinedLogManagerImpl(DefaultContextImpl defaultContext) {
		super(defaultContext);
	}

	/**
	 * Returns null, without touching the database, when catalog or logName is null; logName is
	 * passed twice, in both the name and the description positions. The catalog must be a
	 * CatalogImpl, or the cast throws ClassCastException.
	 */
	public UserDefinedLog createUserDefinedLog(Catalog catalog, String logName, boolean runningLog) throws PIMInternalException, PIMAuthorizationException {
		UserDefinedLogImpl ret = null;
		com.ibm.ccd.content.common.UserDefinedLog udl = null;
		if (null != catalog && null != logName) {
			try {
				udl = new com.ibm.ccd.content.common.UserDefinedLog(this.getContext().getBaseContext(), logName, ((CatalogImpl) catalog).hashCode(),
						ContainerTypeEnum.CATALOG_ENUM.num, logName, runningLog);
				if (null != udl) {
					// The record is written with toDb(0) before wrapping, so the id read by
					// udl.getId() on the next line is the one of the stored log.
					udl.toDb(0);
					ret = new UserDefinedLogImpl(getContext(), udl, udl.getId());
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return ret;
	}

	/**
	 * Same flow as the catalog version, but the container is a HierarchyImpl and the type code is
	 * CATEGORY_TREE_ENUM; null hierarchy or logName gives null.
	 */
	public UserDefinedLog createUserDefinedLog(Hierarchy hierarchy, String logName, boolean runningLog) throws PIMInternalException, PIMAuthorizationException {
		UserDefinedLogImpl ret = null;
		com.ibm.ccd.content.common.UserDefinedLog udl = null;
		if (null != hierarchy && null != logName) {
			try {
				udl = new com.ibm.ccd.content.common.UserDefinedLog(this.getContext().getBaseContext(), logName, ((HierarchyImpl) hierarchy).hashCode(),
						ContainerTypeEnum.CATEGORY_TREE_ENUM.num, logName, runningLog);
				if (null != udl) {
					udl.toDb(0);
					ret = new UserDefinedLogImpl(getContext(), udl, udl.getId());
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return ret;
	}

	/**
	 * Lists every log row of the current company, whatever its container, and keeps only the ids;
	 * an empty result gives an empty collection, not null.
	 */
	public PIMCollection getUserDefinedLogs() throws PIMInternalException, PIMAuthorizationException {
		PIMCollectionImpl ret = null;
		try {
			GenCtgUdlUserDefinedLogs[] udls = GenCtgUdlUserDefinedLogsTable.getByCompanyId(this.getContext().getBaseContext(), this
					.getContext().getBaseContext().getCompanyId());
			int[] ids = new int[udls.length];
			for (int i = 0; i < udls.length; i++)
				ids[i] = udls[i].getId();
			// The collection holds ids plus this manager, and getByID is this manager's id-to-log
			// lookup.
			ret = new PIMCollectionImpl(this, ids);
		} catch (AustinException ae) {
			throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
		return ret;
	}

	/**
	 * Unlike the single-log methods, a null catalog gives an empty list rather than null, so
	 * callers can always iterate the result. The list keeps the order of the array returned by the
	 * content layer.
	 */
	public Collection getUserDefinedLogs(Catalog catalog) throws PIMInternalException, PIMAuthorizationException {
		Collection logs = new ArrayList();
		com.ibm.ccd.content.common.UserDefinedLog[] udls;
		if (null != catalog) {
			try {
				udls = com.ibm.ccd.content.common.UserDefinedLog.getLogByContainerIdContainerType(this.getContext().getBaseContext(),
						((CatalogImpl) catalog).hashCode(), ContainerTypeEnum.CATALOG_ENUM.db);
				for (int i = 0; i < udls.length; i++) {
					logs.add(new UserDefinedLogImpl(getContext(), udls[i], udls[i].getId()));
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return logs;
	}

	/**
	 * Hierarchy counterpart of the method above, querying with the CATEGORY_TREE_ENUM db code;
	 * null hierarchy gives an empty list.
	 */
	public Collection getUserDefinedLogs(Hierarchy hierarchy) throws PIMInternalException, PIMAuthorizationException {
		Collection logs = new ArrayList();
		com.ibm.ccd.content.common.UserDefinedLog[] udls;
		if (null != hierarchy) {
			try {
				udls = com.ibm.ccd.content.common.UserDefinedLog.getLogByContainerIdContainerType(this.getContext().getBaseContext(),
						((HierarchyImpl) hierarchy).hashCode(), ContainerTypeEnum.CATEGORY_TREE_ENUM.db);
				for (int i = 0; i < udls.length; i++) {
					logs.add(new UserDefinedLogImpl(getContext(), udls[i], udls[i].getId()));
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return logs;
	}

	/**
	 * Looks up one log by name within the catalog; null arguments or no matching log both give
	 * null, so callers cannot tell the two cases apart from the result.
	 */
	public UserDefinedLog getUserDefinedLogByName(Catalog catalog, String name) throws PIMInternalException, PIMAuthorizationException {
		UserDefinedLogImpl ret = null;
		com.ibm.ccd.content.common.UserDefinedLog udl = null;
		if (null != catalog && null != name) {
			try {
				udl = com.ibm.ccd.content.common.UserDefinedLog.getLogByName(this.getContext().getBaseContext(), name, ((CatalogImpl) catalog).hashCode(),
						ContainerTypeEnum.CATALOG_ENUM.db);
				if (null != udl) {
					ret = new UserDefinedLogImpl(getContext(), udl, udl.getId());
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return ret;
	}

	public UserDefinedLog getUserDefinedLogByName(Hierarchy hierarchy, String name) throws PIMInternalException, PIMAuthorizationException {
		UserDefinedLogImpl ret = null;
		com.ibm.ccd.content.common.UserDefinedLog udl = null;
		if (null != hierarchy && null != name) {
			try {
				udl = com.ibm.ccd.content.common.UserDefinedLog.getLogByName(this.getContext().getBaseContext(), name, ((HierarchyImpl) hierarchy).hashCode(),
						ContainerTypeEnum.CATEGORY_TREE_ENUM.db);
				if (null != udl) {
					ret = new UserDefinedLogImpl(getContext(), udl, udl.getId());
				}
			} catch (AustinException ae) {
				throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
		}
		return ret;
	}

	/**
	 * Cached once per class on first use by getManagerName; later calls reuse it.
	 */
	static Class managerInterfaceClass;

	/**
	 * Returns the fully qualified name of the UserDefinedLogManager interface, loading the class
	 * by name only on the first call.
	 */
	public String getManagerName() {
		if (managerInterfaceClass == null)
			managerInterfaceClass = classForName("com.ibm.pim.interfaces.managers.UserDefinedLogManager");
		return managerInterfaceClass.getName();
	}

	/**
	 * Returns null when no log has the given id; only the lookup itself is inside the try, so
	 * wrapping the result cannot raise a PIMInternalException.
	 */
	public PIMObject getByID(int id) throws PIMInternalException {
		UserDefinedLogImpl ret = null;
		com.ibm.ccd.content.common.UserDefinedLog udl = null;
		try {
			udl = com.ibm.ccd.content.common.UserDefinedLog.getLogById(this.getContext().getBaseContext(), id);
		} catch (AustinException ae) {
			throw new PIMInternalException(this.getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
		if (null != udl) {
			ret = new UserDefinedLogImpl(getContext(), udl, udl.getId());
		}
		return ret;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	static Class implClass;

	/**
	 * Returns this class's fully qualified name, loaded once and cached in implClass.
	 */
	public String toString() {
		if (implClass == null)
			implClass = classForName("com.ibm.ccd.api.manager.UserDefinedLogManagerImpl");
		return implClass.getName();
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
	 * throws clause and a missing class fails as a linkage error.
	 */
	static Class classForName(String pClass) {
		try {
			return Class.forName(pClass);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
