/*
 * Wraps a fixed array of user ids and turns each requested range into User objects. Each row is
 * looked up through GenSecScuUserTable, and an id without a row becomes a null slot.
 */
package com.ibm.ccd.console.user;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.security.common.User;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;

/**
 * The users of the user console, read by id as User objects (null for an id without user).
 */
public class UserSet extends AbstractTrigoObjectSet
{

  public UserSet(AustinContext ctx, int[] aUserIds, boolean bReadOnly)
  {
    m_ctx = ctx;
    setReadOnly(bReadOnly);
    // The id array is the only source of ids; fetchTrigoObjects reads ranges of it through
    // m_idSource.
    m_idSource = new ArrayIdSource(aUserIds);
  }

  protected void fetchTrigoObjects(int iStart, int iEnd) throws AustinException
  {
    int[] aIds = m_idSource.getIds(iStart, iEnd);
    // Each fetch replaces the whole array with just the requested range, so index 0 holds the user
    // of the first id that getIds returns.
    m_trigoObjectArray = new User[aIds.length];
    for (int i = 0; i < aIds.length; i++)
    {
      GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, aIds[i]);
      m_trigoObjectArray[i] = (user == null) ? null : new User(user);
    }
  }
}
