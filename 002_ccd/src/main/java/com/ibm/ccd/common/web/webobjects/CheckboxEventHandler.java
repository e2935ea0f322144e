package com.ibm.ccd.common.web.webobjects;

import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;

/**
 * Event handler that ticks a checkbox, e.g. the "include in search" box of a search row when its
 * value or predicate changes.
 */
public class CheckboxEventHandler extends JSEventHandler
{
    private CheckboxInputCtrl _checkbox;

    public CheckboxEventHandler(CheckboxInputCtrl checkbox)
    {
        super(null);
        _checkbox = checkbox;
    }

    /**
     * The handle is computed when rendered, once the checkbox belongs to its form.
     */
    public void render(StringBuffer buf)
    {
        buf.append(_checkbox.getJSHandle()).append(".checked=true");
    }
}
