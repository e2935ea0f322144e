package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A multipart/form-data request, parsed when it is made: the uploaded files are saved into a
 * directory, the other fields become the request's parameters (ahead of those of the query
 * string). Field values are decoded with the request's character encoding, else the configured
 * charset_value, else ISO-8859-1.
 */
public class MultipartRequest extends HttpServletRequestWrapper {

    private static final Logger logger = Logger.getLogger(MultipartRequest.class.getName());

    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    /** Field name -> ArrayList of its String values, in the order received. */
    private final Map m_parameters = new LinkedHashMap();
    /** File field name -> UploadedFile. */
    private final Map m_files = new LinkedHashMap();

    private static final class UploadedFile {
        final String displayName;
        final File file;

        UploadedFile(String displayName, File file) {
            this.displayName = displayName;
            this.file = file;
        }
    }

    /**
     * Parses the request and saves its files into sSaveDir (created if missing). With
     * bUniqueFileNames each file gets a new unique name there, so concurrent uploads of files with
     * the same name do not overwrite each other; otherwise it keeps the name the browser sent.
     */
    public MultipartRequest(HttpServletRequest request, AustinContext ctx, String sSaveDir, boolean bUniqueFileNames)
        throws IOException {
        super(request);
        String contentType = request.getContentType();
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            throw new IOException("Not a multipart/form-data request: " + contentType);
        }
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null || boundary.length() == 0) {
            throw new IOException("No boundary in " + contentType);
        }
        File saveDir = new File(sSaveDir);
        if (!saveDir.isDirectory() && !saveDir.mkdirs()) {
            throw new IOException("Cannot create the upload directory " + sSaveDir);
        }
        String charset = request.getCharacterEncoding();
        if (charset == null) {
            charset = StringUtils.checkString(Const.CHARSET_VALUE, DEFAULT_CHARSET);
        }
        parse(new BufferedInputStream(request.getInputStream()), ("\r\n--" + boundary).getBytes(DEFAULT_CHARSET),
              saveDir, bUniqueFileNames, charset);
        if (logger.isDebugEnabled()) {
            logger.debug("Multipart request: fields " + m_parameters.keySet() + ", files " + m_files.keySet());
        }
    }

    private void parse(InputStream in, byte[] delimiter, File saveDir, boolean bUnique, String charset) throws IOException {
        // The stream starts with "--boundary", i.e. the delimiter without its leading CRLF.
        if (!skipTo(in, delimiter, 2)) {
            throw new IOException("Multipart body without boundary");
        }
        while (true) {
            int c1 = in.read();
            int c2 = in.read();
            if (c1 == '-' && c2 == '-') {
                return;
            }
            if (c1 == -1 || c2 == -1) {
                throw new IOException("Multipart body ends early");
            }
            if (!(c1 == '\r' && c2 == '\n')) {
                readLine(in);
            }
            Map headers = readHeaders(in);
            String disposition = (String) headers.get("content-disposition");
            String name = headerParam(disposition, "name");
            String fileName = headerParam(disposition, "filename");
            if (name == null) {
                copyTo(in, delimiter, null);
            } else if (fileName == null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                copyTo(in, delimiter, bos);
                addParameter(name, bos.toString(charset));
            } else {
                String displayName = baseName(fileName);
                if (displayName.length() == 0) {
                    copyTo(in, delimiter, null);
                    continue;
                }
                File file = bUnique ? File.createTempFile("upload", "_" + displayName, saveDir) : new File(saveDir, displayName);
                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    copyTo(in, delimiter, os);
                } finally {
                    os.close();
                }
                m_files.put(name, new UploadedFile(displayName, file));
            }
        }
    }

    /** Skips input up to and including delimiter[from..]; false at the end of input. */
    private static boolean skipTo(InputStream in, byte[] delimiter, int from) throws IOException {
        byte[] d = new byte[delimiter.length - from];
        System.arraycopy(delimiter, from, d, 0, d.length);
        return copyTo(in, d, null);
    }

    /**
     * Copies input to os (null: discards it) up to the delimiter, which is consumed (a streaming
     * Knuth-Morris-Pratt match); false if the input ends first.
     */
    private static boolean copyTo(InputStream in, byte[] d, OutputStream os) throws IOException {
        int[] fail = new int[d.length];
        for (int i = 1, k = 0; i < d.length; i++) {
            while (k > 0 && d[i] != d[k]) {
                k = fail[k - 1];
            }
            if (d[i] == d[k]) {
                k++;
            }
            fail[i] = k;
        }
        int j = 0;
        int c;
        while ((c = in.read()) != -1) {
            byte b = (byte) c;
            while (j > 0 && b != d[j]) {
                int k = fail[j - 1];
                if (os != null) {
                    os.write(d, 0, j - k);
                }
                j = k;
            }
            if (b == d[j]) {
                j++;
                if (j == d.length) {
                    return true;
                }
            } else if (os != null) {
                os.write(b);
            }
        }
        if (os != null) {
            os.write(d, 0, j);
        }
        return false;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                bos.write(c);
            }
        }
        return bos.toString("UTF-8");
    }

    /** Part headers up to the empty line: lower-case name -> value. */
    private static Map readHeaders(InputStream in) throws IOException {
        Map res = new HashMap();
        String line;
        while ((line = readLine(in)).length() > 0) {
            int idx = line.indexOf(':');
            if (idx > 0) {
                res.put(line.substring(0, idx).trim().toLowerCase(), line.substring(idx + 1).trim());
            }
        }
        return res;
    }

    /** The value of the parameter name=value or name="value" of a header; null if absent. */
    private static String headerParam(String header, String name) {
        if (header == null) {
            return null;
        }
        ArrayList segments = new ArrayList();
        StringBuffer sb = new StringBuffer();
        boolean inQuotes = false;
        for (int i = 0; i < header.length(); i++) {
            char c = header.charAt(i);
            if (c == '"') {
                inQuotes = !inQuotes;
            } else if (c == ';' && !inQuotes) {
                segments.add(sb.toString());
                sb.setLength(0);
                continue;
            }
            sb.append(c);
        }
        segments.add(sb.toString());
        for (int i = 1; i < segments.size(); i++) {
            String seg = (String) segments.get(i);
            int eq = seg.indexOf('=');
            if (eq > 0 && seg.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = seg.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /** The file name without the client's directories (browsers may send "C:\dir\name"). */
    private static String baseName(String fileName) {
        int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(idx + 1).trim();
    }

    private void addParameter(String name, String value) {
        ArrayList values = (ArrayList) m_parameters.get(name);
        if (values == null) {
            values = new ArrayList();
            m_parameters.put(name, values);
        }
        values.add(value);
    }

    public String getParameter(String name) {
        ArrayList values = (ArrayList) m_parameters.get(name);
        if (values != null) {
            return (String) values.get(0);
        }
        return super.getParameter(name);
    }

    public String[] getParameterValues(String name) {
        ArrayList values = (ArrayList) m_parameters.get(name);
        if (values != null) {
            return (String[]) values.toArray(new String[values.size()]);
        }
        return super.getParameterValues(name);
    }

    public Enumeration getParameterNames() {
        Set names = new LinkedHashSet(m_parameters.keySet());
        for (Enumeration en = super.getParameterNames(); en != null && en.hasMoreElements();) {
            names.add(en.nextElement());
        }
        return Collections.enumeration(names);
    }

    public Map getParameterMap() {
        Map res = new LinkedHashMap(super.getParameterMap());
        for (Iterator it = m_parameters.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            ArrayList values = (ArrayList) e.getValue();
            res.put(e.getKey(), values.toArray(new String[values.size()]));
        }
        return res;
    }

    /** The names of the file fields that carried a file. */
    public Enumeration getFileNames() {
        return Collections.enumeration(m_files.keySet());
    }

    /** The name the saved file has in the upload directory; null for an unknown field. */
    public String getFilesystemName(String name) {
        UploadedFile f = (UploadedFile) m_files.get(name);
        return f == null ? null : f.file.getName();
    }

    /** The file name the browser sent, without its directories; null for an unknown field. */
    public String getDisplayFileName(String name) {
        UploadedFile f = (UploadedFile) m_files.get(name);
        return f == null ? null : f.displayName;
    }

    /** The saved file; null for an unknown field. */
    public File getFile(String name) {
        UploadedFile f = (UploadedFile) m_files.get(name);
        return f == null ? null : f.file;
    }
}
