/*
 * Abstract base for ICallBack implementations that leaves callBack abstract, so each concrete
 * subclass supplies the action it runs.
 */
package com.ibm.ccd.common.util.common;

import com.ibm.ccd.common.util.interfaces.ICallBack;

public abstract class ACallBack implements ICallBack {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/common/ACallBack.java#6 $";

    private static final String cvsTagName = "$Name$";

    public abstract void callBack();

}
