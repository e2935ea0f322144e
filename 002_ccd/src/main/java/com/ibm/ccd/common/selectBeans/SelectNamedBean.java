/*
 * Abstract base for selectors built around a single INamed bean, supplying the text shown around
 * the selection widget. getBefore and getAfter render small HTML tables from localized messages
 * plus the bean's type and name, while each subclass supplies getCurrent. Four of the alt getters
 * build their text on first call from a message and the bean's type, then cache it. The setters
 * overwrite those cached values, and getAltSkip has no computed default.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

public abstract class SelectNamedBean extends ISelectBeanAdapter
{

  public static final String copyright = "Licensed Material - Property of Northwind Systems , 5724-I68. " +
      "(C) Copyright Northwind Systems 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
      "GSA ADP Schedule Contract with Northwind Systems.";

  private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectNamedBean.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Package-visible, so subclasses here read it directly. getBefore and getAfter dereference it
   * without a check, while the alt getters substitute a placeholder when it is null.
   */
  INamed bean = null;

  public SelectNamedBean(AustinContext ctx, INamed bean)
  {
    this.bean = bean;
    setAustinContext(ctx);
  }

  // Dealing with alt values for all the choices

  private String m_altSelect = null;
  private String m_altEdit = null;
  private String m_altNew = null;
  private String m_altView = null;
  /**
   * The only alt text with no computed default; it stays null unless setAltSkip is called.
   */
  private String m_altSkip = null;

  public String getAltEdit()
  {
    // Built once and cached. With a null bean, the suffix is the nothing-selected message, whereas
    // the other alt getters use the none message wrapped in brackets.
    if (m_altEdit == null)
    {
      m_altEdit = new StringBuffer().append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_EDIT_SELECTED).toString()).append(bean != null ? bean.getType() : ctx.getMessage(ResourceList.SELECTBEANS_INFO_NOTHING_SELECTED).toString()).toString();
    }
    return m_altEdit;
  }


  public String getAltNew()
  {
    if (m_altNew == null)
    {
      // A null bean gives "[" + the none message + "]" as the suffix; getAltSelect and getAltView
      // follow the same pattern.
      m_altNew = new StringBuffer().append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_CREATE_NEW).toString()).append(bean != null ? bean.getType() : new StringBuffer("[").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE).toString()).append("]").toString()).toString();
    }
    return m_altNew;
  }


  public String getAltSelect()
  {
    if (m_altSelect == null)
    {
      m_altSelect = new StringBuffer().append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_LOW_SELECT).toString()).append(bean != null ? bean.getType() : new StringBuffer("[").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE).toString()).append("]").toString()).toString();
    }
    return m_altSelect;
  }


  public String getAltSkip()
  {
    return m_altSkip;
  }

  public String getAltView()
  {
    if (m_altView == null)
    {
      m_altView = new StringBuffer().append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_VIEW_SELECTED).toString()).append(bean != null ? bean.getType() : new StringBuffer("[").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE).toString()).append("]").toString()).toString();
    }
    return m_altView;
  }


  /**
   * Returns information about the bean being selected.
   * @return a string describing the bean to select.
   */
  public StringBuffer getBefore()
  {
    // Output is the select message, a space, then the bean's type, in a one-cell table.
    return new StringBuffer(new StringBuffer("<table border=0><tr><td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT).toString()).append(" ").append(bean.getType()).append("</td></tr></table>\n").toString());
  }



  /**
   * Returns information about the bean being selected.
   * @return a string describing the bean to select.
   */
  public StringBuffer getAfter()
  {
    return getAfter(true);
  }

  /**
   * Returns information about the bean being selected.
   * @return a string describing the bean to select.
   */
  public StringBuffer getAfter(boolean validBean)
  {
    // validBean chooses between showing the bean's name in bold and showing the none-selected
    // message; the no-argument getAfter always passes true.
    if (validBean)
    {
      return new StringBuffer(new StringBuffer("<table><tr><td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_YOU_SELECTED).toString()).append(" ").append(bean.getType()).append(": <b>").append(bean.getName()).append("</b>.</td></tr></table>\n").toString());
    }
    else
    {
      return new StringBuffer(new StringBuffer("<table><tr><td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_YOU_SELECTED).toString()).append(" ").append(bean.getType()).append(": <b>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString()).append("</b>.</td></tr></table>\n").toString());
    }
  }

  /**
   * Each subclass renders its own selection widget here.
   */
  abstract public StringBuffer getCurrent(HttpServletRequest request) throws AustinException;


  // Setters

  public void setBean(INamed theBean)
  {
    // Replacing the bean does not reset alt texts already cached, so they keep describing the
    // earlier bean's type.
    bean = theBean;
  }

  public void setAltSelect(String sAltSelect)
  {
    m_altSelect = sAltSelect;
  }

  public void setAltEdit(String sAltEdit)
  {
    m_altEdit = sAltEdit;
  }

  public void setAltNew(String sAltNew)
  {
    m_altNew = sAltNew;
  }

  public void setAltView(String sAltView)
  {
    m_altView = sAltView;
  }

  public void setAltSkip(String sAltSkip)
  {
    m_altSkip = sAltSkip;
  }
}
