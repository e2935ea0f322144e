package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Transfers files between an FTP server and the document store (or the local disk) for a company.
 * Each transfer opens its own connection in passive mode. The server's replies and the errors met
 * are collected in the message (getMessage).
 */
public class FTPBean {

    private static final Logger logger = Logger.getLogger(FTPBean.class.getName());

    private static final int DEFAULT_PORT = 21;

    private final int m_cmpId;
    private final String m_host;
    private final int m_port;
    private final StringBuffer m_message = new StringBuffer();
    private boolean m_bLogMessages = false;

    public FTPBean(int cmpId, String host, String port) {
        m_cmpId = cmpId;
        m_host = host;
        m_port = StringUtils.checkInt(port == null ? null : port.trim(), DEFAULT_PORT);
    }

    /** What the server answered and what went wrong during the transfers so far. */
    public String getMessage() {
        return m_message.toString();
    }

    /** Sends the document into remotePath on the server, under the document's name. */
    public boolean sendDoc(AustinContext ctx, IDoc doc, String user, String password, String remotePath) {
        String name = StringUtils.getNameFromPath(doc.getPath());
        FTPClient ftp = null;
        try {
            ftp = open(user, password, "BINARY", remotePath);
            if (ftp == null) {
                return false;
            }
            OutputStream os = ftp.storeFileStream(name);
            if (os == null) {
                note(ftp);
                return false;
            }
            try {
                doc.getContent(os);
            } finally {
                os.close();
            }
            boolean ok = ftp.completePendingCommand();
            note(ftp);
            return ok;
        } catch (Exception e) {
            fail("sending " + doc.getPath(), e);
            return false;
        } finally {
            close(ftp);
        }
    }

    /** Stores the remote file remoteDir/remoteFile at docStorePath in the document store. */
    public boolean getFile(AustinContext ctx, String user, String password, String mode, String remoteDir,
                           String remoteFile, String docStorePath) {
        return getFile(ctx, user, password, mode, remoteDir, remoteFile, docStorePath, false);
    }

    /** As the 7-argument form, deleting the remote file after a successful transfer when asked. */
    public boolean getFile(AustinContext ctx, String user, String password, String mode, String remoteDir,
                           String remoteFile, String docStorePath, boolean bDeleteRemoteFile) {
        return ((Boolean) getFile(ctx, user, password, mode, remoteDir, remoteFile, docStorePath,
                                  bDeleteRemoteFile, false, false).get(0)).booleanValue();
    }

    /**
     * Fetches the remote files matching remoteFile (which may hold the wildcards * and ?) from
     * remoteDir into the document store: a plain name goes to docStorePath, each match of a pattern
     * to docStorePath/&lt;name&gt;. The list starts with the overall result (Boolean); with
     * bDetailedTransfer, one line per file follows ("name -&gt; path: OK" or ": FAILED"). With
     * bLogMessages, the server's replies are logged too.
     */
    public ArrayList getFile(AustinContext ctx, String user, String password, String mode, String remoteDir,
                             String remoteFile, String docStorePath, boolean bDeleteRemoteFile,
                             boolean bLogMessages, boolean bDetailedTransfer) {
        m_bLogMessages = bLogMessages;
        ArrayList res = new ArrayList();
        ArrayList details = new ArrayList();
        boolean bSuccess = false;
        FTPClient ftp = null;
        try {
            ftp = open(user, password, mode, remoteDir);
            if (ftp != null) {
                boolean bPattern = remoteFile.indexOf('*') >= 0 || remoteFile.indexOf('?') >= 0;
                ArrayList names = new ArrayList();
                if (bPattern) {
                    Pattern p = Pattern.compile(globToRegex(remoteFile));
                    String[] all = ftp.listNames();
                    note(ftp);
                    for (int i = 0; all != null && i < all.length; i++) {
                        String n = StringUtils.getNameFromPath(all[i]);
                        if (p.matcher(n).matches()) {
                            names.add(n);
                        }
                    }
                } else {
                    names.add(remoteFile);
                }
                bSuccess = !names.isEmpty();
                if (names.isEmpty()) {
                    m_message.append("No remote file matches ").append(remoteFile).append('\n');
                }
                for (int i = 0; i < names.size(); i++) {
                    String name = (String) names.get(i);
                    String path = bPattern ? StringUtils.concatPath(docStorePath, name) : docStorePath;
                    boolean ok = fetch(ctx, ftp, name, path);
                    if (ok && bDeleteRemoteFile) {
                        ok = ftp.deleteFile(name);
                        note(ftp);
                    }
                    bSuccess &= ok;
                    details.add(name + " -> " + path + ": " + (ok ? "OK" : "FAILED"));
                }
            }
        } catch (Exception e) {
            fail("getting " + remoteFile, e);
            bSuccess = false;
        } finally {
            close(ftp);
        }
        res.add(Boolean.valueOf(bSuccess));
        if (bDetailedTransfer) {
            res.addAll(details);
        }
        return res;
    }

    /** Sends the local file localDir/fileName to remoteDir/fileName on the server. */
    public boolean putFile(String user, String password, String mode, String localDir, String remoteDir, String fileName) {
        FTPClient ftp = null;
        try {
            ftp = open(user, password, mode, remoteDir);
            if (ftp == null) {
                return false;
            }
            InputStream in = new BufferedInputStream(new FileInputStream(new File(localDir, fileName)));
            boolean ok;
            try {
                ok = ftp.storeFile(fileName, in);
            } finally {
                in.close();
            }
            note(ftp);
            return ok;
        } catch (Exception e) {
            fail("sending " + fileName, e);
            return false;
        } finally {
            close(ftp);
        }
    }

    /** Downloads name into a temporary file first, so a broken transfer leaves no document. */
    private boolean fetch(AustinContext ctx, FTPClient ftp, String name, String docStorePath) throws IOException {
        File tmp = File.createTempFile("ftp", ".tmp", new File(Configuration.getValue("tmp_dir", System.getProperty("java.io.tmpdir"))));
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
            boolean ok;
            try {
                ok = ftp.retrieveFile(name, os);
            } finally {
                os.close();
            }
            note(ftp);
            if (ok) {
                ctx.getDocStoreMgr().upload(tmp.getPath(), docStorePath, null);
            }
            return ok;
        } finally {
            tmp.delete();
        }
    }

    /** Connects, logs in, sets the transfer type and changes to dir; null (with the reason noted) on failure. */
    private FTPClient open(String user, String password, String mode, String dir) throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect(m_host, m_port);
        note(ftp);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            m_message.append("Server ").append(m_host).append(" refused the connection\n");
            close(ftp);
            return null;
        }
        if (!ftp.login(user, password)) {
            note(ftp);
            m_message.append("Login as ").append(user).append(" failed\n");
            close(ftp);
            return null;
        }
        note(ftp);
        ftp.enterLocalPassiveMode();
        ftp.setFileType("ASCII".equalsIgnoreCase(mode) ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        note(ftp);
        if (dir != null && dir.length() > 0 && !ftp.changeWorkingDirectory(dir)) {
            note(ftp);
            m_message.append("No directory ").append(dir).append(" on ").append(m_host).append('\n');
            close(ftp);
            return null;
        }
        return ftp;
    }

    private void close(FTPClient ftp) {
        if (ftp == null || !ftp.isConnected()) {
            return;
        }
        try {
            ftp.logout();
        } catch (IOException e) {
            // the connection is closed below anyway
        }
        try {
            ftp.disconnect();
        } catch (IOException e) {
            logger.warn("Could not close the FTP connection to " + m_host, e);
        }
    }

    private void note(FTPClient ftp) {
        String reply = ftp.getReplyString();
        if (reply != null) {
            m_message.append(reply);
            if (m_bLogMessages) {
                logger.info("FTP " + m_host + " (company " + m_cmpId + "): " + reply.trim());
            }
        }
    }

    private void fail(String what, Exception e) {
        m_message.append("Error ").append(what).append(" on ").append(m_host).append(": ").append(e.getMessage()).append('\n');
        logger.error("FTP error " + what + " on " + m_host + " for company " + m_cmpId, e);
    }

    private static String globToRegex(String glob) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return sb.toString();
    }
}
