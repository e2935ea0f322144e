package com.ibm.ccd.serialized.common;

/**
 * In-memory sequence generator shared by the whole process. It is used for trees that are not
 * persisted with database-driven occurrence ids.
 */
public final class SimpleSequenceGenerator implements ISequenceGenerator {

    private static final SimpleSequenceGenerator m_instance = new SimpleSequenceGenerator();

    private int m_next = 1;

    private SimpleSequenceGenerator() {
    }

    public static ISequenceGenerator getInstance() {
        return m_instance;
    }

    public synchronized int getNext() {
        return m_next++;
    }
}
