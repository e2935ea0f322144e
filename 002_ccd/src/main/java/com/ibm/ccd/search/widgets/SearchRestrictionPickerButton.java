/*
 * Lets a category picker button cut or copy categories into a search entry holder, not only into
 * entries. `_init` runs the parent setup and then links this widget's container property to the
 * `searchEntryHolder` property. `_onchange` picks its path from the modified path. A done event
 * from the picker applies the picked category ids to the holder. A click on the button applies
 * them and then rebuilds the picker around the holder's container and entry. Any other path goes
 * to the parent handler. When no holder is set, either applying path stores an error message and
 * changes nothing.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.content.widgets.CategoryPickerButton;
import com.ibm.ccd.content.widgets.CategoryPickerWidget;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.util.ArrayList;

/**
 * Extension of CategoryPickerButton to handle cases where we need the button to
 * operate on search criteria as well as entries
 */
public class SearchRestrictionPickerButton extends CategoryPickerButton {
    /**
     * propName: searchEntryHolder<br>
     * description: set to SearchEntryHolder object
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new IWidget.PropertyName("searchEntryHolder");

    protected void _init() throws Exception {
        super._init();
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_SEARCHENTRY_HOLDER, SearchEntryHolder.PROPERTY_CONTAINER);
    }

    protected void _onchange(String sModifiedPath) throws AustinException {
        // On the picker's done event, the button's selected value is passed as the cut flag, so
        // one handler covers both cut and copy of the picked ids relative to `m_ctrSelected`.
        if (wCategoryPicker.computeRelativePath(sModifiedPath).equals(IClosableWidget.PROPERTY_DONE)) {
            boolean bCut = wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
            ArrayList alSelectedCategoriesIds = wCategoryPicker.getSelectedCategoriesIds();
            SearchEntryHolder seh = (SearchEntryHolder) getProperty(PROPERTY_SEARCHENTRY_HOLDER);
            if (null == seh) {
                m_sError = "Search entry holder was null";
            } else {
                seh.cutCopyCategories(m_ctrSelected, alSelectedCategoriesIds, bCut);
            }
        } else {
            if (wButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
                boolean bCut = wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
                ArrayList alSelectedCategoriesIds = wCategoryPicker.getSelectedCategoriesIds();
                SearchEntryHolder seh = (SearchEntryHolder) getProperty(PROPERTY_SEARCHENTRY_HOLDER);
                if (null == seh) {
                    m_sError = "Search entry holder was null";
                } else {
                    // The holder's container is read once and drives both picker settings below.
                    IContainer sehCont = seh.getContainer();
                    seh.cutCopyCategories(m_ctrSelected, alSelectedCategoriesIds, bCut);
                    // Empty selection is allowed only when the selected tree's id differs from the
                    // holder's container id.
                    wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_EMPTY_SELECTION,
                            m_ctrSelected.getId() != sehCont.getId());
                    wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_ROOT_SELECTION,
                            sehCont.getContainerType() == ContainerTypeEnum.CATEGORY_TREE_ENUM);
                    wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_CATEGORYTREE, m_ctrSelected);
                    // The tree is set before `clear()` and the selected entry after it, so the
                    // cleared picker opens on the holder's current entry.
                    wCategoryPicker.clear();
                    wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_SELECTED_ENTRY, seh.getEntry());
                }
            } else {
                // Paths that are neither the picker's done event nor a button click keep the
                // parent behaviour.
                super._onchange(sModifiedPath);
            }
        }
    }
}
