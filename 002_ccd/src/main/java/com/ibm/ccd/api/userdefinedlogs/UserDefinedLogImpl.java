package com.ibm.ccd.api.userdefinedlogs;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.collection.PIMIDResolver;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.CatalogImpl;
import com.ibm.ccd.api.object.CategoryImpl;
import com.ibm.ccd.api.object.HierarchyImpl;
import com.ibm.ccd.api.object.ItemImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgUleUserLogEntry;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLog;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLogEntry;

import java.util.Date;

public class UserDefinedLogImpl extends PIMObject implements UserDefinedLog, PIMIDResolver
{

    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2005 - All Rights Reserved.";

    public UserDefinedLogImpl(DefaultContextImpl api, com.ibm.ccd.content.common.UserDefinedLog udlBO, int id)
    {
        // The ID is passed separately from udlBO and becomes this object's PIMObject ID.
        super(api, id);
        m_udl = udlBO;
    }

    /**
     * Gets the user defined log's name.
     * @return string containing the log's name.
     * @throws PIMInternalException if retrieving the log name fails.
     */
    public String getDisplayName()
        throws PIMInternalException, PIMAuthorizationException
    {

        String retStr = null;

        try
        {

            retStr = m_udl.getName();

        }
        catch (AustinException ae)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);

        }

        return retStr;

    }

    /**
     * Is this a "running" log?
     * @return boolean true if this is a "running" log.
     * @throws PIMInternalException if checking the log failed.
     */
    public boolean isRunningLog()
        throws PIMInternalException, PIMAuthorizationException
    {

        boolean runningLog = false;

        try
        {

            runningLog = m_udl.getRunningLog();

        }
        catch (AustinException ae)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);

        }

        return runningLog;

    }

    /**
    * Gets the log entries for an entry.
    * @param entry containing the entry to retrieve entries.
    * @return PIMCollection containing the log entries.
    * @throws PIMInternalException if getting the log entries fails.
    */
    public PIMCollection getLogEntry(Item entry)
        throws PIMInternalException, PIMAuthorizationException
    {

        // entry must be a non-null ItemImpl whose catalog is a CatalogImpl; otherwise a
        // ClassCastException or NullPointerException results. Entries are looked up by that
        // catalog's ID and the item's ID.
        CatalogImpl catalog = (CatalogImpl) ((ItemImpl) entry).getCatalog();
        int containerId = catalog.getID();
        PIMCollection pimCollection = null;

        try
        {

            GenCtgUleUserLogEntry[] entries = getBaseObject()
                .getLogEntryByEntryId(containerId, ((ItemImpl) entry).getID());

            // Only the log entry IDs are kept, and this log is passed with them as the
            // PIMIDResolver. No matches give an empty collection.
            int ids[] = new int[entries.length];

            for (int i = 0; i < entries.length; i++)
            {
                ids[i] = entries[i].getLogEntryId();
            }

            pimCollection = new PIMCollectionImpl(this, ids);

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

        return pimCollection;

    }

    /**
    * Creates and populates an entry in the log.
    * @param category the entry's category
    * @param entry the entry's item
    * @param log the entry's log
    * @return UserDefinedLogEntry containing the log entry that has been created.
    * @throws PIMInternalException if creating failed.
    */
    public UserDefinedLogEntry createLogEntry(Category category, Item entry, String log)
        throws PIMInternalException, PIMAuthorizationException
    {

        UserDefinedLogEntry frontEntry = null;

        try
        {

            // A container ID of 0 means no item was given, and the category's hierarchy then
            // supplies it. With neither item nor category, the container and entry IDs stay 0 and
            // the category ID keeps its default.
            int containerId = 0;
            int entryId = 0;
            int logId = com.ibm.ccd.content.common.UserDefinedLog.LOG_ENTRY_ID_DEFAULT_VALUE;

            if (null != entry)
            {
                containerId = ((CatalogImpl) (entry.getCatalog())).getID();
                entryId = ((ItemImpl) entry).getID();
            }
            int categoryId = Checks.CATEGORY_ID_DEFAULT_VALUE;

            if (null != category)
            {
                categoryId = ((CategoryImpl) category).getID();

                // An item's catalog takes precedence over the category's hierarchy as the
                // container.
                if (0 == containerId)
                {
                    containerId = ((HierarchyImpl) category.getHierarchy()).getID();
                }
            }

            // The timestamp is taken when the entry is created, not when it is saved.
            GenCtgUleUserLogEntry rearEntry = new GenCtgUleUserLogEntry(logId,
                new Date(),
                containerId,
                entryId,
                log,
                categoryId);

            // A new sequence value becomes the log entry ID. Nothing here inserts the entry into
            // the log; that happens when save() is called on the returned entry.
            rearEntry.setLogEntryId(getBaseObject().getLogEntrySequence());

            frontEntry = new UserDefinedLogEntryImpl(this.getContext(), this, rearEntry);

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

        return frontEntry;

    }

    /**
    * Gets all entries of the log.
    * @return PIMCollection containing the log entries.
    * @throws PIMInternalException if getting the log entries fails.
    */
    public PIMCollection getLogEntries()
        throws PIMInternalException, PIMAuthorizationException
    {

        PIMCollection pimCollection = null;

        try
        {

            // Collects every entry of the log as IDs only. An empty log gives an empty collection.
            GenCtgUleUserLogEntry[] entries = getBaseObject().getEntireLogEntry();

            int ids[] = new int[entries.length];

            for (int i = 0; i < entries.length; i++)
            {
                ids[i] = entries[i].getLogEntryId();
            }

            pimCollection = new PIMCollectionImpl(this, ids);

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

        return pimCollection;

    }

    public com.ibm.ccd.content.common.UserDefinedLog getBaseObject()
    {
        return m_udl;
    }

    public PIMObject getByID(int logEntryID)
        throws PIMInternalException
    {
        UserDefinedLogEntry logEntry = null;
        try
        {
            // logEntryID is a log entry ID, as collected by getLogEntry and getLogEntries. Each
            // call builds a new wrapper around a fresh lookup.
            logEntry = new UserDefinedLogEntryImpl(this.getContext(), this, getBaseObject().getLogEntryById(logEntryID));
        }
        catch (AustinException ex)
        {
            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }
        // The cast always succeeds, since UserDefinedLogEntryImpl extends PIMObject.
        return (PIMObject) logEntry;
    }

    /**
    * Produces a String representation of this object. 
    * 
    * </p>
    * @return String The string representation of this object. 
    */
    public String toString()
    {

        StringBuffer str = new StringBuffer();

        str.append(UserDefinedLogImpl.class.getName());
        str.append("[").append(getBaseObject().getName()).append("]");

        return str.toString();

    }

    private com.ibm.ccd.content.common.UserDefinedLog m_udl = null;

}
