package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.HashMap;

/**
 * The access privileges of a role on the attribute groups of a container (a catalog access privilege).
 */
public interface ICtgAccessPrv
{
    public IContainer getContainer();
    public int getRoleId();
    /** attribute group id (Integer) to its permission (Character: 'V' view, 'E' edit) */
    public HashMap getHmAttrGroupHolder();
    public void setHmAttrGroupHolder(HashMap hmAttrGroupHolder);
    /** @param action 0 insert, 1 delete, 2 update (DatabaseActionEnum numbers); returns success */
    public boolean toDB(int action) throws AustinException;
}
