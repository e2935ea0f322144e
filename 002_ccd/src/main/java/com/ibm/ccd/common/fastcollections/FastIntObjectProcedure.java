package com.ibm.ccd.common.fastcollections;

/** Callback applied to each (int key, Object value) entry of a FastIntObjectHashMap. */
public interface FastIntObjectProcedure {

    /** Returns true to go on with the next entry, false to stop. */
    boolean execute(int key, Object value);
}
