/*
 * Wraps one `SearchRestrictionPickerButton` in an expandable panel titled "Select Search
 * Restrictions". `_init` builds the button and publishes it through the `restrictButton` property.
 * Properties set on the panel are forwarded to the button, except `restrictButton` and the
 * expanded flag, so callers configure the button through the panel. The panel body renders only
 * the button.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.widgets.CategoryMappingsList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;

public class SearchRestrictionPickerButtonPanel extends ExpandableInfoWidget {
    private static Logger logger = Logger.getLogger(CategoryMappingsList.class.getName());

    /**
     * propName: restrictButton<br>
     * description: holds the SearchRestrictionPickerButton within this panel
     */
    public static final IWidget.IPropertyName PROPERTY_RESTRICT_BUTTON = new IWidget.PropertyName("restrictButton");

    protected SearchRestrictionPickerButton wCategoryRestrictorButton;

    /**
     * wName: wCategoryRestrictorButton<br>
     * WidgetRef: CPB<br>
     * path: search/SearchRestrictionPickerButton
     */
    public static final IWidget.IWidgetName WIDGET_WSEARCHRESTRICTBUTTON = new IWidget.WidgetName("wCategoryRestrictorButton", "CPB", "search/SearchRestrictionPickerButton");

    protected void _init() throws Exception {
        super._init();
        wCategoryRestrictorButton = (SearchRestrictionPickerButton) buildWidget(WIDGET_WSEARCHRESTRICTBUTTON);
        setProperty(PROPERTY_RESTRICT_BUTTON, wCategoryRestrictorButton);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        // Only these two properties stay on the panel. Every other name is handed to the button,
        // and the panel keeps no copy of it.
        if (pn.equals(PROPERTY_RESTRICT_BUTTON) || pn.equals(ExpandableInfoWidget.PROPERTY_EXPANDED)) {
            super._setProperty(pn, oValue, f);
        } else {
            wCategoryRestrictorButton.setProperty(pn, oValue, f);
        }
    }

    protected String getTitle() {
        return "Select Search Restrictions";
    }

    /**
     * @see com.ibm.ccd.rendering.widgets.ExpandableInfoWidget#_renderBody(Writer)
     */
    protected void _renderBody(Writer out) throws Exception {
        // Rendering is skipped while the button has not been built yet.
        if (null != wCategoryRestrictorButton) {
            wCategoryRestrictorButton.render(out, this);
        }

    }
}
