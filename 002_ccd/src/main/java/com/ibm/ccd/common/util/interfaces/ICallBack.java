package com.ibm.ccd.common.util.interfaces;

/** Something called back periodically (e.g. by a TimerThread). */
public interface ICallBack
{
    void callBack();
}
