/*
 * Runs Migrator in a child JVM because it ends with System.exit. The test checks the exit code and
 * output for a usage error and for an output directory that also holds the input zip.
 */
package com.ibm.ccd.envexpimp.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** Migrator's exits, run as its own command (it ends with System.exit). */
public class MigratorTest
{
    private static int run(File err, String... args) throws Exception
    {
        // The child uses this JVM's java binary and classpath and copies the parser factory
        // property as is.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                // xalan 2.7.3 is on the classpath without its serializer jar: use the JDK's transformer
                "-Djavax.xml.transform.TransformerFactory=com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl",
                "-Djavax.xml.parsers.DocumentBuilderFactory=" + System.getProperty("javax.xml.parsers.DocumentBuilderFactory"),
                Migrator.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Output and errors both go to the given file, which is overwritten on each run. The
        // method waits for the child and returns its exit code.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(err).start().waitFor();
    }

    @Test
    public void usageErrorAndInputInOutputDir() throws Exception
    {
        File dir = Files.createTempDirectory("migr").toFile();
        File out = new File(dir, "out.txt");
        File zip = new File(dir, "env.zip");
        // A one-entry zip holding a small XML element with a version attribute, so the input is a
        // readable archive.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("a.xml"));
            zos.write("<a version=\"4\"/>".getBytes());
        }
        // With only --from and the zip, Migrator exits 1 and prints its usage text.
        assertEquals(1, run(out, "--from=4.0", zip.getPath()));
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("Usage: Migrator"));
        // With --xsl and --out both set to the directory that holds the zip, Migrator exits 3.
        assertEquals(3, run(out, "--from=4.0", "--xsl=" + dir, "--out=" + dir, zip.getPath()));
    }
}
