package com.ibm.ccd.envexpimp.common;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.script.ScriptOperationsExport;
import com.ibm.ccd.common.security.common.SecurityDBUtils;

/** Export of a company's roles (script function exportEnv), import into a second company. */
public class EnvExportImportTest
{
    @Test
    public void exportThenImportIntoSecondCompany() throws Exception
    {
        String u = Long.toString(System.nanoTime(), 36);
        String role = "R" + u, zip = "/archives/env" + u + ".zip";

        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ctx.getDBContext().useTransaction();
        ctx.getSecurityContext().addRole(role, "exported role");
        ctx.getDBContext().commit();

        EnvObjectContainer objs = (EnvObjectContainer) ScriptOperationsExport.newEnvObjectList(new HashMap());
        ScriptOperationsExport.addObjectByNameToExport(new HashMap(), objs, role, "ROLES");
        String log = (String) ScriptOperationsExport.exportEnv(new HashMap(), objs, zip, ctx, null);
        assertTrue(log, log.contains("COMPLETED Export"));
        java.io.File local = java.io.File.createTempFile("env", ".zip");
        local.deleteOnExit();
        ctx.getDocStoreMgr().download(ctx.getDocStoreMgr().get(zip), local.getPath());

        // a second company, with its administrator (the program has no company creation of its own)
        int cmpId = SecurityDBUtils.queryInts(ctx, "SELECT COALESCE(MAX(cmp_company_id), 0) + 1 FROM tsec_cmp_company", null)[0];
        String code = "c" + u;
        SecurityDBUtils.update(ctx, "INSERT INTO tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory) VALUES (?, ?, ?, ?)",
            new Object[] {new Integer(cmpId), code, code, code});
        ctx.getDBContext().commit();
        AustinContext ctx2 = new AustinContext();
        ctx2.getSecurityContext().setCompanyId(1);
        ctx2.getSecurityContext().setEffCmpUsingCode(code);
        ctx2.getSecurityContext().addUser("Admin", "A", "A", -1, -1);
        ctx2.getDBContext().commit();
        ctx2 = AustinContext.getInitializedContext(code, "Admin");
        assertNull(GenSecRolRoleTable.getByRoleName(ctx2, role, cmpId));

        // as the command (-companycode -zipfilepath) does it, the zip taken from local disk
        EnvironmentImporter imp = new EnvironmentImporter();
        imp.getZipFromFileSystem(true);
        HashMap params = new HashMap();
        params.put("doc_store_path", local.getPath());
        imp.execute(ctx2, params);
        assertNotNull(GenSecRolRoleTable.getByRoleName(ctx2, role, cmpId));
    }
}
