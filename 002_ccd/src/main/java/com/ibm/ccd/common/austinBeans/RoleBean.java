/*
 * Holds a role's name and numeric id through getters and setters, and presents the name through
 * INamed under the fixed type "role".
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class RoleBean implements INamed {

    public static final String copyright =
         "Licensed Material - Property of Example Corp , 5724-I68."
         + " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved."
         + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
         + " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/RoleBean.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    /**
     * Empty until setRoleName is called. getName and getRoleName both return this same field.
     */
    private String m_sRoleName = "";

    /**
     * Stays -1 until setRoleName's companion setRoleId is called. Nothing here checks that an id
     * given to setRoleId is non-negative.
     */
    private int m_iRoleId = -1;
    
    public RoleBean() {
    }

    public String getType() {
        return "role";
    }

    public String getName() {
        return m_sRoleName;
    }

    public String getRoleName() {
        return m_sRoleName;
    }

    public void setRoleName(String sRoleName) {
        m_sRoleName = sRoleName;
    }

    public int getRoleId() {
        return m_iRoleId;
    }

    public void setRoleId(int iRoleId) {
        m_iRoleId = iRoleId;
    }

}
