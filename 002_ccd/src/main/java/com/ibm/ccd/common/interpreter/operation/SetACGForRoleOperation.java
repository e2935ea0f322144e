/*
 * Grants a set of named privileges to a role under an access control group, and creates the group
 * when none of that name is found for the current company. The script form evaluates three child
 * operations (role, group name, privilege map) in _invoke and passes their values to the static
 * execute, which the generated Java text also calls. execute first checks that the caller may
 * modify roles. For an existing group it merges the new privileges with the role's current
 * system-wide actions and replaces them; otherwise it inserts a group and applies only the new
 * privileges. Both branches use buildAccess to turn privilege names into action objects.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class SetACGForRoleOperation extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";

  // The java logger service  
  private static Logger logger = Logger.getLogger(SetACGForRoleOperation.class.
      getName());

  /**
   * Filled by _init from the argument list in the order role, group name, privileges; the list
   * must hold at least three entries, or get throws.
   */
  IOperation m_iopRole = null, m_iopACGName = null, m_iopPrivs = null;

  protected void _init(ArrayList al)
      throws AustinException
  {
    m_iopRole = (IOperation)al.get(0);
    m_iopACGName = (IOperation)al.get(1);
    m_iopPrivs = (IOperation)al.get(2);
  }

  protected Object _invoke(HashMap hmContext)
      throws AustinException
  {
    AustinContext ctx = (AustinContext)getVariable(hmContext,
        ScriptContextEnum.CTX_ENUM.db);
    GenSecRolRole role = (GenSecRolRole)m_iopRole.invoke(hmContext);
    String acgName = (String)m_iopACGName.invoke(hmContext);
    // The privilege operand must evaluate to a HashMap, or the cast throws ClassCastException; the
    // map is flattened into a list that buildAccess reads as privilege names.
    ArrayList alPrivs = ScriptUtils.buildArrayListFromHashMap((HashMap)
        m_iopPrivs.invoke(hmContext));

    return execute(hmContext, role, acgName, alPrivs);
  }

  public String getJava()
  {
    StringBuffer sb = new StringBuffer();

    // The emitted call passes the same three values as _invoke, each cast to the matching
    // parameter type of execute.
    sb.append("SetACGForRoleMigrationOperation.execute(hmContext, ");
    sb.append("(GenSecRolRole)" + m_iopRole.getJava() + ", ");
    sb.append("(String)" + m_iopACGName.getJava() + ", ");
    sb.append(
        "ScriptUtils.buildArrayListFromHashMap((HashMap)" + m_iopPrivs.getJava() +
        "))");

    return sb.toString();
  }

  public HashSet getImports()
  {
    HashSet hs = super.getImports();

    hs.add("com.ibm.ccd.common.gendb.*");

    return hs;
  }

  public String getReturnType()
  {
    return "java.lang.Boolean";
  }

  /**
   * Every exception raised inside the try, including the access refusal, reaches the caller as an
   * AustinException. On success this method returns null.
   */
  public static Object execute(HashMap hmContext, GenSecRolRole role,
                               String acgName, ArrayList alPrivs)
      throws AustinException
  {
    AustinContext ctx = (AustinContext)getVariable(hmContext,
        ScriptContextEnum.CTX_ENUM.db);

    try
    {
      // Checked before any lookup or write, so a refused caller changes no group or role; the
      // refusal is an AustinException and so leaves the outer catch unchanged.
      if (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.
                                              Security__modify_roles_access))
        throw new AustinException("User not authorized to perform set ACG for role.");

      int effCmpId = ctx.getCompanyId();

      // The lookup uses both the group name and the current company id.
      GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(ctx, acgName, ctx.getCompanyId());

      if (null != acg)
      {
        // Existing ACG: add the new privs to the role's current OACs and replace them
        int iOBGId = acg.getId();

        // The role's current actions come first and the newly built ones are appended, so the
        // replace call below keeps the existing grants and adds the new ones.
        GenSecOacObjectAction[] object_actions = ctx.getSecurityContext().getSystemWideObjectTypeActionsForRole(role.getRoleId());
        ArrayList alObjectActions = new ArrayList(object_actions.length);

        alObjectActions.addAll(Arrays.asList(object_actions));

        GenSecOacObjectAction[] current_object_actions = buildAccess(alPrivs);
        alObjectActions.addAll(Arrays.asList(current_object_actions));

        try
        {
          object_actions = (GenSecOacObjectAction[])alObjectActions.toArray(new GenSecOacObjectAction[0]);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        ctx.getSecurityContext().replaceObjectActionsForRole(effCmpId, role.getRoleId(), object_actions, iOBGId);

        ctx.getSecurityContext().updateObjectTypesForObjectGroup(effCmpId, object_actions, iOBGId);
      }
      else // Create new ACG and add its privs
      {
        // The id of the inserted group is used by both calls that follow; acgName is passed as
        // both of the first two arguments.
        int iOBGId = ctx.getSecurityContext().insertObjectGroup(acgName, acgName, ctx.getCompanyId());

        GenSecOacObjectAction[] object_actions = buildAccess(alPrivs);

        // Unlike the existing-group branch, only the actions built from alPrivs are passed, with
        // no merge of the role's current actions.
        ctx.getSecurityContext().updateObjectActionsForRole(effCmpId, role.getRoleId(), object_actions, iOBGId);

        ctx.getSecurityContext().updateObjectTypesForObjectGroup(effCmpId, object_actions, iOBGId);
      }
    }
    catch (AustinException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any other exception is printed and wrapped with its toString text, so callers only ever
      // receive an AustinException.
      throw new AustinException(e.toString());
    }

    return null;
  }

  /**
   * Maps each privilege name to its object action by way of its id. Each element must be a String:
   * the cast sits outside the try, so another type throws ClassCastException. A name whose lookup
   * throws a RuntimeException, or gives null, is skipped, so the array can be shorter than the
   * list, and an empty list gives an empty array.
   */
  static GenSecOacObjectAction[] buildAccess(ArrayList alPrivs)
  {
    ArrayList alObjectActions = new ArrayList(alPrivs.size());

    for(int j = 0; j < alPrivs.size(); j++)
    {
      String priv_name = (String) alPrivs.get(j);

      GenSecOacObjectAction oac = null;

      try
      {
        oac = ObjectActionInfo.getObjectAction(
                ObjectActionInfo.getObjectActionId(priv_name));
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }

      if (null != oac) alObjectActions.add(oac);
    }

    return (GenSecOacObjectAction[])alObjectActions.toArray(new GenSecOacObjectAction[0]);
  }
} // end of SetACGForRoleOperation.java
