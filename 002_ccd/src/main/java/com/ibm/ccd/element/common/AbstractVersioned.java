package com.ibm.ccd.element.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.element.interfaces.IVersioned;

abstract public class AbstractVersioned implements IVersioned
{
    public final static String copyright = "Licensed Material - Property of ExampleCo "
            + ", 5724-I68. " + "(C) Copyright ExampleCo 2000, 2004" + " - All Rights Reserved. "
            + "US Government Users Restricted " + "Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule " + "Contract with ExampleCo.";
    private final static String cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/common/AbstractVersioned.java#6 $";
    private final static String cvsTagName  = "$Name:  $";

    /**
     * @return true if this element is the latest version of itself
     */
    public boolean isLatest()
    {
        // 999999999 marks the latest version. AbstractTrigoObjectSet.m_version_id uses the same
        // value, so changing one means changing both.
        return getVersionId() == Const.MAX_VERSION;
    }

    /**
     * Get the version_id for an Entry of the currently checked out version.
     * 
     * @throws AustinException
     */
    abstract public int getCurrentVersion() throws AustinException;

    /**
     * isLatest relies on this returning the marker value for the newest version.
     */
    abstract public int getVersionId();

}
