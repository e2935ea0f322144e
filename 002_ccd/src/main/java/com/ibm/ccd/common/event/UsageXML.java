package com.ibm.ccd.common.event;

/**
 * The catalogue of the usage figures shown on the activity reports, each figure counted from
 * audited events (EventXML names): usgEvtMap pairs a usage with the events it counts
 * ("usage:EVENT"), evtAttMap says whether an event raises or lowers the figures it counts
 * ("EVENT:increment" or "EVENT:decrement"), and drivenByArray, by usage id, what a usage is
 * counted from ("events").
 */
public class UsageXML
{

    public static final String[] usageNames = {
        "catalog_items", "item_modifications", "catalog_exports", "user_logins", "imports" };

    public static final String[] usageDesc = {
        "Items in catalogs", "Item modifications", "Catalog exports", "User logins", "Catalog imports" };

    public static final Object[] drivenByArray = {
        "events", "events", "events", "events", "events" };

    public static final String[] usgEvtMap = {
        "catalog_items:" + EventXML.eventName[EventXML.ITEM_ADDED],
        "catalog_items:" + EventXML.eventName[EventXML.ITEM_DELETED],
        "item_modifications:" + EventXML.eventName[EventXML.ITEM_MODIFIED],
        "catalog_exports:" + EventXML.eventName[EventXML.DB_TO_MKT],
        "user_logins:" + EventXML.eventName[EventXML.USER_LOGIN],
        "imports:" + EventXML.eventName[EventXML.CTG_FILE_TO_DB_UPLOADED] };

    public static final String[] evtAttMap = {
        EventXML.eventName[EventXML.ITEM_ADDED] + ":increment",
        EventXML.eventName[EventXML.ITEM_DELETED] + ":decrement",
        EventXML.eventName[EventXML.ITEM_MODIFIED] + ":increment",
        EventXML.eventName[EventXML.DB_TO_MKT] + ":increment",
        EventXML.eventName[EventXML.USER_LOGIN] + ":increment",
        EventXML.eventName[EventXML.CTG_FILE_TO_DB_UPLOADED] + ":increment" };

    private UsageXML()
    {
    }

    /**
     * @return the id of the usage with that name
     * @exception IllegalArgumentException for an unknown usage
     */
    public static int getUsageId(String usage)
    {
        for (int i = 0; i < usageNames.length; i++)
        {
            if (usageNames[i].equals(usage)) return i;
        }
        throw new IllegalArgumentException("Unknown usage [" + usage + "]");
    }
}
