package com.ibm.ccd.common.web.webobjects.controls;

import static org.junit.Assert.assertEquals;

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
    }
}
