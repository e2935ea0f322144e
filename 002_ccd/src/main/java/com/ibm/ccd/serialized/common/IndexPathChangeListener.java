package com.ibm.ccd.serialized.common;

/**
 * Both pointers are passed, so a holder can find paths by the old pointer and move them with
 * setPointerToFinalIndex.
 */
public interface IndexPathChangeListener {
	
	/**
	 * Called when the pointer to final index has moved, so index paths holding the old pointer are out of date.
	 * @param pointerToFinalIndexBeforeChange the pointer to final index before the change.
	 * @param pointerToFinalIndexAfterChange the pointer to final index after the change.
	 */
	public void notifyPointerToFinalIndexMoved(int pointerToFinalIndexBeforeChange, int pointerToFinalIndexAfterChange);
	
}
