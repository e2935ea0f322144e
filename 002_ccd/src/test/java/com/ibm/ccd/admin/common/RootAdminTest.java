/*
 * Tests RootAdmin in two ways. The command-line checks run RootAdmin's main in a child JVM through
 * rootAdmin and inspect the text it prints. The service checks call RootAdmin's static methods
 * in-process against a WorkflowEngine that the test expects to appear in the registry once it is
 * constructed. That test stops and unbinds the engine itself, and its finally block unbinds and
 * unexports it again so that a failed assertion cannot leave it exported.
 */
package com.ibm.ccd.admin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.RemoteValue;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.enum_.gen.AdminCmdEnum;
import com.ibm.ccd.workflow.common.WorkflowEngine;

/** RootAdmin: its command line, and its commands against a service bound in this JVM's RMI registry. */
public class RootAdminTest
{
    /** RootAdmin's main in a JVM of its own (it ends with System.exit); returns its output. */
    private static String rootAdmin(String[] args) throws Exception
    {
        // The child reuses this JVM's java binary and class path, so RootAdmin and its
        // dependencies load from the same places.
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        // Only these properties are forwarded, and only when set here; an unset one is left off
        // rather than passed as "null".
        String[] keys = {"TOP", "CCD_ETC_DIR", "javax.xml.parsers.DocumentBuilderFactory", "javax.xml.parsers.SAXParserFactory"};
        for (int i = 0; i < keys.length; i++) {
            if (null != System.getProperty(keys[i])) cmd.add("-D" + keys[i] + "=" + System.getProperty(keys[i]));
        }
        cmd.add(RootAdmin.class.getName());
        for (int i = 0; i < args.length; i++) cmd.add(args[i]);
        // Merging stderr into stdout lets one read loop collect all the text the tests search for,
        // whichever stream it is written to.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The child gets end of input at once if it ever reads stdin.
        p.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        // With a non-empty buffer, read returns at least one byte or -1, so the loop ends only at
        // end of stream.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        // The output is drained before waiting; waiting first could block a child whose output
        // fills the pipe.
        p.waitFor();
        return out.toString("UTF-8");
    }

    @Test
    public void aBadCommandLineGetsTheUsage() throws Exception
    {
        String out = rootAdmin(new String[] {"-cmd=BOGUS"});
        // The usage hint must come after the start of the output (index > 0), that is, after the
        // error line.
        assertTrue(out, out.indexOf("Unknown command 'BOGUS'") >= 0);
        assertTrue(out, out.indexOf("to get the list of services: -cmd=RMI_STATUS") > 0);
        out = rootAdmin(new String[] {"-cmd=START", "-svc=x"});
        assertTrue(out, out.indexOf("Need a hostname and a valid service type") >= 0);
        out = rootAdmin(new String[] {"-cmd=STOP_THREAD", "-svc=x"});
        assertTrue(out, out.indexOf("Need a thread number") >= 0);
    }

    /**
     * The test passes if execCmd returns within 60 s; seq 15000 prints 78,894 bytes, which is more
     * than a common pipe buffer holds.
     */
    @Test(timeout = 60000)
    public void aCommandWithMoreOutputThanThePipeHoldsIsReadToItsEnd() throws Exception
    {
        Admin.execCmd("seq 15000");
    }

    @Test
    public void statusCheckStopAndUnbindReachABoundService() throws Exception
    {
        String type = System.getProperty("svc_type");
        // svc_type is set to workflowengine only while the engine is constructed, then put back.
        System.setProperty("svc_type", "workflowengine");
        WorkflowEngine engine;
        try {
            engine = new WorkflowEngine();
        } finally {
            System.setProperty("svc_type", type);
        }
        String name = SvcUtils.getCurrentSvcShortName();
        try {
            RemoteValue rv = RootAdmin.getRMIStatus();
            // The status listing must contain the engine's entry, ending in a newline and not at
            // the very start.
            assertTrue(rv.getValue(), rv.getValue().indexOf("/workflowengine/" + name + "\n") > 0);
            rv = RootAdmin.execCmdOnSvc(name, AdminCmdEnum.STATUS_ENUM);
            assertTrue(rv.toString(), rv.isSuccess());
            assertTrue(rv.getValue(), rv.getValue().indexOf("AustinContexts:") >= 0);
            rv = RootAdmin.execCmdOnSvc(name, AdminCmdEnum.CHECK_ENUM);
            assertEquals("service '" + name + "' is RUNNING", rv.getValue());
            rv = RootAdmin.execCmdOnSvc(name, AdminCmdEnum.STOP_ENUM);
            assertTrue(rv.toString(), rv.isSuccess());
            // Once the service is stopped and unbound locally, checkSvc reports it as not running.
            RootAdmin.unbindLocalSvc(name);
            assertEquals("service '" + name + "' is NOT_RUNNING", RootAdmin.checkSvc(name).getValue());
            // An unknown service name yields an unsuccessful RemoteValue rather than an exception.
            assertFalse(RootAdmin.execCmdOnSvc("no_such_svc", AdminCmdEnum.STATUS_ENUM).isSuccess());
        } finally {
            RMIUtils.unbindSvc(engine);
            // Passing true unexports the object even if calls to it are still in progress.
            UnicastRemoteObject.unexportObject(engine, true);
        }
    }
}
