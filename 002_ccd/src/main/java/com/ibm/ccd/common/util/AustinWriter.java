/*
 * A PrintWriter that writes text through a BufferedWriter, an OutputStreamWriter and a
 * BufferedOutputStream into a FileOutputStream. The public constructors take a path and an
 * optional encoding, defaulting to Const.CHARSET_VALUE. They pass through the protected File
 * constructor, which opens the file, to the private OutputStream constructor, which builds the
 * writer chain and records the encoding.
 */
package com.ibm.ccd.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class AustinWriter extends PrintWriter
{
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected File m_file = null;
  private String m_encoding = null;

  public AustinWriter(String sFullPath) throws IOException
  {
    this(new File(sFullPath), Const.CHARSET_VALUE);
  }
  public AustinWriter(String sFullPath, String sEncoding) throws IOException
  {
    this(new File(sFullPath), sEncoding);
  }

  private AustinWriter(OutputStream sOutStream) throws IOException
  {
    this(sOutStream, Const.CHARSET_VALUE);
  }
  private AustinWriter(OutputStream sOutStream, String sEncoding) throws IOException
  {
    // An encoding name the platform does not support makes OutputStreamWriter throw
    // UnsupportedEncodingException, an IOException. Text reaches the file only on flush or close.
    super( new BufferedWriter( new OutputStreamWriter (sOutStream, sEncoding) ) );
    m_encoding = sEncoding;
  }

  protected AustinWriter(File file, String sEncoding) throws IOException
  {
    this(new BufferedOutputStream(new FileOutputStream(file)), sEncoding);
    m_file = file;
  }

  public String getName()
  {
    // m_file is set only on the File constructor path.
    return m_file.getName();
  }
  public String getEncoding()
  {
    return m_encoding;
  }

  public static void main(String [] s)
  {
    try
    {
      AustinWriter tmp = new AustinWriter("~/mmm/Test", Const.CHARSET_VALUE);
      tmp.println("Test");
      tmp.flush();
      tmp.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    System.out.println("SUCCESS");
  }
}
