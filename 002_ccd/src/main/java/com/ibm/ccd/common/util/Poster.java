package com.ibm.ccd.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client calls: a GET, and POSTs of a file or a string as the request body. Each answers a
 * reader on the response body, decoded with the response's charset (ISO-8859-1 when it names
 * none). A response status of 400 or more is an IOException.
 */
public class Poster {

    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    public static BufferedReader doGet(String sUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
        conn.setRequestMethod("GET");
        return response(conn);
    }

    /** Posts the content of the local file sFileName. */
    public static BufferedReader sendFile(String sUrl, String sFileName, String sContentType) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(sFileName));
        try {
            HttpURLConnection conn = openPost(sUrl, sContentType);
            OutputStream os = conn.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
            return response(conn);
        } finally {
            in.close();
        }
    }

    /** Posts sContent, encoded in the charset named by sContentType (UTF-8 when it names none). */
    public static BufferedReader sendString(String sUrl, String sContent, String sContentType) throws IOException {
        String charset = charsetOf(sContentType, "UTF-8");
        HttpURLConnection conn = openPost(sUrl, sContentType);
        OutputStream os = conn.getOutputStream();
        try {
            os.write((sContent == null ? "" : sContent).getBytes(charset));
        } finally {
            os.close();
        }
        return response(conn);
    }

    private static HttpURLConnection openPost(String sUrl, String sContentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", StringUtils.isEmpty(sContentType) ? DEFAULT_CONTENT_TYPE : sContentType);
        return conn;
    }

    private static BufferedReader response(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status >= 400) {
            conn.disconnect();
            throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " from " + conn.getURL());
        }
        return new BufferedReader(new InputStreamReader(conn.getInputStream(), charsetOf(conn.getContentType(), "ISO-8859-1")));
    }

    private static String charsetOf(String sContentType, String sDefault) {
        if (sContentType != null) {
            String[] parts = sContentType.split(";");
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return sDefault;
    }
}
