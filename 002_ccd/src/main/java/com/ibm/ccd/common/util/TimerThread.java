/*
 * Runs a callback once after a fixed delay on its own named thread: fuzaoRun sleeps for the time
 * given to the constructor and then calls the callback.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.util.interfaces.ICallBack;

public class TimerThread extends FuzaoThread {
    // ----------------------------------------------------------------
    // CVS Header
    public static final String copyright = "Licensed Material - Property of Samplesoft , 5724-I68. (C) Copyright Samplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/TimerThread.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    // ----------------------------------------------------------------

    private ICallBack m_callBack;

    private int m_iTime;

    // ----------------------------------------------------------------

    public TimerThread(ICallBack callBack, String sThreadName, int iTimeInMilliSec) {
        super(sThreadName, "system", true);
        m_iTime = iTimeInMilliSec;
        m_callBack = callBack;
    }

    public void fuzaoRun() {
        try {
            // An interrupt ends the sleep early and is swallowed, so the callback still runs. A
            // negative time makes sleep throw IllegalArgumentException before the callback is
            // reached.
            Thread.sleep(m_iTime);
        } catch (InterruptedException e) {
        }
        // A null callback passed to the constructor fails only at this point, with a
        // NullPointerException.
        m_callBack.callBack();
    }

}
