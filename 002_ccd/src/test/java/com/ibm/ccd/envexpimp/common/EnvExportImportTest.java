/*
 * Drives environment export and import against the database. The main test makes a role and a user
 * in the first company and exports them with the script export functions into a zip in the doc
 * store. It downloads the zip, builds a second company by hand (access control group,
 * administrator, organization hierarchy) and imports with EnvironmentImporter reading from local
 * disk. It then imports again over a changed user. Other tests round-trip a workflow step deadline
 * and a two-valued catalog attribute through their exporter-importer classes into the same
 * company. They also read a new company's distribution groups from the first company's context and
 * check that a user import the importing user lacks rights for is logged as an error.
 */
package com.ibm.ccd.envexpimp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.script.ScriptOperationsExport;
import com.ibm.ccd.common.security.SecurityUtils;
import com.ibm.ccd.common.security.common.User;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EncryptionUtil;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.DistributionGroup;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

/** Export of a company's roles and users (script function exportEnv), import into a second company. */
public class EnvExportImportTest
{
    /**
     * Joined with "/", the separator defaultOrganization passes to getCategoryByPath.
     */
    private static final String ORG_PATH = Const.DEFAULT_ORGANIZATION_HIERARCHY_NAME + "/" + Const.DEFAULT_ORGANIZATION_NAME;

    @Test
    public void exportThenImportIntoSecondCompany() throws Exception
    {
        // nanoTime in base 36 gives a short suffix that the role, user and zip names share, so
        // repeated runs do not clash.
        String u = Long.toString(System.nanoTime(), 36);
        String role = "R" + u, user = "U" + u, zip = "/archives/env" + u + ".zip";

        // a role and a user of it in the first company's default organization (first data)
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ctx.getDBContext().useTransaction();
        ctx.getSecurityContext().addRole(role, "Buy & sell <all>"); // markup characters stay readable XML
        ctx.getDBContext().commit();
        // createUser returns null on failure. The user gets the new role and the default
        // organization.
        assertNotNull(SecurityUtils.createUser(ctx, user, "pw" + u, "F", "L", "u@localhost", true, defaultOrganization(ctx),
            new ArrayList(Arrays.asList(role)), true));
        // The phone is set after creation through a profile update, so the export must carry a
        // field that createUser never writes. The import checks it below.
        GenSecScuUser source = GenSecScuUserTable.getByUserCompany(ctx, user, ctx.getCompanyId());
        source.setUserPhone("555-0100");
        GenSecScuUserTable.updUsrProfile(ctx, source);
        ctx.getDBContext().commit();

        // The script functions take an argument map first, passed empty here.
        EnvObjectContainer objs = (EnvObjectContainer) ScriptOperationsExport.newEnvObjectList(new HashMap());
        ScriptOperationsExport.addObjectByNameToExport(new HashMap(), objs, role, "ROLES");
        ScriptOperationsExport.addObjectByNameToExport(new HashMap(), objs, user, "USERS");
        // exportEnv returns its log as a string, and success is read from the "COMPLETED Export"
        // text in it.
        String log = (String) ScriptOperationsExport.exportEnv(new HashMap(), objs, zip, ctx, null);
        assertTrue(log, log.contains("COMPLETED Export"));
        java.io.File local = java.io.File.createTempFile("env", ".zip");
        local.deleteOnExit();
        // Copies the zip from the doc store to a local temp file, since the importer below reads
        // from the file system.
        ctx.getDocStoreMgr().download(ctx.getDocStoreMgr().get(zip), local.getPath());

        // a second company, with its access control group and administrator (the program has no company creation of its own)
        int cmpId = DbUtils.queryInts(ctx, "SELECT COALESCE(MAX(cmp_company_id), 0) + 1 FROM tsec_cmp_company", null)[0];
        String code = "c" + u;
        DbUtils.update(ctx, "INSERT INTO tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(cmpId), code, code, code});
        ctx.getDBContext().commit();
        AustinContext ctx2 = new AustinContext();
        // The fresh context starts in company 1 and is then switched to the new company by its
        // code, so the setup calls below act on that company.
        ctx2.getSecurityContext().setCompanyId(1);
        ctx2.getSecurityContext().setEffCmpUsingCode(code);
        // The new "Default" object group becomes the access control group of the organization tree
        // built below.
        int acg = ctx2.getSecurityContext().insertObjectGroup("Default", "Default", cmpId);
        int adminRole = ctx2.getSecurityContext().addRole("Admin", "A");
        ctx2.getSecurityContext().insertAllObjectActionsForRole(cmpId, adminRole); // as UpdateRoleObjectActions -isAdmin=yes
        // The administrator is created without roles; the role made above is given to it on the
        // next line.
        int admin = ctx2.getSecurityContext().addUser("Admin", "A", "A", -1, -1);
        ctx2.getSecurityContext().modifyUserRoles(admin, new String[] {"" + adminRole});
        ctx2.getDBContext().commit();
        // Logs in again as the new company's administrator, so the later calls run with that
        // company's security and managers.
        ctx2 = AustinContext.getInitializedContext(code, "Admin");
        // The role must be absent before the import, so finding it afterwards shows the import
        // made it.
        assertNull(GenSecRolRoleTable.getByRoleName(ctx2, role, cmpId));
        // and its organization hierarchy, as the first company has it in the first data
        ctx2.getDBContext().useTransaction();
        IMutableSpec spec = ctx2.getCatalogMgr().newSpec();
        spec.setName(Const.DEFAULT_HIERARCHY_SPEC_NAME);
        spec.setType("PRIMARY_SPEC");
        spec.setCompanyId(cmpId);
        // Three string nodes; only the primary key node, at index 0, is required.
        String[] nodes = {Const.DEFAULT_HIERARCHY_SPEC_PRIMARY_KEY_PATH, Const.DEFAULT_HIERARCHY_SPEC_DISPLAY_NAME_PATH,
                          Const.DEFAULT_HIERARCHY_SPEC_PATH_FIELD_PATH};
        for (int i = 0; i < nodes.length; i++) {
            spec.newNode(nodes[i]);
            spec.setAttrValueUsingPathAttr(nodes[i] + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(nodes[i] + "@MIN_OCCURRENCE", i == 0 ? "1" : "0");
            spec.setAttrValueUsingPathAttr(nodes[i] + "@MAX_OCCURRENCE", "1");
        }
        spec.setPrimaryKeyAttributePath(Const.DEFAULT_HIERARCHY_SPEC_PRIMARY_KEY_PATH);
        spec.toDB(DatabaseActionEnum.INSERT);
        ICategoryTree ctr = ctx2.getCatalogMgr().newCategoryTree(Const.DEFAULT_ORGANIZATION_HIERARCHY_NAME,
            CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db, spec, spec.getINode(Const.DEFAULT_HIERARCHY_SPEC_DISPLAY_NAME_PATH),
            spec.getINode(Const.DEFAULT_HIERARCHY_SPEC_PATH_FIELD_PATH), acg);
        // The tree is saved before a category is added to it, then saved again with the category.
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        // The category gets the default organization's name, so its path matches ORG_PATH and the
        // imported user can be placed in it.
        ctr.newCategory(Const.DEFAULT_ORGANIZATION_NAME, "");
        ctr.toDB(ctx2.getSecurityContext().getUserId(), new EntryValidationErrors());
        ctx2.getDBContext().commit();

        // as the command (-companycode -zipfilepath) does it, the zip taken from local disk
        EnvironmentImporter imp = new EnvironmentImporter();
        // With true, the importer reads doc_store_path as a local file path instead of a doc-store
        // path.
        imp.getZipFromFileSystem(true);
        HashMap params = new HashMap();
        params.put("doc_store_path", local.getPath());
        imp.execute(ctx2, params);
        // The description, with its & and < characters, arrives unchanged.
        assertEquals("Buy & sell <all>", GenSecRolRoleTable.getByRoleName(ctx2, role, cmpId).getRoleDesc());
        GenSecScuUser imported = GenSecScuUserTable.getByUserCompany(ctx2, user, cmpId);
        assertNotNull(imported);
        // The imported user belongs to exactly the one organization path.
        assertEquals(Arrays.asList(ORG_PATH), User.getParentPathsForUser(ctx2, imported.getUserId(), User.CURRENT_VERSION));
        // The exported password validates in the new company.
        assertTrue(ctx2.getSecurityContext().validate(user, "pw" + u, code));
        assertEquals("555-0100", imported.getUserPhone());
        // imported again over the user, whose phone was changed meanwhile
        imported.setUserPhone("555-0199");
        GenSecScuUserTable.updUsrProfile(ctx2, imported);
        ctx2.getDBContext().commit();
        imp = new EnvironmentImporter();
        imp.getZipFromFileSystem(true);
        imp.execute(ctx2, params);
        // The second import writes back the exported phone, so importing updates an existing user
        // instead of skipping it.
        assertEquals("555-0100", GenSecScuUserTable.getByUserCompany(ctx2, user, cmpId).getUserPhone());
    }

    @Test
    public void theDistributionGroupsOfASecondCompanyAreListed() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String u = "g" + Long.toString(System.nanoTime(), 36);
        // Same id scheme as above; the suffix string serves as code, name and directory.
        int cmpId = DbUtils.queryInts(ctx, "SELECT COALESCE(MAX(cmp_company_id), 0) + 1 FROM tsec_cmp_company", null)[0];
        DbUtils.update(ctx, "INSERT INTO tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(cmpId), u, u, u});
        ctx.getDBContext().commit();
        AustinContext ctx2 = new AustinContext();
        // The context is pointed at the new company only by its effective id, without a login. The
        // group is created with no distributions.
        ctx2.getSecurityContext().setEffCmpId(cmpId);
        DistributionGroup.create(ctx2, u, new Distribution[0]);
        ctx2.getDBContext().commit();

        // Read from the first company's context by explicit company id; exactly one group must
        // come back.
        DistributionGroup[] groups = DistributionGroup.getByCompany(ctx, cmpId);
        assertEquals(1, groups.length);
        assertEquals(u, groups[0].getName());
    }

    @Test
    public void stepDeadlineSurvivesWorkflowExportAndImport() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "W" + Long.toString(System.nanoTime(), 36);
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name, ContainerTypeEnum.CATALOG_ENUM);
        wfl.setObjectGroupId(GenSecObgObjectGroupTable.getByName(ctx, "Default", ctx.getCompanyId()).getId());
        // The initial step leads to Review on DONE, and Review leads to the success step on
        // APPROVE.
        IWorkflowStep review = wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Review");
        wfl.getInitialStep().addNextStep("DONE", "Review", true);
        review.addNextStep("APPROVE", wfl.getSuccessStep().getName(), true);
        WorkflowDeadline deadline = new WorkflowDeadline(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        // The same duration value must come back exactly after the round trip.
        deadline.setDuration(90000);
        review.setDeadline(deadline);
        wfl.toDB(DatabaseActionEnum.INSERT);
        ctx.getDBContext().commit();

        EnvObjectContainer objs = (EnvObjectContainer) ScriptOperationsExport.newEnvObjectList(new HashMap());
        ScriptOperationsExport.addObjectByNameToExport(new HashMap(), objs, name, "WORKFLOW");
        java.io.File dir = java.nio.file.Files.createTempDirectory("wfl").toFile();
        // Both calls take the directory path with a trailing slash. exportEnv returns the written
        // file list, and importEnv reads that same list back into the same company.
        java.util.List files = new WorkflowsExporterImporter().exportEnv(ctx, objs, dir.getPath() + "/", new ExportImportLogger(ctx));
        new WorkflowsExporterImporter().importEnv(ctx, new ArrayList(files), objs, new ExportImportLogger(ctx));

        AustinContext other = AustinContext.getInitializedContext("trigo", "Admin");
        // A new login looks the workflow up by name and reads the Review step's deadline.
        assertEquals(90000, other.getWorkflowMgr().getWorkflowByName(name).getStep("Review").getDeadline().getDuration());
    }

    @Test
    public void catalogAttributeWithTwoValuesSurvivesExportAndImport() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "C" + Long.toString(System.nanoTime(), 36);
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, name);
        ctg.setObjectGroupId(GenSecObgObjectGroupTable.getByName(ctx, "Default", ctx.getCompanyId()).getId());
        ctg.setAttributeValue("colour", "red");
        // A set followed by an add gives two values, red then blue.
        ctg.addToAttributeValues("colour", "blue");
        ctg.toDB(DatabaseActionEnum.UPDATE);
        ctx.getDBContext().commit();

        EnvObjectContainer objs = (EnvObjectContainer) ScriptOperationsExport.newEnvObjectList(new HashMap());
        ScriptOperationsExport.addObjectByNameToExport(new HashMap(), objs, name, "CATALOG");
        java.io.File dir = java.nio.file.Files.createTempDirectory("ctg").toFile();
        java.util.List files = new CatalogsExporterImporter().exportEnv(ctx, objs, dir.getPath() + "/", new ExportImportLogger(ctx));
        new CatalogsExporterImporter().importEnv(ctx, new ArrayList(files), objs, new ExportImportLogger(ctx));

        ICatalog imported = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogByName(name);
        // Both values survive, in the same order.
        assertEquals(Arrays.asList("red", "blue"), imported.getAttributeValues("colour"));
    }

    @Test
    public void userImportThatMakesNoUserIsAnError() throws Exception
    {
        // a user with no role, so without the right to make users, imports one
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String u = "N" + Long.toString(System.nanoTime(), 36);
        assertNotNull(SecurityUtils.createUser(ctx, u, "pw", "F", "L", "u@localhost", true, defaultOrganization(ctx),
            new ArrayList(), true));
        ctx.getDBContext().commit();
        // Logs in as the role-less user, so the import runs with that user's rights.
        AustinContext plain = AustinContext.getInitializedContext("trigo", u);
        java.io.File file = java.io.File.createTempFile("users", ".xml");
        file.deleteOnExit();
        try (java.io.FileWriter w = new java.io.FileWriter(file)) {
            // One user with role Admin. The password is encrypted with EncryptionUtil, and the M
            // prefix keeps the name apart from the importing user.
            w.write("<Users><USERS><Username>M" + u + "</Username><FirstName>F</FirstName><LastName>L</LastName><Email/><Fax/>"
                + "<Phone/><Address/><Active>true</Active><Password>" + EncryptionUtil.encrypt("pw") + "</Password><Role>Admin</Role></USERS></Users>");
        }
        ExportImportLogger log = new ExportImportLogger(plain);
        new UsersExporterImporter().importEnv(plain, new ArrayList(Arrays.asList(file.getPath())), new EnvObjectContainer(), log);
        // No user may be created.
        assertNull(GenSecScuUserTable.getByUserCompany(ctx, "M" + u, ctx.getCompanyId()));
        // The failure must appear in the logger's debug log, tagged with the user's name.
        assertTrue(log.getDebugLog(plain), log.getDebugLog(plain).contains("ERROR importing [M" + u + "]"));
    }

    private static ICategory defaultOrganization(AustinContext ctx) throws Exception
    {
        ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByName(Const.DEFAULT_ORGANIZATION_HIERARCHY_NAME);
        // Splits ORG_PATH on "/" to find the default organization category.
        return ctr.getCategoryByPath(ORG_PATH, "/", true, true);
    }
}
