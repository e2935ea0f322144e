/*
 * Tracks one entry in a work list: its id, the entry object once loaded, marks set by the user,
 * and a state moved by the entry's own notifications. setEntry registers the work entry as a state
 * listener on the entry and unregisters it from a replaced one, so callbacks such as onEntrySaved,
 * onEntryQueued and onEntryReserved then drive m_state. The state starts in step with the
 * database, or as new for an entry marked new, and moves through dirty, processing, locked and
 * various success or failure states. Some callbacks change it only from particular states.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.serialized.parser.EntrySearchResult;

/**
 * A work entry: the id of an entry in a work list, the entry once loaded, the user's mark and the
 * state the entry's notifications leave it in.
 */
public class WorkEntry implements IWorkEntry
{
    /**
     * Stays -1 until a constructor or setEntry supplies an id; getId falls back to it only while
     * no entry is loaded.
     */
    private int m_id = -1;
    private IEntry m_entry = null;
    private boolean m_marked = false;
    private boolean m_markedNew = false;
    /**
     * Set together with m_state by markEntryDirty and clearDirty, but other callbacks can move the
     * state while the flag stays: onEntryQueued, for example, sets processing and leaves the flag
     * true.
     */
    private boolean m_dirty = false;
    private boolean m_reserved = false;
    // an entry not marked new starts in step with the database
    private WorkEntryStateEnum m_state = WorkEntryStateEnum.DB_SYNC_ENUM;
    private EntryValidationErrors m_validationErrors = null;
    private EntrySearchResult m_entrySearchResult = null;
    /**
     * Stays -1 until onLastEventIdSet runs.
     */
    private int m_lastEventId = -1;

    /** An empty work entry, whose entry is set later. */
    public WorkEntry()
    {
    }

    /** A work entry for a saved entry, loaded when first used. */
    public WorkEntry(int entryId)
    {
        m_id = entryId;
    }

    /**
     * For an entry found by a search; the search result is kept but the entry itself is not
     * loaded.
     */
    public WorkEntry(int entryId, EntrySearchResult entrySearchResult)
    {
        m_id = entryId;
        m_entrySearchResult = entrySearchResult;
    }

    /**
     * setEntry runs last, so the listener is added after the marks and state are set, and m_id is
     * taken from the entry.
     */
    public WorkEntry(IEntry entry, boolean marked, boolean markedNew)
    {
        m_marked = marked;
        m_markedNew = markedNew;
        if (markedNew)
        {
            m_state = WorkEntryStateEnum.NEW_ENUM;
        }
        setEntry(entry);
    }

    public int getId()
    {
        // A loaded entry's id wins over m_id, which only mirrors it as of setEntry or the last
        // successful save.
        return m_entry != null ? m_entry.getId() : m_id;
    }

    public String getPrimaryKey()
    {
        return m_entry != null ? m_entry.getPrimaryKeyWithoutThrowingException() : null;
    }

    public IEntry getEntry()
    {
        return m_entry;
    }

    public void setEntry(IEntry entry)
    {
        // Unregisters only when the entry is replaced by a different one, so setting the same
        // entry again does not remove this listener before it is added.
        if (m_entry != null && m_entry != entry)
        {
            m_entry.removeStateListener(this);
        }
        m_entry = entry;
        // Setting null detaches the old entry but keeps m_id, so getId still returns the last id.
        if (entry != null)
        {
            m_id = entry.getId();
            entry.addStateListener(this);
        }
    }

    public boolean isEntryLoaded()
    {
        return m_entry != null;
    }

    public boolean isMarked()
    {
        return m_marked;
    }

    public void setMarked(boolean marked)
    {
        m_marked = marked;
    }

    public boolean isMarkedNew()
    {
        return m_markedNew;
    }

    public void setMarkedNew(boolean markedNew)
    {
        m_markedNew = markedNew;
    }

    public void markEntryDirty()
    {
        m_dirty = true;
        m_state = WorkEntryStateEnum.DIRTY_ENUM;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }

    /**
     * Package-private; puts the entry back in step with the database whatever the state was.
     */
    void clearDirty()
    {
        m_dirty = false;
        m_state = WorkEntryStateEnum.DB_SYNC_ENUM;
    }

    public WorkEntryStateEnum getState()
    {
        return m_state;
    }

    public void setState(WorkEntryStateEnum state)
    {
        m_state = state;
    }

    public EntryValidationErrors getValidationErrors()
    {
        return m_validationErrors;
    }

    public void setValidationErrors(EntryValidationErrors validationErrors)
    {
        m_validationErrors = validationErrors;
    }

    public EntrySearchResult getEntrySearchResult()
    {
        return m_entrySearchResult;
    }

    public void setEntrySearchResult(EntrySearchResult entrySearchResult)
    {
        m_entrySearchResult = entrySearchResult;
    }

    public boolean isReserved()
    {
        return m_reserved;
    }

    /** Set when a reservation or release ran now: an entry queued for it is done with it. */
    public void setReserved(boolean reserved)
    {
        m_reserved = reserved;
        // Only a processing state, as left by onEntryQueued or onLastEventIdSet, becomes a reserve
        // or release success; other states stay.
        if (m_state == WorkEntryStateEnum.PROCESSING_ENUM)
            m_state = reserved ? WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM : WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM;
    }

    public int getLastEventId()
    {
        return m_lastEventId;
    }

    // ------------------------------------------------------------------ IEntryStateListener

    public void onEntryValidated(EntryValidationErrors ev)
    {
        m_validationErrors = ev;
        // A null or error-free result is stored but leaves the state as it was.
        if (ev != null && ev.hasErrors())
        {
            m_state = WorkEntryStateEnum.VALIDATION_FAILED_ENUM;
        }
    }

    public void onEntrySaved(boolean saveSuccess)
    {
        // A successful save clears the new mark, the dirty flag and the errors, and refreshes m_id
        // from the loaded entry.
        if (saveSuccess)
        {
            m_state = WorkEntryStateEnum.DB_SYNC_ENUM;
            m_markedNew = false;
            m_dirty = false;
            m_validationErrors = null;
            if (m_entry != null)
            {
                m_id = m_entry.getId();
            }
        }
        else if (m_state != WorkEntryStateEnum.VALIDATION_FAILED_ENUM)
        {
            // A validation failure already recorded is kept; any other state becomes a save
            // failure.
            m_state = WorkEntryStateEnum.SAVE_FAILED_ENUM;
        }
    }

    public void onEntryQueued()
    {
        m_state = WorkEntryStateEnum.PROCESSING_ENUM;
    }

    public void onEntryDoneProcessing()
    {
        // Only a processing state returns to in step with the database; a success or failure set
        // during processing stays.
        if (m_state == WorkEntryStateEnum.PROCESSING_ENUM)
        {
            m_state = WorkEntryStateEnum.DB_SYNC_ENUM;
        }
    }

    public void onEntryIsLocked(boolean entryIsLocked)
    {
        // A false notification leaves the state alone.
        if (entryIsLocked)
        {
            m_state = WorkEntryStateEnum.ENTRY_LOCKED_ENUM;
        }
    }

    public void onLastEventIdSet(int id)
    {
        m_lastEventId = id;
        // Setting an event id also puts the entry into processing, as onEntryQueued does.
        m_state = WorkEntryStateEnum.PROCESSING_ENUM;
    }

    public void onEntryReserved(int userId)
    {
        // A user id above zero counts as a successful reservation; zero or a negative id is a
        // failure and leaves m_reserved as it was.
        if (userId > 0)
        {
            m_reserved = true;
            m_state = WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM;
        }
        else
        {
            m_state = WorkEntryStateEnum.RESERVE_FAILED_ENUM;
        }
    }

    public void onEntryReleased(boolean entryReleased)
    {
        // A failed release leaves m_reserved as it was.
        if (entryReleased)
        {
            m_reserved = false;
            m_state = WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM;
        }
        else
        {
            m_state = WorkEntryStateEnum.RELEASE_FAILED_ENUM;
        }
    }

    public void onEntryFailedLeaveStep()
    {
        m_state = WorkEntryStateEnum.MOVEOUT_FAILED_ENUM;
    }

    public void onEntryEnteredStep()
    {
        m_state = WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM;
    }

    public String toString()
    {
        // A null state prints as an empty string.
        return "[WorkEntry id=" + getId() + " marked=" + m_marked + " new=" + m_markedNew
            + " state=" + (m_state == null ? "" : m_state.db) + "]";
    }
}
