package com.ibm.ccd.rendering.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

/**
 * Base of the widget test pages: a top widget that logs the changes it is told about, so a test
 * page can listen to the widgets it shows and trace what the user did.
 */
public abstract class BasicTest extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(BasicTest.class.getName());

    protected void _onchange(String sModifiedPath) throws Exception
    {
        logger.debug(getClass().getName() + ": " + sModifiedPath + " changed");
    }
}
