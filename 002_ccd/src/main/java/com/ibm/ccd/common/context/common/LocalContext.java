package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ILocalContext;

import java.util.HashMap;

/**
 * <p>Description:
 * This is data context to keep the input data while taking actions in other page.
 * Example of this is the text input in emailUserPage while taking care of compose email page, or
 * anything input in a page when that page goes with popup page before the action is taken.
 * </p>
 */


public class LocalContext implements ILocalContext{

    private static final String cvsHeader    = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/context/common/LocalContext.java#6 $";
    private static final String cvsTagName = "$Name$";

    protected HashMap m_hm;
    protected int m_page;

    public LocalContext() {
        m_hm = new HashMap();
        m_page = -1;
    }

    public void initContext(AustinContext ctx) {

    }

    public void setPage(int page) {
        // Stored values belong to one page: moving to a different page clears them, while setting
        // the same page again keeps them.
        if (page != m_page) {
            m_hm.clear();
            m_page = page;
        }
    }

    public int getPage() {
        return m_page;
    }

    public Object get(String sName) {
        return m_hm.get(sName);
    }

    public void put(String sName, Object o) {
        m_hm.put(sName, o);
    }

    public void cleanUpPage() {
        // -1 marks no page, as after construction.
        m_page = -1;
        m_hm.clear();
    }

}
