package com.ibm.ccd.common.web.webobjects.controls;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;

/** Controls read back from a posted form. */
public class InputCtrlTest
{
    @Test
    public void postedValuesAreKeptAsPosted()
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // a day the month lacks is no date, not a day of the next month
        assertEquals("", new DateInputCtrl(ctx, "d", "02/30/2024 10:00").getValue());
        assertEquals("02/29/2024 10:00", new DateInputCtrl(ctx, "d", "02/29/2024 10:00").getValue());

        // each option picked in a multi-select list stays picked
        final String[] picked = { "a", "c" };
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { HttpServletRequest.class },
            (p, m, a) -> a != null && "s".equals(a[0]) ? (m.getName().equals("getParameter") ? picked[0] : picked) : null);
        SelectInputCtrl list = new SelectInputCtrl(ctx, "s", new String[] { "a", "b", "c" }, false, true);
        list.init(request);
        assertEquals(new HashSet(Arrays.asList(picked)), new HashSet(Arrays.asList(list.getSelectedValues())));
    }
}
