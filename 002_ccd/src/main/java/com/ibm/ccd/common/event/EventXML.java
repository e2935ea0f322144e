/*
 * Holds the event catalogue as parallel arrays that all share one index, the event id, so entry i
 * of each array describes the same event. At class load a static name-to-id map is built from the
 * names. Callers use it to turn a queued name back into an id, to split an event's parameter list
 * into its names, and to list the ids in a group in ascending order. No instance is ever created,
 * and the arrays and map are only read after loading.
 */
package com.ibm.ccd.common.event;

import java.util.HashMap;

/**
 * The catalogue of the events the product queues (Enqueue) and the event processor audits and
 * alerts on. An event's id is its index in the arrays. For each event: its name (as queued and
 * audited), its description, its group, whether users may set alerts on it, the class (in
 * com.ibm.ccd.common.event.common) that audits it and the one that handles its alerts ("" for
 * GenericAuditor and GenericAlertHandler), and its parameters as "name|type|viewable" triples
 * joined by '|', in the order their values are queued.
 */
public class EventXML
{

    /* the event ids */
    public static final int USER_LOGIN = 0;
    public static final int USER_LOGOUT = 1;
    public static final int USER_ENABLED = 2;
    public static final int USER_DISABLED = 3;
    public static final int ITEM_ADDED = 4;
    public static final int ITEM_MODIFIED = 5;
    public static final int ITEM_DELETED = 6;
    public static final int CATEGORY_COPIED = 7;
    public static final int CATEGORY_MOVED = 8;
    public static final int CATEGORY_DELINKED = 9;
    public static final int CATEGORY_DELETED = 10;
    public static final int SPEC_ADDED = 11;
    public static final int SPEC_MODIFIED = 12;
    public static final int CTG_FILE_TO_DB_UPLOADED = 13;
    public static final int FAIL_CTG_FILE_TO_DB_UPLOADED = 14;
    public static final int FAIL_IMPORT_CTG_LOCKED = 15;
    public static final int FAIL_IMPORT_CTR_LOCKED = 16;
    public static final int FTP_FILE_MOVED = 17;
    public static final int DB_TO_MKT = 18;
    public static final int EXPORT_FAILED = 19;
    public static final int APPROVAL_REQUEST = 20;
    public static final int CATALOG_TO_CATALOG_EXPORT_ADDED = 21;
    public static final int CATALOG_TO_CATALOG_EXPORT_DELETED = 22;
    public static final int DOC_DISTRIBUTION_STARTED = 23;
    public static final int DOC_DISTRIBUTION_COMPLETED = 24;
    public static final int DOC_DISTRIBUTION_FAILED = 25;
    public static final int NEW_FILE_IN_STAGING_AREA = 26;
    public static final int TRIGGER_SCRIPT_INVOKED = 27;
    /**
     * This is the last id. Every per-event array below holds 29 entries, one for each id from 0 to
     * 28. Adding an event therefore means adding an id here and an entry at that same position in
     * every array.
     */
    public static final int MULTIPART_DATA_SAVED = 28;

    /** the event groups, with the abbreviations their form fields are named by */
    public static final String[] groups = {
        "Security", "Catalog", "Hierarchy", "Spec", "Import", "Export", "Distribution", "Script" };
    /**
     * Matches groups index by index. EventsCalendar names a group's check boxes by its
     * abbreviation plus "_events", so the Security boxes are all named "sec_events".
     */
    public static final String[] groupsAbbr = {
        "sec", "ctg", "ctr", "spc", "imp", "exp", "dst", "scr" };

    /**
     * Position i must hold the name of id i. The names must be distinct: the static map keys on
     * them, so a repeated name would resolve only to its later index.
     */
    public static final String[] eventName = {
        "USER_LOGIN",
        "USER_LOGOUT",
        "USER_ENABLED",
        "USER_DISABLED",
        "ITEM_ADDED",
        "ITEM_MODIFIED",
        "ITEM_DELETED",
        "CATEGORY_COPIED",
        "CATEGORY_MOVED",
        "CATEGORY_DELINKED",
        "CATEGORY_DELETED",
        "SPEC_ADDED",
        "SPEC_MODIFIED",
        "CTG_FILE_TO_DB_UPLOADED",
        "FAIL_CTG_FILE_TO_DB_UPLOADED",
        "FAIL_IMPORT_CTG_LOCKED",
        "FAIL_IMPORT_CTR_LOCKED",
        "FTP_FILE_MOVED",
        "DB_TO_MKT",
        "EXPORT_FAILED",
        "APPROVAL_REQUEST",
        "CATALOG_TO_CATALOG_EXPORT_ADDED",
        "CATALOG_TO_CATALOG_EXPORT_DELETED",
        "DOC_DISTRIBUTION_STARTED",
        "DOC_DISTRIBUTION_COMPLETED",
        "DOC_DISTRIBUTION_FAILED",
        "NEW_FILE_IN_STAGING_AREA",
        "TRIGGER_SCRIPT_INVOKED",
        "MULTIPART_DATA_SAVED" };

    /**
     * Holds plain text that EventsCalendar escapes for HTML before showing it.
     */
    public static final String[] eventDesc = {
        "User logged in",
        "User logged out",
        "User enabled",
        "User disabled",
        "Item added",
        "Item modified",
        "Item deleted",
        "Category copied",
        "Category moved",
        "Category delinked",
        "Category deleted",
        "Spec added",
        "Spec modified",
        "Catalog file imported",
        "Catalog file import failed",
        "Import failed: catalog locked",
        "Import failed: hierarchy locked",
        "File fetched",
        "Catalog exported",
        "Catalog export failed",
        "Approval requested",
        "Catalog to catalog export added",
        "Catalog to catalog export deleted",
        "Distribution started",
        "Distribution completed",
        "Distribution failed",
        "New file in staging area",
        "Trigger script invoked",
        "Multipart data saved" };

    /**
     * Each value must spell a groups entry exactly, because getEventIdsOfGroup matches with
     * equals. For example, ids 13 to 17 are Import, and ids 23 to 26, including
     * NEW_FILE_IN_STAGING_AREA, are Distribution.
     */
    public static final String[] eventGroup = {
        "Security", "Security", "Security", "Security",
        "Catalog", "Catalog", "Catalog",
        "Hierarchy", "Hierarchy", "Hierarchy", "Hierarchy",
        "Spec", "Spec",
        "Import", "Import", "Import", "Import", "Import",
        "Export", "Export", "Export", "Export", "Export",
        "Distribution", "Distribution", "Distribution", "Distribution",
        "Script", "Script" };

    /**
     * Only ids 0, 1 and 28 are false here.
     */
    public static final boolean[] eventAlertable = {
        false, false, true, true,
        true, true, true,
        true, true, true, true,
        true, true,
        true, true, true, true, true,
        true, true, true, true, true,
        true, true, true, true,
        true, false };

    /**
     * Only ids 5, 6 and 18 name a class of their own; every other entry is empty.
     */
    public static final String[] eventAuditor = {
        "", "", "", "",
        "", "SkuModifiedAuditor", "SkuDeletedAuditor",
        "", "", "", "",
        "", "",
        "", "", "", "", "",
        "SyndicationAuditor", "", "", "", "",
        "", "", "", "",
        "", "" };

    /**
     * Every entry is empty, so by the rule above every event falls to the generic handler.
     */
    public static final String[] eventHandler = {
        "", "", "", "",
        "", "", "",
        "", "", "", "",
        "", "",
        "", "", "", "", "",
        "", "", "", "", "",
        "", "", "", "",
        "", "" };

    /**
     * An empty entry, as for the last id, means the event has no parameters. Entries are read
     * three fields at a time, so the field count should be a multiple of three.
     */
    public static final String[] eventParamNameType = {
        "user|string|true",
        "user|string|true",
        "user|string|true",
        "user|string|true",
        "catalog|string|true",
        "catalog|string|true",
        "catalog|string|true",
        "category|string|true|parent|string|true|catid|int|false|parentid|int|false",
        "category|string|true|oldparent|string|true|newparent|string|true|catid|int|false|oldparentid|int|false|newparentid|int|false",
        "parent|string|true|category|string|true|parentid|int|false|catid|int|false",
        "category|string|true|catid|int|false",
        "spec|string|true|type|string|true",
        "spec|string|true|type|string|true",
        "feedid|int|true|cmpid|int|false|catalog|string|true",
        "feedid|int|true|cmpid|int|false|catalog|string|true",
        "feedid|int|true|cmpid|int|false|catalog|string|true",
        "feedid|int|true|cmpid|int|false|hierarchy|string|true",
        "cmpid|int|false|feedid|int|true|file|string|true",
        "synid|int|true|cmpid|int|false|catalog|string|true|numItems|int|true",
        "cmpid|int|false|catalog|string|true|syndication|string|true",
        "cmpid|int|false|approverid|int|true",
        "source|string|true|destination|string|true",
        "source|string|true|destination|string|true",
        "distribution|string|true",
        "distribution|string|true",
        "distribution|string|true",
        "cmpid|int|false|path|string|true",
        "user|string|true|script|string|true|date|string|true|result|string|true",
        "" };

    /**
     * A raw HashMap from event name to Integer id, filled once by the static block below and never
     * changed afterwards.
     */
    private static final HashMap s_hmNameToId = new HashMap();
    static
    {
        for (int i = 0; i < eventName.length; i++)
        {
            s_hmNameToId.put(eventName[i], new Integer(i));
        }
    }

    /**
     * The constructor is private because the class is only a holder of static data.
     */
    private EventXML()
    {
    }

    /**
     * @return the id of the event with that name, or -1
     */
    public static int getEventId(String name)
    {
        // Matching is exact and case-sensitive. A null name is kept out of the map lookup and
        // yields -1, the same as an unknown name.
        Integer id = (null == name) ? null : (Integer) s_hmNameToId.get(name);
        return (null == id) ? -1 : id.intValue();
    }

    /**
     * @return the names of the parameters of the event, in the order their values are queued
     */
    public static String[] getParamNames(int eventId)
    {
        // An out-of-range id, including the -1 from getEventId, throws
        // ArrayIndexOutOfBoundsException here. split also drops trailing empty fields.
        String[] parts = eventParamNameType[eventId].split("\\|");
        // An empty entry splits into a single empty string, so any entry with fewer than three
        // fields gives no names.
        if (parts.length < 3)
        {
            return new String[0];
        }
        // Integer division ignores a trailing incomplete triple. For example, the CATEGORY_COPIED
        // entry has 12 fields, giving 4 names: category, parent, catid and parentid.
        String[] names = new String[parts.length / 3];
        for (int i = 0; i < names.length; i++)
        {
            // The name is the first field of each triple, at index 0, 3, 6 and so on.
            names[i] = parts[3 * i];
        }
        return names;
    }

    /**
     * @return the ids of the events of the group
     */
    public static int[] getEventIdsOfGroup(String group)
    {
        // The first pass only counts matches so the result array can be sized exactly. An unknown
        // or null group matches nothing and yields an empty array.
        int n = 0;
        for (int i = 0; i < eventGroup.length; i++)
        {
            if (eventGroup[i].equals(group)) n++;
        }
        int[] ids = new int[n];
        n = 0;
        for (int i = 0; i < eventGroup.length; i++)
        {
            // The second pass fills the array in ascending id order, so "Spec" gives {11, 12}.
            if (eventGroup[i].equals(group)) ids[n++] = i;
        }
        return ids;
    }
}
