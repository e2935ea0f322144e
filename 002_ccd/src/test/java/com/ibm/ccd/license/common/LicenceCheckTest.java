/*
 * Starts each service main class, and this class's own main, in a child JVM and reads the child's
 * combined output to check the licence check at start-up. The short run helper adds
 * -Dlicence_test=1. The long one copies selected system properties, sets svc_name, drains the
 * output, waits at most 60 seconds and returns the exit code and text. Without a key, each service
 * prints its module name and a not-found message and exits 0 before binding. A key with a bad
 * signature is refused before main prints its success line. Turning off the exit on a missing
 * config file still ends at the check.
 */
package com.ibm.ccd.license.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The licence check each service start meets (RMIUtils.setSvcTypeAndName, TrigoModule.setModule):
 * with no key, or a wrong one, the JVM stops there. Each start runs in a JVM of its own.
 */
public class LicenceCheckTest
{
    /** Runs a main in a new JVM with this JVM's classpath and settings; returns its exit code and output. */
    private static Object[] run(String svcName, String main, String arg) throws Exception
    {
        return run(svcName, "-Dlicence_test=1", main, arg);
    }

    /**
     * Only properties set in this JVM are passed on, so an unset one adds no -D option.
     */
    private static Object[] run(String svcName, String jvmOption, String main, String arg) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        String[] keys = {"TOP", "CCD_ETC_DIR", "db_url", "javax.xml.parsers.DocumentBuilderFactory", "javax.xml.parsers.SAXParserFactory"};
        for (int i = 0; i < keys.length; i++) {
            if (null != System.getProperty(keys[i])) cmd.add("-D" + keys[i] + "=" + System.getProperty(keys[i]));
        }
        cmd.add("-Dsvc_name=" + svcName);
        cmd.add(jvmOption);
        cmd.add(main);
        if (null != arg) cmd.add(arg);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Closing the child's input at once means it cannot wait for input.
        p.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        // The output is read to its end before waitFor, so the child cannot block on a full pipe.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        assertTrue(main + " did not stop", p.waitFor(60, TimeUnit.SECONDS));
        // The wait above failed the test if the child did not end in 60 seconds.
        return new Object[] {Integer.valueOf(p.exitValue()), out.toString("UTF-8")};
    }

    /** For the test of a wrong key: the check of a given licence file, as validateLicenseForSvc does it. */
    public static void main(String[] args)
    {
        // Checks the file given as the first argument for the scheduler. The marker line is
        // printed only if the check returns, and the wrong-key test requires it to be absent.
        KeyValidator.validateLicenseForSvc("scheduler", args[0]);
        System.out.println("LICENCE PASSED");
    }

    @Test
    public void everyServiceStartStopsAtTheCheckWithoutAKey() throws Exception
    {
        // Each pair is the module name expected in the output and the main class to start.
        String[][] starts = {
            {"admin", "com.ibm.ccd.admin.common.Admin"},
            {"scheduler", "com.ibm.ccd.scheduler.common.Scheduler"},
            {"workflowengine", "com.ibm.ccd.workflow.common.WorkflowEngine"},
            {"eventprocessor", "com.ibm.ccd.common.event.EventProcessor"},
            {"queuemanager", "com.ibm.ccd.connectivity.common.QueueService"},
            {"appsvr", "com.ibm.ccd.common.appsvr.current.admin.RemoteWebsphere"},
        };
        for (int i = 0; i < starts.length; i++) {
            Object[] res = run("licence_test", starts[i][1], null);
            String out = (String) res[1];
            assertTrue(out, out.indexOf("Trigo module set to: " + starts[i][0]) >= 0);
            // indexOf must be above 0, so the message cannot open the output: it comes after the
            // module line.
            assertTrue(out, out.indexOf("ccd_license.xml' not found") > 0);
            // Either text would show the service had gone past the check.
            assertFalse(out, out.indexOf("bound as") >= 0 || out.indexOf("Successful.") >= 0);
            // The stop at the check still ends with exit code 0.
            assertEquals(0, ((Integer) res[0]).intValue());
        }
    }

    @Test
    public void aKeyWithAWrongSignatureIsRefused() throws Exception
    {
        File f = File.createTempFile("ccd_license", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // One scheduler licence entry whose signature the check must refuse.
        w.write("<licenses><license service_type=\"scheduler\" expirationDate=\"2999-12-31\" ip=\"*\""
            + " signature=\"00000000000000000000000000000000\"/></licenses>");
        w.close();
        // Runs this class's main with the temp file's path as its argument.
        String out = (String) run("licence_test", LicenceCheckTest.class.getName(), f.getPath())[1];
        assertTrue(out, out.indexOf("invalid signature for service type 'scheduler'") > 0);
        assertFalse(out, out.indexOf("LICENCE PASSED") >= 0);
    }

    @Test
    public void goingOnWithoutTheLicenceFileStillStopsAtTheCheck() throws Exception
    {
        // This option replaces -Dlicence_test=1 for this run only.
        Object[] res = run("licence_test", "-Dexit_if_config_file_not_found=NO", "com.ibm.ccd.scheduler.common.Scheduler", null);
        String out = (String) res[1];
        // Here the failure is reported as an error reading the licence file, not as a file not
        // found.
        assertTrue(out, out.indexOf("license error: Error reading license file.") > 0);
        assertFalse(out, out.indexOf("bound as") >= 0);
        assertEquals(0, ((Integer) res[0]).intValue());
    }
}
