/*
 * Offers a button with a drop-down of entry states. When it is clicked, the work list holder moves
 * entries of the selected state to the front. The list size comes from the holder through a
 * property pull and hides the widget unless the list has more than one entry. Clicks are ignored
 * while no holder is set.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;

import org.apache.commons.collections.map.LinkedMap;

public class SortByState extends AbstractWidget{
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger logger=Logger.getLogger(SortByState.class.getName());

  public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
  public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");

  public static final IWidgetName WIDGET_WSORTBYSTATEBUTTON = new WidgetName("wSortByStateButton", "SSB", "rendering/ButtonWidget");

  private WorkListHolder m_wWorkListHolder;
  private ButtonWidget wSortByStateButton;

  /**
   * The label and tooltip are localized, and "O" is the access key. The async listener on the
   * clicked property is what leads to _onchange.
   */
  protected void _init() throws AustinException{
    wSortByStateButton = (ButtonWidget)buildWidget(WIDGET_WSORTBYSTATEBUTTON);
    wSortByStateButton.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_BRING).toString());
    wSortByStateButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.WIDGETS_INFO_BRING_TOP).toString());
    wSortByStateButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
    wSortByStateButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "O");
    wSortByStateButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    // LinkedMap keeps insertion order, so the options appear in this order. Each key is the state
    // code passed to moveToFront, and each value is its localized label.
    LinkedMap hmOptions = new LinkedMap();
    hmOptions.put("FAILED", m_ctx.getMessage(ResourceList.WIDGETS_INFO_FAILED).toString());
    hmOptions.put("DIRTY", m_ctx.getMessage(ResourceList.WIDGETS_INFO_MODIFIED).toString());
    hmOptions.put("NEW", m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NEW).toString());
    hmOptions.put("DB_SYNC", m_ctx.getMessage(ResourceList.WIDGETS_INFO_NONMODIFIED).toString());
    hmOptions.put("PROCESSING", m_ctx.getMessage(ResourceList.WIDGETS_INFO_PROCESSING).toString());
    hmOptions.put("SELECTED", m_ctx.getMessage(ResourceList.CATALOG_INFO_SELECTED).toString());
    wSortByStateButton.setProperty(IActionWidget.PROPERTY_OPTIONS, hmOptions);
    // DB_SYNC is preselected.
    wSortByStateButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, "DB_SYNC");

    // The holder is reset to null last, so a click before a real holder arrives does nothing.
    pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
    setProperty(PROPERTY_VISIBLE, true);
    setProperty(PROPERTY_ENABLED, true);
    setProperty(PROPERTY_WORKLIST_HOLDER, null);
  }

  protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception{
    if(propertyName.equals(PROPERTY_WORKLIST_HOLDER)){
      m_wWorkListHolder = (WorkListHolder)value;
    }
    else if(propertyName.equals(PROPERTY_ENABLED)){
      wSortByStateButton.setProperty(PROPERTY_ENABLED, value);
      wSortByStateButton.setProperty(PROPERTY_ENABLED, value);
    }
    else if(propertyName.equals(PROPERTY_WORKLIST_SIZE)){
      // Visibility is set as a string. For example, a size of 1 gives "false" and a size of 2
      // gives "true", which getPropertyAsBoolean later reads.
      setProperty(PROPERTY_VISIBLE, "" + (extractInt(value) > 1));
    }
    else{
      if(propertyName.equals(PROPERTY_VISIBLE)){
        invalidate();
      }
    }
  }

  protected void _onchange(String sModifiedPath) throws AustinException{
    // Acts only when the modified path is this button's clicked property and a holder is present.
    // The currently selected state code is what moves to the front.
    if(wSortByStateButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) && null != m_wWorkListHolder){
      m_wWorkListHolder.moveToFront(wSortByStateButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE));
    }
  }

  protected void _render(Writer out) throws Exception{
    // A hidden widget renders nothing, not even the button.
    if(!getPropertyAsBoolean(PROPERTY_VISIBLE)){
      return;
    }
    wSortByStateButton.render(out, this);
  }
}
