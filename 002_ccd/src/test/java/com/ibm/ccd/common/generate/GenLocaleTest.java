package com.ibm.ccd.common.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * GenLocale's main on a messages.xml of two messages, two enums and two layout modules: it writes
 * ResourceList, the locale file, the enum classes, which compile, and the site maps under its TOP. TOP is read once per JVM, so the
 * tool runs in a child JVM with a temporary TOP.
 */
public class GenLocaleTest
{
    private static String read(File top, String path) throws Exception
    {
        return new String(Files.readAllBytes(new File(top, path).toPath()), "UTF-8");
    }

    @Test
    public void twoMessagesAndTwoEnumsAreGenerated() throws Exception
    {
        File top = Files.createTempDirectory("genlocale").toFile();
        for (String dir : new String[] { "build/tmp", "src/java/com/ibm/ccd/common/locale",
                "src/java/com/ibm/ccd/common/enum_/gen", "locale/en_US", "public_html/js", "classes" })
            new File(top, dir).mkdirs();
        Files.write(new File(top, "build/tmp/messages.xml").toPath(), ("<messages>"
            + "<module name='demo' type='info'><message id='hello'>Hello</message><message id='bye'>Good bye</message></module>"
            + "<module name='colour' type='enum'><enum name='ColourEnum' localize='false'>"
            + "<entry sym='red' dbvalue='R' intvalue='1'/><entry sym='dark green' dbvalue='G' intvalue='2'/></enum>"
            + "<enum name='KindEnum'><entry sym='update' strvalue='CTGVERSIONENUM_ENUM_STR_AGGREGATE_UPDATE'/></enum></module>"
            + "<module name='one' type='layout'><top_layout_page id='t1' name='First'/></module>"
            + "<module name='two' type='layout'><top_layout_page id='t2' name='Second'/></module>"
            + "</messages>").getBytes("UTF-8"));

        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-DTOP=" + top.getPath());
        for (String key : new String[] { "CCD_ETC_DIR", "javax.xml.parsers.DocumentBuilderFactory", "javax.xml.parsers.SAXParserFactory" })
            cmd.add("-D" + key + "=" + System.getProperty(key));
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(GenLocale.class.getName());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(top, "out.txt")).start();
        int rc = p.waitFor();
        assertEquals(read(top, "out.txt"), 0, rc);

        String resourceList = read(top, "src/java/com/ibm/ccd/common/locale/ResourceList.java");
        assertTrue(resourceList.contains("public static int DEMO_INFO_HELLO = 1;"));
        assertTrue(resourceList.contains("public static int DEMO_INFO_BYE = 2;"));
        String lang = read(top, "locale/en_US/lang.xml");
        assertTrue(lang.contains("<message id=\"DEMO_INFO_BYE\"><![CDATA[Good bye]]></message>"));
        String colour = read(top, "src/java/com/ibm/ccd/common/enum_/gen/ColourEnum.java");
        assertTrue(colour.contains("public static final int DARK_GREEN = 2;"));
        assertTrue(colour.contains("\"G\""));
        // each layout module's site map has its own pages only
        String siteMap = read(top, "public_html/site_map_two.jsp");
        assertTrue(siteMap, siteMap.contains("Second") && !siteMap.contains("First"));
        // the enum classes, one with fixed strings and one localized, compile beside the project's
        String gen = new File(top, "src/java/com/ibm/ccd/common/enum_/gen/").getPath();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        assertEquals(err.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, err,
            "-d", new File(top, "classes").getPath(), "-cp", System.getProperty("java.class.path"),
            gen + "/ColourEnum.java", gen + "/KindEnum.java"));
    }
}
