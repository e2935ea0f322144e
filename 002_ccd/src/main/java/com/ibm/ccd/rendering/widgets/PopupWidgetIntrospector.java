/*
 * Shows a read-only inspector of another widget inside a popup opened by a small clickable view
 * image. _init builds the image, then the inspector, then the popup that joins them. No commit
 * button is passed, so the popup content can only run its after-post script from a done signal
 * raised by the inspector itself. _setProperty forwards the inspected widget to the inspector and
 * the enabled state to the image. Rendering delegates entirely to the popup.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;

public class PopupWidgetIntrospector extends AbstractWidget {

  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger logger = Logger.getLogger(PopupWidgetIntrospector.class.getName());

  public static final IPropertyName PROPERTY_INTROSPECTED_WIDGET = new PropertyName("introspectedWidget");
  public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");

  public static final IWidgetName WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
  public static final IWidgetName WIDGET_WINTROSPECTOR = new WidgetName("wIntrospector", "ITR", "rendering/WidgetIntrospector");
  public static final IWidgetName WIDGET_WCLKIMG = new WidgetName("wClkImg", "CIM", "rendering/ClickableImageWidget");

  private PopupWidget wPopup;
  private ClickableImageWidget wClkImg;
  private WidgetIntrospector wIntrospector;

  protected void _init() throws Exception {
    wClkImg = (ClickableImageWidget) buildWidget(WIDGET_WCLKIMG);
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC, m_ctx.getImageString(ResourceList.RENDER_IMAGE_ACTION_VIEW).toString());
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "20");
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "20");
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.RENDER_INFO_INTROSPECT_WIDGET).toString());

    wIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WINTROSPECTOR);
    wIntrospector.setProperty(WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);
    // Marked read-only so the popup only displays the inspected widget's state.
    wIntrospector.setProperty(WidgetIntrospector.PROPERTY_READONLY, true);

    wPopup = (PopupWidget) buildWidget(WIDGET_WPOPUP);
    // The fourth argument is null, which leaves the popup content without a commit button.
    wPopup.setContent(m_ctx.getMessage(ResourceList.RENDER_INFO_INTROSPECTOR).toString(), wIntrospector, wClkImg, null);
    wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
    // The same 600x400 size is used to center the window on screen.
    wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
  }

  protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
    // The value is cast to IWidget, so any other type fails here with a ClassCastException.
    if (propertyName.equals(PROPERTY_INTROSPECTED_WIDGET))
      wIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, (IWidget) value);
    else if (propertyName.equals(PROPERTY_ENABLED))
      wClkImg.setProperty(IActionWidget.PROPERTY_ENABLED, value);
  }

  protected void _render(Writer out) throws Exception {
    // The popup writes the view image as its open button and, after a click, the script that opens
    // the window.
    wPopup.render(out, this);
  }

}
