package com.ibm.ccd.common.fastcollections;

/** Callback applied to each (int key, int value) entry of a FastIntIntHashMap. */
public interface FastIntIntProcedure {

    /** Returns true to go on with the next entry, false to stop. */
    boolean execute(int key, int value);
}
