package com.ibm.ccd.content.widgets;

import com.ibm.ccd.content.interfaces.ICategory;

import java.util.ArrayList;

/**
 * Expandable panel listing the stand-alone (secondary) specs of the category being edited.
 */
public class StandAloneSpecsList extends CategorySpecsList {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected String getTitle() {
        return "Stand-alone specs";
    }

    protected ArrayList getSpecs(ICategory category) {
        return category.getSecondarySpecsDefiningMyAttrs();
    }
}
