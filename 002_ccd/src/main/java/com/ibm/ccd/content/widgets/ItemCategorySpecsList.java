package com.ibm.ccd.content.widgets;

import com.ibm.ccd.content.interfaces.ICategory;

import java.util.ArrayList;

/**
 * Expandable panel listing the item specs of the category being edited: the specs its items get.
 */
public class ItemCategorySpecsList extends CategorySpecsList {

    protected String getTitle() {
        return "Item specs";
    }

    protected ArrayList getSpecs(ICategory category) {
        return category.getItemSpecs();
    }
}
