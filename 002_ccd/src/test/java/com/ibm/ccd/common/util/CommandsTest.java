/*
 * Runs command-line utilities through their static main methods by reflection and checks what they
 * print. run swaps System.out for an in-memory stream and installs a SecurityManager that allows
 * everything except System.exit, which it turns into a SecurityException. A main that exits
 * therefore ends the call instead of stopping the test JVM. Both changes are undone in the finally
 * block. The tests cover a configuration dump, XML checks with and without DTD validation, and
 * resetting a sequence increment in the database.
 */
package com.ibm.ccd.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.security.Permission;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;

/** The commands of common/util, each run through its main as bin/run runs it. */
public class CommandsTest
{
    /** What the main printed on System.out; an exit of the JVM ends the main instead. */
    private static String run(Class c, String... args) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            c.getMethod("main", String[].class).invoke(null, (Object) args);
        }
        catch (java.lang.reflect.InvocationTargetException e) {
            // Reflection wraps the exit's SecurityException in InvocationTargetException, and only
            // that case counts as a normal end; any other failure of the main is rethrown.
            if (!(e.getCause() instanceof SecurityException)) throw e;
        }
        finally {
            System.setSecurityManager(null);
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void configurationPrintsTheVersion() throws Exception
    {
        assertEquals("5.0.1-TF007#01", run(Configuration.class, "--cmd=version").trim());
        assertTrue(run(Configuration.class, "--cmd=dump").contains("key = TOP, value = " + System.getProperty("TOP")));
    }

    @Test
    public void checkXmlValidatesAgainstTheDtdOnlyWhenAsked() throws Exception
    {
        File f = File.createTempFile("check", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<?xml version=\"1.0\"?><!DOCTYPE a [<!ELEMENT a (b)><!ELEMENT b EMPTY>]><a><c/></a>");
        w.close();
        assertTrue(run(CheckXML.class, "-file=" + f, "-testdtd=false").contains("ok\n"));
        // The DTD says a must contain b, but the document holds c. The file is well formed yet
        // invalid, so it passes only when DTD checking is off.
        assertTrue(!run(CheckXML.class, "-file=" + f, "-testdtd=true").contains("ok\n"));
        assertTrue(run(CheckXML.class, "-file=" + f, "-testdtd=yes").contains("Usage:"));
    }

    @Test
    public void sequencesGoBackToTheBatchSize() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // Setting the increment to 1 first gives the command something to change, so the query
        // below shows that the command restored Const.SEQUENCE_BATCH_SIZE.
        ctx.getDBContext().executeUpdate("alter sequence sctg_sel_selection increment by 1");
        String out = run(UpdateSequenceBatchSize.class, "--companycode=trigo", "--username=Admin");
        assertTrue(out, out.contains("SCTG_SEL_SELECTION: "));
        assertEquals(String.valueOf(Const.SEQUENCE_BATCH_SIZE), ctx.getDBContext().executeQuery(
            "select increment_by from user_sequences where sequence_name = 'SCTG_SEL_SELECTION'")[0][0]);
        assertTrue(run(UpdateSequenceBatchSize.class).contains("Synchronized"));
    }
}
