package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.FileEnum;
import com.ibm.ccd.common.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the record of the files fetched for a feed (feed to file, "FTF"): each fetched file is a
 * file entry of type FTF with the feed id, the file name and its doc store path, so the load job
 * can take the latest file fetched for its feed.
 */
public class Aggregation
{
    public static final String FTF_TYPE = "FTF";
    public static final String ATTR_FEED_ID = "FEED_ID";
    public static final String ATTR_FILE_NAME = "FILE_NAME";
    public static final String ATTR_DOC_STORE_PATH = "DOC_STORE_PATH";

    private Aggregation()
    {
    }

    /**
     * Records that the file was fetched for the feed and stored at sDocStorePath.
     *
     * @return the id of the file entry
     */
    public static int storeFtfForFeed(AustinContext ctx, int iFeedId, String sFileName, String sDocStorePath)
        throws AustinException
    {
        HashMap hmAttributes = new HashMap();
        hmAttributes.put(FileEnum.ATTR_TYPE_ENUM.db, FTF_TYPE);
        hmAttributes.put(ATTR_FEED_ID, String.valueOf(iFeedId));
        hmAttributes.put(ATTR_FILE_NAME, sFileName);
        hmAttributes.put(ATTR_DOC_STORE_PATH, sDocStorePath);
        return FileEntry.create(ctx, hmAttributes);
    }

    /**
     * @return the doc store path of the file fetched last for the feed, or null if none was
     */
    public static String getLatestFileForFeed(AustinContext ctx, int iFeedId) throws AustinException
    {
        // the entries come newest first
        ArrayList alEntries = FileEntry.getEntries(ctx, -1, FTF_TYPE, null, null);
        String sFeedId = String.valueOf(iFeedId);
        for (int i = 0; i < alEntries.size(); i++)
        {
            HashMap hmEntry = (HashMap) alEntries.get(i);
            if (sFeedId.equals(hmEntry.get(ATTR_FEED_ID)))
                return (String) hmEntry.get(ATTR_DOC_STORE_PATH);
        }
        return null;
    }
}
