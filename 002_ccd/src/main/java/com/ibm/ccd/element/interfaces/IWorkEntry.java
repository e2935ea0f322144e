package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.serialized.parser.EntrySearchResult;

/**
 * One entry of a work list: its id, the entry once loaded, whether the user marked it and the
 * state of its last processing (it listens to its entry).
 */
public interface IWorkEntry extends IEntryStateListener
{
    /** The id of the entry, loaded or not. */
    int getId();

    String getPrimaryKey();

    /** The entry, or null if it has not been loaded yet (see IWorkEntryList.get). */
    IEntry getEntry();

    /** Sets the entry and listens to it. */
    void setEntry(IEntry entry);

    boolean isEntryLoaded();

    boolean isMarked();

    void setMarked(boolean marked);

    /** True for an entry created in the work list and not saved yet. */
    boolean isMarkedNew();

    void setMarkedNew(boolean markedNew);

    void markEntryDirty();

    boolean isDirty();

    WorkEntryStateEnum getState();

    void setState(WorkEntryStateEnum state);

    EntryValidationErrors getValidationErrors();

    void setValidationErrors(EntryValidationErrors validationErrors);

    /** Where a search found the entry (categories and locations), or null. */
    EntrySearchResult getEntrySearchResult();

    void setEntrySearchResult(EntrySearchResult entrySearchResult);

    boolean isReserved();

    void setReserved(boolean reserved);
}
