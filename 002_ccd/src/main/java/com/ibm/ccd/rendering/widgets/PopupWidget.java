package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;

/**
 * Renders an open button. After a click, it writes a script that opens a separate window. That
 * window's URL points back at the object renderer and names the popup content subwidget.
 */
public class PopupWidget extends AbstractWidget {
	
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger logger = Logger.getLogger(PopupWidget.class.getName());

  
  public static final IPropertyName PROPERTY_MODELESS     = new PropertyName("bModeless");
  public static final IPropertyName PROPERTY_FEATURES     = new PropertyName("features");
  public static final IPropertyName PROPERTY_CANCEL_POPUP = new PropertyName("cancel_popup");
  public static final IPropertyName PROPERTY_HEIGHT       = new PropertyName("height");
  public static final IPropertyName PROPERTY_WIDTH        = new PropertyName("width"); 
  public static final IPropertyName PROPERTY_ENABLED      = new PropertyName("enabled");
  public static final IPropertyName PROPERTY_OPEN_BUTTON  = new PropertyName("openButton");
  public static final IPropertyName PROPERTY_CONTENT      = new PropertyName("contentWidget");
  public static final IPropertyName PROPERTY_TITLE        = new PropertyName("title");
  
  
  /**
   * Widget wrapping the content that is rendered inside the popup window.
   */
  public static final IWidgetName WIDGET_WPOPUPCONTENT    = new WidgetName("wPopupContent", "PCN",  "rendering/PopupContentWidget");

  /**
   * This is a one-shot flag: it is set by a click and cleared after every render.
   */
  private boolean m_bBringPopup = false;
  private boolean m_bCancelPopup = false;
  
  
  private IActionWidget wOpenButton;
  private PopupContentWidget wPopupContent;
  
  
  /**
   * Allows the clients to set the content for the popup, and also other attributes.
   * @param sTitle - String - The title for the popup window.
   * @param wContent - IWidget - The content of the popup window.
   * @param wOpenButton - IActionWidget - The button that causes the popup window to open.
   */
  public void setContent(String sTitle, IWidget wContent, IActionWidget wOpenButton) {
    // With no commit button, only closable content can trigger the after-post script.
    setContent(sTitle, wContent, wOpenButton, null);
  }
  
  /**
   * Allows the clients to set the content for the popup, and also other attributes.
   * This method can be used when you want to specify a "commit" button, whose "clicked"
   * state will trigger the popup to "run" afterPost.
   * @param sTitle - String - The title for the popup window.
   * @param wContent - IWidget - The content of the popup window.
   * @param wOpenButton - IActionWidget - The button that causes the popup window to open.
   * @param wCommitButton - IActionWidget - The button that must be "clicked" inside the window to trigger the afterPost to run.
   */
  public void setContent(String sTitle, IWidget wContent, IActionWidget wOpenButton, IActionWidget wCommitButton) {
  	// Every call builds a new content wrapper and replaces the previous one.
  	wPopupContent= (PopupContentWidget)buildWidget(WIDGET_WPOPUPCONTENT);
  	wPopupContent.setProperty(PopupContentWidget.PROPERTY_CONTENT, wContent);
  	wPopupContent.setProperty(PopupContentWidget.PROPERTY_COMMIT_BUTTON, wCommitButton);
    setProperty(PROPERTY_TITLE, sTitle); 
    setProperty(PROPERTY_CONTENT, wPopupContent); 
    setProperty(PROPERTY_OPEN_BUTTON, wOpenButton); 
    // This resets the popup to modeless with no extra features. Callers that want other values
    // must set them after setContent.
    setProperty(PROPERTY_MODELESS, true);
    setProperty(PROPERTY_FEATURES, ""); // default to no extra popup features
  }
  
	
	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
    if (propertyName.equals(PROPERTY_ENABLED)) {
      // A value set before an open button exists is not passed on to any button.
      if (null != wOpenButton) {
        wOpenButton.setProperty(IActionWidget.PROPERTY_ENABLED, value);
      }
    }
    else if (propertyName.equals(PROPERTY_OPEN_BUTTON)){
    	// The open button must not be null. It is dereferenced here, in _onchange and in _render.
    	wOpenButton = (IActionWidget)value;
    	wOpenButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
    }
    else if ( propertyName.equals(PROPERTY_CONTENT)) {
    	wPopupContent = (PopupContentWidget)value;
    }
    else if (propertyName.equals(PROPERTY_CANCEL_POPUP)) {
      m_bCancelPopup = extractBoolean(value);
    }
    else if (propertyName.equals(PROPERTY_ENABLED)) {
      if (wOpenButton != null)
        wOpenButton.setProperty(IActionWidget.PROPERTY_ENABLED, value);
    }
    invalidate();
	}
  
  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_onchange(java.lang.String)
   */
  protected void _onchange(String sModifiedPath) throws Exception {
    // Only a click on the open button requests the popup.
    if (wOpenButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) ) {
      m_bBringPopup = true;
      invalidate();
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_render(java.io.Writer)
   */
  protected void _render(Writer out) throws Exception {
    wOpenButton.render(out, this);
    // A cancel request suppresses opening for this render only.
    if (m_bBringPopup && !m_bCancelPopup && wPopupContent != null) {
      out.write("<span refresh=true>");
      out.write("<script>");
      out.write("cancelRestoreFocus();");
      
      // The whole script is JS-escaped and passed to delayedEval as a string literal. Height and
      // width are inserted unquoted into the arithmetic, so they must be numeric strings. For
      // example, a 1080x1920 screen with height 400 and width 600 gives t = 540 - 200 = 340 and l
      // = 960 - 300 = 660. The URL carries the top widget's type and path plus the content's path,
      // so the popup request renders the content wrapper. The final argument is the negation of
      // modeless: the default modeless true passes false.
      out.write("delayedEval('" + StringUtils.escapeForJS(
                          // Compute a "top" and "left" value that center the popup window
                          "var t = (((screen.height)/2)-((" + getProperty(PROPERTY_HEIGHT) + ")/2));" +
                          "var l = (((screen.width)/2)-((" + getProperty(PROPERTY_WIDTH) + ")/2));" +
                          
                          "var w = openTrigoPopupWin(\"" + // call the javascript function
                          Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_RENDERER) + "?type=" + m_rend.getTopWidget().getWidgetType() + "&name=" + m_rend.getTopWidget().getWidgetPath() + "&subwidgetpath=" + wPopupContent.getWidgetPath() +  "\", " + //  Set the url
                          "\"" + getProperty(PROPERTY_HEIGHT) + "\", " + // popup height
                          "\"" + getProperty(PROPERTY_WIDTH) + "\", " + // popup width
                          " t, " + // y offset
                          " l, " + // x offset                          
                          "\"" + getPropertyAsString(PROPERTY_FEATURES) + "\", " + // other features of the popup (scrollbars, etc.)
                          " null, " +
                          " null, " +
                          "\"" + getPropertyAsString(PROPERTY_TITLE) + "\", " + // window title
                          (!(getPropertyAsBoolean(PROPERTY_MODELESS))) + " );" + // boolean telling whether the popup is modal or modeless
                          "") + "');");
      out.write("</script>");
      out.write("</span>");
    }
    // The flags are cleared on every render, so the popup opens once per click and a cancel lasts
    // one render.
    m_bBringPopup = false;
    setProperty(PROPERTY_CANCEL_POPUP, false);
    
  }
}
