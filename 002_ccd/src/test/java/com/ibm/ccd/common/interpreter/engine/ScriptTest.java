/*
 * Runs scripts of the program's script language under one administrator context set once per
 * class. Most tests go through run, which supplies a StringWriter as the out variable and returns
 * what the script wrote. Script.getScript follows the execution-mode setting, which is interpreted
 * here. ScriptBuilder followed by ScriptCompiler and a forced compiled-only mode gives the
 * compiled path, so the same source can be compared in both modes. Other tests store documents and
 * files in the doc store, and call command mains whose System.exit a temporary security manager
 * turns into an exception. Errors are checked for the line they report.
 */
package com.ibm.ccd.common.interpreter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.interpreter.util.ValidateScripts;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.TmpFileWriter;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.ISpec;

/**
 * Scripts parsed by Script.getScript and run as the program runs them, with trigo/Admin's context:
 * interpreted (the setting's mode) and compiled to Java, JSP-like text, includes from the doc store,
 * library functions, the grammar's precedence and the errors with their lines.
 */
public class ScriptTest
{
    /**
     * Shared context, set in logIn and used by every run.
     */
    private static AustinContext ctx;

    /** arithmetic, a for loop with continue, a while loop with break, a function, string functions */
    private static final String PROGRAM =
          "function sq(x) { return x * x; }\n"
        + "var s = \"\";\n"
        + "for (var i = 0; i < 4; i++) { if (i == 2) { continue; } s = s + i; }\n"
        + "var n = 0;\n"
        + "while (true) { n++; if (n >= 5) { break; } }\n"
        + "var csv = parseCSV(\"a,\\\"b,c\\\",d\", 1);\n"
        + "out.write(concat(s, \"|\", toString(n), \"|\", csv, \"|\", toInteger(\"7\") + sq(3), \"|\", 2 + 3 * 4 - 10 / 4));\n";

    /**
     * The for loop skips 2 and appends 0, 1 and 3, giving 013, and the while loop stops at n 5.
     * parseCSV with index 1 gives the quoted field b,c. toInteger("7") plus sq(3) is 16. With
     * integer division, 2 + 3 * 4 - 10 / 4 is 2 + 12 - 2, which is 12.
     */
    private static final String PROGRAM_OUT = "013|5|b,c|16|12";

    @BeforeClass
    public static void logIn() throws Exception
    {
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
    }

    /**
     * Runs a parsed script with a fresh context map whose only entry is the out writer under OUT's
     * db name, and returns the text written.
     */
    private static String run(Script script) throws Exception
    {
        HashMap hmContext = new HashMap();
        StringWriter out = new StringWriter();
        // The key is the enum's db name, the name the script sees the variable by.
        hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        script.run(ctx, hmContext);
        return out.toString();
    }

    /**
     * With bJspLike the source is read as text with embedded code blocks rather than as plain
     * script.
     */
    private static String run(String src, boolean bJspLike) throws Exception
    {
        return run(Script.getScript(ctx, new StringReader(src), bJspLike));
    }

    /**
     * Wraps an expression in out.write so its printed value can be compared, e.g. eval("7 / 2")
     * gives "3".
     */
    private static String eval(String expr) throws Exception
    {
        return run("out.write(" + expr + ");", false);
    }

    @Test
    public void programRunsInterpreted() throws Exception
    {
        Script script = Script.getScript(ctx, new StringReader(PROGRAM), false);
        // The default setting leaves scripts interpreted, so the plain getScript path is the
        // interpreted one.
        assertTrue(script.isExecutionModeNotCompiled());
        assertEquals(PROGRAM_OUT, run(script));

        ArrayList args = new ArrayList();
        args.add(Integer.valueOf(12));
        // runFunction calls a single function of the script by name; sq with 12 returns 144 as an
        // Integer.
        assertEquals(Integer.valueOf(144), script.runFunction(ctx, new HashMap(), "sq", args));
    }

    @Test
    public void programRunsCompiled() throws Exception
    {
        // what Script.getScript does when script_execution_mode is not "not_compiled"
        Script script = ScriptBuilder.buildScript(ctx, new StringReader(PROGRAM), false, new ArrayList());
        ScriptCompiler.compileScript(ctx, script);
        // Forcing compiled-only makes run execute the compiled form, whose output must match the
        // interpreted one.
        script.setExecutionMode(Script.EXECUTION_MODE_COMPILED_ONLY);
        assertTrue(script.getCompiledScript() != null);
        assertEquals(PROGRAM_OUT, run(script));
    }

    @Test
    public void jspLikeTextWritesItsExpressions() throws Exception
    {
        // Text outside the markers is copied, <%= %> writes its value and <% %> blocks control the
        // text between them. So 1 + 2 prints 3, the true branch keeps <b>yes</b>, and the trailing
        // newline stays.
        assertEquals("Hi 3 <b>yes</b>\n",
            run("Hi <%= 1 + 2 %> <% if (1 < 2) { %><b>yes</b><% } else { %>no<% } %>\n", true));
    }

    @Test
    public void includeFromDocStoreAndDocStoreFunctions() throws Exception
    {
        // nanoTime keeps the doc path unique per run.
        String path = "/scripts/test/include_" + System.nanoTime();
        IDoc doc = ctx.getDocStoreMgr().create(path, false);
        doc.setContent("function twice(x) { return x * 2; }\n");
        // The document is committed before the script reads it through #include and getDocByPath.
        ctx.getDBContext().commit();

        assertEquals("42|blue", run("#include \"" + path + "\"\n"
            + "var d = getDocByPath(\"" + path + "\");\n"
            + "setDocAttribute(d, \"color\", \"blue\");\n"
            + "out.write(twice(21) + \"|\" + getDocAttribute(d, \"color\"));\n", false));
    }

    @Test
    public void scriptFilesAreStoredAndTheirTemporaryFilesDeleted() throws Exception
    {
        HashMap hmContext = new HashMap();
        // The writer is recorded in hmContext, which saveFilesToDocStore reads to store f.txt
        // under dir.
        Writer w = ScriptFileTools.newScriptFile(hmContext, "f", "f.txt");
        w.write("data");
        String dir = "/scripts/test/files_" + System.nanoTime();
        ScriptFileTools.saveFilesToDocStore(ctx, hmContext, dir);
        assertEquals("data", ctx.getDocStoreMgr().get(dir + "/f.txt").getContent());
        // After saving, the temporary file behind the writer must be gone; the cast relies on the
        // writer being a TmpFileWriter.
        assertTrue(!new File(((TmpFileWriter) w).getPath()).exists());
    }

    @Test
    public void libraryFunctionGetsTheRunsContextAndProgress() throws Exception
    {
        // exportEnv(list, path) ends in (AustinContext, IProgress) parameters the run supplies
        String path = "/archives/test/roles_" + System.nanoTime() + ".zip";
        // The export list's types print as {0=ROLES}, and the archive written to path must be
        // retrievable as a document.
        assertEquals("{0=ROLES}|true", run("var l = newEnvObjectList();\n"
            + "addAllObjectsToExport(l, \"ROLES\");\n"
            + "var log = exportEnv(l, \"" + path + "\");\n"
            + "out.write(getTypesToExport(l) + \"|\" + (getDocByPath(\"" + path + "\") != null));", false));
    }

    @Test
    public void libraryFunctionsTakingTheContextFirstAreCalled() throws Exception
    {
        // runSearch(ctx, ctg, query) and getEntryNodesToValidate(ctx, entry) take the run's context first
        String name = ContentFixture.unique("Srch");
        HashMap hmContext = new HashMap();
        StringWriter out = new StringWriter();
        hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        // The catalog with two items goes under CTG's db name, which the script reads as ctg.
        hmContext.put(ScriptContextEnum.CTG_ENUM.db, ContentFixture.catalogWithTwoItems(ctx, name));
        Script.getScript(ctx, new StringReader("var items = runSearch(ctg, \"{" + name + "P/title} endswith \\\"1\\\"\");\n"
            + "forEachItemSetElement(items, item) { out.write(getPrimaryKey(item) + \"|\" + getEntryNodesToValidate(item)); }"),
            false).run(ctx, hmContext);
        // The search for titles ending in 1 finds the single item K1; getEntryNodesToValidate
        // gives null for it.
        assertEquals("K1|null", out.toString());
    }

    @Test
    public void exportedAttributeCollectionScriptMakesTheCollection() throws Exception
    {
        // the lines ExportAttributeCollections writes for a collection
        String name = ContentFixture.unique("Atg");
        ISpec spec = ContentFixture.spec(ctx, name + "S", "PRIMARY_SPEC", new String[][] {{"id", "STRING", "1"}});
        // The leading newlines and spacing reproduce the layout of the exported lines.
        run("\natg = new AttrGroup(\"" + name + "\", \"GENERAL\", \"d\"); \nspc = getSpecByName(\"" + name + "S\"); "
            + "\natg.addSpecToAttrGroup(spc, true); \natg.addAttributeToAttrGroup(\"" + name + "S/id\"); \n", false);
        AttrGroupDataGatherer agdg = new AttrGroupDataGatherer(ctx);
        int atgId = agdg.getIdByName(name);
        // 999999999 reads the latest version; the collection must hold the spec and its single
        // node.
        assertEquals(spec.getId(), agdg.getDynamicSpecIdsForVersion(atgId, 999999999)[0]);
        assertEquals(1, agdg.getIncludedSpecNodeIds(atgId, 999999999).size());
    }

    @Test
    public void exportOfACollectionWithAQuoteInItsNameIsAScript() throws Exception
    {
        // ExportAttributeCollections run as its command (it ends with System.exit)
        run("atg = new AttrGroup(\"" + ContentFixture.unique("Atg") + "\\\"q\", \"GENERAL\", \"a\\\\b\");", false);
        // Temporary output file, removed when the JVM exits.
        java.io.File file = java.io.File.createTempFile("atg", ".txt");
        file.deleteOnExit();
        // This security manager allows everything but turns System.exit into a SecurityException
        // carrying the status, so the command returns to the test. The finally removes it again.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException(String.valueOf(status)); }
        });
        try {
            com.ibm.ccd.content.impexp.ExportAttributeCollections.main(new String[] {"--company_code=trigo", "--output_file_path=" + file});
        }
        catch (SecurityException exited) {
        }
        finally {
            System.setSecurityManager(null);
        }
        // a string literal the name or description breaks is a syntax error, which throws
        Script.getScript(ctx, new java.io.FileReader(file), false);
    }

    @Test
    public void precedenceAndAssociativity() throws Exception
    {
        assertEquals("7", eval("1 + 2 * 3"));
        assertEquals("9", eval("(1 + 2) * 3"));
        // Subtraction is left-associative: (10 - 4) - 3 is 3.
        assertEquals("3", eval("10 - 4 - 3"));
        // Unary minus binds tighter than *, so 2 * -3 + 1 is -6 + 1.
        assertEquals("-5", eval("2 * -3 + 1"));
        assertEquals("true", eval("1 + 2 == 3"));
        // && binds tighter than ||, so the expression is true || (false && false).
        assertEquals("true", eval("true || false && false"));
        assertEquals("false", eval("!true || false"));
        // Addition runs left to right: once a string is on the left, each number is appended in
        // turn, giving a1 then a12.
        assertEquals("a12", eval("\"a\" + 1 + 2"));
        // Two integers divide as integers; a decimal operand gives 3.5.
        assertEquals("3", eval("7 / 2"));
        assertEquals("3.5", eval("7.0 / 2"));
        assertEquals("n", eval("(1 > 2 ? \"y\" : \"n\")"));
        assertEquals("v", run("var m = []; m[\"k\"] = \"v\"; out.write(m[\"k\"]);", false));
        // "=" is right-associative and takes the whole expression on its right
        assertEquals("14 14 7", run("var a = 0; var b = 0; a = b = 2 + 3 * 4; var m = []; m[\"k\"] = a - 4 - 3;"
            + " out.write(a + \" \" + b + \" \" + m[\"k\"]);", false));
    }

    @Test
    public void grammarTakesTheScriptsTheProgramGenerates() throws Exception
    {
        // CatalogToCatalogExport's default script and GenerateImportScript's skeleton, each of their
        // functions known (ImportScriptTest runs them)
        String[] scripts = {
            "destination_catalog = getDestinationCatalog();forEachCtgItem(srcItem){    if (null != srcItem)    {"
                + "        destItem = buildCtgItem(destination_catalog.getCtgName());        destItem.setCtgItemMappedAttribs(srcItem);"
                + "        destItem.moveCtgItemToCategories(srcItem.getCtgItemAllCategories());        destItem.saveCtgItem();    }}",
            "in.nextLine();\nvar parser = newDelimParser(in, \"\\t\");\nvar bDone = false;\nwhile(!bDone)\n{\n"
                + "    var attrs = parser.splitLine();\n    bDone = (null == attrs);\n    if (!bDone)\n    {\n"
                + "        var itemAttrs = [];\n        itemAttrs[\"s/a\"] = attrs[0];\n        catchError(e)\n        {\n"
                + "            itemAttrs[\"s/d\"] = reformatDate(attrs[1], \"yyyy-MM-dd\");\n        }\n"
                + "        var itemValidatedAttrs = validateMappedAttribs(itemAttrs);\n        if (null != itemValidatedAttrs)\n        {\n"
                + "            var item = buildCtgItem();\n            item.setCtgItemMappedAttribs(itemValidatedAttrs);\n"
                + "            var category = getCategoryTreeByName().buildCategory(attrs[2]);\n"
                + "            item.mapCtgItemToCategory(category, false, true);\n            item.saveCtgItem();\n        }\n    }\n}\n",
        };
        // The error list collects parse problems; an empty list, printed as [], means every
        // function and construct was recognized.
        for (int i = 0; i < scripts.length; i++) {
            ArrayList errors = new ArrayList();
            Script.getScript(ctx, new StringReader(scripts[i]), false, errors);
            assertEquals("script " + i, "[]", errors.toString());
        }
    }

    @Test
    public void commandsLogInAsTrigoRoot() throws Exception
    {
        // ValidateScripts' log-in (ItemPrinter's, ExportAttributeCollections'): by name, with Admin's
        // rights; no password is his
        AustinContext root = AustinContext.getInitializedContext("trigo", "trigo_root");
        // Choosing the company by code must succeed before the access check on catalog items.
        assertTrue(root.getSecurityContext().setEffCmpUsingCode("trigo"));
        assertTrue(root.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, 1));
        assertTrue(!AustinContext.getInitializedContext("trigo", "Admin").getSecurityContext().validate("trigo_root", "", "trigo"));
    }

    /** The status ValidateScripts' main exits with for the company code. */
    private static int validateScripts(String companyCode) throws Exception
    {
        // Uses the same exit-catching security manager as above. The status given to System.exit
        // comes back as the exception message and is parsed; -1 means main returned without
        // exiting.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException(String.valueOf(status)); }
        });
        try {
            ValidateScripts.main(new String[] {"--company_code=" + companyCode});
            return -1;
        }
        catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        }
        finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void validateScriptsExitsZeroWhenItHasRun() throws Exception
    {
        assertEquals(0, validateScripts("trigo"));
    }

    @Test
    public void validateScriptsFailsForAnUnknownCompany() throws Exception
    {
        // An unknown company code makes the command exit with status 1.
        assertEquals(1, validateScripts("no_such_company"));
    }

    @Test
    public void modeHeaderIsReadAndTheSettingWins() throws Exception
    {
        // the setting is not_compiled: a script asking for compiled_only still runs interpreted
        Script script = Script.getScript(ctx, new StringReader("script_execution_mode=compiled_only\nout.write(1);"), false);
        // The header line asks for compiled_only, yet the setting keeps the script interpreted.
        assertTrue(script.isExecutionModeNotCompiled());
        assertEquals("1", run(script));
    }

    @Test
    public void errorsCarryTheirLine()
    {
        ArrayList errors = new ArrayList();
        try {
            Script.getScript(ctx, new StringReader("var a = 1;\nvar b = 2;\nvar c = a +* b;\n"), false, errors);
            fail("syntax error not reported");
        }
        catch (AustinException e) {
            assertEquals(3, ((ScriptError) errors.get(0)).m_nLine);
        }

        errors.clear();
        try {
            Script.getScript(ctx, new StringReader("var a = 1;\n\nnoSuchFunction(a);\n"), false, errors);
            fail("unknown function not reported");
        }
        catch (AustinException e) {
            assertEquals("Undefined operation: noSuchFunction at line 3", errors.get(0).toString());
        }

        try {
            // the call on the right of "=" has its own line
            run("var m = [];\n\nvar s = getEntryStatus(m);\n", false);
            fail("bad argument not reported");
        }
        catch (Exception e) {
            // A run-time failure names the function and its line at the start of the exception
            // message.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Script execution failed on: getEntryStatus [line 3]"));
        }
    }

    @Test
    public void catchErrorKeepsTheMessageAndGoesOn() throws Exception
    {
        // catchError stores the failure in e and the script continues after its block, so out gets
        // caught|after.
        assertEquals("caught|after", run("var e = null;\ncatchError(e) { getEntryStatus([]); }\n"
            + "out.write((e != null ? \"caught\" : \"missed\") + \"|after\");", false));
    }

    @Test
    public void compiledScriptsGiveTheInterpretersValues() throws Exception
    {
        // postfix ++/-- yield the value before the change, an assignment the value assigned; a clean
        // catchError clears its variable; a function may return in one branch only; ! of a number is
        // null; loops over lines, no documents and no item sets; a return inside an XML node loop
        String src = "function pos(x) { if (x > 0) { return \"+\"; } }\n"
            + "function inXml() { forEachXMLNode(\"\", nd) { if (nd != null) { return \"x\"; } } return \"none\"; }\n"
            + "var p = 5; var q = p++; u = 1; var v = u--; w = 0;\n"
            + "var m = []; var a = (m[\"k\"] = \"v\"); var b = (m[\"k\"] = \"w\"); var c = (w = 3);\n"
            + "var e = \"old\"; catchError(e) { p = p + 1; }\n"
            + "var s = \"\"; forEachLn(in, ln) { s = s + ln; } forEachDocument(d) { s = s + d; } forEachCtgItem(it) { s = s + it; }\n"
            + "out.write(q + \" \" + p + \" \" + v + \" \" + u + \" \" + b + \" \" + c + \" \" + pos(1) + pos(0) + \" \" + e + \" \" + !q + \" \" + s + \" \" + inXml());";
        // With k 0 the source runs interpreted; with k 1 it is rebuilt, compiled and forced
        // compiled-only. Both must print the same line.
        for (int k = 0; k < 2; k++) {
            Script script = Script.getScript(ctx, new StringReader(src), false);
            if (k == 1) {
                script = ScriptBuilder.buildScript(ctx, new StringReader(src), false, new ArrayList());
                ScriptCompiler.compileScript(ctx, script);
                script.setExecutionMode(Script.EXECUTION_MODE_COMPILED_ONLY);
            }
            HashMap hmContext = new HashMap();
            StringWriter out = new StringWriter();
            hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
            // The in reader gives the lines a and bc to forEachLn, so s becomes abc.
            hmContext.put(ScriptContextEnum.IN_ENUM.db, new BufferedReader(new StringReader("a\nbc\n")));
            // The root <r/> is what forEachXMLNode walks in inXml.
            hmContext.put(ScriptContextEnum.XML_ROOT_ENUM.db, new AustinNode(XMLUtils.read(new StringReader("<r/>"), false).getDocumentElement()));
            script.run(ctx, hmContext);
            // q takes p before p++, so it is 5. p becomes 6, then 7 in the clean catchError, which
            // sets e to null. v is 1 and u 0, b is w and c is 3. pos(1) + pos(0) is + followed by
            // null, and !q on a number is null.
            assertEquals("mode " + k, "5 7 1 0 w 3 +null null null abc x", out.toString());
        }
    }

    @Test
    public void compiledAssignmentMakesTheMissingMaps() throws Exception
    {
        // as the interpreter does, the assignments make m, m["a"] and x
        String src = "var m; m[\"a\"][\"b\"] = 1; x[\"k\"] = 2; out.write(m[\"a\"][\"b\"] + \" \" + x[\"k\"]);";
        // Runs interpreted first, then compiled; in both, assigning through m["a"]["b"] and x["k"]
        // creates the missing maps.
        assertEquals("1 2", run(src, false));
        Script script = ScriptBuilder.buildScript(ctx, new StringReader(src), false, new ArrayList());
        ScriptCompiler.compileScript(ctx, script);
        script.setExecutionMode(Script.EXECUTION_MODE_COMPILED_ONLY);
        assertEquals("1 2", run(script));
    }
}
