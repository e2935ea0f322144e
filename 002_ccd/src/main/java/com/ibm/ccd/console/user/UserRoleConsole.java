/*
 * Narrows the user console to the members of one role. It keeps UserConsole's actions, columns,
 * rows and scripts, and adds a role criterion to the inherited basic search criteria. The role id
 * and name read from the request are exposed through getters and as console parameters.
 */
package com.ibm.ccd.console.user;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Const;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class UserRoleConsole extends UserConsole
{
  public static final String copyright = "Licensed Material - Property of "+
                                         "IBM , 5724-I68. (C) Copyright IBM "+
                                         "Corp. 2000, 2004 - All Rights "+
                                         "Reserved. US Government Users "+
                                         "Restricted Rights - Use, " +
                                         "duplication or disclosure "+
                                         "restricted by GSA ADP Schedule "+
                                         "Contract with IBM Corp.";

  private static Logger logger = 
      Logger.getLogger(UserRoleConsole.class.getName());
                                 
  /**
   * Both role fields are set only in getBasicSearchCriterions; before that the id is 0 and the
   * name is null.
   */
  private int m_iRoleId;      
  
  private String m_sRoleName;
  
  /**
   * This field hides the inherited m_buttonList, but the inherited processTrigoObjectSet and
   * getButtons use the parent's list, so this list is not filled by that inherited code.
   */
  ButtonList m_buttonList = new ButtonList();

  
  /**
   * Constructor
   */
  public UserRoleConsole(AustinContext ctx, HttpServletRequest request, 
                        JspWriter out, int iSubMenu)
  {
    super(ctx, request, out, iSubMenu);
  }

  public void initialize()
    throws AustinException
  {
    super.initialize();
  }

  /**
   * @return List a List containing basic search criterions
   */
  public List getBasicSearchCriterions()
  {
    // The inherited organization scope and name exclusion stay in place, and a USER_FOR_ROLE
    // criterion for m_iRoleId is added to them.
    List basicSearchCriterionList = super.getBasicSearchCriterions();

    m_iRoleId = getIntParameter("role_id",-1);
    // A missing parameter leaves the id at -1 and the name as the text "-1".
    m_sRoleName = getStringParameter("role_name", "-1");
    UserSearchCriteria searchCriterion = 
           new UserSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_FOR_ROLE_ENUM, 
                                  Const.MAX_VERSION, m_iRoleId);
    basicSearchCriterionList.add(searchCriterion);

    return basicSearchCriterionList;    
  }
  
  public int getRoleId()
  {
    return m_iRoleId;
  }
  
  public String getRoleName()
  {
    return m_sRoleName;
  }
    
  public String[][] getConsoleParameters()
  {
    // Name and value pairs using the same parameter names that getBasicSearchCriterions reads. The
    // +"" turns the id into text and turns a null name into "null".
    return new String[][]{
                           {"role_id", m_iRoleId+""},
                           {"role_name", m_sRoleName+""},
                         };
  }
}
