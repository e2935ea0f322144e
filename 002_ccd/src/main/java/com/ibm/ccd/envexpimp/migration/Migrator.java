package com.ibm.ccd.envexpimp.migration;

import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Converts Env Exp/Imp zips based on version differences. 
 * 
 */
public class Migrator {

    // @formatter:off
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
            + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";
    // @formatter:on

    private static final String VERSION_ATTR_NAME = "version";

    private static Properties m_opt = new Properties();

    private static ArrayList m_inZips = new ArrayList(); // EnvExpImpZip;

    private static TransformerFactory m_transformerFactory = TransformerFactory.newInstance();

    private static DocumentBuilderFactory m_docBuilderfactory = DocumentBuilderFactory.newInstance();

    static {
        // Do not resolve external entities or DTDs from the input documents
        try {
            m_docBuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            m_docBuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            m_docBuilderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // Parser does not support these features; keep its defaults
        }
    }

    private static TransformerMap m_transformerMap;

    private static Transformer m_noopTransformer;

    /**
     * One shared buffer of 16384 bytes serves every copy, so copies must not run concurrently.
     */
    private static byte[] m_buf = new byte[16 * 1024];

    /**
     * Command line entry point.
     * 
     * @param args command line parameters
     */
    public static void main(String args[]) {

        try {
            // A transformer made without a stylesheet is an identity copy; it is used only to
            // serialize the final DOM into the output zip.
            m_noopTransformer = m_transformerFactory.newTransformer();

            processArgs(args);

            if ((m_opt.getProperty("debug") != null)) {
                System.out.println("Started");
            }

            if (m_opt.getProperty("verbose") != null) {
                System.out.println("Converting from: " + m_opt.getProperty("fromVersion"));
            }

            loadXslt();

            // Zips are handled in argument order; an exception in one stops the rest and exits
            // with status 2.
            for (Iterator iter = m_inZips.iterator(); iter.hasNext();) {
                EnvExpImpZip zip = (EnvExpImpZip) iter.next();
                transformZip(zip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(2);
        }

        if ((m_opt.getProperty("debug") != null)) {
            System.out.println("Finished");
        }
    }

    /**
     * Copy an entry from one zip file to another.
     * 
     * @param inZipFile input zip file (source)
     * @param inEntry input file in zip file
     * @param outZipFile output zip file (destination)
     */
    private static void copyEntry(ZipFile inZipFile, ZipEntry inEntry,
            ZipOutputStream outZipFile) throws Exception {

        // Copy the file verbatim
        InputStream is = inZipFile.getInputStream(inEntry);
        // Only the name is carried over; the output entry's size, time and method come from
        // ZipOutputStream defaults.
        ZipEntry outEntry = new ZipEntry(inEntry.getName());
        outZipFile.putNextEntry(outEntry);
        int len;
        while ((len = is.read(m_buf)) > 0) {
            outZipFile.write(m_buf, 0, len);
        }
        is.close();

    }

    /**
     * Parses the command line arguments into options and input zips.
     * Arguments that are not recognized options are taken as input zips.
     * 
     * @param args the command line arguments
     * @throws IOException on error 
     */
    private static void processArgs(String args[]) throws IOException {

        for (int i = 0; i < args.length; i++) {

            if (args[i].equals("-d") || args[i].startsWith("--debug=")) {
                // The value is whatever follows the last "=". A bare "-d" has no "=", so the whole
                // "-d" becomes the value. Only presence is ever tested. "--debug=a=b" gives "b".
                String debug = args[i].substring(args[i].lastIndexOf("=") + 1);
                m_opt.setProperty("debug", debug);

            } else if (args[i].equals("-v") || args[i].startsWith("--verbose=")) {
                String verbose = args[i].substring(args[i].lastIndexOf("=") + 1);
                m_opt.setProperty("verbose", verbose);

            } else if (args[i].startsWith("--from=")) {
                String outDir = args[i].substring(args[i].lastIndexOf("=") + 1);
                m_opt.setProperty("fromVersion", outDir);

            } else if (args[i].startsWith("--out=")) {
                String outDir = args[i].substring(args[i].lastIndexOf("=") + 1);
                // Backslashes become "/" so that later joins with "/" give uniform paths.
                outDir = outDir.replace('\\', '/');

                m_opt.setProperty("outDir", outDir);

            } else if (args[i].startsWith("--xsl=")) {
                String xslBaseDir = args[i].substring(args[i].lastIndexOf("=") + 1);
                xslBaseDir = xslBaseDir.replace('\\', '/');

                m_opt.setProperty("xslBaseDir", xslBaseDir);

            } else { // Assume rest are input zips
                String zipPath = args[i];

                // Normalize path separators
                zipPath = zipPath.replace('\\', '/');

                // The constructor opens the zip at once, so an unreadable path fails here with
                // IOException before the required options are checked. In main that exits with
                // status 2.
                m_inZips.add(new EnvExpImpZip(zipPath));

            }
        }

        // usage() calls System.exit(1), so nothing below runs without all three options and at
        // least one zip.
        if (m_inZips.isEmpty() || null == m_opt.getProperty("fromVersion")
                || null == m_opt.getProperty("outDir") || null == m_opt.getProperty("xslBaseDir")) {

            usage();
        }

        File outDir = new File(m_opt.getProperty("outDir"));
        for (Iterator iter = m_inZips.iterator(); iter.hasNext();) {
            EnvExpImpZip zip = (EnvExpImpZip) iter.next();

            // The output zip keeps the input file name, so an input zip in the output directory
            // would be overwritten by its own result. Canonical paths make differently spelled
            // paths to the same folder compare equal. This exits with status 3.
            if ((new File(StringUtils.getParentPath(zip.m_path)).getCanonicalPath()).equals(outDir
                    .getCanonicalPath())) {
                System.err.println("Input zip '" + zip.m_path
                        + "' is in the designated migrated zip output directory '" + outDir.getPath() + "'.");

                System.err.println("Please move the input zip or change the output directory.");
                System.exit(3);
            }
        }
    }

    /**
     * Set version on root node to the current version.
     * 
     * @param node DOM representation of the parsed document
     */
    private static void setToCurrentVersion(Node node) {

        // The version attribute is in the root of the document
        Node rootElement = node.getFirstChild();
        while (rootElement != null && rootElement.getNodeType() != Node.ELEMENT_NODE) {
            rootElement = rootElement.getNextSibling();
        }
        if (rootElement != null) {
            NamedNodeMap attrs = rootElement.getAttributes();
            Node versionAttr = attrs.getNamedItem(VERSION_ATTR_NAME);

            // Only an existing version attribute is rewritten; none is added to a root that lacks
            // one.
            if (versionAttr != null) {
                versionAttr.setNodeValue("5.0.1 ");
            }
        }
    }

    private static void loadXslt() throws Exception {
        if (!(new File(m_opt.getProperty("xslBaseDir"))).exists()) {
            throw new Exception("Specified base xsl directory "
                    + m_opt.getProperty("xslBaseDir") + " does not exist.");
        }

        // For example, --xsl=xsl --from=5.0 gives "xsl/5.0/".
        String xslFromVersionDirName = m_opt.getProperty("xslBaseDir") + "/"
                + m_opt.getProperty("fromVersion") + "/";

        System.out.println("Using xsl directory: " + xslFromVersionDirName);

        if (!(new File(xslFromVersionDirName)).exists()) {
            throw new Exception(
                    "Tranformation information for migration from "
                            + m_opt.getProperty("fromVersion")
                            + " does not exist.  Migration not possible.");
        }

        m_transformerMap = new TransformerMap(xslFromVersionDirName);
    }

    /**
     * Read designated input file, apply any designated transformation,
     * place the results in the proper location in the output zip file.
     * 
     * @param inZipFile input zip file (source)
     * @param inEntry input file (source)
     * @param outZipFile output zip file (destination)
     */
    private static void transform(ZipFile inZipFile, ZipEntry inEntry,
            ZipOutputStream outZipFile) throws Exception {

        String entryName = inEntry.getName();
        if (null != m_opt.getProperty("debug")) {
            System.out.println("(transform) Analyzing: " + entryName);
        }

        // An entry whose recorded size is exactly 0 is left out of the output zip entirely.
        // Unknown size (-1) still goes on to parsing.
        if (0 == inEntry.getSize()) {
            if (null != m_opt.getProperty("debug")) {
                System.out.println("(transform) Skipping empty file");
            }
            return;
        }

        InputStream xmlIs = inZipFile.getInputStream(inEntry);

        DocumentBuilder documentBuilder = m_docBuilderfactory.newDocumentBuilder();
        Node node;
        try {

            // TODO: for now always go from xml to node
            try {
                // On a parse failure the raw bytes are copied instead. The finally block still
                // closes this stream, and copyEntry opens its own.
                node = documentBuilder.parse(xmlIs);
            } catch (Exception ex) {
                // TODO: verify if parse errors at this point are
                // legitimate
                // problems with the input xml file.
                System.err.println("Skipping non parsable: " + entryName);
                System.err.println("*** Please note, the \"[Fatal Error]\" message above can be assumed to be due to a minor " +
                		"environment export Websphere Product Center issue which which does not later affect import ***");
                if (null != m_opt.getProperty("debug")) {
                    ex.printStackTrace();
                }
                // Copy the non parsable file verbatim
                copyEntry(inZipFile, inEntry, outZipFile);
                return;
            }
        } finally {
            xmlIs.close();
        }

        // Set version which will be used on tranform if transforms exist
        setToCurrentVersion(node);

        // Apply the transformer(s), if they exist
        String entryDir = "/" + StringUtils.getNameFromPath(StringUtils.getParentPath(entryName));

        if (null != m_opt.getProperty("debug")) {
            System.out.println("Looking for xsl transformer key: " + entryDir);
        }

        // The key is "/" plus the name of the entry's immediate parent folder, so entry
        // "a/b/c.xml" looks up "/b". Keys made from nested xsl folders, such as "/b/c", hold more
        // than one folder name and cannot match this key.
        ArrayList transformers = m_transformerMap.getTransformers(entryDir);
        
        // Null means no xsl folder has this name. A folder with no .xsl files gives an empty list,
        // and the entry is still reparsed and rewritten.
        if (null != transformers) { // TODO: perhaps send special exception
			if (m_opt.getProperty("debug") != null) {
				System.out.println("Number of transformers found: " + transformers.size());
			}
			
            Iterator iter = transformers.iterator();
            while (iter.hasNext()) {
                if (null != m_opt.getProperty("verbose")) {
                    System.out.println("Transforming: " + entryName);
                }

                // TODO: for now always go from xml to node
                DOMSource xmlDOMSource = new DOMSource(node);
                DOMResult domResult = new DOMResult();

                // Stylesheets are chained: each one's output node becomes the next one's input.
                // Their order follows File.listFiles, which has no guaranteed order.
                Transformer transformer = (Transformer) iter.next();

                transformer.transform(xmlDOMSource, domResult);
                // A DOMResult created without a node returns a new Document here.
                node = domResult.getNode();
            }
        } else {
            if (null != m_opt.getProperty("debug")) {
                System.out.println("Passing through unprocessed: " + entryName);
            }

        }

        // Write back to zip file
        ZipEntry outEntry = new ZipEntry(inEntry.getName());
        outZipFile.putNextEntry(outEntry);

        // TODO: for now always go from node to xml
        DOMSource xmlDOMSource = new DOMSource(node);
        // The serialized xml becomes the body of the entry opened by putNextEntry above.
        StreamResult result = new StreamResult(outZipFile);

        m_noopTransformer.transform(xmlDOMSource, result);

    }

    /**
     * Read designated input zip file, apply any designated transformations,
     * place the results in the proper location in the output zip file.
     * 
     * @param zip input zip (source)
     */
    private static void transformZip(EnvExpImpZip zip) throws Exception {

        String inZipPath = zip.m_path;

        System.out.println("Processing: " + inZipPath);

        ZipFile inZipFile = zip.m_zipFile;

        // Open the output zip file, preserving the input filename
        String outZipFilename = "/" + zip.m_filename;
        String outZipPath = m_opt.getProperty("outDir") + outZipFilename;
        // An existing file with the same name in the output directory is replaced.
        ZipOutputStream outZipFile = new ZipOutputStream(new FileOutputStream(
                outZipPath));
        if (m_opt.getProperty("debug") != null) {
            System.out.println("Output zip file: " + outZipPath);
        }

        // Read the whole zip
        Enumeration entries = inZipFile.entries();
        
        while (entries.hasMoreElements()) {
            ZipEntry inEntry = (ZipEntry) entries.nextElement();
            String entryName = inEntry.getName();
            
            // Transform any xml file, otherwise just copy
            if (!entryName.endsWith(".xml")) {
                if (m_opt.getProperty("debug") != null) {
                    System.out.println("Skipping: " + entryName);
                }
                 copyEntry(inZipFile, inEntry, outZipFile);
            } else {
                // The ".xml" test is case sensitive, so an entry ending in ".XML" is copied
                // verbatim.
                transform(inZipFile, inEntry, outZipFile);
            }
        }

        // Clean up
        inZipFile.close();
        // Closing writes the zip's central directory; the output file is not a complete zip until
        // then.
        outZipFile.close();
    }

    /**
     * Utilty method to describe options.
     */
    private static void usage() {
        System.err.println("Usage: Migrator [-v|--verbose] [-d|--debug] --from=<source version>"
                + " --xsl=<xsl dir> --out=<output directory> <input zip>+");
        System.exit(1);
    }

    /**
     * Small class to represent information about an Env Exp/Imp zip file.
     */
    private static class EnvExpImpZip {
        public String m_path;

        public String m_filename;

        public ZipFile m_zipFile;

        public EnvExpImpZip(String path) throws IOException {
            m_path = path;
            m_filename = StringUtils.getNameFromPath(path);

            Debug.print("path", path);

            m_zipFile = new ZipFile(new File(path));
        }
    }

    /**
     * Map of lists of transformers, keyed by the path of the xsl subfolder
     * (relative to the base directory) from which they were loaded.
     * <P>
     * Each subfolder name is matched against the name of the folder that
     * holds an xml entry in the input zip.
     */
    private static class TransformerMap {

        private static TransformerFactory m_transformerFactory = TransformerFactory
                .newInstance();

        /**
         * The map is static, so entries from every TransformerMap built in this run share it.
         */
        private static HashMap m_hmTransformers = new HashMap();

        private static FilenameFilter m_xslFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {

                // The suffix test is case sensitive; "a.XSL" is not loaded.
                if (name.endsWith(".xsl")) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        /**
         * The keys built below begin with "/", so joining them to a base ending in "/" gives, for
         * example, "xsl/5.0//sub". File collapses the doubled separator.
         */
        public TransformerMap(String xslFromToDirName) throws Exception {

            ArrayList fileList = new ArrayList();
            buildDirMap(xslFromToDirName, "", fileList);

            for (Iterator iter = fileList.iterator(); iter.hasNext();) {
                String xslDirName = (String) iter.next();
                File xslDir = new File(xslFromToDirName + xslDirName);
                File[] xslFiles = xslDir.listFiles(m_xslFilter);
                ArrayList transformers = new ArrayList();

                // TODO: sort stylesheets in particular order to manage
                // multi-version transformation chains
                for (int j = 0; j < xslFiles.length; j++) {
                    String pathName = xslFiles[j].getPath();

                    if (m_opt.getProperty("debug") != null) {
                        System.out.println("Loading stylesheet: " + pathName);
                    }

                    // Load the stylesheet
                    InputStream is = new FileInputStream(pathName);
                    InputSource iSource = new org.xml.sax.InputSource(is);
                    SAXSource sSource = new SAXSource(iSource);
                    transformers.add(m_transformerFactory
                            .newTransformer(sSource));

                    // Clean up
                    is.close();
                }
                m_hmTransformers.put(xslDirName, transformers);
            }
        }

        /**
         * Build up a list of eligible subfolders.
         */
        private void buildDirMap(String baseName, String dirName, ArrayList list)
                throws Exception {

            // The top folder is stored under "/". Subfolders become "/a", then "/a/b", one entry
            // per folder at any depth, even if the folder holds no stylesheets.
            if ("".equals(dirName)) {
                list.add("/");
            } else {
                list.add(dirName);
            }

            if (m_opt.getProperty("debug") != null) {
                System.out.println("baseName: " + baseName);
                System.out.println("dirName: " + dirName);
            }

            File xslDir = new File(baseName, dirName);
            File[] xslEntries = xslDir.listFiles();
            // listFiles returns null when the path is not a readable directory.
            if (null == xslEntries) {
                throw new Exception("Specified TransformerMap base directory "
                        + xslDir.getAbsolutePath() + " does not exist.");
            }

            for (int i = 0; i < xslEntries.length; i++) {
                if (xslEntries[i].isDirectory()) {
                    buildDirMap(baseName, dirName + "/" + xslEntries[i].getName(), list);
                }
            }
        }

        /**
         * Returns null for a folder name that has no key.
         */
        public ArrayList getTransformers(String dir) {
            return (ArrayList) m_hmTransformers.get(dir);
        }
    }
}
