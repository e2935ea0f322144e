package com.ibm.ccd.docstore.common;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The file-system mounts of the document store, read once from docstore_mount.xml (found like
 * every settings file in $CCD_ETC_DIR/&lt;svc&gt;/ or $CCD_ETC_DIR/default/):
 *
 * <pre>
 * &lt;mounts&gt;
 *   &lt;mount docstore_path="/public_html" real_path="$TOP/public_html" compressed="false"/&gt;
 * &lt;/mounts&gt;
 * </pre>
 *
 * A document whose path lies below a mount's docstore_path keeps its content in the file of the
 * same relative path below real_path ("$TOP" stands for the TOP directory, "$COMPANY" for the
 * company's code; a relative real_path is below TOP). Its content is gzipped only when the mount
 * says compressed="true". Without the file there are no mounts: every document lives in the
 * database.
 */
public class MountMgr {


    private static Logger logger = Logger.getLogger(MountMgr.class.getName());

    /** One mount: a docstore directory kept in a real directory. */
    public static class Mount {
        private final String m_sDocstorePath;
        private final String m_sRealPath;
        private final boolean m_bCompressed;

        Mount(String sDocstorePath, String sRealPath, boolean bCompressed) {
            m_sDocstorePath = sDocstorePath;
            m_sRealPath = sRealPath;
            m_bCompressed = bCompressed;
        }

        public String getDocstorePath() {
            return m_sDocstorePath;
        }

        public String getRealPath() {
            return m_sRealPath;
        }

        public boolean isCompressed() {
            return m_bCompressed;
        }

        /** True when the (normalized) docstore path is this mount's directory or below it. */
        public boolean contains(String sPath) {
            return sPath.equals(m_sDocstorePath) || sPath.startsWith(m_sDocstorePath + "/")
                || "/".equals(m_sDocstorePath);
        }

        /** The real file of a path of this mount, for the company of the given code. */
        public String getRealPath(String sPath, String sCompanyCode) {
            String sReal = StringUtils.replaceString(m_sRealPath, "$TOP", StringUtils.checkString(Const.TOP, ""));
            sReal = StringUtils.replaceString(sReal, "$COMPANY", StringUtils.checkString(sCompanyCode, ""));
            if (!new File(sReal).isAbsolute()) {
                sReal = StringUtils.checkString(Const.TOP, ".") + "/" + sReal;
            }
            String sRel = "/".equals(m_sDocstorePath) ? sPath : sPath.substring(m_sDocstorePath.length());
            return sReal + sRel;
        }

        public String toString() {
            return m_sDocstorePath + " -> " + m_sRealPath + (m_bCompressed ? " (compressed)" : "");
        }
    }

    private static Mount[] s_mounts = null;

    private MountMgr() {
    }

    public static synchronized Mount[] getMounts() {
        if (null == s_mounts) {
            s_mounts = readMounts();
        }
        return s_mounts;
    }

    private static Mount[] readMounts() {
        ArrayList al = new ArrayList();
        String sFile = null;
        try {
            sFile = SvcUtils.findFileInEtc(Const.FILE_MOUNT_PROPERTIES, false);
        } catch (Throwable t) {
            logger.warn("docstore mounts: " + t);
        }
        if (null == sFile || !new File(sFile).exists()) {
            logger.info("No " + Const.FILE_MOUNT_PROPERTIES + ": the document store has no file-system mounts");
            return new Mount[0];
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sFile));
            NodeList nl = doc.getElementsByTagName("mount");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String sDocstorePath = DocStoreMgr.normalizePath(e.getAttribute("docstore_path"));
                String sRealPath = e.getAttribute("real_path");
                if (null == sDocstorePath || sRealPath.length() == 0) {
                    logger.warn("Mount " + i + " of " + sFile + " lacks docstore_path or real_path: ignored");
                    continue;
                }
                while (sRealPath.endsWith("/") && sRealPath.length() > 1) {
                    sRealPath = sRealPath.substring(0, sRealPath.length() - 1);
                }
                Mount m = new Mount(sDocstorePath, sRealPath, StringUtils.checkBoolean(e.getAttribute("compressed"), false));
                logger.info("docstore mount " + m);
                al.add(m);
            }
        } catch (Exception e) {
            logger.error("Cannot read " + sFile + ": the document store has no file-system mounts", e);
        }
        return (Mount[]) al.toArray(new Mount[al.size()]);
    }

    /**
     * The mount holding the path (the deepest one), null when the path is kept in the database.
     */
    public static Mount getMount(String sPath) {
        String sNorm = DocStoreMgr.normalizePath(sPath);
        if (null == sNorm) return null;
        Mount[] mounts = getMounts();
        Mount best = null;
        for (int i = 0; i < mounts.length; i++) {
            if (mounts[i].contains(sNorm)
                && (null == best || mounts[i].getDocstorePath().length() > best.getDocstorePath().length())) {
                best = mounts[i];
            }
        }
        return best;
    }

    /**
     * True when the path lies in a mount whose files are gzipped.
     */
    public static boolean isDirCompressed(String sPath) {
        Mount m = getMount(sPath);
        return null != m && m.isCompressed();
    }
}
