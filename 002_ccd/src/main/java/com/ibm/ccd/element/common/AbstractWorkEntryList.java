/*
 * Builds an ordered list of work entries from id sources, where each entry starts as an id only
 * and is filled through the abstract getEntryFromDb when get() or sync() needs it, then dropped
 * again by flush() when it holds no edits. The range methods (countMarked, countHavingState,
 * cloneMarked, getMarkedEntries, queueMarkedEntries) raise start to 0 and lower end to the list
 * size, so an end past the list is accepted. The mark flag on each work entry is the state shared
 * between calls: callers mark entries, then count, queue, fetch or clone them, or pass the range
 * to the bulk operations subclasses implement. shallowGet never reads the database, while get can
 * throw when a stored id no longer has an entry.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntryProcessingFormatter;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A work list of one container. The work entries are kept in order; an entry is read from the
 * database the first time its work entry is fetched with get(). Subclasses say how entries are
 * read, grouped into sets and edited in bulk.
 */
public abstract class AbstractWorkEntryList implements IWorkEntryList
{
    private static Logger logger = Logger.getLogger(AbstractWorkEntryList.class.getName());

    /**
     * Kept for subclasses; this class only stores it.
     */
    protected AustinContext m_ctx;
    /**
     * Stays null after the one-argument constructor until setContainer is called.
     */
    protected IContainer m_container;
    /** the IWorkEntry objects, in order */
    protected ArrayList m_workEntries = new ArrayList();

    public AbstractWorkEntryList(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public AbstractWorkEntryList(AustinContext ctx, IContainer container)
    {
        m_ctx = ctx;
        m_container = container;
    }

    /** A list of the entries the selection picks. */
    public AbstractWorkEntryList(AustinContext ctx, IEntrySelection selection) throws AustinException
    {
        // The this() call must come first, so the container is set before the ids are read from
        // the same selection.
        this(ctx, selection.getContainer());
        addIds(selection.getIdSource());
    }

    /** A list of the entries of the id source, with their search results if it has them. */
    public AbstractWorkEntryList(AustinContext ctx, IContainer container, IEntryIdSource idSrc) throws AustinException
    {
        this(ctx, container);
        addIds(idSrc);
    }

    /**
     * Appends one unloaded WorkEntry per id, in the source's order, after any entries already
     * held; ids are not checked for duplicates, so a repeated id gives two work entries. For an
     * ArraySearchResultIdSource the search result at the same index i is attached, so ids and
     * results must line up one to one.
     */
    private void addIds(IIdSource idSource) throws AustinException
    {
        if (idSource == null)
        {
            return;
        }
        int[] ids = idSource.getIds();
        for (int i = 0; i < ids.length; i++)
        {
            WorkEntry workEntry = new WorkEntry(ids[i]);
            if (idSource instanceof ArraySearchResultIdSource)
            {
                workEntry.setEntrySearchResult(((ArraySearchResultIdSource) idSource).getEntrySearchResult(i));
            }
            m_workEntries.add(workEntry);
        }
    }

    // ------------------------------------------------------------------ what subclasses supply

    /** Reads the entry with that id from the database. */
    protected abstract IEntry getEntryFromDb(int id) throws AustinException;

    /** A set of the entries with those ids. */
    protected abstract IEntrySet getEntrySet(int[] aIds) throws AustinException;

    /** A set of the (loaded) entries of the list. */
    protected abstract IEntrySet buildEntrySet(ArrayList alEntries);

    public abstract IEntryProcessingFormatter newProcessingFormatter() throws AustinException;

    public abstract boolean areMarkedClonable(int nStart, int nEnd) throws AustinException;

    /** null if all the marked entries can be deleted, else the reason why not. */
    public abstract String areMarkedDeletable(int nStart, int nEnd) throws AustinException;

    public abstract void deleteMarked(int nStart, int nEnd, EntryValidationErrors validationErrors, boolean bStopOnFirstError) throws AustinException;

    public abstract void addNewEntries(int cToAdd, IEntry parentEntry) throws AustinException;

    public abstract void addNewEntries(int cToAdd, ArrayList alParentEntries) throws AustinException;

    public abstract HashSet cutCopyCategoriesForMarked(int nStart, int nEnd, ICategoryTree ctr, ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException;

    public abstract void cutCopyStandAloneSpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds, boolean bCut) throws AustinException;

    public abstract void cutCopySubEntrySpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds,
                                                       boolean bCut, boolean bCurrent, boolean bFuture, ArrayList alContainerIds) throws AustinException;

    // ------------------------------------------------------------------ the list

    public IContainer getContainer()
    {
        return m_container;
    }

    public void setContainer(IContainer container)
    {
        m_container = container;
    }

    public int size()
    {
        return m_workEntries.size();
    }

    /**
     * Returns the work entry as stored, loaded or not, without any database access; an
     * out-of-range position makes ArrayList throw IndexOutOfBoundsException.
     */
    public IWorkEntry shallowGet(int position)
    {
        return (IWorkEntry) m_workEntries.get(position);
    }

    /**
     * Loads the entry only on first use and stores it in the work entry, so later calls for the
     * same position skip the database until flush() or sync() replaces it.
     */
    public IWorkEntry get(int position) throws AustinException
    {
        IWorkEntry workEntry = shallowGet(position);
        if (!workEntry.isEntryLoaded())
        {
            IEntry entry = getEntryFromDb(workEntry.getId());
            if (entry == null)
            {
                // Throwing here keeps callers such as cloneMarked and getMarkedEntries from
                // getting a work entry whose getEntry() is null.
                throw new AustinException("Entry " + workEntry.getId() + " of the work list of " + m_container + " no longer exists");
            }
            workEntry.setEntry(entry);
        }
        return workEntry;
    }

    /**
     * Re-reads the entry even when one is already loaded, replacing any in-memory edits, and sets
     * the state to DB_SYNC. New entries are skipped so getEntryFromDb is only asked for ids of
     * entries not marked new; if the read returns null the work entry is left as it was, unlike
     * get(), which throws.
     */
    public void sync(int position) throws AustinException
    {
        IWorkEntry workEntry = shallowGet(position);
        if (workEntry.isMarkedNew())
        {
            return;
        }
        IEntry entry = getEntryFromDb(workEntry.getId());
        if (entry != null)
        {
            workEntry.setEntry(entry);
            workEntry.setState(WorkEntryStateEnum.DB_SYNC_ENUM);
        }
    }

    public void revert(int position) throws AustinException
    {
        IWorkEntry workEntry = shallowGet(position);
        if (workEntry.isMarkedNew())
        {
            return;
        }
        // sync runs first; even when it finds no entry, the validation errors and dirty flag below
        // are still cleared.
        sync(position);
        workEntry.setValidationErrors(null);
        // Only the concrete WorkEntry can clear its dirty flag; other IWorkEntry implementations
        // stay dirty after a revert.
        if (workEntry instanceof WorkEntry)
        {
            ((WorkEntry) workEntry).clearDirty();
        }
    }

    /**
     * Unloads clean, stored entries to free memory; the next get() reads them again. New or dirty
     * entries keep their entry because dropping it would lose data that getEntryFromDb could not
     * give back.
     */
    public void flush()
    {
        for (int i = 0; i < m_workEntries.size(); i++)
        {
            IWorkEntry workEntry = shallowGet(i);
            if (workEntry.isEntryLoaded() && !workEntry.isMarkedNew() && !workEntry.isDirty())
            {
                workEntry.setEntry(null);
            }
        }
    }

    /** The copies are added at the end of the list, marked and new; the originals are unmarked. */
    public void cloneMarked(int start, int end, boolean bRetainCategorizedItems) throws AustinException
    {
        // Clones are gathered apart and appended after the loop, because clampEnd reads the
        // current size on every pass and would otherwise reach the new clones. Example: five
        // entries with 1 and 3 marked and range 0..10 give end 5; the two clones land at positions
        // 5 and 6.
        ArrayList clones = new ArrayList();
        for (int i = Math.max(start, 0); i < clampEnd(end); i++)
        {
            IWorkEntry workEntry = shallowGet(i);
            if (workEntry.isMarked())
            {
                // get(i) loads the original when needed, so this can read the database and throw.
                IEntry clone = get(i).getEntry().cloneEntry(bRetainCategorizedItems);
                clones.add(new WorkEntry(clone, true, true));
                workEntry.setMarked(false);
            }
        }
        m_workEntries.addAll(clones);
    }

    public void add(IWorkEntry workEntry)
    {
        m_workEntries.add(workEntry);
    }

    public void add(int position, IWorkEntry workEntry)
    {
        m_workEntries.add(position, workEntry);
    }

    public void remove(int position)
    {
        // Removing the work entry also unregisters it as a state listener of its entry, so a
        // removed work entry no longer receives state changes; an entry that was never loaded has
        // nothing to unregister.
        IWorkEntry workEntry = (IWorkEntry) m_workEntries.remove(position);
        if (workEntry != null && workEntry.getEntry() != null)
        {
            workEntry.getEntry().removeStateListener(workEntry);
        }
    }

    public void clear()
    {
        // Walks from the end so each remove() takes the last element and no indices shift under
        // the loop.
        for (int i = m_workEntries.size() - 1; i >= 0; i--)
        {
            remove(i);
        }
    }

    /**
     * Only the ids of the set are used; the entries are read again later through get(). A null set
     * adds nothing.
     */
    public void addAll(IEntrySet entrySet) throws AustinException
    {
        if (entrySet != null)
        {
            addIds(entrySet.getIdSource());
        }
    }

    public Iterator iterator()
    {
        return m_workEntries.iterator();
    }

    /**
     * Entries marked new are left out, and the rest keep list order. Example: ids 7, a new entry,
     * 9 give [7, 9].
     */
    public int[] getEntryIds()
    {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < m_workEntries.size(); i++)
        {
            IWorkEntry workEntry = shallowGet(i);
            if (!workEntry.isMarkedNew())
            {
                ids.add(new Integer(workEntry.getId()));
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((Integer) ids.get(i)).intValue();
        }
        return result;
    }

    public void markAll(boolean marked)
    {
        for (int i = 0; i < m_workEntries.size(); i++)
        {
            shallowGet(i).setMarked(marked);
        }
    }

    /**
     * Clamps only the upper bound; callers raise start with Math.max, and a start at or past the
     * clamped end gives an empty range.
     */
    private int clampEnd(int end)
    {
        return Math.min(end, m_workEntries.size());
    }

    /**
     * Example: countMarked(-2, 100) on four entries checks positions 0 to 3.
     */
    public int countMarked(int start, int end)
    {
        int count = 0;
        for (int i = Math.max(start, 0); i < clampEnd(end); i++)
        {
            if (shallowGet(i).isMarked())
            {
                count++;
            }
        }
        return count;
    }

    public int countHavingState(WorkEntryStateEnum state)
    {
        return countHavingState(0, m_workEntries.size(), state);
    }

    /**
     * States are compared with ==, so this counts entries holding the very same state object.
     */
    public int countHavingState(int start, int end, WorkEntryStateEnum state)
    {
        int count = 0;
        for (int i = Math.max(start, 0); i < clampEnd(end); i++)
        {
            if (shallowGet(i).getState() == state)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads each marked entry through get(), so it can read the database and throw; the set keeps
     * list order and is built by the subclass's buildEntrySet.
     */
    public IEntrySet getMarkedEntries(int start, int end) throws AustinException
    {
        ArrayList entries = new ArrayList();
        for (int i = Math.max(start, 0); i < clampEnd(end); i++)
        {
            if (shallowGet(i).isMarked())
            {
                entries.add(get(i).getEntry());
            }
        }
        return buildEntrySet(entries);
    }

    public IEntrySet getMarkedEntriesForProcessing(int start, int end) throws AustinException
    {
        // Queuing comes first, so onEntryQueued has run for every marked entry before any of them
        // is loaded.
        queueMarkedEntries(start, end);
        return getMarkedEntries(start, end);
    }

    /**
     * Returns how many entries were queued; marks stay set.
     */
    public int queueMarkedEntries(int start, int end) throws AustinException
    {
        int count = 0;
        for (int i = Math.max(start, 0); i < clampEnd(end); i++)
        {
            IWorkEntry workEntry = shallowGet(i);
            if (workEntry.isMarked())
            {
                workEntry.onEntryQueued();
                count++;
            }
        }
        return count;
    }

    public String toString()
    {
        return "[" + getClass().getName() + " container=" + m_container + " size=" + size() + "]";
    }
}
