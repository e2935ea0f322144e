package com.ibm.ccd.common.util;

/** Something whose progress is reported as a percentage (0 to 100). */
public interface IProgress
{
    int getPercentCompleted();

    void setPercentCompleted(int n);
}
