package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The tests serve the pages behind the licence check: with the project's own web.xml, less the app
 * server's registration (RemoteWebsphereListener), whose check ends the JVM when no key is found.
 */
public class BehindLicence
{
    /** A copy of WEB-INF/web.xml without the registration, to give WebAppContext.setDescriptor. */
    public static String webXml() throws IOException
    {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/web.xml")), StandardCharsets.UTF_8);
        Path copy = Files.createTempFile("web", ".xml");
        copy.toFile().deleteOnExit();
        Files.write(copy, xml.replaceAll("(?s)<listener>.*?RemoteWebsphereListener.*?</listener>", "")
            .getBytes(StandardCharsets.UTF_8));
        return copy.toString();
    }
}
