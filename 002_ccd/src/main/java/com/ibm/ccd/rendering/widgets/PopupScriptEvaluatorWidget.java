/*
 * Puts a script evaluator behind a small clickable edit image that opens it in a popup, and
 * exposes the evaluated result as this widget's value. _init builds the image and evaluator first
 * because the popup's setContent needs both, plus the evaluator's apply button as the commit
 * button. _setProperty forwards the enabled and initial-context properties to the image and
 * evaluator. Those children must therefore already be built by _init. When the evaluator signals
 * done, _onchange copies its value onto PROPERTY_VALUE.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;

public class PopupScriptEvaluatorWidget extends AbstractWidget {
	
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger logger = Logger.getLogger(PopupScriptEvaluatorWidget.class.getName());
  
  public static final IPropertyName PROPERTY_INITIAL_CONTEXT  = new PropertyName("hmContext");
	public static final IPropertyName PROPERTY_VALUE            = new PropertyName("value");
  public static final IPropertyName PROPERTY_ENABLED          = new PropertyName("enabled");
  
  public static final IWidgetName   WIDGET_WPOPUP             = new WidgetName("wPopup"      , "POP" , "rendering/PopupWidget");
  public static final IWidgetName   WIDGET_WSCRIPTEVAL        = new WidgetName("wScriptEval" , "SRV" , "rendering/ScriptEvaluatorWidget");
  public static final IWidgetName   WIDGET_WCLKIMG            = new WidgetName("wClkImg"     , "CIM" , "rendering/ClickableImageWidget");
  
  private PopupWidget wPopup;
  private ClickableImageWidget wClkImg;
	private ScriptEvaluatorWidget wScriptEval;
  
	
  protected void _init() throws Exception {
    // A 20x20 image whose click, once wired as the popup's open button, triggers the popup.
    wClkImg = (ClickableImageWidget)buildWidget(WIDGET_WCLKIMG);
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC, m_ctx.getImageString(ResourceList.RENDER_IMAGE_ACTION_EDIT).toString());
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "20");
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "20");
    wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.RENDER_INFO_POPULATE_USING_SCRIPTLET).toString());

		wScriptEval = (ScriptEvaluatorWidget)buildWidget(WIDGET_WSCRIPTEVAL);
    // A sync listener, so the value is copied during the same change cycle in which the evaluator
    // reports done.
    wScriptEval.addSyncListenerForProperty(this, ScriptEvaluatorWidget.PROPERTY_DONE);
		wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_ONLY_SHOW_EVAL, false);
		
    wPopup = (PopupWidget)buildWidget(WIDGET_WPOPUP);
	  // Passing the evaluator's apply button as the commit button makes a click on it run the
	  // popup content's after-post script in the popup window.
	  wPopup.setContent(m_ctx.getMessage(ResourceList.RENDER_INFO_SCRIPT_EVALUATOR).toString(), wScriptEval, wClkImg, (IActionWidget)wScriptEval.getSubWidget(ScriptEvaluatorWidget.WIDGET_WAPPLYBTN));
    
    // Set the size of the popup window on the screen.
    wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
    // PopupWidget centers the window with these sizes. On a 1080-pixel-high screen the top offset
    // is 1080/2 - 400/2 = 340.
    wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
  }
  
	
	/**
	 * Unknown property names fall through and are ignored here.
	 */
	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
    if (propertyName.equals(PROPERTY_ENABLED))
      wClkImg.setProperty(IActionWidget.PROPERTY_ENABLED, value);
		else if (propertyName.equals(PROPERTY_INITIAL_CONTEXT)) {
			wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_INITIAL_CONTEXT, value);
		}
	}

  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_onchange(java.lang.String)
   */
  protected void _onchange(String sModifiedPath) {
		// Only the evaluator's done property triggers the copy; its other property changes are
		// ignored.
		if (wScriptEval.computeRelativePath(sModifiedPath).equals(ScriptEvaluatorWidget.PROPERTY_DONE)) 
			setProperty(PROPERTY_VALUE, wScriptEval.getProperty(ScriptEvaluatorWidget.PROPERTY_VALUE));
  }

	
  protected void _render(Writer out) throws Exception {
    // The popup renders the image as its open button, so nothing else is written here.
    wPopup.render(out, this);
  }
}
