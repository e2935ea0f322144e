package com.ibm.ccd.console.role;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;

/**
 * The roles of the role console, read by id as RoleObjects with their number of users (null for
 * an id without role).
 */
public class RoleSet extends AbstractTrigoObjectSet
{

  public RoleSet(AustinContext ctx, int[] aRoleIds, boolean bReadOnly)
  {
    m_ctx = ctx;
    setReadOnly(bReadOnly);
    m_idSource = new ArrayIdSource(aRoleIds);
  }

  protected void fetchTrigoObjects(int iStart, int iEnd) throws AustinException
  {
    int[] aIds = m_idSource.getIds(iStart, iEnd);
    m_trigoObjectArray = new RoleObject[aIds.length];
    for (int i = 0; i < aIds.length; i++)
    {
      GenSecRolRole role = GenSecRolRoleTable.getById(m_ctx, aIds[i]);
      m_trigoObjectArray[i] = (role == null) ? null
        : new RoleObject(role, m_ctx.getSecurityContext().getNumberOfUsersForRole(aIds[i]));
    }
  }
}
