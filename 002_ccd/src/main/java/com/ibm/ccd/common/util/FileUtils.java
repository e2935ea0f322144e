package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File system helpers: the companies' directories under the supplier base directory, copying and
 * unzipping files.
 */
public class FileUtils {

    private static final Logger logger = Logger.getLogger(FileUtils.class.getName());

    /** Setting naming the supplier base directory, relative to TOP. */
    private static final String SUPPLIER_BASE_DIR = "supplier_base_dir";

    /** The part of the supplier base directory the web server serves from its root. */
    private static final String WEB_ROOT = "public_html/";

    /**
     * The directory subDir of the company's directory under the supplier base directory
     * ($TOP/&lt;supplier_base_dir&gt;/&lt;company dir&gt;/&lt;subDir&gt;/), ending with '/'. It is created
     * when missing.
     */
    public static String getDirOffSupplierBase(AustinContext ctx, int cmpId, String subDir) throws AustinException {
        String sDir = withSlash(StringUtils.concatPath(Const.TOP, getSupplierPath(ctx, cmpId, subDir)));
        File dir = new File(sDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            logger.warn("Could not create directory " + sDir);
        }
        return sDir;
    }

    /**
     * The URL path under which the web server serves the directory subDir of the company's
     * directory, ending with '/'. The supplier base directory lies under public_html, which the web
     * server serves from its root.
     */
    public static String getWebDirOffSupplierBase(AustinContext ctx, int cmpId, String subDir) throws AustinException {
        String sPath = getSupplierPath(ctx, cmpId, subDir);
        while (sPath.startsWith("/")) {
            sPath = sPath.substring(1);
        }
        if (sPath.startsWith(WEB_ROOT)) {
            sPath = sPath.substring(WEB_ROOT.length());
        }
        return withSlash("/" + sPath);
    }

    private static String getSupplierPath(AustinContext ctx, int cmpId, String subDir) throws AustinException {
        String sBase = Configuration.getValue(SUPPLIER_BASE_DIR);
        if (StringUtils.isEmpty(sBase)) {
            throw new AustinException("The setting " + SUPPLIER_BASE_DIR + " is missing");
        }
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getById(ctx, cmpId);
        if (cmp == null) {
            throw new AustinException("No company with id " + cmpId);
        }
        return StringUtils.concatPath(StringUtils.concatPath(sBase, cmp.getDirectory()), subDir);
    }

    private static String withSlash(String s) {
        return s.endsWith("/") ? s : s + "/";
    }

    /** Copies the file sSrc to sDst, replacing sDst; the directories of sDst are created. */
    public static void copyFile(String sSrc, String sDst) throws IOException {
        File dst = new File(sDst);
        File parent = dst.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new BufferedInputStream(new FileInputStream(sSrc));
        FileOutputStream out;
        try {
            out = new FileOutputStream(dst);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        Utils.readFromWriteTo(in, new BufferedOutputStream(out));
    }

    /**
     * Extracts the zip file sZip into the directory sDestDir, creating the directories it names.
     * Entries whose path would leave sDestDir are refused.
     */
    public static void unzip(String sZip, String sDestDir) throws IOException {
        File destDir = new File(sDestDir).getCanonicalFile();
        destDir.mkdirs();
        ZipFile zip = new ZipFile(sZip);
        try {
            for (Enumeration en = zip.entries(); en.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) en.nextElement();
                File target = new File(destDir, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(destDir.getPath() + File.separator) && !target.equals(destDir)) {
                    throw new IOException("Zip entry " + entry.getName() + " lies outside " + sDestDir);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                Utils.readFromWriteTo(in, new BufferedOutputStream(new FileOutputStream(target)));
            }
        } finally {
            zip.close();
        }
    }
}
