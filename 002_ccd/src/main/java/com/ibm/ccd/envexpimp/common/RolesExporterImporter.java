package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.SecurityUtils;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.envexpimp.interfaces.IEnvExporter;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class for exporting and importing roles as xml files, one file per role.
 */

public class RolesExporterImporter implements IEnvExporter, IEnvImporter {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
            + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(RolesExporterImporter.class.getName());

    protected static final String XML_ATTR_NAME = "@name";
    private static final String XML_ROLES = "Roles";
    private static final String XML_ROLE = "ROLES";
    private static final String XML_NAME = "Name";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_ACG = "AccessControlGroup";
    private static final String XML_PRIV = "Privilege";
    private static final String XML_COMPANY_CODE = "CompanyCode";

    private ExportImportLogger expimpLogger;

    /**
     * Each file in alFileNames holds one exported role. The loop is inside a single try, so the
     * first file that fails stops the remaining files and the run ends as a failed action instead
     * of throwing. A null list imports nothing and still ends as a success.
     */
    public void importEnv(AustinContext ctx, ArrayList alFileNames, EnvObjectContainer pendingObjects,
            ExportImportLogger impLogger) throws AustinException {
        int count;
        expimpLogger = impLogger;
        String sActionType = "import of Roles";
        expimpLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration("Roles Import");

        try {

            count = 1;
            for (int i = 0; alFileNames != null && i < alFileNames.size(); i++) {

                AustinReader reader = new AustinReader((String) alFileNames.get(i));
                try {

                AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());
                // The node name matches the entity element that writeEntityHeader writes. The file
                // root is the Roles element from writeHeader, so each role is found one level
                // below it.
                AustinNode an = anRoot.getNode(XML_ROLE);

                boolean bRoleImported = buildRoleFromXML(ctx, an);

                // The progress count goes up only for roles that were actually imported, so
                // skipped files leave no gap in the numbering.
                if (bRoleImported) {
                    expimpLogger.logMessage(ctx, "imported [" + an.getValue(XML_NAME) + "]", count++,
                            alFileNames.size());
                }
                } finally {
                    reader.close();
                }
            }

            expimpLogger.logSuccessEndAction(ctx, sActionType);

        } catch (Exception ex) {
            logger.error("Error during import", ex);
            ex.printStackTrace();
            expimpLogger.logFailedEndAction(ctx, sActionType);

        } finally {
            ctx.getPerfLog().endIteration("Roles Import");
        }
    }

    public List exportEnv(AustinContext ctx, EnvObjectContainer entityList, String sDocFilePath,
            ExportImportLogger expLogger) throws AustinException {
        File tempFile = null;
        expimpLogger = expLogger;
        String sActionType = "export of Roles";
        expimpLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration("Roles Export");

        try {
            // sDocFilePath is expected to end with a separator. For a base of "/exp/" and role id
            // 42 the file becomes "/exp/ROLES/ROLES42.xml", named by role id rather than role
            // name.
            sDocFilePath += "ROLES/";
            if (!StringUtils.isEmpty(sDocFilePath)) {
                // make sure directory exists.
                new File(sDocFilePath).mkdirs();
            }
            sDocFilePath += "ROLES";

            Writer tempFileWriter = null;
            List lsNames = entityList.getObjList(XML_ROLE);

            ArrayList alFiles = new ArrayList();
            // A "*" among the requested names selects every role of the company.
            boolean bExportAll = lsNames.contains("*");

            // iterate through and export each role as found
            GenSecRolRole[] genRoles = SecurityUtils.getRoles(ctx);

            // The total is used only for progress messages. With "*" it includes the admin role,
            // which is skipped below, so the count can stop one short of it.
            int nTotalCount = (bExportAll) ? genRoles.length : lsNames.size();
            // get name of admin role so we can be sure to skip it
            String adminRoleName = ctx.getSecurityContext().getEffCmpCode() + "_admin";
            int nCurrentCount = 1;
            // This flag stays true unless at least one role file was written. When no name
            // matched, or only the admin role did, the export returns null and is logged as
            // failed.
            boolean bAbortXML = true;

            for (int i = 0; i < genRoles.length; i++) {
                if ((bExportAll) || (lsNames.contains(genRoles[i].getRoleName()))) {
                    // try to skip export of admin role
                    if (adminRoleName.equals(genRoles[i].getRoleName())) {
                        expimpLogger.logInfo(ctx, "skipping export of [" + adminRoleName + "]");
                    } else {
                        ctx.getPerfLog().beginIteration("Roles Export: [" + genRoles[i].getRoleName() + "]");
                        String sLocalDocPath = sDocFilePath + genRoles[i].getRoleId() + ".xml";
                        tempFileWriter = new BufferedWriter(
                                new OutputStreamWriter(new FileOutputStream(sLocalDocPath), "UTF-8"));
                        try {
                        writeHeader(tempFileWriter);
                        boolean bExportedRole = writeRoleToXML(ctx, tempFileWriter, genRoles[i]);
                        // The file is closed and listed even when writeRoleToXML returned false.
                        // Only the progress message depends on the result.
                        if (bExportedRole)
                            expimpLogger.logMessage(ctx, "exported [" + genRoles[i].getRoleName() + "]",
                                    nCurrentCount++, nTotalCount);
                        bAbortXML = false;

                        writeFooter(tempFileWriter);
                        tempFileWriter.flush();
                        } finally {
                            tempFileWriter.close();
                        }
                        alFiles.add(sLocalDocPath);
                        ctx.getPerfLog().endIteration("Roles Export: [" + genRoles[i].getRoleName() + "]");
                    }
                }
            }

            if (bAbortXML) {
                expimpLogger.logFailedEndAction(ctx, sActionType);
                return null;
            }
            expimpLogger.logSuccessEndAction(ctx, sActionType);

            return alFiles;

        } catch (Exception ex) {
            logger.error("Error during export", ex);
            ex.printStackTrace();
            expimpLogger.logFailedEndAction(ctx, sActionType);
            return null;

        } finally {
            ctx.getPerfLog().endIteration("Roles Export");
            // delete temp file
            try {
                if (tempFile != null) {
                    tempFile.delete();
                }
            } catch (Exception ex) {
                logger.error("Temp file could not be deleted", ex);
            }
        }
    }

    /**
     * write an xml string for the given role
     * 
     * @param ctx
     *            austin context
     * @param writer
     * @param role
     *            role to write
     * @return boolean true if export succeeded or false if role not exported
     */

    private boolean writeRoleToXML(AustinContext ctx, Writer writer, GenSecRolRole role) {
        // Any exception is logged against the role and reported as false rather than thrown, so
        // the caller moves on to the next role.
        try {
            String sRoleNAme = role.getRoleName();
            String sRoleDescription = role.getRoleDesc();

            // get all acgs for this role
            GenSecObgObjectGroup[] genAcgs = SecurityUtils.getAccessControlGroupForRole(ctx, role);

            // start writing the entity
            writeEntityHeader(writer);
            writeEntityAttribute(writer, XML_NAME, sRoleNAme);
            writeEntityAttribute(writer, XML_DESCRIPTION, sRoleDescription);

            // iterate through ACGs and write out the group and all
            // privilieges in that group for the role
            if (null != genAcgs) {
                for (int i = 0; i < genAcgs.length; i++) {
                    writeGroupHeader(writer, XML_ACG, genAcgs[i].getName());

                    // get all privileges for this role and acg
                    GenSecOacObjectAction[] genActions = ctx.getSecurityContext()
                            .getObjectTypeActionsForRole(role.getRoleId(), genAcgs[i].getId());

                    // The privilege names written here are resolved again by name on import
                    // through ObjectActionInfo.
                    for (int j = 0; j < genActions.length; j++) {
                        writeEntityAttribute(writer, XML_PRIV, genActions[j].getName());
                    }

                    writeGroupFooter(writer, XML_ACG);
                }
            }

            // write out company code
            writeEntityAttribute(writer, XML_COMPANY_CODE, ctx.getSecurityContext().getEffCmpCode());
            writeEntityFooter(writer);
            return true;

        } catch (Exception ex) {
            expimpLogger.logError(ctx, "exporting [" + role.getRoleName() + "]");

        }
        return false;
    }

    /**
     * construct a role given an xml role node Roles
     * 
     * @param ctx
     *            AustinContext
     * @param an
     *            AustinNode of type XML_ROLE
     * @return true if successfully imported
     */
    private boolean buildRoleFromXML(AustinContext ctx, AustinNode an) {
        String sRoleName = an.getValue(XML_NAME);
        String sRoleDescription = an.getValue(XML_DESCRIPTION);
        String sOldCompanyCode = an.getValue(XML_COMPANY_CODE);

        // An empty description falls back to the role name.
        if (sRoleDescription.equals(""))
            sRoleDescription = sRoleName;

        // a role named <old company code>_basic is renamed to the
        // basic role of the current company
        if (sRoleName.startsWith(sOldCompanyCode + "_")) {
            StringTokenizer roleTokenizer = new StringTokenizer(sRoleName, "_");
            String sCurrentRole = sOldCompanyCode + "_";
            String sOldRole = "";
            if (roleTokenizer.countTokens() == 2) {
                sOldRole = roleTokenizer.nextToken();
                sOldRole = roleTokenizer.nextToken();
                if (sOldRole != "") {
                    if (sOldRole.equalsIgnoreCase("basic")) {
                        sRoleName = ctx.getSecurityContext().getEffCmpCode() + "_basic";
                    }
                }
            }
        }

        // see if this role already exists
        GenSecRolRole genRole = GenSecRolRoleTable.getByRoleName(ctx, sRoleName, ctx.getCompanyId());
        // update the role if it exists, otherwise create it
        if (genRole != null) {
            genRole.setRoleName(sRoleName);
            genRole.setRoleDesc(sRoleDescription);
            ctx.getSecurityContext().updateRole(genRole);
        } else {
            int roleId = ctx.getSecurityContext().addRole(sRoleName, sRoleDescription);
            genRole = ctx.getSecurityContext().getRoleInfo(roleId);
        }

        // iterate each ACG and deal with privs

        AustinNode[] anACGs = an.getNodes(XML_ACG, false);

        // ACGs are applied in file order. If a later ACG is missing, the method returns false, but
        // the role and the privileges of earlier ACGs have already been saved.
        if (null != anACGs) {
            for (int i = 0; i < anACGs.length; i++) {
                String sACGName = anACGs[i].getValue(RolesExporterImporter.XML_ATTR_NAME);
                GenSecObgObjectGroup genAcg = GenSecObgObjectGroupTable.getByName(ctx, sACGName,
                        ctx.getCompanyId());

                if (null == genAcg) {
                    expimpLogger.logError(ctx, "importing [" + sRoleName + "] ACG not found: [" + sACGName + "]");
                    return false;
                }

                // This is the same element name as XML_PRIV, which the exporter writes.
                AustinNode[] anPrivs = anACGs[i].getNodes("Privilege", false);
                ArrayList alPrivs = new ArrayList();
                for (int j = 0; anPrivs != null && j < anPrivs.length; j++) {
                    // adds the priviliges in node into an array.
                    // The array priviliges are assigned to the roles.
                    // check to see if the priveleges exists in the installed
                    // environment
                    String sPrivName = "";

                    try {
                        sPrivName = anPrivs[j].getValue();
                        GenSecOacObjectAction objectAction = ObjectActionInfo
                                .getObjectAction(ObjectActionInfo.getObjectActionId(sPrivName));
                        // A privilege unknown in this environment is skipped with an info message
                        // and does not fail the role.
                        if (objectAction == null) {
                            expimpLogger.logInfo(ctx,
                                    "importing [" + sRoleName + "] Privilege not found: [" + sPrivName + "]");
                            continue;
                        } else {
                            alPrivs.add(objectAction);
                        }

                    } catch (Exception ex) {
                        expimpLogger.logError(ctx, "Error importing [" + sRoleName + "] with Privilege [" + sPrivName
                                + "] :" + ex);
                        return false;
                    }
                }
                // genPrivs can be empty when the group listed no privileges or none were found. It
                // is still passed on for this role and ACG.
                GenSecOacObjectAction[] genPrivs = (GenSecOacObjectAction[]) alPrivs
                        .toArray(new GenSecOacObjectAction[0]);
                ctx.getPerfLog().beginIteration("Roles import adding access privileges [" + sRoleName + "]");

                // Saves and updates the xml slection to the database
                // saves priviliges assignments to roles
                ctx.getSecurityContext().replaceObjectActionsForRole(ctx.getCompanyId(), genRole.getRoleId(), genPrivs,
                        genAcg.getId());
                ctx.getSecurityContext().updateObjectTypesForObjectGroup(ctx.getCompanyId(), genPrivs, genAcg.getId());
                ctx.getPerfLog().endIteration("Roles import adding access privileges [" + sRoleName + "]");
            }
            // A role without ACG nodes is still reported as imported.
            return true;
        }
        return true;
    }

    /**
     * write header for the entity export
     * 
     * @param writer
     * @throws IOException
     */
    protected void writeEntityHeader(Writer writer) throws IOException {
        writer.write("<ROLES>\n");
    }

    /**
     * write footer for the entity xml
     * 
     * @param writer
     * @throws IOException
     */
    protected void writeEntityFooter(Writer writer) throws IOException {
        writer.write("</ROLES>\n");
    }

    /**
     * write header for an entity group
     * 
     * @param writer
     * @param sGroup
     *            group name
     * @param sName
     *            entity name
     * @throws IOException
     */
    protected void writeGroupHeader(Writer writer, String sGroup, String sName) throws IOException {
        // The group name goes into the "name" attribute, which import reads back through
        // XML_ATTR_NAME ("@name").
        writer.write("<" + sGroup + " name=\"" + AbstractExporterImporter.escapeXML(sName) + "\">\n");
    }

    /**
     * wryte footer for an entity group
     * 
     * @param writer
     * @param sGroup
     * @throws IOException
     */
    protected void writeGroupFooter(Writer writer, String sGroup) throws IOException {
        writer.write("</" + sGroup + ">\n");
    }

    /**
     * write entity attribute
     * 
     * @param writer
     * @param sName
     * @param sValue
     * @throws IOException
     */
    protected void writeEntityAttribute(Writer writer, String sName, String sValue) throws IOException {
        writer.write("<" + sName + ">" + AbstractExporterImporter.escapeXML(sValue) + "</" + sName + ">\n");

    }

    /**
     * write gheader for the entire export file
     * 
     * @param writer
     * @throws IOException
     */
    protected void writeHeader(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // Each file holds one entity element inside this root, for example <Roles
        // version="5.0.1"><ROLES>...</ROLES></Roles>.
        writer.write("<" + RolesExporterImporter.XML_ROLES + " version=\"" + "5.0.1 ".trim()
                + "\">\n");
    }

    /**
     * write foort for th eentire export file
     * 
     * @param writer
     * @throws IOException
     */
    protected void writeFooter(Writer writer) throws IOException {
        writer.write("</" + RolesExporterImporter.XML_ROLES + ">\n");
    }
}
