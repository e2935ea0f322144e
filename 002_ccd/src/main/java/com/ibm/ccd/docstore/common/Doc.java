/*
 * Holds one stored document as identity fields set by DocStoreMgr, plus an attribute map that is
 * read once from the database and then cached. Every content write ends in
 * setContent(InputStream). It compresses or not per the current gzip_blobs setting, replaces the
 * blob, records COMPRESSED, audits the write and stamps the last-modified time and user. Reads go
 * through openContent, which checks COMPRESSED to decide whether to inflate. The text forms
 * convert with the CHARSET attribute or Const.CHARSET_VALUE. Attribute and blob writes go through
 * DocStoreMgr.update; readBlob uses the context's own connection.
 */
package com.ibm.ccd.docstore.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.DocAuditTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A document of the document store kept in the database: its row in tdoc_doc_document, its
 * attributes in tdoc_dat_doc_attribute and its content in the blob of tdoc_dbl_doc_blob, gzipped
 * when the setting gzip_blobs (default true) says so (attribute COMPRESSED). FileSystemDoc keeps
 * the content of a mounted path in a file instead.
 */
class Doc implements IDoc {


    private static Logger logger = Logger.getLogger(Doc.class.getName());

    /** Attribute naming the id of the user who wrote the document last. */
    public static final String LAST_MODIFIED_USER_ATTRIBUTE = "LAST_MODIFIED_USER";

    protected AustinContext m_ctx;
    protected int m_nDocId;
    protected String m_sPath;
    protected int m_iObgId;
    protected boolean m_bSystemDoc;

    /** name -> value, null until read. */
    protected HashMap m_hmAttributes = null;

    /**
     * Filled from the tdoc_doc_document row by DocStoreMgr; attributes are not read here but on
     * first use.
     */
    protected Doc(AustinContext ctx, int nDocId, String sPath, int iObgId, boolean systemDoc) {
        m_ctx = ctx;
        m_nDocId = nDocId;
        m_sPath = sPath;
        m_iObgId = iObgId;
        m_bSystemDoc = systemDoc;
    }

    public int getId() {
        return m_nDocId;
    }

    public String getPath() {
        return m_sPath;
    }

    /**
     * Changes only the in-memory path; nothing is written to tdoc_doc_document.
     */
    void setPath(String sPath) {
        m_sPath = sPath;
    }

    public int getObjectGroupId() {
        return m_iObgId;
    }

    public boolean isSystemDoc() {
        return m_bSystemDoc;
    }

    public String toString() {
        return "Doc[" + m_nDocId + " " + m_sPath + "]";
    }

    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    protected synchronized HashMap loadAttributes() throws AustinException {
        // The first call reads all attribute rows of the document; later calls return the cached
        // map. The method is synchronized so concurrent callers don't both fill it. If a name
        // appeared twice in the result, the last row's value would win.
        if (null == m_hmAttributes) {
            HashMap hm = new HashMap();
            String[][] res = DocStoreMgr.query(m_ctx,
                "SELECT dat_name, dat_value FROM tdoc_dat_doc_attribute WHERE dat_doc_id = ?",
                new Object[] {new Integer(m_nDocId)});
            for (int i = 0; i < res.length; i++) {
                hm.put(res[i][0], res[i][1]);
            }
            // Assigned only once complete, so the field is either null or a full map.
            m_hmAttributes = hm;
        }
        return m_hmAttributes;
    }

    public String getAttribute(String sName) throws AustinException {
        // A null name returns null without touching the database.
        if (null == sName) return null;
        return (String) loadAttributes().get(sName);
    }

    public String getAttribute(DocAttrsEnum attr) throws AustinException {
        return getAttribute(attr.db);
    }

    public synchronized void setAttribute(String sName, String sValue) throws AustinException {
        if (null == sName) return;
        // Loaded first so the cache exists and can be kept in step with the rows changed below.
        HashMap hm = loadAttributes();
        // Delete then insert replaces every earlier row of this name, leaving at most one value
        // per name for the document.
        DocStoreMgr.update(m_ctx, "DELETE FROM tdoc_dat_doc_attribute WHERE dat_doc_id = ? AND dat_name = ?",
            new Object[] {new Integer(m_nDocId), sName});
        // A null value means removal: the rows are gone and the cached entry is dropped.
        if (null == sValue) {
            hm.remove(sName);
            return;
        }
        DocStoreMgr.update(m_ctx, "INSERT INTO tdoc_dat_doc_attribute (dat_doc_id, dat_name, dat_value) VALUES (?, ?, ?)",
            new Object[] {new Integer(m_nDocId), sName, sValue});
        hm.put(sName, sValue);
    }

    public void setAttribute(DocAttrsEnum attr, String sValue) throws AustinException {
        setAttribute(attr.db, sValue);
    }

    public HashMap getAttributes() throws AustinException {
        // A copy, so callers can change it without altering the cache.
        return new HashMap(loadAttributes());
    }

    public void setAttributes(HashMap hmAttributes) throws AustinException {
        if (null == hmAttributes) return;
        for (Iterator it = hmAttributes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            if (null == e.getKey()) continue;
            // Each entry goes through setAttribute, so a null value removes that attribute. Keys
            // and values become text through String.valueOf, and null keys are skipped.
            setAttribute(String.valueOf(e.getKey()), (null == e.getValue()) ? null : String.valueOf(e.getValue()));
        }
    }

    public String getLastModifiedTimeStamp() throws AustinException {
        return getAttribute(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM);
    }

    /**
     * Notes when and by whom the content was written: attribute LAST_MODIFIED_TIMESTAMP (in the
     * form DateContext.getDatefromDateTimeWithSeconds reads back) and LAST_MODIFIED_USER.
     */
    protected void writeLastModifiedTimeStampAndUser() throws AustinException {
        // Runs after every content write made by setContent.
        setAttribute(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM, m_ctx.getDateContext().getCurrentDateTimeWithSeconds());
        setAttribute(LAST_MODIFIED_USER_ATTRIBUTE, String.valueOf(m_ctx.getSecurityContext().getUserId()));
    }

    protected String getCharset() throws AustinException {
        return StringUtils.checkString(getAttribute(DocAttrsEnum.CHARSET_ENUM.db), Const.CHARSET_VALUE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Content (database blob)
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The stored bytes as they are in the blob (compressed or not), empty when nothing was
     * written.
     */
    protected byte[] readBlob() throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        Connection conn = db.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT dbl_blob FROM tdoc_dbl_doc_blob WHERE dbl_doc_id = ?");
            ps.setInt(1, m_nDocId);
            rs = ps.executeQuery();
            // No blob row and an SQL NULL blob both give an empty array.
            if (!rs.next()) return new byte[0];
            byte[] ab = rs.getBytes(1);
            return (null == ab) ? new byte[0] : ab;
        } catch (SQLException e) {
            throw new AustinException("Content of document " + m_sPath + " cannot be read: " + e.getMessage(), e);
        } finally {
            // Statement and result set are closed and the connection is released even when the
            // query fails.
            DocStoreMgr.close(rs, ps);
            db.releaseConnection(conn);
        }
    }

    protected void writeBlob(byte[] ab) throws AustinException {
        // Delete then insert, so a write replaces whatever blob rows the document had.
        DocStoreMgr.update(m_ctx, "DELETE FROM tdoc_dbl_doc_blob WHERE dbl_doc_id = ?", new Object[] {new Integer(m_nDocId)});
        DocStoreMgr.update(m_ctx, "INSERT INTO tdoc_dbl_doc_blob (dbl_doc_id, dbl_blob) VALUES (?, ?)",
            new Object[] {new Integer(m_nDocId), ab});
    }

    /** The content's bytes, uncompressed. */
    protected InputStream openContent() throws AustinException {
        byte[] ab = readBlob();
        try {
            // An absent COMPRESSED attribute counts as false, the default handed to checkBoolean.
            boolean bGZip = StringUtils.checkBoolean(getAttribute(DocAttrsEnum.COMPRESSED_ENUM), false);
            // Empty bytes are never given to GZIPInputStream, whose constructor reads a header and
            // fails on an empty stream; an empty document therefore reads as empty even when
            // COMPRESSED is true.
            if (bGZip && ab.length > 0) {
                return new GZIPInputStream(new ByteArrayInputStream(ab));
            }
            return new ByteArrayInputStream(ab);
        } catch (IOException e) {
            throw new AustinException("Content of document " + m_sPath + " cannot be read: " + e.getMessage(), e);
        }
    }

    public String getContent() throws AustinException {
        // Uses the audited reader in the document's charset, so one READ audit is written when the
        // reader opens, then copies 4096 characters at a time.
        Reader r = getContentReader(true);
        StringWriter sw = new StringWriter();
        char[] buf = new char[4096];
        int n;
        try {
            while ((n = r.read(buf)) != -1) {
                sw.write(buf, 0, n);
            }
            r.close();
        } catch (IOException e) {
            throw new AustinException("Content of document " + m_sPath + " cannot be read: " + e.getMessage(), e);
        }
        return sw.toString();
    }

    public void getContent(OutputStream os) throws AustinException {
        getContent(os, true);
    }

    public void getContent(OutputStream os, boolean bLogRead) throws AustinException {
        try {
            InputStream is = openContent();
            byte[] buffer = new byte[4096];
            int nRead;
            while ((nRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, nRead);
            }
            is.close();
        } catch (IOException e) {
            throw new AustinException(e);
        }
        // The read is audited only after every byte was copied and only when bLogRead is set; an
        // IOException skips it.
        if (bLogRead) {
            m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.READ_ENUM);
        }
    }

    public Reader getContentReader() throws AustinException {
        return getContentReader(true);
    }

    public Reader getContentReader(boolean bLogRead) throws AustinException {
        return getContentReader(bLogRead, getCharset());
    }

    public Reader getContentReader(boolean bLogRead, String encoding) throws AustinException {
        // Here the audit happens before the content is opened, so a failed open is still logged as
        // a read.
        if (bLogRead) {
            m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.READ_ENUM);
        }
        try {
            return new InputStreamReader(openContent(), encoding);
        } catch (UnsupportedEncodingException e) {
            throw new AustinException("Unknown charset " + encoding + " of document " + m_sPath, e);
        }
    }

    /**
     * Gives the uncompressed length by reading the whole content, inflating it if needed; no audit
     * event is written.
     */
    public long getContentSize() throws AustinException {
        InputStream is = openContent();
        long nSize = 0;
        try {
            byte[] buffer = new byte[4096];
            int nRead;
            while ((nRead = is.read(buffer)) != -1) {
                nSize += nRead;
            }
            is.close();
        } catch (IOException e) {
            throw new AustinException("Content of document " + m_sPath + " cannot be read: " + e.getMessage(), e);
        }
        return nSize;
    }

    /**
     * The content, uncompressed, in a new file of the tmp_dir (deleted when the JVM ends).
     */
    public File getTmpFile() throws AustinException {
        try {
            // The tmp_dir setting, or the JVM's java.io.tmpdir when it is unset.
            File dir = new File(StringUtils.checkString(Configuration.getValue("tmp_dir"), System.getProperty("java.io.tmpdir")));
            dir.mkdirs();
            String sName = StringUtils.escapeFileName(StringUtils.getNameFromPath(m_sPath));
            // For document 42 at /a/report.csv the name is doc_42_, then a random part, then
            // _report.csv, after the name passes through escapeFileName.
            File f = File.createTempFile("doc_" + m_nDocId + "_", "_" + sName, dir);
            f.deleteOnExit();
            OutputStream os = new FileOutputStream(f);
            try {
                // Filling the file counts as an audited read.
                getContent(os, true);
            } finally {
                os.close();
            }
            return f;
        } catch (IOException e) {
            throw new AustinException("Document " + m_sPath + " cannot be written to a file: " + e.getMessage(), e);
        }
    }

    /**
     * A writer into a buffer in the document's charset; close() stores the buffer as the content
     * (an AustinException of the store is thrown from close()).
     */
    public PrintWriter getWriter() throws AustinException {
        final String encoding = getCharset();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // close() first runs super.close(), which flushes the encoder into bos, and only then
            // stores the bytes; storing first would lose buffered characters.
            return new PrintWriter(new OutputStreamWriter(bos, encoding)) {
                private boolean m_bClosed = false;

                public void close() {
                    super.close();
                    // A second close() stores nothing again.
                    if (m_bClosed) return;
                    m_bClosed = true;
                    setContent(new ByteArrayInputStream(bos.toByteArray()));
                }
            };
        } catch (UnsupportedEncodingException e) {
            throw new AustinException("Unknown charset " + encoding + " of document " + m_sPath, e);
        }
    }

    public void setContent(String sContent) throws AustinException {
        String encoding = getCharset();
        try {
            // Null content is stored as empty text in the document's charset.
            setContent(new ByteArrayInputStream((null == sContent ? "" : sContent).getBytes(encoding)));
        } catch (UnsupportedEncodingException e) {
            throw new AustinException("Unknown charset " + encoding + " of document " + m_sPath, e);
        }
    }

    public void setContent(InputStream is) throws AustinException {
        // Compression follows the setting at write time, default true, not the document's current
        // COMPRESSED value.
        boolean bGZip = StringUtils.checkBoolean(Configuration.getValue(Const.GZIP_BLOBS), true);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream os = bGZip ? (OutputStream) new GZIPOutputStream(bos) : bos;
            byte[] buffer = new byte[4096];
            int nRead;
            while ((nRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, nRead);
            }
            // Closing the GZIP stream writes its trailer, so the bytes are taken only after this.
            os.close();
            writeBlob(bos.toByteArray());
        } catch (IOException e) {
            throw new AustinException("Content of document " + m_sPath + " cannot be written: " + e.getMessage(), e);
        }
        // Written after the blob so openContent knows how to read it, e.g. "false" when gzip_blobs
        // is false.
        setAttribute(DocAttrsEnum.COMPRESSED_ENUM, "" + bGZip);
        // Audit, then time stamp and user, both only after a successful write.
        m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.WRITE_ENUM);
        writeLastModifiedTimeStampAndUser();
    }

    /**
     * Removes the document's row, attributes and content.
     */
    protected void delete() throws AustinException {
        // Attribute and blob rows are removed before the document row; each delete commits on its
        // own.
        Object[] params = new Object[] {new Integer(m_nDocId)};
        DocStoreMgr.update(m_ctx, "DELETE FROM tdoc_dat_doc_attribute WHERE dat_doc_id = ?", params);
        DocStoreMgr.update(m_ctx, "DELETE FROM tdoc_dbl_doc_blob WHERE dbl_doc_id = ?", params);
        DocStoreMgr.update(m_ctx, "DELETE FROM tdoc_doc_document WHERE doc_id = ?", params);
        // Cache cleared so a later attribute read on this object queries again and finds nothing.
        m_hmAttributes = null;
    }
}
