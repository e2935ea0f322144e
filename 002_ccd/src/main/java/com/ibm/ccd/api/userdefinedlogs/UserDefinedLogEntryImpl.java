package com.ibm.ccd.api.userdefinedlogs;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgUleUserLogEntry;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLogEntry;

public class UserDefinedLogEntryImpl extends PIMObject implements UserDefinedLogEntry
{

    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2005 - All Rights Reserved.";

    public UserDefinedLogEntryImpl(DefaultContextImpl api, UserDefinedLogImpl log, GenCtgUleUserLogEntry udleBO)
    {

        // udleBO must not be null. The PIMObject ID is the record's entry ID, not its log entry
        // ID.
        super(api, udleBO.getEntryId());
        m_entry = udleBO;
        m_log = log;

    }

    /**
     * Replaces this entry in the log: deletes it, then inserts it again.
     * @throws PIMInternalException if deleting or inserting the entry fails.
     */
    public void save()
    {

        // Deleting first keeps the log from holding two copies of the entry. If the insert then
        // fails, the delete has already taken effect.
        delete();

        try
        {

            m_log.getBaseObject().insertLogEntry(m_entry);

        }
        catch (AustinException ex)
        {

            // Every AustinException becomes a PIMInternalException with a generic localised
            // message, and the original is kept as the cause.
            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

    }

    /**
     * Deletes an existing log entry from the user defined log.
     * @throws PIMInternalException if deletion of the log fails.
     */
    public void delete()
    {

        try
        {

            // The row is matched by both the log entry ID and the entry ID.
            m_log.getBaseObject().deleteLogEntryById(m_entry.getLogEntryId(), m_entry.getEntryId());

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

    }

    /**
     * Set a value for the Log.
     * @param value the Log.
     * @throws PIMInternalException if setting the Log fails.
     */
    public void setValue(String value)
    {

        try
        {

            // This method makes no call on the log. save() inserts the record with the value set
            // here.
            m_entry.setLog(value);

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

    }

    /**
     * Gets the Log value.
     * @return string is the Log.
     * @throws PIMInternalException if accessing the Log value fails.
     */
    public String getValue()
    {

        String szValue = null;

        try
        {

            szValue = m_entry.getLog();

        }
        catch (AustinException ex)
        {

            throw new PIMInternalException(getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ex);

        }

        return szValue;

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

        str.append(UserDefinedLogEntryImpl.class.getName());
        str.append("[").append(m_entry.toString()).append("]");

        return str.toString();

    }

    private GenCtgUleUserLogEntry m_entry = null;
    private UserDefinedLogImpl m_log = null;

}
