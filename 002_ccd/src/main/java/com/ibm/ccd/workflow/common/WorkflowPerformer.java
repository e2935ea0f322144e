/*
 * WorkflowPerformer holds one workflow participant, either a user or a role, with an id, a name
 * and a database record for it. Both constructors store the id and type first and then fetch the
 * record through the session's short-term cache, so repeated construction for the same id avoids
 * extra database reads. Getters for the name and the record choose the user or role field by the
 * current type, and the setters only change fields without fetching anything.
 * WorkflowMgr.isUserPermissioned reads getType, getId and getRoleName from these objects to match
 * a user directly or through one of their roles.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;

/**
 * The workflow performer may be either a USER or a ROLE. This is the common API for all methods that apply to both.
 */
public class WorkflowPerformer
{
    /**
     * Licensing and copyright information
     */
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Version information for CVS. This value will vary depending on which file this string appears in. This value will never appear the same between two
     * different files.
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/workflow/common/WorkflowPerformer.java#6 $";

    /**
     * CVS release tag. This value will be the same between all files of a given release.
     */
    private static final String cvsTagName = "$Name$";

    /**
     * The type decides which name field getName returns and which class getDBPerformer casts to;
     * it stays null until a constructor or setType sets it.
     */
    private WorkflowPerformerTypeEnum m_performerType = null;

    String m_userName = null;

    String m_roleName = null;

    /**
     * Stays -1 until a constructor or setId sets it; for a user performer it is compared with a
     * user id in WorkflowMgr.isUserPermissioned.
     */
    int m_id = -1;

    /**
     * Holds a GenSecScuUser or a GenSecRolRole and must match m_performerType, because the typed
     * getters cast it without checking.
     */
    Object m_db_performer = null;

    /**
     * The name comes from the caller rather than from the record, and the record is stored even
     * when the lookup gives null.
     */
    public WorkflowPerformer (AustinContext ctx, int performerId, String performerName,
        WorkflowPerformerTypeEnum perfomerType) throws AustinException
    {
        m_id = performerId;
        // The type must be set before setDBPerformer, which dispatches on it and stores nothing
        // for any other type.
        m_performerType = perfomerType;

        if (WorkflowPerformerTypeEnum.USER_ENUM == m_performerType)
        {
            // For performer id 42 the key is "SCU_USERID42", the same key the other constructor
            // uses, so either one fills the cache for the other.
            String CACHE_KEY = new StringBuffer ().append ("SCU_USERID").append (performerId).toString ();
            GenSecScuUser userDb = (GenSecScuUser) ctx.getSessionContext ().getFromShortTermCache (CACHE_KEY);
            if (userDb == null)
            {
                // A null from the cache counts as a miss, so this lookup runs again whenever no
                // record was cached.
                userDb = GenSecScuUserTable.getById (ctx, performerId);
                ctx.getSessionContext ().putInShortTermCache (CACHE_KEY, userDb);
            }

            setDBPerformer (userDb);
            setUserName (performerName);
        }
        else if (WorkflowPerformerTypeEnum.ROLE_ENUM == m_performerType)
        {
            String CACHE_KEY = new StringBuffer ().append ("ROL_ROLID").append (performerId).toString ();
            GenSecRolRole roleDb = (GenSecRolRole) ctx.getSessionContext ().getFromShortTermCache (CACHE_KEY);
            if (roleDb == null)
            {
                roleDb = GenSecRolRoleTable.getById (ctx, performerId);
                ctx.getSessionContext ().putInShortTermCache (CACHE_KEY, roleDb);
            }

            setDBPerformer (roleDb);
            setRoleName (performerName);
        }
    }

    /**
     * The name is taken from the record; if no record is found, the name and record stay null
     * while the id and type are still set.
     */
    public WorkflowPerformer (AustinContext ctx, int performerId, WorkflowPerformerTypeEnum perfomerType) throws AustinException
    {
        m_id = performerId;
        m_performerType = perfomerType;

        if (WorkflowPerformerTypeEnum.USER_ENUM == m_performerType)
        {
            String CACHE_KEY = new StringBuffer ().append ("SCU_USERID").append (performerId).toString ();
            GenSecScuUser userDb = (GenSecScuUser) ctx.getSessionContext ().getFromShortTermCache (CACHE_KEY);
            if (userDb == null)
            {
                userDb = GenSecScuUserTable.getById (ctx, performerId);
                ctx.getSessionContext ().putInShortTermCache (CACHE_KEY, userDb);
            }

            if (null != userDb)
            {
                setDBPerformer (userDb);
                setUserName (userDb.getUsername ());
            }
        }
        else if (WorkflowPerformerTypeEnum.ROLE_ENUM == m_performerType)
        {
            // A second entry remembers whether the role exists: for id 7 the key "ROL_NULL_CHECK7"
            // holding false makes later calls return at once without a database read.
            String CACHE_ROL_AVAILABLE = new StringBuffer ().append ("ROL_NULL_CHECK").append (performerId).toString ();
            Boolean rolAvailable = (Boolean) ctx.getSessionContext ().getFromShortTermCache (CACHE_ROL_AVAILABLE);
            // Returning here leaves the id and type set but the name and record null, just as a
            // failed lookup below does.
            if (rolAvailable != null && !rolAvailable.booleanValue ()) { return; }

            String CACHE_KEY = new StringBuffer ().append ("ROL_ROLID").append (performerId).toString ();
            GenSecRolRole roleDb = (GenSecRolRole) ctx.getSessionContext ().getFromShortTermCache (CACHE_KEY);
            if (roleDb == null)
            {
                roleDb = GenSecRolRoleTable.getById (ctx, performerId);
                ctx.getSessionContext ().putInShortTermCache (CACHE_KEY, roleDb);
            }

            if (roleDb != null)
            {
                ctx.getSessionContext ().putInShortTermCache (CACHE_ROL_AVAILABLE, new Boolean (true));
                setDBPerformer (roleDb);
                setRoleName (roleDb.getRoleName ());
            }
            else
            {
                // Caching false lets later constructions for this id skip both the role lookup and
                // the record cache check.
                ctx.getSessionContext ().putInShortTermCache (CACHE_ROL_AVAILABLE, new Boolean (false));
            }
        }
    }

    public int getId ()
    {
        return m_id;
    }

    /**
     * Returns an empty string when the type is neither user nor role, including a null type.
     */
    public String getName ()
    {
        if (WorkflowPerformerTypeEnum.USER_ENUM == m_performerType)
        {
            return getUserName ();
        }
        else if (WorkflowPerformerTypeEnum.ROLE_ENUM == m_performerType)
        {
            return getRoleName ();
        }
        else
        {
            return "";
        }
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName ()
    {
        return m_userName;
    }

    /**
     * @return Returns the roleName.
     */
    public String getRoleName ()
    {
        return m_roleName;
    }

    public WorkflowPerformerTypeEnum getType ()
    {
        return m_performerType;
    }

    public Object getDBPerformer ()
    {
        if (WorkflowPerformerTypeEnum.USER_ENUM == m_performerType)
        {
            return getUserDBPerformer ();
        }
        else if (WorkflowPerformerTypeEnum.ROLE_ENUM == m_performerType)
        {
            return getRoleDBPerformer ();
        }
        else
        {
            return null;
        }
    }

    public GenSecScuUser getUserDBPerformer ()
    {
        return (GenSecScuUser) m_db_performer;
    }

    public GenSecRolRole getRoleDBPerformer ()
    {
        return (GenSecRolRole) m_db_performer;
    }

    public void setId (int id)
    {
        m_id = id;
    }

    /**
     * Both fields are set so getName returns this value whichever type is current.
     */
    public void setName (String name)
    {
        m_userName = name;
        m_roleName = name;
    }

    /**
     * @param name The userName to set.
     */
    public void setUserName (String name)
    {
        m_userName = name;
    }

    /**
     * @param name The roleName to set.
     */
    public void setRoleName (String name)
    {
        m_roleName = name;
    }

    public void setType (WorkflowPerformerTypeEnum type)
    {
        m_performerType = type;
    }

    /**
     * For any other type, including null, nothing is stored and m_db_performer keeps its previous
     * value.
     */
    public void setDBPerformer (Object performer)
    {
        if (WorkflowPerformerTypeEnum.USER_ENUM == m_performerType)
        {
            setUserDBPerformer ((GenSecScuUser) performer);
        }
        else if (WorkflowPerformerTypeEnum.ROLE_ENUM == m_performerType)
        {
            setRoleDBPerformer ((GenSecRolRole) performer);
        }
    }

    public void setUserDBPerformer (GenSecScuUser user)
    {
        m_db_performer = user;
    }

    public void setRoleDBPerformer (GenSecRolRole role)
    {
        m_db_performer = role;
    }

    /**
     * Needs a non-null type, since it reads getType().db.
     */
    public String toString ()
    {
        return new StringBuffer ().append ("<== object 'WorkflowPerformer'\n").append ("type: [").append (getType ().db).append ("]\n").append (
            "id: ").append (getId ()).append ("\n").append ("name: ").append (getName ()).append ("\n").append ("dBPerformer: ").append (
            getDBPerformer ()).append ("\n").append ("==>\n").toString ();
    }
}
