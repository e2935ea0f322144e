package com.ibm.ccd.api.user;

import com.ibm.pim.interfaces.user.User;

/**
 *
 * User is a Java Object
 * that identifies the user who is performing an action in the PIM Server. 
 * 
 */
public class UserImpl implements User
{
    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2005 - All Rights Reserved.";

    /**
     * Constructs a <code>User</code> object with the required parameter.
     * 
     * @param userName String containing the user name.
     * @param userCompany String containing the user company name.
     */
    public UserImpl(String userName, String userCompany)
    {
        // Both values are stored as given; no null check is made.
        m_userName = userName;
        m_userCompany = userCompany;
    }

    /**
     * Returns the user name
     * 
     * @return String containing the user name.
     */
    public String getUserName()
    {
        return m_userName;
    }

    /**
     * Returns the user company name
     * 
     * @return String containing the user company name.
     */
    public String getUserCompany()
    {
        return m_userCompany;
    }

    /**
     * Produces a string representation of this object. The
     * string representation begins with the class name followed with the
     * user name followed by the user company name.  
     * 
     * </p>
     * @return string - The string representation of this object. 
     */
    public String toString()
    {
        // Output looks like "com.ibm.ccd.api.user.UserImpl[name][company]" followed by a newline.
        // A null field prints as "null".
        StringBuffer str = new StringBuffer();

        str.append(UserImpl.class.getName());
        str.append("[").append(m_userName).append("]");
        str.append("[").append(m_userCompany).append("]");
        str.append("\n");
 
        return str.toString();
    }

    private String m_userName = null;
    private String m_userCompany = null;

}
