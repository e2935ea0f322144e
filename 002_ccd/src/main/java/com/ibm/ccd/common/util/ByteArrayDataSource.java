package com.ibm.ccd.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;

/**
 * Class implements javax.activation.DataSource for byte arrays
 *
 * <br><br>
 *
 * The data read from a stream or taken from a string in the constructor is held
 * in a byte array, and this array is used as the source of all input stream requests
 *
 * <br><br>
 * 
 * The Mime <code>type</code> of the data is also given. If this type is given
 * incorrectly, there may be problems later on (e.g. with text based data sources).<br>
 * Using this class should be limited to simple data where the mime type is
 * obvious and unambiguous, with valid data.
 *
 *
 */
public class ByteArrayDataSource implements DataSource
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/ByteArrayDataSource.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    private byte[]              m_aData;
    private String              m_sType;

    /**
     * Reads the whole stream into memory one byte at a time, up to end of stream. If a read fails,
     * m_aData stays null.
     */
    public ByteArrayDataSource(InputStream is, String sType)
    {
        m_sType = sType;
        try
        {
            ByteArrayOutputStream os    = new ByteArrayOutputStream();
            int                   read;
            // read() returns -1 only at end of stream; every other value is a single byte from 0
            // to 255.
            while ( (read=is.read()) != -1 )
            {
                os.write(read);
            }
            m_aData = os.toByteArray();
        }
        catch(IOException ioex)
        {
            // data stays unset; getInputStream() reports it
        }
    }
    
    /**
     * This constructor is suitable for strings which are converted to UTF-8 format
     * and transmitted in HTML mail
     * 
     * @param sData
     */
    public ByteArrayDataSource(String sData)
    {
        try
        {
            // Every Java platform must support UTF-8, so this catch is not expected to run. If it
            // did, m_aData would stay null.
            m_aData = sData.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException uex)
        {
        }
        // The type is always the HTML type, whatever the string holds.
        m_sType = EmailBean.HTML_TYPE;
    }

    // implementation of javax.activation.DataSource
    public InputStream getInputStream() throws IOException
    {
        if ( m_aData == null )
            throw new IOException("no m_aData");
        // A new stream on each call, so every reader starts at byte 0 and readers never share a
        // position.
        return new ByteArrayInputStream(m_aData);
    }

    // implementation of javax.activation.DataSource
    public OutputStream getOutputStream() throws IOException
    {
        // This source is read-only; writing is always refused.
        throw new IOException("cannot do this");
    }

    // implementation of javax.activation.DataSource
    public String getContentType()
    {
        return m_sType;
    }

    // implementation of javax.activation.DataSource
    public String getName()
    {
        // Every instance reports this same fixed name.
        return "ByteArrayDataSource";
    }
}
