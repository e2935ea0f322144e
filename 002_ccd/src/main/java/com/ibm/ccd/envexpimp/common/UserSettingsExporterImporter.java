/*
 * Moves a company's per-user settings between the database and XML, with users identified by user
 * name. Export runs one joined query ordered by user, setting and instance, and groups the rows by
 * user name in a LinkedHashMap, filtered to the requested names unless "*" is given. It then
 * writes one User element per user with a Setting element per row. Import looks up each user by
 * name and parks the user as pending when none is found. Otherwise, inside importInTransaction, it
 * deletes then inserts each setting in the file, so those replace stored ones while the user's
 * other settings stay.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Exports and imports the user settings (tsec_ust_user_setting), grouped by user name: each
 * setting with its instance, its user-settable flag and its value. An import replaces the settings
 * of the same setting and instance of the user; a user who is not there yet is left pending.
 */
public class UserSettingsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(UserSettingsExporterImporter.class.getName());

    private static final String XML_USER_SETTINGS = "UserSettings";
    private static final String XML_USER = "User";
    private static final String XML_NAME = "Name";
    private static final String XML_SETTING = "Setting";
    private static final String XML_SETTING_NAME = "@name";
    private static final String XML_INSTANCE = "@instance";
    private static final String XML_SETTABLE = "@settable";

    /**
     * The join to tsec_scu_user supplies the user name. Ordering by it makes the grouping map
     * below hold users in name order, and within a user the rows stay in setting and instance
     * order.
     */
    private static final String SQL_GET_BY_COMPANY = "select scu_username, ust_setting, ust_instance, ust_user_settable,"
        + " ust_value from tsec_ust_user_setting, tsec_scu_user where ust_company_id = ? and scu_user_id = ust_user_id"
        + " and scu_company_id = ust_company_id order by scu_username, ust_setting, ust_instance";
    /**
     * Two deletes are needed because "ust_instance = ?" never matches a null instance in SQL;
     * SQL_DELETE_NO_INSTANCE covers settings stored without an instance.
     */
    private static final String SQL_DELETE = "delete from tsec_ust_user_setting where ust_company_id = ? and ust_user_id = ?"
        + " and ust_setting = ? and ust_instance = ?";
    private static final String SQL_DELETE_NO_INSTANCE = "delete from tsec_ust_user_setting where ust_company_id = ?"
        + " and ust_user_id = ? and ust_setting = ? and ust_instance is null";
    private static final String SQL_INSERT = "insert into tsec_ust_user_setting (ust_company_id, ust_user_id,"
        + " ust_user_settable, ust_setting, ust_instance, ust_value) values (?, ?, ?, ?, ?, ?)";

    protected String getExportImportType()
    {
        return XML_USER_SETTINGS;
    }

    protected String getEntityType()
    {
        return XML_USER;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // "*" among the requested names means every user; otherwise only the listed user names are
        // exported.
        boolean bExportAll = colNames.contains("*");
        String[][] rows = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        // abortXML stays true unless at least one user's entity is written through. It is
        // therefore still true when there are no rows, when no requested user has settings, or
        // when every write fails.
        abortXML = true;
        if (rows.length == 0)
        {
            expLogger.logInfo(ctx, "No User Settings defined");
            return;
        }
        // user name to its rows, in user name order
        LinkedHashMap hmByUser = new LinkedHashMap();
        for (int i = 0; i < rows.length; i++)
        {
            if (!bExportAll && !colNames.contains(rows[i][0]))
                continue;
            ArrayList al = (ArrayList) hmByUser.get(rows[i][0]);
            if (al == null)
            {
                al = new ArrayList();
                hmByUser.put(rows[i][0], al);
            }
            al.add(rows[i]);
        }
        // With a name list, the total counts the requested names, not the users found. Asking for
        // a, b and c when only a and b have settings logs progress as 1 of 3 and 2 of 3, then an
        // error for c.
        int nTotal = bExportAll ? hmByUser.size() : colNames.size();
        int nCount = 1;
        for (Iterator it = hmByUser.keySet().iterator(); it.hasNext();)
        {
            String sName = (String) it.next();
            ArrayList al = (ArrayList) hmByUser.get(sName);
            try
            {
                writeEntityHeader(writer);
                writeEntityAttribute(writer, XML_NAME, sName);
                for (int i = 0; i < al.size(); i++)
                {
                    String[] row = (String[]) al.get(i);
                    // Setting attributes are written by hand, each value passed through escapeXML;
                    // the import reads them back as @name, @instance and @settable, with the
                    // element text as the value.
                    writer.write("<" + XML_SETTING + " name=\"" + escapeXML(row[1]) + "\" instance=\""
                        + escapeXML(row[2]) + "\" settable=\"" + escapeXML(row[3]) + "\">" + escapeXML(row[4])
                        + "</" + XML_SETTING + ">\n");
                }
                writeEntityFooter(writer);
                abortXML = false;
                expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
            }
            catch (IOException e)
            {
                logger.error("Error exporting the settings of user " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!hmByUser.containsKey(name))
                    expLogger.logError(ctx, "No settings for user [" + name + "]");
            }
        }
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_USER, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing User Settings. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            // A negative id means no user of that name was found, and the user's settings then
            // wait in the pending list for a later pass.
            int iUserId = getIdByName(ctx, USER_COLS, sName);
            if (iUserId < 0)
            {
                impLogger.logInfo(ctx, "User Settings of [" + sName + "] wait for the user");
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            // Boxed once here so the lambda captures fixed values for every setting of this user.
            Integer companyId = Integer.valueOf(ctx.getCompanyId());
            Integer userId = Integer.valueOf(iUserId);
            AustinNode[] settings = aan[i].getNodes(XML_SETTING, false);
            nCount = importInTransaction(ctx, impLogger, logger, "the settings of user",
                sName, nCount, aan.length, () -> {
                for (int s = 0; settings != null && s < settings.length; s++)
                {
                    String sSetting = settings[s].getValue(XML_SETTING_NAME);
                    String sInstance = settings[s].getValue(XML_INSTANCE, false);
                    // An empty or absent instance is stored as null, and the is-null delete form
                    // is used because equality would not match it.
                    if (StringUtils.isEmpty(sInstance))
                    {
                        sInstance = null;
                        DbUtils.update(ctx, SQL_DELETE_NO_INSTANCE, new Object[] { companyId, userId, sSetting });
                    }
                    else
                        DbUtils.update(ctx, SQL_DELETE, new Object[] { companyId, userId, sSetting, sInstance });
                    // Deleting first turns this insert into a replace for that setting and
                    // instance. Settings of the user that are not in the file are left as they
                    // are.
                    DbUtils.update(ctx, SQL_INSERT, new Object[] { companyId, userId,
                        settings[s].getValue(XML_SETTABLE, false), sSetting, sInstance, settings[s].getValue() });
                }
            });
        }
    }
}
