/*
 * Previews a script against the work list holder's marked items and renders the result as HTML.
 * Setting the script path clears any earlier result, and runScript fills either the output or an
 * error before invalidating the widget. The next _render shows a pending error once, then either
 * the input-parameter form or the captured output inside an iframe.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.HashMap;

/**
 * The PreviewScriptRunner is a wrapper around the WorkListHolder class 
 * that can run a script. User will need to input parameters of the script by 
 * an {@link InputParamsWidget InputParamsWidget}.
 * 
 */
public class PreviewScriptRunner extends MacroScriptRunner {

  public static final String copyright =
    "Licensed Material - Property of Example Corp "
      + ", 5724-I68"
      + ". (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Example Corp.";

  private static Logger logger = Logger.getLogger(PreviewScriptRunner.class.getName());

  protected String m_sError = null;
  protected String m_sOutput = null;

  protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flags) throws Exception {
    // Choosing a new script discards the previous run's output and error, so the next render falls
    // back to the parameter form.
    if (name.equals(PROPERTY_SCRIPT_PATH)) {
      m_sError = null;
      m_sOutput = null;
    }
    super._setProperty(name, value, flags);
  }

  protected void _render(Writer out) throws Exception {
    if (m_wWorkListHolder == null)
      return;

    // The error is cleared after it is written, so it appears on one render only; a failed run
    // also leaves m_sOutput null, so the parameter form follows it.
    if (m_sError != null) {
      out.write("<span refresh=true>");
      out.write(UtilBean.showError(m_ctx, m_sError));
      out.write("</span>");
      m_sError = null;
    }

    // script output
    if (m_sOutput == null) {
      wInputParams.render(out, this);

    } else {
      out.write("<span refresh=true>");
      out.write("<iframe border=1 bordercolor='#000000' width='100%' style=\"height: expression(document.body.clientHeight-30)\" id=frm></iframe>");
      String sBeginTag = "__lt__";
      String sEscapedOutput = StringUtils.escapeForJS(m_sOutput);

      // Each "<" in the JS-escaped output is swapped for the __lt__ marker before the text is
      // placed in the script string; the emitted script passes the marker and "<" to replaceAll
      // before writing into the iframe.
      sEscapedOutput = StringUtils.replaceString(sEscapedOutput, "<", sBeginTag);

      // second parameter to method replaceAll should be like: "__lt__"
      out.write("<script>frm.document.write(replaceAll(\"" + sEscapedOutput + "\", \"" + sBeginTag + "\", \"<\"));</script>");
      out.write("</span>");
    }

  }

  protected void runScript() {
    String sScriptPath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
    try {
      if (null == m_wWorkListHolder)
        return;

      // get script output for marked items
      m_sOutput = m_wWorkListHolder.previewMarked(sScriptPath, (HashMap) wInputParams.getProperty(InputParamsWidget.PROPERTY_INPUTPARAMS));

    } catch (Throwable t) {
      // The failure text is the localized script-failure message for this path with the
      // throwable's message appended; the output is reset so the form is shown again.
      m_sError = m_ctx.getMessage(ResourceList.WIDGETS_INFO_SCRIPT_FAIL, new String[] { sScriptPath }).toString() + t.getMessage();
      m_sOutput = null;
    }

    invalidate();
  }
}
