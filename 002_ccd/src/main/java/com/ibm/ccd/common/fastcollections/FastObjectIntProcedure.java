package com.ibm.ccd.common.fastcollections;

/** Callback applied to each (Object key, int value) entry of a FastObjectIntHashMap. */
public interface FastObjectIntProcedure {

    /** Returns true to go on with the next entry, false to stop. */
    boolean execute(Object key, int value);
}
