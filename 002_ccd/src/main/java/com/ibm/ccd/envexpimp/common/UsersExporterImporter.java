/*
 * Moves user accounts between the security tables and an XML export file. _export reads every user
 * through SecurityUtils, keeps the requested names (or all of them when "*" is given, skipping
 * Admin) and writes each user with its roles through the inherited entity writers. _import walks
 * the user nodes of a parsed document, updating users that already exist by name and creating the
 * rest, and records each failure as a pending object tied to the source file. importPendingObjects
 * later re-parses that file, limited to the names held in alPendingObjList, and removes each user
 * from the pending set once it imports.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.SecurityUtils;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UsersExporterImporter extends AbstractExporterImporter 
{
	public static final String copyright =
    "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Initialize logger
	private static Logger logger = Logger.getLogger(UsersExporterImporter.class.getName());

	// XML specific constants
	private static final String XML_USERS = "Users";
	/**
	 * The user element name is the USERS_ENUM db value, the same key used to file and fetch this
	 * type's pending objects.
	 */
	private static final String XML_USER = ExportTypeEnum.USERS_ENUM.db;
	private static final String XML_USERNAME = "Username";
	private static final String XML_FIRSTNAME = "FirstName";
	private static final String XML_LASTNAME = "LastName";
	private static final String XML_FAX = "Fax";
	private static final String XML_PHONE = "Phone";
	private static final String XML_ADDRESS = "Address";
	private static final String XML_EMAIL = "Email";
	private static final String XML_ROLE = "Role";
	private static final String XML_ACTIVE = "Active";
	private static final String XML_PASSWORD = "Password";

	private ExportImportLogger expimpLogger;
	/**
	 * Null means _import handles every user node it finds; once importPendingObjects sets it, this
	 * and any later _import call on the instance only handle the listed names.
	 */
	private ArrayList alPendingObjList = null;
		
	/**
	 * Gets the ExportImportType associated with this exporterimporter.
	 * 
	 * @return  Value of EXPORT_IMPORT_TYPE
	 */
	protected String getExportImportType() 
	{
		return XML_USERS;
	}

	/**
	 * Gets the EntityType associated with this exporterimporter.
	 * 
	 * @return  Value of ENTITY_TYPE
	 */
	protected String getEntityType() 
	{
		return XML_USER;
	}

	public void importPendingObjects(AustinContext appContext, EnvObjectContainer envPdgObjs, 
										ExportImportLogger logger) throws AustinException 
	{
		int cnt ;
		
		try {
			
			expimpLogger = logger;
			// get the iterator object for this type
			Iterator itObjIterator = envPdgObjs.getObjIterator(ExportTypeEnum.USERS_ENUM.db);
			// With no pending users of this type there is nothing to retry, so no file is read.
			if (itObjIterator == null) return;
	
			// Every pending name is collected, but only the first entry's file path is kept, so
			// all pending users are read from that one file; for entries (a, f1) and (b, f1) the
			// list is [a, b] and f1 is parsed.
			alPendingObjList = new ArrayList();
			cnt = 0;
			String sFileName = null;
	
			while (itObjIterator.hasNext()) 
			{
				PendingImportObjInfo pendingImportObjInfo = (PendingImportObjInfo) itObjIterator.next();
				alPendingObjList.add(pendingImportObjInfo.sObjName);
				if (cnt == 0) {
					sFileName = pendingImportObjInfo.sFilePath;
					cnt++;
				}
			}
	
			// Initialize an XML Document
			AustinReader xmlReader = new AustinReader(sFileName);
			// Create the root node reference
			AustinNode austinNode = new AustinNode(XMLUtils.read(xmlReader, false).getDocumentElement());
		
			// The document root is passed on, and _import picks the user nodes out of it.
			_import(appContext, austinNode, logger);
		} catch (IOException io){
			// Only I/O failures are caught and logged here; an AustinException from the import
			// still reaches the caller.
			expimpLogger.logError(appContext, " An IO Error has occured ");
		} 
	}


	/**
	 * Method _import.
	 * @param appContext
	 * @param an
	 * @param logger
	 * @throws AustinException
	 */
	protected void _import(AustinContext appContext, AustinNode an, ExportImportLogger logger) throws AustinException 
	{
		// currCount starts at 1 and only rises on success; the total is the pending list size in
		// retry mode, so with 5 user nodes and 2 pending names the progress reads 1 of 2, 2 of 2.
		int currCount = 1, totalCount = 0;
		expimpLogger = logger;

		// Get all the user nodes
		AustinNode[] anUsers = an.getNodes(XML_USER);
		String sUserName = null;

		// Set the total count
		if (alPendingObjList != null) 
			totalCount = alPendingObjList.size();
		else 
			totalCount = anUsers.length;

		// Loop thru all the users and import each.
		for (int nCtr = 0; nCtr < anUsers.length; nCtr++) 
		{
			sUserName = anUsers[nCtr].getValue(XML_USERNAME);

			if (null != alPendingObjList) 
			{
				// In retry mode the user name is the key, so nodes for users that did not fail
				// earlier are skipped.
				if (!alPendingObjList.contains(sUserName)) continue;
			}

			String sMessage = "User Import: [" + sUserName + "]";
			appContext.getPerfLog().beginIteration(sMessage);

			if (buildUserFromXML(appContext,anUsers[nCtr])) 
			{
				if (alPendingObjList != null) {
					// After a successful retry the user's pending entry is dropped so it is not
					// imported again.
					m_envPendingObjects.removeObjectFromList(ExportTypeEnum.USERS_ENUM.db, new PendingImportObjInfo("filename is not important" , sUserName));
				}
				expimpLogger.logMessage(appContext, "imported [" + sUserName + "]", currCount++, totalCount);
			} 
			else 
			{
				if (alPendingObjList == null) {
					// Only a first-pass failure is queued, with the current file name, so
					// importPendingObjects can re-read that file; a failure during a retry leaves
					// the existing entry in place.
					m_envPendingObjects.addObject(ExportTypeEnum.USERS_ENUM.db, new PendingImportObjInfo(m_sFileName, sUserName));
				}
				String msg = "importing [" + sUserName + "]";
				UsersExporterImporter.logger.error(msg);
				expimpLogger.logError(appContext, msg);
			}
			// PERF help, write end of iteration milestone
			appContext.getPerfLog().endIteration(sMessage);
		}
	}



	/**
	 * Method _export.
	 * @param appContext
	 * @param writer
	 * @param ids
	 * @param loggerObj
	 * @throws AustinException
	 */
	protected void _export(AustinContext appContext, Writer writer, Collection ids,  ExportImportLogger loggerObj) throws AustinException 
	{
		expimpLogger = loggerObj;
		// A "*" anywhere in ids switches to exporting all users and disables the invalid-name
		// check below.
		boolean bExportAll = ids.contains("*");
		String sUserName = null;
		int currCount = 1;
		// Stays true unless at least one user is actually written.
		abortXML = true;

		ArrayList alValidObjs = new ArrayList();

		GenSecScuUser[] aobjUsers = SecurityUtils.getUsers(appContext);

		// The Admin user is skipped when exporting all
		int totalCount = (bExportAll) ? aobjUsers.length - 1 : ids.size();

		for (int nCtr = 0; nCtr < aobjUsers.length; nCtr++) 
		{

			sUserName = aobjUsers[nCtr].getUsername();

			if (!bExportAll) 
			{
				if (!ids.contains(sUserName)) continue;
				// The name is marked valid before the Admin check, so an explicitly requested
				// Admin is skipped without being reported as invalid.
				alValidObjs.add(sUserName);
			}

			if (sUserName.equals("Admin")) 
			{
				expimpLogger.logInfo(appContext, "skipping export of [" + sUserName + "]");
				continue;
			}

			String sMessage = "User Export: [" + sUserName + "]";
			appContext.getPerfLog().beginIteration(sMessage);

			// Write the user...
			if (writeUserToXML(appContext, writer, aobjUsers[nCtr])) 
			{
				expimpLogger.logMessage(appContext, "exported [" + sUserName + "]", currCount++, totalCount);
				abortXML = false;
			} 
			else 
			{
				expimpLogger.logError(appContext, "exporting [" + sUserName + "]");
			}
			// PERF help, write end of iteration milestone
			
			appContext.getPerfLog().endIteration(sMessage);
		}

		////////////////////////////////////////////////////////
		// Let's find the invalid object names that are passed
		////////////////////////////////////////////////////////
		if (!bExportAll) 
		{
			Iterator itObjIdsIter = ids.iterator();
			sUserName = null;

			while (itObjIdsIter.hasNext()) {
				sUserName = (String) itObjIdsIter.next();
				if (alValidObjs.contains(sUserName)) continue;
				expimpLogger.logError(appContext, "Invalid User name [" + sUserName + "]");
			}
		}
	}

	/**
	 * Method buildUserFromXML. Builds an User object from the scripts input
	 * stream
	 * @param appContext
	 * @param an
	 * @return boolean
	 */
	private boolean buildUserFromXML(AustinContext appContext, AustinNode an) 
	{
		boolean bRet = false;

		try 
		{
			// Get the attributes
			String sUsername = an.getValue(XML_USERNAME);
			String sFirstName = an.getValue(XML_FIRSTNAME);
			String sLastName = an.getValue(XML_LASTNAME);
			String sEmail = an.getValue(XML_EMAIL);
			String sFax = an.getValue(XML_FAX);
			String sPhone = an.getValue(XML_PHONE);
			String sAddress = an.getValue(XML_ADDRESS);
			String sActive = an.getValue(XML_ACTIVE);
			String sPassword = an.getValue(XML_PASSWORD);
			
			// Every role is resolved before any user data is touched, so a single unknown role
			// name fails the whole user with no change made.
			AustinNode[] anRoles = an.getNodes(XML_ROLE);

			// build the AustinContext role list
			ArrayList alRoleNames = new ArrayList();
			ArrayList alRoleIds = new ArrayList(anRoles.length);
			
			String roleName = null;

			for (int nCtr = 0; nCtr < anRoles.length; nCtr++) 
			{
				roleName = anRoles[nCtr].getValue();
				alRoleNames.add(roleName);
				GenSecRolRole genRole = GenSecRolRoleTable.getByRoleName(appContext, roleName, appContext.getCompanyId());
				
				if (null == genRole) 
				{
					String msg = "Role [" + roleName + "] not found";
					logger.error(msg);
					expimpLogger.logError(appContext, msg);
					return false;
				}
				alRoleIds.add(Integer.toString(genRole.getRoleId()));
			}
			
			// The organization is looked up in a fixed category tree at "<tree name>/Default
			// Organization" and is only used when a new user is created.
			ICategoryTree ctree = appContext.getCatalogMgr().getCategoryTreeByName("Default Organization Hierarchy");

			String organizationPath = ctree.getName() + '/' + "Default Organization";

			ICategory organization=ctree.getCategoryByPath(organizationPath, "/", true, true);
							
			//if a user by this name exists, then UPDATE it. 
			GenSecScuUser genSecScuUser = SecurityUtils.getUserByName(appContext, appContext.getSecurityContext().getCompanyCode(), sUsername);
			

			if (genSecScuUser != null) {
				
				genSecScuUser.setUsername(sUsername);
				
				genSecScuUser.setUsername(sUsername);
				
				genSecScuUser.setPassword(sPassword);
				
				genSecScuUser.setFirstName(sFirstName);
				
				genSecScuUser.setLastName(sLastName);
				
				genSecScuUser.setUserEmail(sEmail);
				
				genSecScuUser.setUserFax(sFax);
				
				genSecScuUser.setUserPhone(sPhone);
				
				genSecScuUser.setUserAddress(sAddress);
				
				// Only the exact text "true" makes an existing user active; a missing Active value
				// throws here and the catch below returns false.
				if(sActive.equals("true")){
					genSecScuUser.setActive("Y");
				}
				else
				{
					genSecScuUser.setActive("N");
				}
				
				
//				modify user profile
				int result = GenSecScuUserTable.updUsrProfile(appContext, genSecScuUser);

				// A result of 0 from the profile update is treated as a failure.
				if (result == 0)  {
					
					expimpLogger.logError(appContext, "Update failed for User  [" + sUsername + "]");
					
					return false;
				}
					result = 0;
					// If updActive throws, result is still 0, so the finally block returns false
					// and the user counts as failed.
					try {
						 result = GenSecScuUserTable.updActive(appContext, genSecScuUser);
					}
					finally {
						if (result == 0)  {
							
							expimpLogger.logError(appContext, "Update failed for User  [" + sUsername + "]");
							
							return false;
							
						}
					}
					
				 String[] asRoleIds = new String[alRoleNames.size()];
				 asRoleIds = (String[])alRoleIds.toArray(new String[0]); 
				 // The user's roles are set to the role ids resolved above, so the XML decides the
				 // full role set.
				 appContext.getSecurityContext().modifyUserRoles(genSecScuUser.getUserId(),asRoleIds );
			}
			
			else {
				
				// New users get their roles by name; the active flag goes through checkBoolean
				// with false as the default.
				genSecScuUser = SecurityUtils.createUser(appContext, sUsername, sPassword,sFirstName, sLastName, sEmail, StringUtils.checkBoolean(sActive, false),organization,alRoleNames, false);
				if (null == genSecScuUser) {
					return false;
				}
				genSecScuUser.setUserFax(sFax);
				genSecScuUser.setUserPhone(sPhone);
				genSecScuUser.setUserAddress(sAddress);
				// Fax, phone and address are saved by a second profile update, whose result is not
				// checked.
				GenSecScuUserTable.updUsrProfile(appContext, genSecScuUser);
			}
				bRet = true;
				}
				catch (Exception e) {
					// Any exception turns into a false result, which makes _import log the user
					// and queue it as pending.
					logger.error("Failed to build user from XML: " + e);
					bRet = false;
				}
				return bRet;
	}

		/**
	 * Method writeUserToXML. Writes a user to an XML doc.
	 * @param appContext
	 * @param writer
	 * @param genUser
	 * @return boolean
	 */
	private boolean writeUserToXML(AustinContext appContext, Writer writer, GenSecScuUser genUser) 
	{
		boolean bRet = false;

		try 
		{
			String sUsername = genUser.getUsername();
			String sFirstName = genUser.getFirstName();
			String sLastName = genUser.getLastName();
			String sEmail = genUser.getUserEmail();
			String sFax = genUser.getUserFax();
			String sPhone = genUser.getUserPhone();
			String sAddress = genUser.getUserAddress();
			boolean bActive = "Y".equalsIgnoreCase(genUser.getActive()); 
			String sPassword = genUser.getPassword();
			// Roles are fetched before anything is written, so a user with no roles leaves no
			// output at all.
			String [] asRoles = SecurityUtils.getUserRoles(appContext, genUser);
			
			if(asRoles.length == 0)
			{
				expimpLogger.logError(appContext, " There is no role associated with user [" + sUsername + "]");	
				return false;
			}
		
			writeEntityHeader(writer);
			writeEntityAttribute(writer, XML_USERNAME, sUsername);
			writeEntityAttribute(writer, XML_FIRSTNAME, sFirstName);
			writeEntityAttribute(writer, XML_LASTNAME, sLastName);
			writeEntityAttribute(writer, XML_EMAIL, sEmail);
			writeEntityAttribute(writer, XML_FAX, sFax);
			writeEntityAttribute(writer, XML_PHONE, sPhone);
			writeEntityAttribute(writer, XML_ADDRESS, sAddress);
			// The flag is written as "true" or "false", the form the import side checks for.
			writeEntityAttribute(writer, XML_ACTIVE, bActive + "");
			// The value is whatever getPassword returns, and import passes it back unchanged to
			// setPassword or createUser.
			writeEntityAttribute(writer, XML_PASSWORD, sPassword);
			
			for(int j=0;j<asRoles.length;j++)
			{
				writeEntityAttribute(writer, XML_ROLE, asRoles[j]);
			}

			writeEntityFooter(writer);
			bRet = true;
		} 
		catch (Exception e) 
		{
			// Any write failure is only reported by the false result, which _export logs as an
			// error for this user.
			bRet = false;
		}

		return bRet;
	}
}
