package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class to handle import operations
 *
 */
public class ImportHelper {

    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. " +
        "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/ImportHelper.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name:  $"; //$NON-NLS-1$
    
    // directory to put uploaded files in
    protected static final String TMP_DIR = "/tmp"; //$NON-NLS-1$
    
    protected static final String HEADER_TYPE = "Type"; //$NON-NLS-1$
    
    // id of the site being operated on
    protected int m_sCmpId;
    
    // back links submitted with the upload form
    protected String m_sBackLinks;
    
    // multi part request for the file upload
    protected MultipartRequest m_multi;
    
    /** Austin Context for the user performing task */
    private AustinContext m_ctx;
    
    
    /**
     * Creates a new ImportHelper object.
     *
     * @param ctx info regarding the active user & Site
     * @param sCmpId site id of the site being operated on
     */
    public ImportHelper(
        AustinContext ctx,
        int sCmpId
    ) {
        // State for one upload. m_multi and m_sBackLinks stay unset until getFileName has run.
        m_sCmpId = sCmpId;
        m_ctx = ctx;
    }

    /**
     * Returns the file name that was uploaded in the MultipartRequest
     *
     * @param request - servlet request in multi part format
     *
     * @return absolute path to the uploaded file
     *
     * @throws AustinException
     */
    public String getFileName(HttpServletRequest request)
    throws AustinException {
        try {
            String sDir = TMP_DIR;

            // Each call parses the request again and replaces the previous MultipartRequest, so
            // later getParameter and getMulti calls see only this upload.
            m_multi = new MultipartRequest(request, m_ctx, sDir, true);

            // get the file name within the temp directory
            Enumeration files = m_multi.getFileNames();
            // Only the first name the enumeration yields is used; any further files uploaded in
            // the same request are not returned.
            String sName = (String) files.nextElement();
            // The path is the temp directory plus the stored name, for example "/tmp/data.csv" for
            // a stored name of "data.csv".
            String sFileName = sDir + "/" + m_multi.getFilesystemName(sName); //$NON-NLS-1$

            // get the back links from the submitted form if present
            m_sBackLinks = m_multi.getParameter("sBackLink"); //$NON-NLS-1$
            
            return sFileName;
        } catch (IOException e) {
            // I/O failures while reading the upload are rethrown wrapped in an AustinException.
            throw new AustinException(e);
        }
    }
    

    /**
     * Returns the back links submitted with the upload form
     *
     * @return String the back links, or null if none were submitted
     */
    public String getBackLinks() {
        // Null until getFileName has run.
        return m_sBackLinks;
    }
    
    /**
     * Returns the value of the specified field of the multi part request
     *
     * @param paramName name of the param
     * @return value of the parameter
     */
    public String getParameter(String paramName) {
        // getFileName must run first; before that m_multi is null and this call throws
        // NullPointerException.
        return m_multi.getParameter(paramName);
    }
    
    /**
     * Returns the MultipartRequest
     *
     * @return The multi part request that was used to get the file name
     */
    public MultipartRequest getMulti() {
        return m_multi;
    }
    
}
