package com.ibm.ccd.content.common;

/**
 * What the user may do with one item shown in a tree: edit it, delete it, recategorize it.
 */
public class ItemSecurity
{
    /** the user may modify the item */
    public final boolean edit;
    /** the user may delete the item */
    public final boolean delete;
    /** the user may move the item to other categories */
    public final boolean recategorize;

    public ItemSecurity(boolean edit, boolean delete, boolean recategorize)
    {
        this.edit = edit;
        this.delete = delete;
        this.recategorize = recategorize;
    }

    public String toString()
    {
        return "ItemSecurity[edit=" + edit + ", delete=" + delete + ", recategorize=" + recategorize + "]";
    }
}
