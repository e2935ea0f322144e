package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Manages the progress through a series of interfaces as if they were a wizard.
 */
public class SelectBeanManager 
{

	/**
	 * Copyright Information.
	 */
	final public static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * SEQUENCE.
	 */
	public String SEQUENCE = "sequence"; //$NON-NLS-1$
	
	/**
	 * m_ctx - server side information for a specific request.
	 */
	private AustinContext m_ctx = null;
	
	/**
	 * m_request - the request that is being handled.
	 */
	private HttpServletRequest m_request = null;
	
	/**
	 * current menu item being displayed.
	 */
	private String m_url = null;
	
	/**
	 * stores the current page and subsequences back links.
	 */
	private BackLink m_current_back_links = new BackLink(""); //$NON-NLS-1$
	
	
	/**
	 * stores the new back links.   current menu + page.
	 */
	private BackLink m_new_back_links = new BackLink(""); //$NON-NLS-1$
	
	/**
	 * the message to display for the next back link.
	 */
	private String m_back_message = null;
	
	/**
	 * pre attached request string.
	 */
	private String m_default_doit = null;
	
	/**
	 * the array of select_beans to show in the wizard.
	 * 
	 */
	private ISelectBean[] m_select_beans = null;
	
	/**
	 * the array of bools that determines if the associated
	 * select bean is visible.
	 */
	private boolean[] m_displayBean = null;
	
	/**
	 * no selects.
	 */
	private boolean m_noSelect = false;

	/**
	 * the current sub menu.
	 */
	private int m_subMenu = -1;
	
	/**
	 * handed in backlink.
	 */
	private BackLink m_backLink = null;
	
	/**
	 * sequence of wizard currently being displayed.
	 */
	private int m_sequence = -1;
	
	/**
	 * the sequence returns.
	 */
	private int[] m_nextBackSequence = null;
	
	/**
	 * is the sequence set explicitly.
	 */
	private boolean m_sequenceSet = false;
	
	/**
	 * hashmap of select bean string -> index (as a string).
	 */
	private HashMap m_name_to_index;
	
	/**
	 * constructor for selectBeanManager.
	 * @param ctx - server side information for a specific request.
	 * @param r - request to work on.
	 * @param subMenu - current sub menu being displayed.
	 * @param back_message - message to show for backlink.
	 * @param default_doit - default request to attach.
	 * @param noSelect - true, if the components don't populate a select element.
	 * @param select_beans - array of select beans to display on this page.
	 * @throws AustinException if something goes wrong.
	 */
	public SelectBeanManager(AustinContext ctx, HttpServletRequest r, int subMenu, String back_message, String default_doit, boolean noSelect, ISelectBean[] select_beans) 
	throws AustinException
	{
		m_ctx = ctx;
		m_request = r;
		m_subMenu = subMenu;
		m_url = Tools.getURL(ctx, subMenu);
		
		m_backLink = new BackLink(r);
		if (null != m_backLink.getCurrent())
		{
			m_current_back_links = m_backLink;
		}
		m_back_message = back_message;
		m_default_doit = default_doit;
		m_select_beans = select_beans;
		m_noSelect = noSelect;
		m_displayBean = new boolean[select_beans.length];
		m_nextBackSequence = new int[select_beans.length];
		
		
		String selectBeanString = StringUtils.checkString(r.getParameter("doit"), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < select_beans.length; i ++)
		{
			if (null== m_name_to_index)
			{
				m_name_to_index = new HashMap();
			}
			m_name_to_index.put(select_beans[i].getSelectBeanString(), i + ""); //$NON-NLS-1$
			
			m_displayBean[i] = true;
			m_nextBackSequence[i] = -1;
			
			if (!noSelect) select_beans[i].setNextSequence(i + 2);
			
			select_beans[i].setAustinContext(m_ctx);
			select_beans[i].setURL(m_url);
			select_beans[i].setCurrentBackLinks(m_current_back_links);
			String backString = ""; //$NON-NLS-1$
			if (null == default_doit || default_doit.equals(""))  //$NON-NLS-1$
			{
				
			} else
			{
				backString = "<input type=hidden name=doit value='" +  //$NON-NLS-1$
				default_doit + "'>"; //$NON-NLS-1$
			}
			m_new_back_links = m_backLink.addNewLink(Tools.getURL(ctx, subMenu), back_message,backString);
			select_beans[i].setNewBackLinks(m_new_back_links);
			
			if (!select_beans[i].setNoSelect(m_noSelect)) 
			{
				throw new AustinException(ctx.getMessage(ResourceList.SELECTBEANS_ERROR_NO_SEQUENCE, new Object[] { select_beans[i].getSelectBeanString() }));
			}
			String currentBeanString = select_beans[i].getSelectBeanString();
			if (selectBeanString.equals(currentBeanString))
			{				
				select_beans[i].doSelect(r);
			}
		}	
	}
	
	/**
	 * from the select bean, get the index of the bean.
	 * @param sel_bean - the select bean.
	 * @return the index of the bean with the same selectBeanString.
	 */
	public int getIndexForBean(ISelectBean sel_bean)
	{
		if (null != m_name_to_index)
		{
			try {
				String str_index = (String) m_name_to_index.get(sel_bean.getSelectBeanString());
				if (null != str_index)
				{
					return Integer.parseInt(str_index);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * sets the next 'Back' sequence for the page.
	 * @param index - position of page to set next for.
	 * @param nextBackSequence - the sequence to go to on a 'Back'.
	 */
	public void setNextBackSequenceForBean(int index, int nextBackSequence)
	{
		m_nextBackSequence[index] = nextBackSequence;
	}
	
	/**
	 * Sets the next back sequence for the page.
	 * @param selectBeanString - the bean string.
	 * @param nextBackSequence - the sequence to go to on a 'Back'.
	 */
	public void setNextBackSequenceForBean(String selectBeanString, int nextBackSequence)
	{
		int index = containsSelectBean(selectBeanString);
		setNextBackSequenceForBean(index, nextBackSequence);
	}
	
	/**
	 * sets the next back sequence.
	 * @param selectBean - the select bean to set it on.
	 * @param nextBackSequence - the sequence to set the bean to on a 'back'.
	 */
	public void setNextBackSequenceForBean(ISelectBean selectBean, int nextBackSequence)
	{
		String selectBeanString = selectBean.getSelectBeanString();
		int index = containsSelectBean(selectBeanString);
		setNextBackSequenceForBean(index, nextBackSequence);
	}
	
	/**
	 * shows or hides the page in the wizard.  They still retain their position in the flow.
	 * @param index - position of bean to flip
	 * @param displayOption - true, show the bean, false, hide the bean.
	 */
	private void setDisplayOptionForBean(int index, boolean displayOption)
	{
		if (null != m_displayBean && m_displayBean.length > index)
		{
			m_displayBean[index] = displayOption;
		}
	}
	
	
	/**
	 * sets the bean to be hidden.
	 * 
	 * @param index - bean to hide.
	 */
	public void hideBean(int index)
	{
		setDisplayOptionForBean(index, false);
	}
	
	/**
	 * shows the bean.
	 * @param index - bean to show.
	 */
	public void showBean(int index)
	{
		setDisplayOptionForBean(index, true);
	}
	
	/**
	 * Visible.
	 * @param index - pos of bean to display.
	 * @return boolean - if the bean is visible.
	 */
	public boolean isBeanVisible(int index)
	{
		if (null != m_displayBean && m_displayBean.length > index)
		{
			return m_displayBean[index];
		}
		return false;
	}
	/**
	 * creates the html for displaying the select beans.
	 * @param subMenu current sub menu.
	 * @param title - takes in 'and or' from the select beans.
	 * @param desc - contains the user generated description for the series.
	 * @return the html fragment for this context.
	 * @throws AustinException - if something goes wrong.
	 */
	public String render(int subMenu, String title, String desc)
	throws AustinException
	{
		StringBuffer buf = new StringBuffer(128);
		buf.append(m_ctx.getGUIContext().getLook().startWizard(subMenu, title));
		
		if (!"".equals(desc)) //$NON-NLS-1$
		{
			buf.append("\n<table border='0' width='100%' cellspacing='0' cellpadding='2'><tr><td>" + escapeAttribute(desc) + ".</td></tr></table>\n");  //$NON-NLS-2$
		}
		buf.append(display());
		
		buf.append(m_ctx.getGUIContext().getLook().endWizard());
		
		return buf.toString();
	}
	
	/**
	 * escapes a value for use inside an html attribute.
	 * @param value - the value to escape.
	 * @return the escaped value.
	 */
	private static String escapeAttribute(String value)
	{
		if (value == null)
		{
			return value;
		}
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			switch (ch)
			{
				case '&': escaped.append("&amp;"); break; //$NON-NLS-1$
				case '<': escaped.append("&lt;"); break; //$NON-NLS-1$
				case '>': escaped.append("&gt;"); break; //$NON-NLS-1$
				case '\'': escaped.append("&#39;"); break; //$NON-NLS-1$
				case '"': escaped.append("&quot;"); break; //$NON-NLS-1$
				default: escaped.append(ch);
			}
		}
		return escaped.toString();
	}
	
	/**
	 * displays the select beans.
	 * 
	 * @return a stringBuffer containing the current html for the set of beans.
	 * @throws AustinException if something goes wrong.
	 */
	public StringBuffer display()
	throws AustinException
	{
		StringBuffer displayString = new StringBuffer(""); //$NON-NLS-1$
		
		String selectBeanString = StringUtils.checkString(m_request.getParameter("doit"), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		String doit2 = StringUtils.checkString(m_request.getParameter("doit2"), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		
		//add hidden form to support ability to jumpy directly to a page
		displayString.append("<table border='0' cellspacing='0' cellpadding='0' width='100%'>");  //$NON-NLS-1$
		
		
		displayString.append("<form method=post name=select_step_form " + //$NON-NLS-1$
		"action='" + m_url + "' >" + //$NON-NLS-1$ //$NON-NLS-2$
		"<input type=hidden name=doit value=select_step>" + //$NON-NLS-1$
		"<input type=hidden name=doit2 value='" + escapeAttribute(doit2) + "'>" + //$NON-NLS-1$ //$NON-NLS-2$
		m_current_back_links.getIntoForm() + "\n" + //$NON-NLS-1$
		"<input type=hidden name=" + SEQUENCE + ">" +  //$NON-NLS-1$ //$NON-NLS-2$
		"</form>"); 		 //$NON-NLS-1$
		
		
		int current = 0;
		
		if (m_noSelect)
		{
			for (int index = 0; index < m_select_beans.length; index++)
			{
				if (m_displayBean[index])
				{
					displayString.append("<tr><td nowrap align='left' width='100%'>");  //$NON-NLS-1$
					displayString.append(m_select_beans[index].getCurrent(m_request));
					displayString.append("</td></tr>"); //$NON-NLS-1$
				}
			}		
			displayString.append("</table>"); //$NON-NLS-1$
			return displayString;
		}
		
		
		getSequence();
		if (m_sequence < 0 )
		{
			m_sequence = containsSelectBean(selectBeanString) + 2;
		}
		
		for (int index = 0; index < m_select_beans.length; index++)
		{
	
			if (m_displayBean[index])
			{
				String seqString = ""; //$NON-NLS-1$
				if (m_nextBackSequence[index] > 0)
				{
					seqString = "<input type=hidden name=sequence value='" + //$NON-NLS-1$
					m_nextBackSequence[index] + "'>"; //$NON-NLS-1$
				} else
				{
					seqString = "<input type=hidden name=sequence value='" + //$NON-NLS-1$
					(current + 1) + "'>"; //$NON-NLS-1$
				}
				String backString = ""; //$NON-NLS-1$
				if (null == m_default_doit || m_default_doit.equals(""))  //$NON-NLS-1$
				{
					backString = seqString;
				} else 
				{
					backString = seqString + "<input type=hidden name=doit value='" +  //$NON-NLS-1$
	                m_default_doit + "'>"; //$NON-NLS-1$ 
				}
				m_new_back_links = m_backLink.addNewLink(Tools.getURL(m_ctx, m_subMenu), m_back_message, backString);
				m_select_beans[index].setNewBackLinks(m_new_back_links);
				
				
				String currentBeanString = m_select_beans[index].getSelectBeanString();
				if (m_sequenceSet)
				{
					int displayableBeanCnt = 0;
					for (int c = 0; c < m_select_beans.length; c++)
					{
						if (m_displayBean[c])
						{
							displayableBeanCnt++;
							if (displayableBeanCnt == getSequence())
							{
								// the bean before the displayable one at the set sequence becomes current
								currentBeanString = m_select_beans[c > 0 ? c-1:0].getSelectBeanString();
								m_select_beans[c > 0 ? c-1:0].setNextSequence(m_sequence);
							}
						}
					}
				}
				
				
				if (selectBeanString.equals(currentBeanString) && !m_sequenceSet)
				{
					//its the next sequence
					m_sequence = (current + 1) + 1;
					m_select_beans[index].setNextSequence(m_sequence);
				} 
				
				displayString.append("<tr>"); //$NON-NLS-1$
				
				if (m_sequence == current + 1)
				{
					//current
					displayString.append("<td class='wizard_current' valign='middle' width='12'>" + //$NON-NLS-1$
					m_ctx.getImageString(ResourceList.SELECTBEANS_IMAGE_WIZARD_CURRENT_ARROW, 12, 17, 0) +
					"</td>"); //$NON-NLS-1$
				
					displayString.append("<td class='wizard_current' valign='middle' width='20'>"); //$NON-NLS-1$
					displayString.append("&nbsp;" + (current + 1) + "&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$ 
					displayString.append("</td>"); //$NON-NLS-1$
					
					displayString.append("<td nowrap align='left' valign='middle' width='100%' bgcolor='#edf1f2'>");  //$NON-NLS-1$
					displayString.append(m_select_beans[index].getCurrent(m_request));
					displayString.append("</td>"); //$NON-NLS-1$
				} else 
				if (m_sequence > current + 1)
				{
					//show before
					
					displayString.append("<td class='wizard_before' valign='middle' width='12'>" + //$NON-NLS-1$
					m_ctx.getImageString(ResourceList.SELECTBEANS_IMAGE_SPACER, 12, 17, 0) + 
					"</td>"); //$NON-NLS-1$
					
					displayString.append("<td class='wizard_before' valign='middle' width='20' "); //$NON-NLS-1$
					displayString.append("onclick='document.select_step_form.sequence.value=" + //$NON-NLS-1$
					(current+1) + "; document.select_step_form.submit(); return false'>" + //$NON-NLS-1$
					"&nbsp;" + (current + 1) + "&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
					
					displayString.append("</td>"); //$NON-NLS-1$
					
					displayString.append("<td nowrap align='left' valign='middle' width='100%'>"); //$NON-NLS-1$
					displayString.append(m_select_beans[index].getAfter());
					displayString.append("</td>"); //$NON-NLS-1$
				} else 
				//show after
				{
					
					displayString.append("<td class='wizard_after' valign='middle' width='12'>" + //$NON-NLS-1$
					m_ctx.getImageString(ResourceList.SELECTBEANS_IMAGE_SPACER, 12, 17, 0) + 
					"</td>"); //$NON-NLS-1$
					
					displayString.append("<td class='wizard_after' valign='middle' width='20'>"); //$NON-NLS-1$
					displayString.append("&nbsp;" + (current + 1) + "&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$ 
					displayString.append("</td>"); //$NON-NLS-1$
					
					
					displayString.append("<td nowrap align='left' valign='middle' width='100%'>"); //$NON-NLS-1$
					displayString.append(m_select_beans[index].getBefore());
					displayString.append("</td>"); //$NON-NLS-1$
				}
				
				displayString.append("</tr>"); //$NON-NLS-1$
			
				current++;
			}
		}
		displayString.append("</table>");  //$NON-NLS-1$
		return displayString;
	}
	
	/**
	 * Gets the sequence id for the select bean.
	 * @param selectBean select bean to find index of.
	 * @return index of select bean.
	 */
	public int getSelectBeanSequenceId(ISelectBean selectBean)
	{
		String selectBeanString = selectBean.getSelectBeanString();
		return containsSelectBean(selectBeanString);
	}
	
	/**
	 * Gets the sequence id for the selectbean.
	 * @param selectBeanString name of the select bean.
	 * @return the index of the select bean.
	 */
	public int getSelectBeanSequenceId(String selectBeanString)
	{
		return containsSelectBean(selectBeanString);
	}
	
	/**
	 * finds the index of the select bean.
	 * @param selectBeanString - the name of the select bean.
	 * @return the index of the bean, or -1 if it is not found.
	 */
	private int containsSelectBean(String selectBeanString)
	{
		for (int index = 0; index < m_select_beans.length; index++)
		{
			String currentString = m_select_beans[index].getSelectBeanString();
			if (selectBeanString.equals(currentString))
			{
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * checks if the flow is still moving.
	 * @return true if the selected bean's index is >0 or the sequence is >0.
	 */
	public boolean isActive()
	{
		String selectedBeanString = getSelectedBean();
		getSequence();
		getDoIt();

		return (containsSelectBean(selectedBeanString) > 0) || (m_sequence > 0);
	}
	
	/**
	 * true if the selectBeanString is equal to the selectedBean and the containsSelectBeanReturns true.
	 * @param selectBeanString - the bean to check this by.
	 * @return true if the selectBeanString is equal to the selectedBean and the containsSelectBeanReturns true.
	 */
	public boolean isBeanSelected(String selectBeanString)
	{
		String selectedBeanString = getSelectedBean();
		if (selectedBeanString.equals(selectBeanString))
		{
			return containsSelectBean(selectBeanString) >= 0;
		}
		return false;
	}
	
	/**
	 * if the beans sequence matches the current sequence then true.
	 * @param selectBean - bean to get sequence for
	 * @return - isCurrentSequence(selectBeanSequenceId).
	 */
	public boolean isCurrentBean(ISelectBean selectBean)
	{
		return isCurrentSequence(getSelectBeanSequenceId(selectBean));
	}
	
	/**
	 * if the named bean's sequence matches the current sequence then true.
	 * @param selectBeanString - name of the bean to get sequence for.
	 * @return - isCurrentSequence(selectBeanSequenceId).
	 */
	public boolean isCurrentBean(String selectBeanString)
	{
		return isCurrentSequence(getSelectBeanSequenceId(selectBeanString));
	}
	
	/**
	 * returns true if the selectBean's selectBeanString is the current selectedBean.
	 * @param selectBeanIndex - index of the selectBean to check.
	 * @return true if the selectBean's selectBeanString is the current selectedBean.
	 */
	public boolean isBeanSelected(int selectBeanIndex)
	{
		String selectBeanString =  m_select_beans[selectBeanIndex].getSelectBeanString();
		return isBeanSelected(selectBeanString);
	}
	
	/**
	 * isBeanSelected.
	 * @param selectBean - selectBean to check
	 * @return true if the selectBean's selectBeanString is the current selectedBean.
	 */
	public boolean isBeanSelected(ISelectBean selectBean)
	{
		String selectBeanString = selectBean.getSelectBeanString();
		return isBeanSelected(selectBeanString);
	}
	
	/**
	 * Gets the current selected bean.
	 * @return The selected bean.
	 */
	public String getSelectedBean()
	{
		String selectBeanString = StringUtils.checkString(m_request.getParameter("doit"), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		return selectBeanString;	
	}
	
	/**
	 * returns true if the sequence recieved is the current sequence.
	 * @param sequence - the sequence to check
	 * @return true if sequence recieved is the current sequence.
	 */
	public boolean isCurrentSequence(int sequence)
	{
		getSequence();
		if (m_sequence == sequence)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getSequence.
	 * @return the current sequence for the bean.
	 */
	public int getSequence() 
	{
		if (!m_sequenceSet)
		{
			int _sequence = StringUtils.checkInt(m_request.getParameter(SEQUENCE), -1);
			if (_sequence > 0)
			{
				m_sequence = _sequence;
			}
		}
		return m_sequence;
	}
	
	/**
	 * getSequence.
	 * @param request - the request passed in. to retreive the sequence.
	 * @return the int retrieved.
	 */
	public int getSequence(HttpServletRequest request)
	{
		return StringUtils.checkInt(request.getParameter(SEQUENCE), -1);
	}
	
	/**
	 * sets the sequence.
	 * @param sequence - the sequence to set the bean to.
	 */
	public void setSequence(int sequence)
	{
		m_sequenceSet = true;
		m_sequence = sequence;
	}
	
	/**
	 * checks to see if the sequence is > array of beans. 
	 * @return true if the sequence is past the last bean.
	 */
	public boolean isComplete()
	{
		return m_select_beans.length < getSequence();
	}
	
	/**
	 * gets the hidden form 'doit' method.
	 * @return hidden method.
	 */
	private String getDoIt()
	{
		String doit = StringUtils.checkString(m_request.getParameter("doit"), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		return doit;
	}
	
	/**
	 * getBeanCount.
	 * @return the length of m_select_beans.
	 */
	public int getBeanCount()
	{
		return m_select_beans == null ? 0 : m_select_beans.length;
	}
}
