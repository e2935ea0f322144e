/*
 * Adapts the stand-alone item edit to categories by overriding three widget-name hooks, so that
 * the single edit, multi edit and data-entry bottom bar it uses are the content/Category widgets.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;

/**
 * The stand-alone edit of categories: the stand-alone edit with the category single and multi
 * edits and the category bottom bar.
 */
public class StandAloneCategoryEdit extends StandAloneItemEdit
{

    private static Logger logger = Logger.getLogger( StandAloneCategoryEdit.class.getName() );

    /**
     * Each name pairs a widget name, a short code and a content/ path, and is shared as a static
     * constant.
     */
    public static final IWidget.IWidgetName WIDGET_WCATEGORYSINGLEEDIT =
        new WidgetName( "wSingleEdit", "SED", "content/CategorySingleEdit" );
    public static final IWidget.IWidgetName WIDGET_WCATEGORYMULTIEDIT =
        new WidgetName( "wMultiEdit", "MED", "content/CategoryMultiEdit" );
    public static final IWidget.IWidgetName WIDGET_WCATEGORYDATAENTRYBOTTOMBAR =
        new WidgetName( "wDataEntryBottomBar", "DBB", "content/CategoryDataEntryBottomBar" );

    /**
     * The three getters below return constants, so every instance yields the same category
     * widgets.
     */
    protected IWidget.IWidgetName getSingleEditWN()
    {
        return WIDGET_WCATEGORYSINGLEEDIT;
    }

    protected IWidget.IWidgetName getMultiEditWN()
    {
        return WIDGET_WCATEGORYMULTIEDIT;
    }

    protected IWidget.IWidgetName getDataEntryBottomBarWN()
    {
        return WIDGET_WCATEGORYDATAENTRYBOTTOMBAR;
    }
}
