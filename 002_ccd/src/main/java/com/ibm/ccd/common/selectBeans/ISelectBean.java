package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import javax.servlet.http.HttpServletRequest;

/** One step of a SelectBeanManager wizard: shows the current choice of a value (with its select, view, edit and new links) and takes the choice posted back. */
public interface ISelectBean
{
    /** The HTML of the step: the current value and the controls to change it. */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException;

    /** HTML written before the step. */
    public StringBuffer getBefore();

    /** HTML written after the step. */
    public StringBuffer getAfter();

    /** Name of the request parameter the step posts its choice under. */
    public String getSelectBeanString();

    /** Takes the choice posted in the request. */
    public void doSelect(HttpServletRequest request) throws AustinException;

    public void setRequest(HttpServletRequest request);

    public void setAustinContext(AustinContext ctx);

    /** URL of the page the step posts to. */
    public void setURL(String url);

    public void setCurrentBackLinks(BackLink currentBackLinks);

    public void setNewBackLinks(BackLink newBackLinks);

    /** Shows the value without the means to change it; false when the step cannot skip selection. */
    public boolean setNoSelect(boolean noSelect);

    /** Position of the next step of the wizard. */
    public void setNextSequence(int nextSequence);

    /** Whether the step must be done in its turn of the wizard. */
    public boolean hasToBeSequenced();
}
