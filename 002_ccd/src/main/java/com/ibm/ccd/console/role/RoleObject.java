package com.ibm.ccd.console.role;

import com.ibm.ccd.common.gendb.GenSecRolRole;

/**
 * A role of the role console: its row and the number of users holding it.
 */
public class RoleObject
{

  private GenSecRolRole m_role;
  private int m_iNumberOfUsers;

  public RoleObject(GenSecRolRole role, int iNumberOfUsers)
  {
    m_role = role;
    m_iNumberOfUsers = iNumberOfUsers;
  }

  public GenSecRolRole getGenSecRolRole()
  {
    return m_role;
  }

  public int getNumberOfUsers()
  {
    return m_iNumberOfUsers;
  }
}
