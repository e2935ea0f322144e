/*
 * Builds one HttpURLConnection request from the caller's URL, method, headers and parameters, then
 * reads the complete response body into memory. It returns the body together with the status and
 * headers in a map. encodeParameters URL-encodes the parameters once, and they are placed either
 * in the URL or in the request body. readAll drains whichever stream the status code selects. The
 * body is kept as a byte array so it can feed both the doc store copy and the reader without
 * reading the connection twice.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sends an HTTP request and gathers the whole response. The parameters go in the query string of a
 * GET, or as a form in the body of a POST; a POST with a document sends the document's content
 * instead (its parameters then go in the query string). The result map holds RESPONSE_CODE
 * (Integer), RESPONSE_MESSAGE, RESPONSE_HEADER_FIELDS (name to value), RESPONSE_READER (a reader
 * of the body, if asked for) and RESPONSE_DOC (the body stored in the doc store, if a path is
 * given).
 */
public class GetFullHTTPResponseHelper
{
    private static Logger logger = Logger.getLogger(GetFullHTTPResponseHelper.class.getName());

    public HashMap get(AustinContext ctx, String sUrl, HashMap hmRequestProperties, HashMap hmParameters,
                       String sRequestMethod, String sContentType, String sEncoding, boolean bGetResponseReader,
                       boolean bPostUserInfo, String sDocStorePath, IDoc doc)
        throws AustinException
    {
        // The method defaults to GET and is upper-cased, so "post" behaves as POST. sCharset,
        // which defaults to UTF-8, encodes the parameters, labels the request body and decodes the
        // response.
        String sMethod = StringUtils.checkString(sRequestMethod, "GET").toUpperCase();
        String sCharset = StringUtils.checkString(sEncoding, "UTF-8");
        // Copies the caller's map so that adding invoking_user never changes it; a caller entry
        // with that key is replaced by "username/companycode".
        HashMap hmParams = hmParameters == null ? new HashMap() : new HashMap(hmParameters);
        if (bPostUserInfo)
            hmParams.put("invoking_user", ctx.getSecurityContext().getUsername() + "/"
                         + ctx.getSecurityContext().getCompanyCode());
        HashMap hmRet = new HashMap();
        HttpURLConnection conn = null;
        OutputStream os = null;
        try
        {
            String sQuery = encodeParameters(hmParams, sCharset);
            boolean bFormBody = "POST".equals(sMethod) && doc == null;
            String sTarget = sUrl;
            if (!bFormBody && sQuery.length() > 0)
                sTarget = sUrl + (sUrl.indexOf('?') == -1 ? "?" : "&") + sQuery;

            conn = (HttpURLConnection) new URL(sTarget).openConnection();
            conn.setRequestMethod(sMethod);
            if (hmRequestProperties != null)
            {
                for (Iterator it = hmRequestProperties.keySet().iterator(); it.hasNext();)
                {
                    Object key = it.next();
                    conn.setRequestProperty(String.valueOf(key), String.valueOf(hmRequestProperties.get(key)));
                }
            }
            // A PUT without a document also takes the else branch below, so its parameters are
            // written as a form body as well as being in the query string.
            if ("POST".equals(sMethod) || "PUT".equals(sMethod))
            {
                conn.setDoOutput(true);
                if (doc != null)
                {
                    // A charset attribute on the document wins over sEncoding in the Content-Type
                    // header, and the type defaults to application/octet-stream. doc.getContent
                    // streams the document straight into the request.
                    String sDocCharset = StringUtils.checkString(doc.getAttribute(DocAttrsEnum.CHARSET_ENUM.db), sCharset);
                    conn.setRequestProperty("Content-Type",
                        StringUtils.checkString(sContentType, "application/octet-stream") + "; charset=" + sDocCharset);
                    os = conn.getOutputStream();
                    doc.getContent(os);
                }
                else
                {
                    conn.setRequestProperty("Content-Type",
                        StringUtils.checkString(sContentType, "application/x-www-form-urlencoded") + "; charset=" + sCharset);
                    os = conn.getOutputStream();
                    os.write(sQuery.getBytes(sCharset));
                }
                // The request body must be complete and closed before getResponseCode, which sends
                // the request and waits for the reply.
                os.flush();
                os.close();
            }

            int iCode = conn.getResponseCode();
            hmRet.put("RESPONSE_CODE", new Integer(iCode));
            hmRet.put("RESPONSE_MESSAGE", conn.getResponseMessage());
            HashMap hmHeaderFields = new HashMap();
            // Header fields are walked by index until getHeaderField returns null; a later field
            // with an equal key overwrites the earlier one in the map.
            for (int i = 0; conn.getHeaderField(i) != null; i++)
                hmHeaderFields.put(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
            hmRet.put("RESPONSE_HEADER_FIELDS", hmHeaderFields);

            // For codes of 400 and above the body comes from the error stream. That stream may be
            // null when the server sent no body, in which case readAll returns an empty array.
            InputStream is = iCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = readAll(is);
            conn.disconnect();

            if (!StringUtils.isEmpty(sDocStorePath))
            {
                // The stored response doc is labelled with the request charset, not with one taken
                // from the response headers.
                IDoc docResponse = ctx.getDocStoreMgr().create(sDocStorePath);
                docResponse.setContent(new ByteArrayInputStream(body));
                docResponse.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, sCharset);
                hmRet.put("RESPONSE_DOC", docResponse);
            }
            if (bGetResponseReader)
                hmRet.put("RESPONSE_READER", new BufferedReader(new InputStreamReader(new ByteArrayInputStream(body), sCharset)));
        }
        catch (AustinException e)
        {
            // AustinExceptions pass through unchanged. Any other failure, such as a malformed URL,
            // an I/O error or an unsupported charset, is logged and wrapped with the method and
            // URL.
            throw e;
        }
        catch (Exception e)
        {
            logger.error("HTTP " + sMethod + " to " + sUrl + " failed", e);
            throw new AustinException("HTTP " + sMethod + " to " + sUrl + " failed: " + e.getMessage(), e);
        }
        finally
        {
            // This close covers a failure while the body was being written. After a normal write
            // the stream is already closed, and any IOException from closing it again is ignored.
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (java.io.IOException e)
                {
                    // already closed or unusable; nothing more to release
                }
            }
            if (conn != null)
                conn.disconnect();
        }
        return hmRet;
    }

    /**
     * Joins key=value pairs with '&', URL-encoding each side in sCharset. A null value gives "k=",
     * an empty map gives "", and the pair order follows HashMap iteration.
     */
    private static String encodeParameters(HashMap hmParams, String sCharset) throws java.io.UnsupportedEncodingException
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = hmParams.keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            Object value = hmParams.get(key);
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(key), sCharset)).append('=')
              .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), sCharset));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream is) throws java.io.IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A null stream counts as an empty body.
        if (is == null)
            return bos.toByteArray();
        byte[] buf = new byte[8192];
        int n;
        try
        {
            // Reads in 8 KB chunks until read reports the end of the stream, and closes the stream
            // even if a read fails.
            while ((n = is.read(buf)) > 0)
                bos.write(buf, 0, n);
        }
        finally
        {
            is.close();
        }
        return bos.toByteArray();
    }
}
