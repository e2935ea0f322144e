package com.ibm.ccd.common.util;

import com.ibm.ccd.common.error.InterruptedAustinException;

import java.util.LinkedList;

/**
 * Unbounded first-in first-out queue shared between threads: put never blocks, pull waits until
 * there is something to take.
 */
public class Queue {

    private final LinkedList m_items = new LinkedList();

    public synchronized void put(Object o) {
        m_items.addLast(o);
        notify();
    }

    /**
     * Takes the oldest element, waiting for one if the queue is empty. An interrupt while waiting
     * ends the wait with InterruptedAustinException (the thread stays interrupted).
     */
    public synchronized Object pull() {
        while (m_items.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedAustinException();
            }
        }
        return m_items.removeFirst();
    }

    public synchronized int size() {
        return m_items.size();
    }
}
