/*
 * Represents a docstore document whose content lives in a file on disk at m_sRealPath, while
 * m_sDocstorePath keeps its docstore path. Content is stored either raw or gzip-compressed, and
 * the COMPRESSED attribute records which, so getContent, getContentReader and getContentSize
 * decompress to match. setContent picks compression from the GZIP_BLOBS setting and whether
 * MountMgr marks the docstore directory compressed. It then audits the write, updates the
 * last-modified data and stores the flag. Text conversion uses the CHARSET attribute, falling back
 * to Const.CHARSET_VALUE. Live instances are counted in MemoryMonitor: the constructor increments
 * and finalize decrements.
 */
package com.ibm.ccd.docstore.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.DocAuditTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.perf.common.MemoryMonitor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class FileSystemDoc extends Doc 
{
	public static final String  copyright =
  		"Licensed Material - Property of IBM , 5724-I68." +
  		" (C) Copyright IBM Corp. 2000, 2004" +
  		" - All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or " +
  		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/docstore/common/FileSystemDoc.java#8 $";

    private static final String cvsTagName = "$Name:  $";


    String m_sRealPath;
	/**
	 * Used by setContent to ask MountMgr whether this document's directory is compressed.
	 */
	private String m_sDocstorePath;

	protected FileSystemDoc(AustinContext ctx, int nDocId, String sPath, String sRealPath, int iObgId, boolean systemDoc)
	{
		super(ctx, nDocId, sPath, iObgId, systemDoc);
		m_sRealPath = sRealPath;
		m_sDocstorePath = sPath;
		
		MemoryMonitor.getAustinCounter().increment(FileSystemDoc.class.getName());
	}
	
	public void finalize()
	{
		MemoryMonitor.getAustinCounter().decrement(FileSystemDoc.class.getName());
	}

	protected void delete() throws AustinException
	{
		// The docstore record goes first; the disk file is removed only if present, and the result
		// of File.delete is ignored.
		super.delete();

		File file = new File(m_sRealPath);
		if (file.exists())
			file.delete();
	}

	public long getContentSize() throws AustinException
	{
		File f = new File(m_sRealPath);
		// A missing file reports size 0. A gzipped doc is read through to count its content.
		if (!f.exists())
			return 0l;
		if (!StringUtils.checkBoolean(getAttribute(DocAttrsEnum.COMPRESSED_ENUM), false))
			return f.length();
		// A one-element array lets the anonymous stream update the count; bytes are discarded, so
		// a 300-byte gzip file that inflates to 2000 bytes reports 2000, and passing false keeps
		// this from being audited as a read.
		final long[] anSize = {0};
		getContent(new OutputStream() {
			public void write(int b) { anSize[0]++; }
			public void write(byte[] ab, int off, int len) { anSize[0] += len; }
		}, false);
		return anSize[0];
	}	
	public File getTmpFile() throws AustinException
	{
		return new File(m_sRealPath);
	}
	
	public Reader getContentReader(boolean bLogRead) throws AustinException {
    	String encoding =
    		StringUtils.checkString(this.getAttribute( DocAttrsEnum.CHARSET_ENUM.db ),
							 Const.CHARSET_VALUE);
    	return getContentReader( bLogRead, encoding );
	}	

	public Reader getContentReader(boolean bLogRead, String encoding) throws AustinException
	{
		try {
			// The audit happens before the file is opened, so a read is logged even when opening
			// fails.
			if (bLogRead)
				m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.READ_ENUM);
				
			boolean bGZip = StringUtils.checkBoolean(
				getAttribute(DocAttrsEnum.COMPRESSED_ENUM), false);
	
			InputStream fis = new FileInputStream(m_sRealPath);
			// GZIPInputStream reads the header in its constructor and an unknown encoding also
			// throws here; either way the file stream is closed before rethrowing. On success the
			// caller owns and must close the reader.
			try {
				if (bGZip)
					return new InputStreamReader(
						new GZIPInputStream(fis), encoding);
				else
					return new InputStreamReader(fis, encoding);
			} catch (IOException e) {
				try {
					fis.close();
				} catch (IOException ignore) {}
				throw e;
			}
		}
		catch (FileNotFoundException e)
		{
			throw new AustinException(
				m_ctx.getMessage(
					ResourceList.DOCSTORE_ERROR_PATH_NOT_FOUND, 
					new Object[]{m_sRealPath}), e);
		}
		catch (IOException e)
		{
			throw new AustinException(
				m_ctx.getMessage(
					ResourceList.DOCSTORE_ERROR_GENERIC_ERROR, (Object[])null), e);
		}
	}
	
	public void getContent(OutputStream os, boolean bLogRead) 
		throws AustinException
	{
		try 
		{
			boolean bGZip = StringUtils.checkBoolean(
				getAttribute(DocAttrsEnum.COMPRESSED_ENUM), false);
	
			// Copies in 1024-byte chunks; os is left open for the caller, and the read is audited
			// only after a full copy.
			byte buffer[] = new byte[1024];
			int nRead = -1;
			InputStream is = new FileInputStream(m_sRealPath);
			try {
				if (bGZip)
					is = new GZIPInputStream(is);
				
				while ((nRead = is.read(buffer)) != -1) 
					os.write(buffer, 0, nRead);
			} finally {
				is.close();
			}

			if (bLogRead)
				m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.READ_ENUM);
				
		} catch (Exception e) {
			throw new AustinException(e);
		}
	}

	public void setContent(InputStream is) throws AustinException
	{
		try 
		{
			byte buffer[] = new byte[1024];
			int nRead = -1;
			File file = new File(m_sRealPath);
			
			// Creates missing parent directories and the file; if mkdirs fails, FileOutputStream
			// throws and is wrapped below.
			if (!file.exists()) 
			{
				file.getParentFile().mkdirs();
				try {
					file.createNewFile();
				} catch (Exception e) {
					throw new AustinException(e);
				}
			}
			OutputStream os = new FileOutputStream(m_sRealPath);
			
			// Compression needs both the setting, treated as true when checkBoolean falls back,
			// and a compressed mount directory.
			boolean bGZip = StringUtils.checkBoolean(Configuration.getValue(Const.GZIP_BLOBS), true) && MountMgr.isDirCompressed(m_sDocstorePath);
			try {
				if (bGZip)
					os = new GZIPOutputStream(os);
				
				while ((nRead = is.read(buffer)) != -1) 
					os.write(buffer, 0, nRead);
			} finally {
				// Closing in finally also writes the gzip trailer; the input stream is left to the
				// caller.
				os.close();
			}
			m_ctx.getDocStoreMgr().auditEvent(this, DocAuditTypeEnum.WRITE_ENUM);

			// Write last modified attribute and username value
			writeLastModifiedTimeStampAndUser();

			// Written on every call after the bytes, so readers decompress to match; rewriting
			// into an uncompressed directory flips it back to false.
			setAttribute(DocAttrsEnum.COMPRESSED_ENUM, "" + bGZip );
		} catch (Exception e) {
			e.printStackTrace();
			throw new AustinException(e);
		}
	}

	public void setContent(String sContent) throws AustinException
	{
    	String encoding =
        	StringUtils.checkString(this.getAttribute( DocAttrsEnum.CHARSET_ENUM.db ), 
								Const.CHARSET_VALUE);
		byte buffer[] = null;
		
		try {
			// Encodes with the same charset default that getContentReader(boolean) uses, so text
			// round-trips consistently.
			buffer = sContent.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new AustinException(e);
		}
		
		InputStream is = new ByteArrayInputStream(buffer);
		setContent(is);
		
		try {
			is.close();
		} catch (Exception e) {}	
	}
	
}
