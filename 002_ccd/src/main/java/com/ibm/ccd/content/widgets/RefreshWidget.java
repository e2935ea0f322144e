/*
 * Adds an image refresh button to a work list action widget and refreshes the work list holder's
 * window when the button is clicked. _init builds the button, makes this widget an asynchronous
 * listener for its clicked property and hands it to setWorkListActionWidget before the parent
 * initializes. Both message builders return null, so the action needs no item selection and no
 * confirmation.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.ImageButtonWidget;

/**
 * Refresh WorkListHolder widget. 
 * 
 */
public class RefreshWidget extends WorkListActionWidget {

  public static final String copyright =
    "Licensed Material - Property of Example Corp "
      + ", 5724-I68"
      + ". (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Example Corp.";

  private static Logger logger = Logger.getLogger(RefreshWidget.class.getName());

  // IWidgetName instances
  public static final IWidget.IWidgetName WIDGET_WREFRESH = new IWidget.WidgetName("wRefresh", "RFR", "rendering/ButtonWidget");

  // Child widgets
  private ButtonWidget wRefresh;

  protected void _init() throws Exception {
    MessageBundle.Image imgRefresh = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REFRESH);
    MessageBundle.Image imgInactiveRefresh = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REFRESH_INACTIVE);

    // The button takes its active and inactive refresh images from the context and has F5 as its
    // access key.
    wRefresh = (ButtonWidget) addSubWidget(WIDGET_WREFRESH, new ImageButtonWidget(imgRefresh, imgInactiveRefresh));
    wRefresh.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "F5");
    wRefresh.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
    wRefresh.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    // The button becomes this widget's action widget before super._init() is called.
    setWorkListActionWidget(wRefresh);
    super._init();
  }

  protected String buildAlertMsgForInvalidWorkList() throws Exception {
    // does not require worklist items to be picked by user
    return null;
  }

  protected String buildConfirmMsg() throws Exception {
    // does not require confirmation msg from user
    return null;
  }

  protected void applyAction() throws Exception {
    // worklist holder window refresh
    WorkListHolder wWorkListHolder = getWorkListHolder();
    // When no work list holder is available, applyAction does nothing.
    if (wWorkListHolder != null)
      wWorkListHolder.refreshWindow();

  }

}
