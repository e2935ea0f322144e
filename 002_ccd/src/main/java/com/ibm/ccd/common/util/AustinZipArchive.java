package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

////////////////////////////////////////////////////////////////////////
// Purpose: To help in the creation of zip files wherein files can
//          be added to the archive that is being is created.
//
//          Notice that a java.util.zip.ZipOutputStream is created.
//          This object is the ouput stream of the archive and will
//          be the portal to send the content of the zip to the output
//          target.
////////////////////////////////////////////////////////////////////////
public class AustinZipArchive
{
  /////////////////////////////////////
  // declare standard copyright info //
  /////////////////////////////////////
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/AustinZipArchive.java#6 $";
  private static final String cvsTagName = "$Name:  $";

  protected File m_archiveFile = null;
  protected ZipOutputStream out = null;

  /////////////////////////////////////////////////////////////////////////////
  // Purpose: Create a zip archive by initializing the archive file and the
  //          output stream thing.
  public AustinZipArchive( AustinContext ctx, String sArchiveFilePath ) throws AustinException
  {
    m_archiveFile = new File( sArchiveFilePath );
    try
    {
      // The archive file is created or truncated right away, even if nothing is ever added.
      out = new ZipOutputStream( new FileOutputStream( sArchiveFilePath ) );
    }
    catch ( IOException ioe )
    {
      throw new AustinException( ctx.getMessage( ResourceList.SYSTEM_ERROR_GENERIC_IO_ERROR, null), ioe );
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // Purpose: Just return the file object of the internal archive object.
  //          You can use this to determine everything you need to about
  //          the file.
  public File getArchiveFile()
  {
    return( m_archiveFile );
  }
  public String getArchiveFilePath()
  {
    return( m_archiveFile.getAbsolutePath() );
  }
  public String getArchiveFileName()
  {
    return( m_archiveFile.getName() );
  }

  /**
   * Returns false and writes no entry when the input file does not exist. I/O failures are
   * rethrown as AustinException.
   */
  public boolean addFileToZipArchive( AustinContext ctx, String sInFilePath, boolean bUpperCaseFileName ) throws AustinException
  {
    // The zip entry is named by fileName, the file's name without its directory part, upper-cased
    // when asked.
    File f = new File( sInFilePath );
    String sInFilePath2 = f.getParent();
    String fileName = f.getName();
    if ( bUpperCaseFileName ) fileName = fileName.toUpperCase();
    //Checking if file exists or not
    if ( f.exists() )
    {
      FileInputStream in = null;
      try
      {
        byte[] buf = new byte[1024];
        in = new FileInputStream( sInFilePath );
        if( out == null )
        {
          throw new AustinException( "out is null" );
        }

        // Add ZIP entry to output stream.
        out.putNextEntry( new ZipEntry( fileName ) );
        // Transfer bytes from the file to the ZIP file
        int read;
        // read returns -1 at end of file, which ends the loop.
        while( (read = in.read( buf )) > 0)
        {
          out.write( buf, 0, read );
        }
        // Complete the entry
        out.closeEntry();
        in.close();
      }
      catch ( IOException ioe )
      {
        throw new AustinException( ctx.getMessage( ResourceList.SYSTEM_ERROR_GENERIC_IO_ERROR, null), ioe );
      }
      finally
      {
        if ( in != null )
        {
          try { in.close(); } catch ( IOException e ) { }
        }
      }
    }
    else
    {
      //If file doesnot exists
      return( false );
    }
    return( true );
  }
  /**
   * Call this once, after the last add. Closing writes the zip central directory, and the archive
   * cannot be read without it. Adds made after this fail on the closed stream.
   */
  public void closeArchive( AustinContext ctx ) throws AustinException
  {
    //Closing the zip archive
    try
    {
      out.close();
    }
    catch( Exception e )
    {
      throw new AustinException( ctx.getMessage( ResourceList.SYSTEM_ERROR_GENERIC_IO_ERROR, null), e );
    }
  }

  public static void main( String argv[] )
  {
    AustinContext ctx = new AustinContext();
    AustinZipArchive ata = new AustinZipArchive( ctx, "/tmp/oashfaq/myZip.zip");
    ata.addFileToZipArchive( ctx, "/tmp/fstab", false );
    ata.closeArchive( ctx );
  }
}
