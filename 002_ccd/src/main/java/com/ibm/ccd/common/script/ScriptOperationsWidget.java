package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Script functions of scripted widgets.
 */
public class ScriptOperationsWidget
{
  /**
   * Builds a widget of the type as a subwidget, named sName, of the widget running the script,
   * in place of any subwidget of that name.
   */
  public static Object buildWidget(
      HashMap hmContext,
      String sType,
      String sName,
      IRenderer rend,
      IWidget thisWidget,
      AustinContext ctx,
      HttpServletRequest request)
  {
    if (!(thisWidget instanceof AbstractWidget))
    {
      throw new AustinException("buildWidget needs to run in a widget");
    }
    String sPath = StringUtils.concatPath(thisWidget.getWidgetPath(), sName);
    IWidget old = rend.getWidgetsManager().getExistingWidget(sPath);
    if (old != null)
    {
      old.delete();
    }
    IWidget w = rend.getWidgetsManager().createWidget(sType);
    if (!(w instanceof AbstractWidget))
    {
      throw new AustinException("Not a widget type: " + sType);
    }
    ((AbstractWidget) w).initWidget(ctx, rend, (AbstractWidget) thisWidget, sPath, sType);
    return w;
  }
}
