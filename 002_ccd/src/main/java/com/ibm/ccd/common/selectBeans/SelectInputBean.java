package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.InputBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;

import javax.servlet.http.HttpServletRequest;

/**
 * A wizard step made of one form: the input field with a button that posts the form (its doit,
 * the sequence and the back links) to the bean's action URL. The bean's JavaScript body, when
 * given, is the form's onsubmit. Before its turn the step shows the bean's "before" text, after
 * it the "after" text.
 */
public class SelectInputBean extends ISelectBeanAdapter
{

    protected InputBean bean;

    public SelectInputBean(AustinContext ctx, InputBean bean)
    {
        this.bean = bean;
        setAustinContext(ctx);
    }

    private static String attr(String s)
    {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        String formName = bean.getFormName();
        String js = bean.getJavaScriptBody();
        sb.append("<table border=0><tr>\n");
        sb.append("<form method=post name=\"").append(attr(formName)).append("\" action=\"")
          .append(attr(bean.getActionURL())).append("\" onsubmit='")
          .append((js == null || js.length() == 0) ? "return true" : js).append("'>\n");
        sb.append("<input type=hidden name=\"doit\" value=\"").append(attr(bean.getDoitValue())).append("\">\n");
        if (nextSequence != -1)
            sb.append("<input type=hidden name=\"sequence\" value=\"").append(nextSequence).append("\">\n");
        BackLink bl = (bean.getCurrentBackLinks() != null) ? bean.getCurrentBackLinks() : currentBackLinks;
        if (bl != null)
            sb.append(bl.getIntoForm()).append("\n");
        sb.append("<td>").append(bean.getInputField() == null ? "" : bean.getInputField()).append("</td>\n");
        if (bean.getButtonText() != null)
            sb.append("<td>").append(UtilBean.getSubmitButton(ctx, bean.getButtonText(), formName, true)).append("</td>\n");
        sb.append("</form>\n");
        sb.append("</tr></table>\n");
        return sb;
    }

    public StringBuffer getBefore()
    {
        return new StringBuffer(bean.getBeforeString() == null ? "" : bean.getBeforeString());
    }

    public StringBuffer getAfter()
    {
        return new StringBuffer(bean.getAfterString() == null ? "" : bean.getAfterString());
    }
}
