package com.ibm.ccd.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A buffered reader of a file or stream in the product's character set
 * (Const.CHARSET_VALUE) unless another encoding is given; the reading
 * counterpart of AustinWriter.
 */
public class AustinReader extends BufferedReader
{
    protected File m_file = null;
    private String m_encoding = null;

    /**
     * The encoding is Const.CHARSET_VALUE.
     */
    public AustinReader(String sFullPath) throws IOException
    {
        this(new File(sFullPath), Const.CHARSET_VALUE);
    }

    public AustinReader(String sFullPath, String sEncoding) throws IOException
    {
        this(new File(sFullPath), sEncoding);
    }

    /**
     * Reads the stream in Const.CHARSET_VALUE.
     */
    public AustinReader(InputStream in) throws IOException
    {
        this(in, Const.CHARSET_VALUE);
    }

    public AustinReader(InputStream in, String sEncoding) throws IOException
    {
        super(new InputStreamReader(in, sEncoding));
        m_encoding = sEncoding;
    }

    /**
     * Opens the file; a missing file is a FileNotFoundException.
     */
    protected AustinReader(File file, String sEncoding) throws IOException
    {
        super(openReader(file, sEncoding));
        m_encoding = sEncoding;
        m_file = file;
    }

    private static InputStreamReader openReader(File file, String sEncoding) throws IOException
    {
        FileInputStream in = new FileInputStream(file);
        boolean bOpened = false;
        try
        {
            InputStreamReader reader = new InputStreamReader(in, sEncoding);
            bOpened = true;
            return reader;
        }
        finally
        {
            if (!bOpened)
            {
                in.close();
            }
        }
    }

    public String getName()
    {
        return m_file == null ? null : m_file.getName();
    }

    public String getEncoding()
    {
        return m_encoding;
    }
}
