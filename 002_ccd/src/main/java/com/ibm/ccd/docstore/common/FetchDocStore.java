/*
 * Runs as an executable job that copies a feed's source document in the docstore to a dated upload
 * path, given a feed_id parameter. execute reads the source path from the feed's data source and
 * compares the source document's last-modified timestamp with the timestamp stored on it for this
 * feed at its last copy. It copies only when the file is newer or either time is missing. All work
 * runs in one database transaction that is committed on success, rolled back on a missing source
 * or an AustinException, and cleaned up in every case. Progress and a status text are exposed
 * through getProgress and getReturnValue.
 */
package com.ibm.ccd.docstore.common;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.SynchProgress;
import com.ibm.ccd.connectivity.common.Aggregation;
import com.ibm.ccd.connectivity.common.Feed;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.Date;
import java.util.HashMap;

public class FetchDocStore implements IExecutable 
{
	public static final String  copyright =
  		"Licensed Material - Property of IBM , 5724-I68." +
  		" (C) Copyright IBM Corp. 2000, 2004" +
  		" - All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or " +
  		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/docstore/common/FetchDocStore.java#6 $";

    private static final String cvsTagName = "$Name:  $";

	/**
	 * Status text read by getReturnValue; execute replaces it with the outcome of the run.
	 */
	String returnValue = "processing...\n";
	
	/**
	 * Stays null until execute runs, so getProgress reports 0 before then.
	 */
	IProgress m_progress = null;

	public FetchDocStore()
	{
		super();
	}

	public String[] getRequiredParams()
	{
		return new String[] { "feed_id" };
	}

	public String[] getAddedParams()
	{
		return new String[0];
	}

	public boolean _kill()
	{
		return false;
	}

	public String getDescription()
	{
		return "Fetch a file from the docstore to the docstore.";
	}
	
	public int getProgress()
	{
		if (m_progress == null)
			return 0;
		synchronized (m_progress) {
			return m_progress.getPercentCompleted();
		}
	}

	public boolean execute( AustinContext ctx, HashMap parameters )
		throws AustinException
	{
		// Only the count is checked; the value under feed_id is then handed to Checks.checkFeedId.
		if (parameters.size() != getRequiredParams().length)
			throw new AustinException( "Wrong number of parameters." );
		
		m_progress = new SynchProgress(ctx);

		int iFeedId = Checks.checkFeedId((String)parameters.get("feed_id"));

		//start transaction
		ctx.getDBContext().useTransaction();

		try
		{
			Feed feed = Feed.getById( ctx, iFeedId);
			DataSourceBean dataSource = feed.getDsource();
			String sSrcPath = dataSource.get( DataSourceEnum.DOC_STORE_PATH_ENUM.db );
			String name =  StringUtils.getNameFromPath(sSrcPath);
			// Builds a template: the uploaded-dir string, then __CURRENT_DATE__, then the name
			// taken from the source path; the placeholder is swapped for a filename-style date
			// stamp next.
			String sDstPath = getDocStoreDstPath(sSrcPath, feed.getName());
			String currentDateStamp =
				ctx.getDateContext().formatAustinFilename( new Date() );
			sDstPath = StringUtils.replaceString(sDstPath,
								 "__CURRENT_DATE__", 
								 currentDateStamp);


			boolean copyRequired = true; 	
			String copyTimestamp = ctx.getDateContext().getCurrentDateTimeWithSeconds(); 
			IDoc srcDoc = ctx.getDocStoreMgr().get(sSrcPath, false);
			String timestampFeed=null;
			String srcFeedId=null;
			String timestampFS=null;
        	if (srcDoc == null)
        	{

				// A missing source is not an error: the job returns true with a
				// NO_DISPLAY_REQUIRED status and rolls back the empty transaction.
				returnValue = "NO_DISPLAY_REQUIRED Source File does not exist";				
				m_progress.setPercentCompleted(100);
				ctx.getDBContext().rollback();
				return true;
        	}
			timestampFS = srcDoc.getAttribute(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM);
			// The key is the attribute's db name plus "_" plus the feed id, so each feed keeps its
			// own last-copied time on the same source; feed 42 reads "<db>_42", the key localCopy
			// writes.
			timestampFeed = srcDoc.getAttribute(DocAttrsEnum.SOURCE_TIMESTAMP_FOR_FEED_ENUM.db+"_"+iFeedId);
            if (timestampFS != null && timestampFeed != null )
			{

				Date feedDate= ctx.getDateContext().getDatefromDateTimeWithSeconds(timestampFeed);
				Date fsDate= ctx.getDateContext().getDatefromDateTimeWithSeconds(
						timestampFS);

				// Skips only when both times parse and the file time is not later; equal times
				// such as 10:00:00 and 10:00:00 skip, while 10:00:05 against 10:00:00 copies.
				if (null != fsDate && null != feedDate && fsDate.compareTo(feedDate) <= 0)
				{
					copyRequired = false;
					returnValue = "NO_DISPLAY_REQUIRED No copying required."; 
				}
			}
			if  (copyRequired)
			{
				localCopy(ctx, srcDoc, timestampFS, sDstPath, iFeedId);	
				String fileName = StringUtils.getNameFromPath(sDstPath);
				// Registers the copied file with the feed by name and full path, then queues a
				// file-moved event.
				Aggregation.storeFtfForFeed(ctx, iFeedId, fileName, sDstPath);				
				Enqueue.enQueueFtpFileMoved(ctx,
						"File was copied from "+sSrcPath+" to "+sDstPath +
						" at "+ new Date() ,
						ctx.getCompanyId()+"",
						Integer.toString(iFeedId), fileName
						);
				returnValue = "Copy completed.";
			} 

			m_progress.setPercentCompleted(100);
			// Reached only after the copy, registration and event have all succeeded.
			ctx.getDBContext().commit();
			return true;
		}
		catch (AustinException e)
		{
			ctx.getDBContext().rollback();
			throw e;
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}		
	}

	/**
	 * Sets the source's charset to the feed's charset before copying, then stamps the source with
	 * srcDate under the per-feed key that the next run compares against; srcDate may be null.
	 */
	static private void localCopy(AustinContext ctx, IDoc srcDoc, String srcDate, String sDstPath, int iFeedId)
    	throws AustinException
	{
		srcDoc.setAttribute( DocAttrsEnum.CHARSET_ENUM.db, Feed.getById(ctx, iFeedId).getCharsetName());
	    ctx.getDocStoreMgr().copy( srcDoc, sDstPath );
		srcDoc.setAttribute( DocAttrsEnum.SOURCE_TIMESTAMP_FOR_FEED_ENUM.db+"_"+iFeedId, srcDate);
	}
	
	public String getReturnValue()
	{
		if (returnValue == null) return "processing...\n";
		return returnValue;
	}

    /**
     * Returns a template, not a final path: callers must replace __CURRENT_DATE__, as execute
     * does.
     */
    public static String getDocStoreDstPath(String sSrcPath, String sFeedName) {
        String ret =
            "" +
            DirectoriesEnum.CTG_UPLOADED_DIR_ENUM.str +
            "__CURRENT_DATE__" +
            StringUtils.getNameFromPath(sSrcPath); 
        return ret;
    }

}
