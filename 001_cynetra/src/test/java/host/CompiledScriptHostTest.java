package host;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.docstore.interfaces.IDoc;

/**
 * Scripts compiled in the web application (script_execution_mode compiled_only in this JVM: the
 * test class runs in a JVM of its own) against the class path its start gives (CCD_CLASSPATH).
 */
public class CompiledScriptHostTest {

  @BeforeClass
  public static void start() throws Exception {
    // the settings with script_execution_mode=compiled_only (read once, at the first use of the settings)
    Path etc = Files.createTempDirectory("etc");
    try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("CCD_ETC_DIR")))) {
      for (Path f : (Iterable<Path>) files::iterator)
        if (Files.isRegularFile(f))
          Files.copy(f, Files.createDirectories(etc.resolve(Paths.get(System.getProperty("CCD_ETC_DIR")).relativize(f)).getParent())
              .resolve(f.getFileName()));
    }
    Files.write(etc.resolve("default/common.properties"), "\nscript_execution_mode=compiled_only\n".getBytes(), StandardOpenOption.APPEND);
    System.setProperty("CCD_ETC_DIR", etc.toString());
    // as under jetty:run (Maven's launcher), the JVM's own class path is not the program's
    System.setProperty("java.class.path", "");
    HostTest.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    HostTest.stop();
  }

  @Test
  public void entryPreviewRunsTheCompiledScript() throws Exception {
    String path = "scripts/entry_preview/compiled" + System.nanoTime();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IDoc doc = ctx.getDocStoreMgr().create(path, false);
    doc.setContent("out.write(\"compiled: \" + getPrimaryKey(current_entry) + \" \" + (6 * 7));\n");
    ctx.getDBContext().commit();
    String page = HostTest.admin().get("/pelbedex/entry_preview.jsp?catalog_id=" + HostTest.ctgId + "&item_id="
        + HostTest.itemId + "&preview_script_path=" + path);
    assertTrue(page, page.contains("compiled: " + HostTest.name + "I 42"));
  }
}
