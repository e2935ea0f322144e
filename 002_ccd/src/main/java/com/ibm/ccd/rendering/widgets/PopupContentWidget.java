/*
 * Wraps another widget for display inside a popup window and, after the popup's work is committed,
 * emits a script that runs in that window. Setting the content or commit button registers this
 * widget as a listener: async on the button's clicked state, sync on the content's done state.
 * When either change reaches _onchange, a flag is raised. The next render then writes the
 * after-post script once and clears the flag.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;

public class PopupContentWidget extends AbstractWidget {

  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger logger = Logger.getLogger(PopupContentWidget.class.getName());   
  
  public static final IPropertyName PROPERTY_COMMIT_BUTTON = new PropertyName("commitButton");
  public static final IPropertyName PROPERTY_CONTENT = new PropertyName("contentWidget");
  public static final IPropertyName PROPERTY_JS_AFTER_POST = new PropertyName("js_after_post");
  
  
  private IWidget wContent = null;
  private IActionWidget wCommitButton = null;
  private boolean m_bUseAfterPost = false;

  
  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_init()
   */
  protected void _init() {
    // The default script finds the opener of the window held in top.document.expression_popupWin
    // and calls its submitFormNoUpdate only if both exist. Callers can replace it through
    // setProperty.
    setProperty(PROPERTY_JS_AFTER_POST, "var opener = top.document.expression_popupWin.opener; if (opener && opener.submitFormNoUpdate) { opener.submitFormNoUpdate();};");
  }

  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_setProperty(IWidget.IPropertyName, java.lang.Object, IWidget.ISetPropertyFlag)
   */
  protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
    if (propertyName.equals(PROPERTY_COMMIT_BUTTON)){
      wCommitButton = (IActionWidget)value;
      // The commit button may be null, as the three-argument PopupWidget.setContent passes. In
      // that case no listener is added and only the content's done state can raise the flag.
      if (null != wCommitButton)
        wCommitButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);  
    }
    else if ( propertyName.equals(PROPERTY_CONTENT)) {
      wContent = (IWidget)value;
      // instanceof is false for null, so null content registers no listener and is skipped at
      // render.
      if (wContent instanceof IClosableWidget) {
        wContent.addSyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE); 
      }
    }
    // Every property change, including a new after-post script, marks the widget for re-rendering.
    invalidate();
  }
  
  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_onchange(java.lang.String)
   */
  protected void _onchange(String sModifiedPath) {

    // The changed path is resolved relative to each child, so only the button's clicked or the
    // content's done property counts. A change to any other property of either child leaves the
    // flag alone.
    if ( (wCommitButton != null && wCommitButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) ) ||
         (wContent      != null && wContent.computeRelativePath(sModifiedPath).equals(IClosableWidget.PROPERTY_DONE) ) 
       )  {
      m_bUseAfterPost = true;
      invalidate();
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_render(java.io.Writer)
   */
  protected void _render(Writer out) throws Exception {
    if ( null != wContent ) {
      out.write("<center>");
      wContent.render(out, this);
      out.write("</center>");
    }
    // Written on every render to remove any onbeforeunload handler, so closing or reloading the
    // popup is not interrupted.
    out.write("<script>window.onbeforeunload = null;</script>");    
    
    // If the commit button was clicked or the content has said that it's done, then use the "after_post" javascript.
    if (m_bUseAfterPost) {      
      // Start with the widget's js after post
      String js = getPropertyAsString(PROPERTY_JS_AFTER_POST);
      
      // The content's own script is appended with no separator. The default script ends in "};",
      // so for example "...submitFormNoUpdate();};" followed by "window.close();" still parses as
      // separate statements.
      if (wContent instanceof IClosableWidget) {
        String contentJS = wContent.getPropertyAsString(IClosableWidget.PROPERTY_JS_AFTER_POST);
        if (!StringUtils.isEmpty(contentJS)) {
          js = js + contentJS;
        }                        
      }
      out.write("<script>");
      out.write(js);
      out.write("</script>");
      // Cleared after writing, so the script runs once per click or done signal and not on later
      // renders.
      m_bUseAfterPost = false;
    }
  }

}
