package com.ibm.ccd.common.util;

/**
 * Progress of one task, as a percentage set by the task itself.
 */
public class Progress implements IProgress {

    private int m_percentCompleted;

    public int getPercentCompleted() {
        return m_percentCompleted;
    }

    public void setPercentCompleted(int n) {
        m_percentCompleted = n;
    }
}
