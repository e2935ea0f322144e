/*
 * Declares the contract for security data: roles and their users, object groups, object types and
 * actions, the grants linking actions to roles within a company and object group, access checks,
 * locale sets and two caches. Many operations come as overloads in which a shorter form leaves out
 * the company id or object group id that a longer form takes explicitly. Most methods that add,
 * update or delete declare AustinException, while many lookups and boolean checks leave it out of
 * their signature.
 */
package com.ibm.ccd.common.security.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.security.ObjectTypeSecurityEntity;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.element.interfaces.ICache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public interface ISecurityAccessHandler {
    
    /**
     * Interface fields are implicitly public static final, so every implementing class inherits
     * this constant.
     */
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004" + " - All Rights Reserved."
    + " US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP Schedule"
    + " Contract with IBM Corp.";
    
    /**
     * The public and abstract modifiers on these members are implicit for interface methods;
     * removing them changes nothing.
     */
    public abstract void initializeSecurityAccessInfo() throws AustinException;
    
    /**
     * Overload resolution matters here: hasAccess(5) binds to hasAccess(int), because an exact
     * primitive match beats boxing, while any reference argument such as an Integer binds to this
     * Object form.
     */
    public abstract boolean hasAccess(Object roleOrId);
    
    /**
     * Both parameters are ints, a group id then loc_objects, so swapped arguments still compile
     * and the order must be checked at each call site.
     */
    public abstract boolean hasAccess(int groupId, int loc_objects);
    
    public abstract boolean hasAccess(int loc_objects);
    
    /**
     * The unfiltered and per-company forms return arrays, while getRoleInfo returns a single role
     * for one id.
     */
    public abstract GenSecRolRole[] getAllRoles() throws AustinException;
    
    public abstract GenSecRolRole[] getAllRolesForCompany(int companyId) throws AustinException;
    
    public abstract GenSecRolRole getRoleInfo(int roleId) throws AustinException;
    
    public abstract int addRole(String name, String description) throws AustinException;
    
    public abstract boolean updateRole(GenSecRolRole roleInfo) throws AustinException;
    
    /**
     * deleteRole has three overloads, taking a role object, an id, or an id within a company; each
     * reports its outcome as a boolean and may throw AustinException.
     */
    public abstract boolean deleteRole(GenSecRolRole roleInfo) throws AustinException;
    
    public abstract boolean deleteRole(int roleId) throws AustinException;
    
    public abstract boolean deleteRole(int roleId, int companyId) throws AustinException;
    
    public abstract boolean deleteUserRole(int userId, int roleId) throws AustinException;
    
    public abstract void updateAllRolesForUser() throws AustinException;
    
    /**
     * One of the few writes that declares no AustinException, and it returns void, so callers get
     * no outcome to check.
     */
    public abstract void insertRoleForAllAdmins(int userId, int roleId);
    
    public abstract int insertRoleForUser(int userId, int roleId, int companyId) throws AustinException;
    
    public abstract int getNumberOfUsersForRole(int roleId) throws AustinException;
    
    public abstract GenSecScuUser[] getUsersInCompany(int companyId) throws AustinException;
    
    /**
     * Unlike getAllRolesForUser, these two user-and-company lookups declare no AustinException.
     */
    public abstract GenSecRolRole[] getRolesForUser(int userId, int companyId);
    
    public abstract GenSecRolRole[] getRolesForUserCompany(int userId, int companyId);
    
    public abstract GenSecRolRole[] getAllRolesForUser(int userId) throws AustinException;
    
    /**
     * Takes the roles as a String array and returns a String rather than a status flag.
     */
    public abstract String modifyUserRoles(int userId, String[] roles) throws AustinException;
    
    /**
     * The one-argument form names no user; the two-argument form takes the user id explicitly.
     */
    public abstract boolean hasRole(int roleId);
    
    public abstract boolean hasRole(int roleId, int userId);
    
    public abstract boolean isAdmin();
    
    public abstract boolean isTrigoAdmin();
    
    public abstract boolean isAdminRole(int roleId);
    
    /**
     * The raw HashMap and ArrayList return types leave key and element types to the
     * implementation, so callers must cast what they read.
     */
    public abstract HashMap getSecurityAccessInfo();
    
    public abstract ArrayList getAccessControlGroupNamesForRole(int roleId);
    
    /**
     * An object group can be inserted from a populated GenSecObgObjectGroup or from a name, a
     * description and an owner id; both forms return an int.
     */
    public abstract int insertObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException;
    
    public abstract int insertObjectGroup(String objectGroupName, String objectGroupDesc, int ownerId) throws AustinException;
    
    public abstract int updateObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException;
    
    public abstract boolean deleteObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException;
    
    public abstract boolean deleteObjectGroup(int objectGroupId) throws AustinException;
    
    public abstract int insertObjectGroupMap(int objectGroupId, int objectTypeId, int objectAccessId) throws AustinException;
    
    public abstract int insertObjectType(String objectTypeName, String objectTypeDesc, String objectTypePrefix) throws AustinException;
    
    public abstract int insertObjectAction(String objectActionName, String objectActionDesc, int objectTypeId, String objectTypeName, String objectTypeCode) throws AustinException;
    
    public abstract void insertAllObjectActionsForRole(int roleId, int companyId) throws AustinException;
    
    public abstract void insertAllObjectActionsForRole(int roleId, int companyId, int objectGroupId) throws AustinException;
    
    /**
     * update and replace take identical parameter lists, so only the method name selects between
     * them; each also has a form with an explicit object group id.
     */
    public abstract void updateObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions) throws AustinException;
    
    public abstract void replaceObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions) throws AustinException;
    
    public abstract void updateObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions, int objectGroupId) throws AustinException;
    
    public abstract void replaceObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions, int objectGroupId) throws AustinException;
    
    public abstract void updateObjectTypesForObjectGroup(int roleId, GenSecOacObjectAction[] objectActions, int oldObjectActionID) throws AustinException;
    
    public abstract void updateObjectTypeForObjectGroup(int objectGroupId, int objectActionIdNew, int objectActionIdOld) throws AustinException;
    
    /**
     * Takes raw bytes plus an insert flag and declares no AustinException;
     * getCurrentByteArrayForRole likewise deals in byte arrays.
     */
    public abstract void setAllScreenActions(byte[] ja_data, boolean insert);
    
    /**
     * The four-argument form adds a userCompanyId next to companyId; both are plain ints, so the
     * compiler cannot catch them in the wrong order.
     */
    public abstract void insertObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions) throws AustinException;
    
    public abstract void insertObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions, int userCompanyId) throws AustinException;
    
    /**
     * Tests a single action for a role inside one given object group.
     */
    public abstract boolean hasObjectActionForRole(int roleId, int objectActionId, int objectGroupId) throws AustinException;
    
    public abstract void insertObjectActionForRole(int roleId, int companyId, int objectActionId) throws AustinException;
    
    public abstract void insertObjectActionForRole(int roleId, int companyId, int objectActionId, int objectGroupId) throws AustinException;
    
    /**
     * This form takes no action list, unlike its overloads, which take an array and optionally an
     * object group id.
     */
    public abstract void removeObjectActionsForRole(int roleId, int companyId) throws AustinException;
    
    public abstract void removeObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions) throws AustinException;
    
    public abstract void removeObjectActionsForRole(int roleId, int companyId, GenSecOacObjectAction[] objectActions, int objectGroupId) throws AustinException;
    
    public abstract void removeObjectActionForRole(int roleId, int companyId, int objectActions) throws AustinException;
    
    public abstract void removeObjectActionForRole(int roleId, int companyId, int objectActionId, int objectGroupId) throws AustinException;
    
    public abstract byte[] getCurrentByteArrayForRole(int roleId);
    
    public abstract byte[] getCurrentByteArrayForRole(int roleId, int companyId);
    
    public abstract GenSecObgObjectGroup getDefaultObjectGroup();
    
    public abstract ObjectTypeSecurityEntity getObjectTypeSecurityEntity(int objectTypeId);
    
    public abstract int getDefaultObjectGroupId();
    
    /**
     * The access value is passed as a String; the overload adds an explicit companyId.
     */
    public abstract void updateObjectAccess(int roleId, int ObjectTypeId, String defaultAccess) throws AustinException;
    
    public abstract void updateObjectAccess(int roleId, int ObjectTypeId, String defaultAccess, int companyId) throws AustinException;
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForCompany(int companyId) throws AustinException;
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForCompany(int companyId, int objectTypeId);
    
    public abstract String getObjectAccessForRole(int roleId);
    
    public abstract String getCombinedObjectAccessForRole(int roleId);
    
    /**
     * The getObjectTypeActionsForRole and getObjectTypeActionsForUser forms declare no
     * AustinException, whereas getSystemWideObjectTypeActionsForRole,
     * getScreenObjectTypeActionsForRole and getDefaultGroupSpecificObjectTypeActionsForRole do.
     */
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId);
    
    public abstract String getObjectAccessForRole(int roleId, int companyId);
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId, int companyId);
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForUser(int userId, int companyId);
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForUser(int userId, int companyId, int objectGroupId);
    
    public abstract ArrayList getObjectTypeActionIdListForObjectGroup(int objectGroupId, int companyId) throws AustinException;
    
    /**
     * These forms take all-int arguments in the order role, company, optional object group,
     * action, so a misplaced argument still compiles.
     */
    public abstract boolean hasAccess(int roleId, int companyId, int objectActionId);
    
    public abstract boolean hasAccess(int roleId, int companyId, int objectGroupId, int objectActionId);
    
    public abstract boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId);
    
    public abstract boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectGroupId, int objectActionId);
    
    public abstract boolean hasAccessToObjectActionForRole(int roleId, int objectActionId);

    public abstract boolean hasAccessToObjectActionForRole(int roleId,int companyId, int objectActionId);
    
    public abstract boolean hasCombinedAccessToObjectActionForRole(int roleId, int objectActionId);
    
    public abstract GenSecOacObjectAction[] getObjectTypeActionsForObjectAccess(String objAccess);

    public abstract GenSecOacObjectAction[] getSystemWideObjectTypeActionsForRole(int roleId) throws AustinException;
    
    public abstract GenSecOacObjectAction[] getScreenObjectTypeActionsForRole(int roleId)throws AustinException;
    
    public abstract GenSecOacObjectAction[] getDefaultGroupSpecificObjectTypeActionsForRole(int roleId) throws AustinException;
    
    /**
     * The action can be given as a String name with a group id, or through the four-int overload
     * that starts with an end role id.
     */
    public abstract boolean hasAccessToObjectAction(String objectAction, int objectGroupId);
    
    public abstract boolean hasAccessToObjectAction(int endRoleId, int objectId, int objectAction, int objectGroupId);
    
    public abstract Object getSelectBeanSecurityObject(int objAccessChanged);
    
    /**
     * oacsAdded is a raw ArrayList, so the compiler does not check its element type.
     */
    public abstract String generatePrivilegeMessages(int endRoleId, int ownerId, ArrayList oacsAdded);

    /**
     * The locale queries return raw Sets, and resetLocaleCache takes no arguments and returns
     * nothing.
     */
    public abstract Set getValidLocalesForUserForCatalog(int userId) throws AustinException;
    
    public abstract Set getValidLocalesForUserForCategoryTree(int userId) throws AustinException;
    
    public abstract Set getCompanyLocales() throws AustinException;
    
    public abstract void resetLocaleCache();
    
    public abstract MultiTypeList getObjectGroupsWithObjectAction(int objectActionId) throws AustinException;
    
    /**
     * Both caches are exposed only through the ICache interface.
     */
    public abstract ICache getRoleCache();
    
    public abstract ICache getAccessCache();
    
    /**
     * Looks a role up by name rather than by id.
     */
    public abstract boolean roleExists(String name);
    
}
