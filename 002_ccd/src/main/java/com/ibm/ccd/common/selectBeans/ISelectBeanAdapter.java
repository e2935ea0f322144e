/*
 * Shared base for select beans. It holds the state the page sets before rendering: the context and
 * the ids taken from it, the target url, the current and new back-link stacks, the variable
 * prefix, the noSelect mode and the sequence numbers. Subclasses produce the HTML through
 * getCurrent, getBefore and getAfter.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Checks;

import javax.servlet.http.HttpServletRequest;

public abstract class ISelectBeanAdapter implements ISelectBean {
    
	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** cvs revision information */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/ISelectBeanAdapter.java#6 $";

    /** cvs tag name */
    private static final String cvsTagName = "$Name:  $";
    
    // set by setters
	protected AustinContext ctx = null;
	/**
	 * Placeholder ids from Checks.checkUserId(null). setAustinContext replaces them with the
	 * context's company and user.
	 */
	protected int		    eff_comp_id = Checks.checkUserId(null);
	protected int			user_id     = Checks.checkUserId(null); 
	protected String        url         = null;
	/**
	 * Empty stacks by default, so getIntoForm works even when no setter was called.
	 */
	protected BackLink		currentBackLinks = new BackLink("");
	protected BackLink		newBackLinks = new BackLink("");
	protected String		prefix 		= "";	                    // prefix of variables in select form
	protected boolean       noSelect = false;
	protected int			sequence = -1,	// -1 means no sequence at all
		 	                nextSequence = -1;
                            
    protected HttpServletRequest    
    						request = null;
    							        
	protected String        m_handle = null;
    
    public abstract StringBuffer getCurrent(HttpServletRequest request) throws AustinException;
    public abstract StringBuffer getBefore();
    public abstract StringBuffer getAfter();
    
    /**
     * Example: prefix "item" gives "sel_item", the value sent as doit by the forms.
     */
    public String getSelectBeanString() {
        return "sel_" + prefix;
    }
    
    /**
     * Here selecting only stores the request.
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
    }
    
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
    
    public void setAustinContext(AustinContext ctx) {
        this.ctx = ctx;
        // The context must not be null. The ids are read once, so later changes inside ctx are not
        // picked up here.
        eff_comp_id = ctx.getCompanyId();
        user_id = ctx.getSecurityContext().getUserId();
    }
    
    public void setURL(String url) {
        this.url = url;
    }

    public void setCurrentBackLinks(BackLink currentBackLinks) {
        this.currentBackLinks = currentBackLinks;
    }
    
    public void setNewBackLinks(BackLink newBackLinks) {
        this.newBackLinks = newBackLinks;
    }

    /*
	 * 'noSelect' sets the bean no more in select mode, but in browse mode
	 * Whenever this is set to true, no sequence is possible
     */
	public boolean setNoSelect(boolean noSelect) {
		this.noSelect = noSelect;
		// noSelect is stored in every case. The false result only signals that browse mode clashes
		// with a bean that must be sequenced.
		if (noSelect && hasToBeSequenced())
			return false;
		return true;
	}		

    public void setNextSequence(int nextSequence) {
    	this.nextSequence = nextSequence;
    	// sequence is always one below nextSequence; for example, 3 gives sequence 2.
    	this.sequence = nextSequence - 1;
    }		
    
    public boolean hasToBeSequenced() {
    	// Subclasses override this to make setNoSelect report a conflict.
    	return false;
    }
    
    
}
