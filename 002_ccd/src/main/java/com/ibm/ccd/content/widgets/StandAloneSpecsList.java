package com.ibm.ccd.content.widgets;

import com.ibm.ccd.content.interfaces.ICategory;

import java.util.ArrayList;

/**
 * Expandable panel listing the stand-alone (secondary) specs of the category being edited.
 */
public class StandAloneSpecsList extends CategorySpecsList {

    protected String getTitle() {
        return "Stand-alone specs";
    }

    protected ArrayList getSpecs(ICategory category) {
        return category.getSecondarySpecsDefiningMyAttrs();
    }
}
