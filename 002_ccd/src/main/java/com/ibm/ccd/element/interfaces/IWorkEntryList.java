package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;

import java.util.ArrayList;
import java.util.HashSet;

import java.util.Iterator;

/**
 * The ordered list of work entries a user works on, for one container. Positions are 0 based;
 * ranges run from start (inclusive) to end (exclusive).
 */
public interface IWorkEntryList
{
    IContainer getContainer();

    int size();

    /** The work entry, without loading its entry. */
    IWorkEntry shallowGet(int position);

    /** The work entry, with its entry loaded. */
    IWorkEntry get(int position) throws AustinException;

    /** Reads the entry at the position again from the database (new entries are kept). */
    void sync(int position) throws AustinException;

    void add(IWorkEntry workEntry);

    void add(int position, IWorkEntry workEntry);

    void remove(int position);

    /** Appends a work entry for each entry of the set, loaded when first used. */
    void addAll(IEntrySet entrySet) throws AustinException;

    /** The work entries (IWorkEntry) in order. */
    Iterator iterator();

    /** The ids of the saved entries, in order. */
    int[] getEntryIds();

    void markAll(boolean marked);

    int countMarked(int start, int end);

    int countHavingState(WorkEntryStateEnum state);

    int countHavingState(int start, int end, WorkEntryStateEnum state);

    /** The marked entries of the range, loaded, as a set. */
    IEntrySet getMarkedEntries(int start, int end) throws AustinException;

    /** As getMarkedEntries, for entries about to be processed (they are queued). */
    IEntrySet getMarkedEntriesForProcessing(int start, int end) throws AustinException;

    /** Puts the marked entries of the range in the PROCESSING state; returns how many. */
    int queueMarkedEntries(int start, int end) throws AustinException;

    IEntryProcessingFormatter newProcessingFormatter() throws AustinException;

    /** Reads the entry at the position again, dropping its unsaved changes. */
    void revert(int position) throws AustinException;

    /** Unloads the entries that have no unsaved changes, so that they are read again. */
    void flush();

    /** Appends a new, marked copy of each marked entry of the range. */
    void cloneMarked(int start, int end, boolean bRetainCategorizedItems) throws AustinException;

    boolean areMarkedClonable(int start, int end) throws AustinException;

    /** null if all the marked entries of the range can be deleted, else the reason why not. */
    String areMarkedDeletable(int start, int end) throws AustinException;

    void deleteMarked(int start, int end, EntryValidationErrors validationErrors, boolean bStopOnFirstError) throws AustinException;

    /** Adds new entries, under the parent entry (a category) if one is given. */
    void addNewEntries(int count, IEntry parentEntry) throws AustinException;

    void addNewEntries(int count, ArrayList alParentEntries) throws AustinException;

    HashSet cutCopyCategoriesForMarked(int start, int end, ICategoryTree ctr, ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException;

    void cutCopyStandAloneSpecsForMarked(int start, int end, ArrayList alSelectedSpecsIds, boolean bCut) throws AustinException;

    void cutCopySubEntrySpecsForMarked(int start, int end, ArrayList alSelectedSpecsIds, boolean bCut, boolean bCurrent,
                                       boolean bFuture, ArrayList alContainerIds) throws AustinException;
}
