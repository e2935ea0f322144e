/*
 * Applies a submitted screen-access form to one role by comparing the page object actions the role
 * already holds with the checkbox values in the request. Unchecked actions are removed and newly
 * checked ones are granted, all in one database transaction. Action names from the role lookup and
 * from the checkboxes go into hashtables, then every action of every object type is tested against
 * both to fill an insert set and a remove set. The resulting list also feeds a privilege-message
 * call, whose text is appended to the localized success message returned to the page.
 */
package com.ibm.ccd.common.security.gui.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.ObjectTypeInfo;
import com.ibm.ccd.common.security.gui.interfaces.ISecurityAccessInfoViewHandler;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class ScreenAccessViewHandler implements ISecurityAccessInfoViewHandler {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004"
            + " - All Rights Reserved."
            + " US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/gui/common/ScreenAccessViewHandler.java#6 $";

    private static final String cvsTagName = "$Name$";

    /**
     * The data array must hold the HttpServletRequest at index 0, a String at index 1 and an
     * Integer role id at index 2; a wrong type throws ClassCastException before any database work
     * starts. Returns the success message, or an empty string when the role lookup or any
     * transaction step fails.
     */
    public String handleSecurityAccessInfo(AustinContext ctx, Object[] data)
    {
		// Collects the text returned by generatePrivilegeMessages; when that text is empty, only
		// the plain success message is shown.
		String displayMessageFromServerSide = "";
        /*
         * get request
         */
        HttpServletRequest request = (HttpServletRequest)data[0];

        /*
         * do/don't process action
         */
        String doit = (String)data[1];

		// The role whose grants are edited; every lookup, remove, insert and update below uses
		// this id.
		int roleIDField = ((Integer)data[2]).intValue();
        // Assigned only after commit, so it is still empty whenever an exception ends the work
        // early.
        String sMessage = "";

		boolean anythingChanged = false;
        /*
         * get user company ID
         */
        int companyID = ctx.getSecurityContext().getCompanyId();

        /*
         * get the role name
         */
        String pageName = StringUtils.checkString(request.getParameter("roleNameField"), "");

        /*
         * indicate successful completion
         */
        boolean successfull = true;

        /*
         * holds object action objects
         */
        GenSecOacObjectAction[] object_actions = new GenSecOacObjectAction[0];

        /*
         * get the object_actions for this role
         */
        try
        {
            // If the lookup throws, nothing is changed and an empty message is returned.
            object_actions = ctx.getSecurityContext().getObjectTypeActionsForRole(roleIDField);
        }
        catch (Exception e)
        {
            return sMessage;
        }
        /*
         * existing OACs in the DB
         */                                                                   
        Hashtable ht = new Hashtable(1);
        Hashtable ht_insertable = new Hashtable(1);
        Hashtable ht_removable  = new Hashtable(1);
        
        // Only the names are needed for membership tests, so the value "" is a placeholder; this
        // table, sized to the action count, replaces the one-entry table above.
        ht = new Hashtable(object_actions.length);
        for (int j = 0; j < object_actions.length; j++) 
        {
        	String oac_name = object_actions[j].getName();
            ht.put(oac_name, "");
        }
        
        /*
         * find object actions checkbox ids and values
         */
        String checkBoxName = "oacCheckBox";
        // Each checked box submits its action name under this one parameter name;
        // getParameterValues returns null when no box is checked.
        String[] oacs_in_chkboxes = request.getParameterValues(checkBoxName);  
        Hashtable ht_oacs_in_chkboxes = new Hashtable(1);
        
        // With no boxes checked the table stays empty, so every page action the role holds counts
        // as unchecked and is scheduled for removal.
        if (oacs_in_chkboxes != null)
        {
        	ht_oacs_in_chkboxes = new Hashtable(oacs_in_chkboxes.length+1);
        	/*
        	 * populate hashtable with checked object actions passed through checkboxes 
        	 */
            for (int pg = 0; pg < oacs_in_chkboxes.length; pg++) 
            {
                // Duplicate submitted values collapse into a single key.
                ht_oacs_in_chkboxes.put(oacs_in_chkboxes[pg], "");
            }
    	}    

        /*
         * insert/remove access
         */
        ctx.getDBContext().useTransaction();

        // useTransaction is called before the try so that the commit, the rollback in the catch
        // and the cleanUp in finally all act on this transaction.
        try 
        {
            // Walks every known object type and every action id of that type, so an action is
            // considered even when neither the role nor the form mentions it.
            ArrayList al_object_type_ids = ObjectTypeInfo.getObjectTypeIds();
            
            /*
             * do for all object types
             */
            for(int i=0; i<al_object_type_ids.size(); i++)
            {
                int obt_id = ((Integer)al_object_type_ids.get(i)).intValue();
                ArrayList al_object_action_ids = new ArrayList();
                al_object_action_ids = ObjectTypeInfo.getObjectActionsForObjectType(obt_id);

                /*
                 * process object access
                 */
                for (int actionIndex = 0; actionIndex < al_object_action_ids.size(); actionIndex++) 
                {
                    int oac_id = ((Integer)al_object_action_ids.get(actionIndex)).intValue();
                    GenSecOacObjectAction object_action = ObjectActionInfo.getObjectAction(oac_id);

                    // Ids with no matching action object are skipped.
                    if (null != object_action) 
                    {
                        String oac_name = object_action.getName();
                        String oac_value= object_action.getDesc();

                        /*
                         * only process page object actions
                         */
                        if (oac_name.indexOf("PAGE_OBJ_") == 0 && oac_name.indexOf("Screen__") != 0) 
                        {
                            /*
                             * if OAC in checkbox and OAC not in db, add to existing OAC's
                             */
                            if (ht_oacs_in_chkboxes.containsKey(oac_name) && !ht.containsKey(oac_name)) 
                            {
        						// Example: with PAGE_OBJ_A and PAGE_OBJ_B held in the database and
        						// boxes A and C checked, C lands here, B goes to the removable
        						// set, and A, present in both, is left untouched.
        						ht_insertable.put(object_action,"");
                            }
                            /*
                             * if OAC not in checkbox and OAC is in db, remove from existing OAC's
                             */
                            else if (!ht_oacs_in_chkboxes.containsKey(oac_name) && ht.containsKey(oac_name))
                            {
								
                                /*
                                 * remove this OAC from the role
                                 */
        						ht_removable.put(object_action,"");

                                /*
                                 * remove the checkbox name from the checked hashtable
                                 */
           				  		ht_oacs_in_chkboxes.remove(oac_name);
            				}
	    				}
	    			}
	    		}
	        }

	        // The two sets cannot share a name, since an action cannot be both checked-and-absent
	        // and unchecked-and-present, so the add-then-remove order below gives the same list
	        // either way.
	        Set i_keySet = ht_insertable.keySet();
	        Set r_keySet = ht_removable.keySet(); 

   	        /*
   	         * retrieve currently assigned page OACs and remove all that need to
   	         * be removed; then add the new ones
   	         */
   	        GenSecOacObjectAction[] oacs = ctx.getSecurityContext().getScreenObjectTypeActionsForRole(roleIDField);
   	        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
   	        // addAll and remove change its size.
   	        ArrayList al_oacs = new ArrayList(Arrays.asList(oacs));
   	        GenSecOacObjectAction oac;
       		Iterator r = r_keySet.iterator();

   	        al_oacs.addAll(i_keySet);
   	        while (r.hasNext())
   	        {
   	            oac = (GenSecOacObjectAction) r.next();
   	            // indexOf depends on the action objects' equals; if it returns -1, remove throws
   	            // and the catch rolls the whole change back.
   	            al_oacs.remove(al_oacs.indexOf(oac));
   	        }
	        
            GenSecOacObjectAction[] removable_oacs = (GenSecOacObjectAction[])r_keySet.toArray(new GenSecOacObjectAction[0]);
	        ctx.getSecurityContext().removeObjectActionsForRole(ctx.getCompanyId(), roleIDField, removable_oacs);

		        // Messages are computed from the intended final list after the removals reach the
		        // database but before the inserts do.
		        String curMsg = ctx.getSecurityContext().generatePrivilegeMessages(roleIDField, ctx.getSecurityContext().getDefaultObjectGroupId(), al_oacs);

            GenSecOacObjectAction[] insertable_oacs = (GenSecOacObjectAction[])i_keySet.toArray(new GenSecOacObjectAction[0]);
	        ctx.getSecurityContext().insertObjectActionsForRole(ctx.getCompanyId(), roleIDField, insertable_oacs);

		        oacs = (GenSecOacObjectAction[])al_oacs.toArray(new GenSecOacObjectAction[0]);

            // After the targeted remove and insert, the full resulting list is passed in one more
            // update call for the same role.
            ctx.getSecurityContext().updateObjectActionsForRole(ctx.getCompanyId(), roleIDField, oacs);

    	        if (!curMsg.equals("")) 
    	        {
    		        if (!displayMessageFromServerSide.equals(""))
    		        {
    		            displayMessageFromServerSide += "<br>";
    		        }
    		        displayMessageFromServerSide += curMsg;
    	        }

            // Reached only when all four security calls and the message step finished without
            // throwing.
            ctx.getDBContext().commit();

            if(successfull == true)
            {
                // The localized success text comes first, and any privilege messages follow after
                // a <p> break.
                sMessage = ctx.getMessage(ResourceList.GENERAL_INFO_MODIFICATION_SUCCESSFUL).toString();
				if (null != displayMessageFromServerSide && !displayMessageFromServerSide.equals(""))
				{
					sMessage += "<p>" + displayMessageFromServerSide;
				}
			}
        } 
        catch (Exception e) 
        {
            // Any exception in the block, including a failed object-type lookup, undoes the
            // removes and inserts, and the empty sMessage is returned.
            ctx.getDBContext().rollback();
        } 
        finally 
        {
            // Runs on both the commit path and the rollback path.
            ctx.getDBContext().cleanUp();
        }
        return sMessage;
    }
}
