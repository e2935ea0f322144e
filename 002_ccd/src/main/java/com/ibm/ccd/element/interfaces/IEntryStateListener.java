/*
 * Declares the callbacks that tell a listener about an entry's validation, save result, queueing,
 * end of processing, lock, reservation and release, last event id, and entering or failing to
 * leave a workflow step. IEntry registers these listeners through addStateListener and
 * setSingleStateListener.
 */
package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.element.common.EntryValidationErrors;

public interface IEntryStateListener
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    void onEntryValidated(EntryValidationErrors ev);

    void onEntrySaved(boolean saveSuccess);

    void onEntryQueued();

    void onEntryDoneProcessing();

    void onEntryIsLocked(boolean entryIsLocked);

    void onLastEventIdSet(int id);

    void onEntryReserved(int userId);

    void onEntryReleased(boolean entryReleased);

    void onEntryFailedLeaveStep();

    void onEntryEnteredStep();
}
