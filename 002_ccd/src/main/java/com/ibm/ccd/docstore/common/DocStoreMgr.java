/*
 * Maps normalized paths of the context's company to Doc or FileSystemDoc objects. It provides
 * lookup, creation, deletion, copy, move, transfer to and from local files, listing, attribute
 * search and auditing. initContext must run before any other call, since each one uses the stored
 * context. Reads go through DbUtils.query, and writes go through update, which commits on a fresh
 * connection. Lookup joins the tdoc_doc_document row with MountMgr: newDoc picks FileSystemDoc
 * inside a mount, and get inserts a row for a mounted file that has none. Listings merge database
 * paths with files found by walking mount directories.
 */
package com.ibm.ccd.docstore.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.DocAuditTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The document store of the context's (effective) company. Documents are named by paths such as
 * "/scripts/catalog/my_script" (a missing leading "/", doubled or trailing "/" and "\" are
 * tolerated). Each has a row in tdoc_doc_document (id from the sequence tdoc_doc_seq, company,
 * path, access control group, system flag), attributes in tdoc_dat_doc_attribute and its content
 * in tdoc_dbl_doc_blob (Doc), or, below a file-system mount of docstore_mount.xml, in a file
 * (FileSystemDoc; MountMgr). Files put below a mount by other means are documents too: they are
 * listed, and get a row when first read. Directories are the paths' parents; they exist while a
 * document is below them (or, in a mount, while the real directory exists).
 */
public class DocStoreMgr implements IDocStoreMgr {


    private static Logger logger = Logger.getLogger(DocStoreMgr.class.getName());

    /** Setting: when "true", every read and write of a document is written to tdoc_dau_doc_audit. */
    public static final String AUDIT_SETTING = "docstore_audit";

    private static final String SQL_GET =
        "SELECT doc_id, doc_obg_id, doc_system FROM tdoc_doc_document WHERE doc_company_id = ? AND doc_path = ?";
    private static final String SQL_NEXT_ID =
        "SELECT tdoc_doc_seq.nextval FROM dual";
    /**
     * doc_created is filled by the database's SYSDATE.
     */
    private static final String SQL_INSERT =
        "INSERT INTO tdoc_doc_document (doc_id, doc_company_id, doc_path, doc_obg_id, doc_system, doc_created)"
        + " VALUES (?, ?, ?, ?, ?, SYSDATE)";
    /**
     * Used with belowPattern, whose backslash escapes match ESCAPE '\'.
     */
    private static final String SQL_PATHS_BELOW =
        "SELECT doc_path FROM tdoc_doc_document WHERE doc_company_id = ? AND doc_path LIKE ? ESCAPE '\\'"
        + " ORDER BY doc_path";
    /**
     * The outer join keeps a document without attributes as one row with null name and value.
     */
    private static final String SQL_ATTRIBUTES_BELOW =
        "SELECT d.doc_path, a.dat_name, a.dat_value FROM tdoc_doc_document d"
        + " LEFT OUTER JOIN tdoc_dat_doc_attribute a ON a.dat_doc_id = d.doc_id"
        + " WHERE d.doc_company_id = ? AND d.doc_path LIKE ? ESCAPE '\\' ORDER BY d.doc_path";
    private static final String SQL_AUDIT =
        "INSERT INTO tdoc_dau_doc_audit (dau_company_id, dau_doc_id, dau_doc_path, dau_user_id, dau_type, dau_date)"
        + " VALUES (?, ?, ?, ?, ?, SYSDATE)";

    protected AustinContext m_ctx;

    /**
     * Has no context until initContext is called.
     */
    public DocStoreMgr() {
    }

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    static String[][] query(AustinContext ctx, String sql, Object[] params) throws AustinException {
        return DbUtils.query(ctx, sql, params);
    }

    /**
     * Document writes run and commit on a connection of their own, apart from the caller's
     * transaction: a caller's nested useTransaction (which rolls back what is open, e.g. a page
     * that stores a web service's documents and then saves it) must not undo them. Parameters:
     * Integer, byte[], null, or text.
     */
    static int update(AustinContext ctx, String sql, Object[] params) throws AustinException {
        Connection conn = ctx.getDBContext().getNewConnection();
        PreparedStatement ps = null;
        try {
            // Autocommit makes each statement commit as soon as it runs, independent of any
            // transaction of the caller.
            conn.setAutoCommit(true);
            ps = conn.prepareStatement(sql);
            // Bound by type: Integer as int, byte[] as bytes, null as VARCHAR null, anything else
            // as its toString, so "Y" and "N" go in as text.
            for (int i = 0; null != params && i < params.length; i++) {
                Object o = params[i];
                if (o instanceof Integer) ps.setInt(i + 1, ((Integer) o).intValue());
                else if (o instanceof byte[]) ps.setBytes(i + 1, (byte[]) o);
                else if (null == o) ps.setNull(i + 1, Types.VARCHAR);
                else ps.setString(i + 1, o.toString());
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new AustinException("Document store update failed: " + e.getMessage(), e);
        } finally {
            close(null, ps);
            // Released through releaseNewConnection, pairing with getNewConnection above.
            ctx.getDBContext().releaseNewConnection(conn);
        }
    }

    /**
     * Either argument may be null; close errors are swallowed so cleanup never replaces the
     * exception already being thrown.
     */
    static void close(ResultSet rs, PreparedStatement ps) {
        try {
            if (null != rs) rs.close();
        } catch (SQLException e) {
            // nothing more to do
        }
        try {
            if (null != ps) ps.close();
        } catch (SQLException e) {
            // nothing more to do
        }
    }

    /**
     * "/a/b" for "a/b", "/a//b/", "\a\b"; "/" for the root; null for null.
     */
    public static String normalizePath(String sPath) {
        if (null == sPath) return null;
        String s = sPath.trim().replace('\\', '/');
        StringBuffer sb = new StringBuffer(s.length() + 1);
        sb.append('/');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A slash is skipped when the buffer already ends in one; this collapses runs and
            // absorbs a leading slash after the preloaded one. " a//b/" becomes "/a", then "/a/",
            // the second slash is skipped, then "/a/b/".
            if (c == '/' && sb.charAt(sb.length() - 1) == '/') continue;
            sb.append(c);
        }
        // The length check keeps the root as "/"; blank input also ends as "/". The trailing slash
        // is then cut, e.g. "/a/b/" gives "/a/b".
        if (sb.length() > 1 && sb.charAt(sb.length() - 1) == '/') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String requirePath(String sPath) throws AustinException {
        String s = normalizePath(sPath);
        // Null and the root are not document paths.
        if (null == s || "/".equals(s)) {
            throw new AustinException("Invalid document path <" + sPath + ">");
        }
        return s;
    }

    /** LIKE pattern for everything below the directory. */
    private static String belowPattern(String sDir) {
        String sPrefix = "/".equals(sDir) ? "/" : sDir + "/";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sPrefix.length(); i++) {
            char c = sPrefix.charAt(i);
            // "/my_dir" gives "/my\_dir/%", so "_" matches only itself rather than any character;
            // the root gives "/%".
            if (c == '%' || c == '_' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('%').toString();
    }

    private int companyId() {
        return m_ctx.getCompanyId();
    }

    private String companyCode() {
        // The effective company code selects the company's real directory inside a mount.
        return m_ctx.getSecurityContext().getEffCmpCode();
    }

    private Doc newDoc(int nDocId, String sPath, int iObgId, boolean bSystem) {
        // The mount decides the storage: a path inside a mount gets a FileSystemDoc backed by the
        // company's real file.
        MountMgr.Mount m = MountMgr.getMount(sPath);
        if (null != m) {
            return new FileSystemDoc(m_ctx, nDocId, sPath, m.getRealPath(sPath, companyCode()), iObgId, bSystem);
        }
        return new Doc(m_ctx, nDocId, sPath, iObgId, bSystem);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Documents
    ///////////////////////////////////////////////////////////////////////////

    public IDoc get(String sPath) throws AustinException {
        return get(sPath, false);
    }

    public IDoc get(String sPath, boolean bLoadAttributes) throws AustinException {
        String s = normalizePath(sPath);
        // Null and the root give no document and no query.
        if (null == s || "/".equals(s)) return null;
        String[][] res = query(m_ctx, SQL_GET, new Object[] {new Integer(companyId()), s});
        Doc doc = null;
        if (res.length > 0) {
            // An unparsable id or group becomes -1; the system flag is true only for "Y".
            doc = newDoc(StringUtils.checkInt(res[0][0], -1), s, StringUtils.checkInt(res[0][1], -1),
                "Y".equals(res[0][2]));
        } else {
            // a file put below a mount by other means becomes a document
            MountMgr.Mount m = MountMgr.getMount(s);
            // Only a regular file qualifies. The new row gets the default group and is not a
            // system document.
            if (null != m && new File(m.getRealPath(s, companyCode())).isFile()) {
                doc = insert(s, false, -1);
            }
        }
        if (null != doc && bLoadAttributes) {
            // Attributes are loaded eagerly only when asked; otherwise they load on first use.
            doc.loadAttributes();
        }
        return doc;
    }

    public IDoc create(String sPath) throws AustinException {
        return create(sPath, false, -1);
    }

    public IDoc create(String sPath, boolean bSystemDoc) throws AustinException {
        return create(sPath, bSystemDoc, -1);
    }

    /**
     * The document at the path; a new, empty one (access control group -1: the Default one)
     * when there is none.
     */
    public IDoc create(String sPath, boolean bSystemDoc, int iObjectGroupId) throws AustinException {
        String s = requirePath(sPath);
        IDoc doc = get(s, false);
        // An existing document is returned as is; the requested system flag and group are not
        // applied to it.
        if (null != doc) return doc;
        return insert(s, bSystemDoc, iObjectGroupId);
    }

    private Doc insert(String s, boolean bSystemDoc, int iObjectGroupId) throws AustinException {
        // Any negative group id, not only -1, takes the user's default group.
        int iObg = (iObjectGroupId < 0) ? m_ctx.getSecurityContext().getDefaultObjectGroupId() : iObjectGroupId;
        String[][] res = query(m_ctx, SQL_NEXT_ID, null);
        int nDocId = (res.length > 0) ? StringUtils.checkInt(res[0][0], -1) : -1;
        // An empty result or an unparsable sequence value aborts before any row is written.
        if (nDocId == -1) {
            throw new AustinException("No id for the new document " + s);
        }
        update(m_ctx, SQL_INSERT, new Object[] {new Integer(nDocId), new Integer(companyId()), s, new Integer(iObg),
            bSystemDoc ? "Y" : "N"});
        return newDoc(nDocId, s, iObg, bSystemDoc);
    }

    public void delete(String sPath) throws AustinException {
        delete(sPath, false);
    }

    public void delete(String sPath, boolean bRecursive) throws AustinException {
        // The root passes here: get returns null for it, so only a recursive delete of "/" removes
        // anything, namely every listed document.
        String s = normalizePath(sPath);
        if (null == s) return;
        Doc doc = (Doc) get(s, false);
        if (null != doc) {
            doc.delete();
        }
        if (bRecursive) {
            // Each path below, from rows and mounted files, is looked up first, which gives a row
            // to a mounted file that lacks one, and then deleted.
            String[] asBelow = getSubTree(s);
            for (int i = 0; i < asBelow.length; i++) {
                Doc d = (Doc) get(asBelow[i], false);
                if (null != d) d.delete();
            }
        }
    }

    public IDoc copy(IDoc doc, String sDstPath) throws AustinException {
        String sDst = requirePath(sDstPath);
        // The same path writes nothing and returns the source.
        if (sDst.equals(doc.getPath())) {
            return doc;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The source content is held whole in memory, uncompressed, and audited as a read.
        doc.getContent(bos, true);
        HashMap hmAttributes = doc.getAttributes();
        // An existing destination is reused and overwritten; its attributes that the source lacks
        // stay.
        IDoc dst = create(sDst, doc.isSystemDoc(), doc.getObjectGroupId());
        // the copy's compression and time stamp are those of its own writing
        hmAttributes.remove(DocAttrsEnum.COMPRESSED_ENUM.db);
        // Attributes go in before the content, so the values setContent writes itself take
        // precedence.
        dst.setAttributes(hmAttributes);
        dst.setContent(new ByteArrayInputStream(bos.toByteArray()));
        return dst;
    }

    public IDoc move(IDoc doc, String sDstPath) throws AustinException {
        String sDst = requirePath(sDstPath);
        if (sDst.equals(doc.getPath())) {
            return doc;
        }
        // Copy comes first; if it throws, the source is not deleted.
        IDoc dst = copy(doc, sDst);
        ((Doc) doc).delete();
        return dst;
    }

    public void download(IDoc doc, String sLocalPath) throws AustinException {
        try {
            File f = new File(sLocalPath);
            // A bare file name has no parent, so nothing is created for it.
            if (null != f.getParentFile()) f.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(f);
            try {
                doc.getContent(os, true);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            throw new AustinException("Document " + doc.getPath() + " cannot be written to " + sLocalPath + ": " + e.getMessage(), e);
        }
    }

    public IDoc upload(String sLocalPath, String sDocStorePath, String sEncoding) throws AustinException {
        return upload(sLocalPath, sDocStorePath, sEncoding, -1);
    }

    public IDoc upload(String sLocalPath, String sDocStorePath, String sEncoding, int iObjectGroupId)
            throws AustinException {
        // A document already at the path is overwritten.
        IDoc doc = create(sDocStorePath, false, iObjectGroupId);
        // A non-empty encoding is stored as CHARSET; the bytes themselves are stored as read,
        // without conversion.
        if (null != sEncoding && sEncoding.length() > 0) {
            doc.setAttribute(DocAttrsEnum.CHARSET_ENUM, sEncoding);
        }
        try {
            InputStream is = new FileInputStream(sLocalPath);
            try {
                doc.setContent(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw new AustinException("File " + sLocalPath + " cannot be read: " + e.getMessage(), e);
        }
        return doc;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listing
    ///////////////////////////////////////////////////////////////////////////

    /** Paths of the documents below the directory, in the database and in mounts. */
    private TreeSet pathsBelow(String sDir) throws AustinException {
        // The sorted set merges paths found both as rows and as files.
        TreeSet ts = new TreeSet();
        String[][] res = query(m_ctx, SQL_PATHS_BELOW, new Object[] {new Integer(companyId()), belowPattern(sDir)});
        for (int i = 0; i < res.length; i++) {
            if (null != res[i][0]) ts.add(res[i][0]);
        }
        MountMgr.Mount[] mounts = MountMgr.getMounts();
        for (int i = 0; i < mounts.length; i++) {
            String sMount = mounts[i].getDocstorePath();
            String sStart;
            // The walk starts at the directory when the mount contains it, or at the mount root
            // when the mount lies below it. With a mount at /feeds, listing "/" walks /feeds, and
            // listing /feeds/in walks /feeds/in.
            if (mounts[i].contains(sDir)) {
                sStart = sDir;
            } else if (sMount.startsWith("/".equals(sDir) ? "/" : sDir + "/")) {
                sStart = sMount;
            } else {
                continue;
            }
            File f = new File(mounts[i].getRealPath(sStart, companyCode()));
            addFiles(ts, f, sStart);
        }
        return ts;
    }

    private static void addFiles(TreeSet ts, File dir, String sPath) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a non-directory, ending that branch.
        if (null == files) return;
        for (int i = 0; i < files.length; i++) {
            // The root check avoids "//" in child paths.
            String sChild = ("/".equals(sPath) ? "" : sPath) + "/" + files[i].getName();
            if (files[i].isDirectory()) {
                addFiles(ts, files[i], sChild);
            } else {
                ts.add(sChild);
            }
        }
    }

    private static String parentOf(String sPath) {
        int i = sPath.lastIndexOf('/');
        // "/a" gives "/", "/a/b" gives "/a", and a path without a slash gives "/".
        return (i <= 0) ? "/" : sPath.substring(0, i);
    }

    public String[] getSubTree(String sDir) throws AustinException {
        String s = normalizePath(sDir);
        if (null == s) return new String[0];
        TreeSet ts = pathsBelow(s);
        return (String[]) ts.toArray(new String[ts.size()]);
    }

    public String[] getFilesInDir(String sDir) throws AustinException {
        String s = normalizePath(sDir);
        if (null == s) return new String[0];
        ArrayList al = new ArrayList();
        for (Iterator it = pathsBelow(s).iterator(); it.hasNext(); ) {
            String sPath = (String) it.next();
            // Only direct children count: "/d/x" is in "/d", but "/d/e/x" is not.
            if (parentOf(sPath).equals(s)) al.add(sPath);
        }
        return (String[]) al.toArray(new String[al.size()]);
    }

    public String[] getDirsInDir(String sDir) throws AustinException {
        String s = normalizePath(sDir);
        if (null == s) return new String[0];
        String sPrefix = "/".equals(s) ? "/" : s + "/";
        TreeSet ts = new TreeSet();
        for (Iterator it = pathsBelow(s).iterator(); it.hasNext(); ) {
            String sRest = ((String) it.next()).substring(sPrefix.length());
            int i = sRest.indexOf('/');
            // Listing "/d": "/d/e/x" leaves "e/x", so "/d/e/" is added, while "/d/x" has no slash
            // and is a file. Directory names end in "/".
            if (i > 0) ts.add(sPrefix + sRest.substring(0, i) + "/");
        }
        // empty real directories of mounts, and mounts below the directory
        MountMgr.Mount[] mounts = MountMgr.getMounts();
        for (int i = 0; i < mounts.length; i++) {
            String sMount = mounts[i].getDocstorePath();
            if (mounts[i].contains(s)) {
                File[] files = new File(mounts[i].getRealPath(s, companyCode())).listFiles();
                for (int j = 0; null != files && j < files.length; j++) {
                    if (files[j].isDirectory()) ts.add(sPrefix + files[j].getName() + "/");
                }
            } else if (sMount.startsWith(sPrefix)) {
                String sRest = sMount.substring(sPrefix.length());
                int j = sRest.indexOf('/');
                // A mount further down adds only its first level: a mount at /a/b/c listed from /a
                // adds "/a/b/".
                ts.add(sPrefix + ((j > 0) ? sRest.substring(0, j) : sRest) + "/");
            }
        }
        return (String[]) ts.toArray(new String[ts.size()]);
    }

    public String[] getDocsWithAttributes(String sDir, String[] asAttrNames, String[] asAttrValues)
            throws AustinException {
        return getDocsWithAttributes(sDir, asAttrNames, asAttrValues, null);
    }

    public String[] getDocsWithAttributes(String sDir, String[] asAttrNames, String[] asAttrValues,
                                          boolean[] abEqual) throws AustinException {
        String s = normalizePath(sDir);
        if (null == s) return new String[0];
        // Only documents with a row are searched; mounted files never read have none.
        String[][] res = query(m_ctx, SQL_ATTRIBUTES_BELOW, new Object[] {new Integer(companyId()), belowPattern(s)});
        TreeMap tmDocs = new TreeMap();
        for (int i = 0; i < res.length; i++) {
            HashMap hm = (HashMap) tmDocs.get(res[i][0]);
            if (null == hm) {
                hm = new HashMap();
                tmDocs.put(res[i][0], hm);
            }
            // A null name comes from a document without attributes, which still gets an empty map
            // so it can match criteria that ask for absence.
            if (null != res[i][1]) hm.put(res[i][1], res[i][2]);
        }
        ArrayList al = new ArrayList();
        for (Iterator it = tmDocs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            HashMap hm = (HashMap) e.getValue();
            boolean bMatch = true;
            for (int i = 0; bMatch && null != asAttrNames && i < asAttrNames.length; i++) {
                // A missing value entry counts as null, meaning the attribute must be absent.
                String sWanted = (null == asAttrValues || i >= asAttrValues.length) ? null : asAttrValues[i];
                String sValue = (String) hm.get(asAttrNames[i]);
                boolean bSame = (null == sWanted) ? (null == sValue) : sWanted.equals(sValue);
                // true, or no entry in abEqual, asks for equality and false for inequality. All
                // criteria must hold, and none matches every document. With CHARSET, UTF-8 and
                // false, a document matches when CHARSET is anything else, including absent.
                boolean bEqual = (null == abEqual || i >= abEqual.length) || abEqual[i];
                bMatch = (bSame == bEqual);
            }
            if (bMatch) al.add(e.getKey());
        }
        return (String[]) al.toArray(new String[al.size()]);
    }

    public String getUniquePath(String sSuggestedPath) throws AustinException {
        String s = requirePath(sSuggestedPath);
        if (null == get(s, false)) return s;
        String sDir = parentOf(s);
        String sName = s.substring(s.lastIndexOf('/') + 1);
        int iDot = sName.lastIndexOf('.');
        // A dot at position 0, as in ".profile", belongs to the base, so there is no extension.
        String sBase = (iDot > 0) ? sName.substring(0, iDot) : sName;
        String sExt = (iDot > 0) ? sName.substring(iDot) : "";
        // With /d/r.csv taken, /d/r_1.csv, /d/r_2.csv and so on are tried until get finds none.
        for (int n = 1; ; n++) {
            String sCandidate = ("/".equals(sDir) ? "" : sDir) + "/" + sBase + "_" + n + sExt;
            if (null == get(sCandidate, false)) return sCandidate;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Audit
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Writes the read or write to tdoc_dau_doc_audit when the setting docstore_audit is "true";
     * logs it (debug) in any case.
     */
    public void auditEvent(IDoc doc, DocAuditTypeEnum type) throws AustinException {
        int iUserId = m_ctx.getSecurityContext().getUserId();
        if (logger.isDebugEnabled()) {
            logger.debug("docstore " + type.db + " of " + doc.getPath() + " by user " + iUserId);
        }
        // An unset setting counts as false, so by default only the debug log is written.
        if (!StringUtils.checkBoolean(Configuration.getValue(AUDIT_SETTING), false)) {
            return;
        }
        // Written through update, so the audit row commits even if the caller's transaction is
        // rolled back.
        update(m_ctx, SQL_AUDIT, new Object[] {new Integer(companyId()), new Integer(doc.getId()), doc.getPath(),
            new Integer(iUserId), type.db});
    }
}
