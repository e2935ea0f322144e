package com.ibm.ccd.customization.common2;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPgcPfrPreferences;
import com.ibm.ccd.common.gendb.GenPgcPfrPreferencesTable;
import com.ibm.ccd.common.gendb.GenPgcPgcPageCustomization;
import com.ibm.ccd.common.gendb.GenPgcPgcPageCustomizationTable;
import com.ibm.ccd.common.gendb.GenPgcPmrParamsTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.SQLCommonConst;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.customization.common.UserModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This class provides the functionality to make the necessary changes
 * to the database to commit the page customization changes.  This involves
 * adding, removing, ordering, editing, and deleting.  This class makes all
 * of these calls "in one shot".
 */

public class SaveCustomize
{
    public static final String copyright =
            "Licensed Material - Property of Examplesoft , 5724-I68. " +
            "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication " +
            "or disclosure restricted by GSA ADP Schedule Contract with " +
            "Examplesoft.";

    // Static vars used for Logging
    private static Logger logger = Logger.getLogger( SaveCustomize.class.getName() );

    /**
     * This method is called if the user elects to delete this page entogether.
     * This involves removing all instances for the page since the instances
     * in the instance table must be deleted, not just the database table relation.
     * This is done in another method.
     *
     * @param ctx AustinContext
     * @param page_id The page id we are to delete.
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void deletePage (AustinContext ctx, int page_id) throws AustinException
    {
        // Zero deleted rows is treated as an error, so deleting a page that does not exist rolls
        // back every other change in the call.
        int resUpd = GenPgcPgcPageCustomizationTable.deleteByPageId(ctx, ctx.getCompanyId(), page_id);

        if (resUpd == 0)
        {
            throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_DELETING_PAGE, null ) );
        }
    }

    /**
     * This method is called if the user elects to add a new page.
     *
     * @param page_name The name of a page entered in the form text box.
     * @exception AustinException can occur on a number of SQL errors
     */
    private static int createNewPage (AustinContext ctx, String page_name) throws AustinException
    {
        // The id is taken from the sequence before the insert. This lets it be returned and used
        // by the remove, move and add steps that follow.
        int page_id = GenPgcPgcPageCustomizationTable.getSequence(ctx);

        GenPgcPgcPageCustomization page = new GenPgcPgcPageCustomization(ctx.getCompanyId(), page_id, page_name);

        int resUpd = GenPgcPgcPageCustomizationTable.insertAll(ctx, page);

        if (resUpd == 0)
        {
            throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_CREATING_PAGE, null ) );
        }

        return page_id;
    }

    /**
     * This method is called if the user elects to change the name
     * of the page.
     *
     * @param page_name The name of a page entered in the form text box.
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void changePageName(AustinContext ctx, int page_id, String page_name) throws AustinException
    {
        int resUpd = GenPgcPgcPageCustomizationTable.changePageName(ctx, new GenPgcPgcPageCustomization(ctx.getCompanyId(), page_id, page_name));
        // Zero updated rows means no page matched the id, and the whole change set fails.
        if (resUpd == 0)
        {
            throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_CHANGING_PAGE_NAME, null ) );
        }
    }

    /**
     * This method calls all the cleanup method called when a user chooses to remove a module.
     *
     * @param allInstanceIds This is the list of all instances to be removed.
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void callModuleCleanUps (AustinContext ctx, ArrayList allInstanceIds, int user_id, int effCmpId) throws AustinException
    {
        // Set up dummy variables for possible warning/error in executing the clean up methods.
        HashMap modParams = new HashMap();
        // i is declared outside the loop so the catch can report which row failed.
        int i = 0;
        ArrayList modParamValues;

        modParamValues = new ArrayList();
        modParamValues.add(Integer.toString(user_id));
        modParams.put("__user_id__", modParamValues);

        modParamValues = new ArrayList();
        modParamValues.add(Integer.toString(effCmpId));
        modParams.put("__effCmpId__", modParamValues);
        
        //Call cleanUpInstance for all instances of the page we're deleting.
        String allInstanceIdsCSV = allInstanceIds.toString();
        // ArrayList.toString gives "[12, 15]". Dropping the first and last characters leaves "12,
        // 15" for the query, and an empty list yields an empty string.
        String strSQL = SQLCommonConst.getSvCustomize1QueryStr(allInstanceIdsCSV.substring(1, allInstanceIdsCSV.length()-1));

        // Each row holds the instance id in column 0 and the module class name in column 1.
        String[][] dbRes = ctx.getDBContext().executeQuery(strSQL);

        // Use dynamic loading of classes to instantiate the module UI class and call the
        // cleanUpInstance() method.

        try {
            for ( i = 0; i < dbRes.length; i++ )
            {
                // For each instance, execute the cleanUpInstance() method of the associated module UI class,
                // with a parameter map as an argument.

                modParamValues = new ArrayList();
                modParamValues.add(dbRes[i][0]);
                // The same map is reused for every module. The user and company entries stay, and
                // only the instance id changes for each call.
                modParams.put("__instance_id__", modParamValues);

                // The stored class must implement UserModule and have a public no-argument
                // constructor.
                Class moduleClass = Class.forName(dbRes[i][1]);
                UserModule moduleClassObj = (UserModule) moduleClass.newInstance();

                moduleClassObj.cleanUpInstance(modParams);

                modParams.remove("__instance_id__");
            }
        } catch ( Exception e )
        {
            logger.warn("Error in cleaning up by module class: " + (( i < dbRes.length ) ? dbRes[i][1] : "none") + " for instance_id: " + (( i < dbRes.length ) ? dbRes[i][0] : "none") + e);
            // The first failing cleanup stops the loop, so later instances are not cleaned up, and
            // makePageChanges then rolls back the transaction.
            throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_CLEANING_UP_BY_MODULE_CLASS, null ) );
        }
    }

    /**
     * This is one of four methods called in the makePageChanges() method.
     * This methods removes instances from the pfr_preferences table.</p>
     *
     * @param page_id The page id of the page from which to remove the instance
     * @param remove The list of all instances to remove.
     * @param user_id The user's ID
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void removeInstances (AustinContext ctx, int page_id, String remove, int user_id, int effCmpId) throws AustinException
    {
        ArrayList allInstanceIds = new ArrayList();
        int instance_id;

        // Load the arraylist with all the instances we're going to delete.
        StringTokenizer st = new StringTokenizer(remove, ",", false);
        // Ids are collected through the whole loop, so the module cleanups run once, after every
        // listed preference row has been deleted.
        while (st.hasMoreTokens())
        {
            // A token that is not an integer gives INSTANCE_ID_DEFAULT_VALUE as the fallback to
            // checkInt.
            instance_id = StringUtils.checkInt(st.nextToken(), GenPgcPfrPreferencesTable.INSTANCE_ID_DEFAULT_VALUE);
            allInstanceIds.add((new StringBuffer(instance_id + "")).toString());

            int resUpd = GenPgcPfrPreferencesTable.delById(ctx, ctx.getCompanyId(), instance_id);
            // Zero deleted rows means the instance was not found, which aborts the whole change
            // set.
            if (resUpd == 0)
            {
                throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_DELETING_MODULE_INSTANCES, null ) );
            }

            // Also delete parameters from any instances to be removed.
            resUpd = GenPgcPmrParamsTable.delByInstance(ctx, ctx.getCompanyId(), instance_id);
        }

        // Call a cleanup method for all instances to be removed.
        callModuleCleanUps(ctx, allInstanceIds, user_id, effCmpId);
    }

    /**
     * This is one of four methods called in the makePageChanges() method.
     * It moves instances of the given page.</p>
     *
     * @param page_id The variable contains the page id of the page that the instances are on.
     * @param move This variable contains the string in the format: roworder(integer),instanceid(integer),...
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void moveInstances (AustinContext ctx, int page_id, String move) throws AustinException
    {
        StringTokenizer st = new StringTokenizer(move, ",", false);
        int iInstanceId, iOrder;

        // Tokens are read in pairs (order, instance id). An odd count makes nextToken throw
        // NoSuchElementException, which makePageChanges reports as a failed commit after rolling
        // back.
        while (st.hasMoreTokens())
        {
            // get new row order and checks if it's in the proper range
            iOrder = Checks.checkOrder(st.nextToken());

            // get instance ID and checks if it's a valid instance ID
            iInstanceId = StringUtils.checkInt(st.nextToken(), GenPgcPfrPreferencesTable.INSTANCE_ID_DEFAULT_VALUE);

            // Only the instance id and the new order come from the input. The page and module ids
            // are filled by Checks from null, and page_id is not used.
            int resUpd = GenPgcPfrPreferencesTable.changeModuleInstanceOrder(ctx, new GenPgcPfrPreferences(ctx.getCompanyId(), iInstanceId, Checks.checkPgcPageId(null), Checks.checkPgcModuleId(null), iOrder));
            if (resUpd == 0)
            {
                throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_MOVING_MODULE_INSTANCES, null ) );
            }
        }
    }

    /**
     * This is one of four methods called in the makePageChanges() method.
     * It adds an instance to the given page.</p>
     *
     * @param page_id The variable contains the page id of the page that the instances are to be added to.
     * @param add This variable contains the string in the format: moduleid(integer),roworder(integer),...
     * @exception AustinException can occur on a number of SQL errors
     */
    private static void addInstances (AustinContext ctx, int page_id, String add) throws AustinException
    {
        String strTmpModuleId;
        int iOrder;

        StringTokenizer st = new StringTokenizer(add, ",", false);

        // Tokens are read in pairs (module id, order). An odd count fails the same way as in
        // moveInstances.
        while (st.hasMoreTokens())
        {
            // get module ID (checked for proper format when the preference is built)
            strTmpModuleId = st.nextToken();

            // get row order and check if it's in the proper range
            String strTemp = st.nextToken();
            iOrder = Checks.checkOrder(strTemp);

            // The instance id passed is the checkInt fallback for null input, not a value read
            // from the add string.
            int resUpd = GenPgcPfrPreferencesTable.insert(ctx, new GenPgcPfrPreferences(ctx.getCompanyId(), StringUtils.checkInt(null, GenPgcPfrPreferencesTable.INSTANCE_ID_DEFAULT_VALUE), page_id, Checks.checkPgcModuleId(strTmpModuleId), iOrder));

            if (resUpd == 0)
            {
                throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_ADDING_MODULE_INSTANCES, null ) );
            }
        }
    }

    /**
     * This method makes the database changes that the user decided to make.
     * A normal way this method would be entered is if a user "tags up"
     * instances to remove, tags up instances to add, reorders instances, etc) and
     * then hits submit.
     *
     * This method makes the database changes for all the operations dealing
     * with it.  This involves pages as well as the 
     * pfr_preferences table for adding, removing and moving instances on
     * a page.
     *
     * @param page_id If a user is editing a page already created this page_id contains this page id
     * @param page_name The variable contains the name of the page entered in the text field.
     * @param remove This variable contains the remove string in the format: instanceid(integer),...
     * @param move This variable contains the move string in the format: roworder(integer),instanceid(integer),...
     * @param add This variable contains the add string in the format: moduleid(integer),roworder(integer),...
     * @param delete_page If this variable is "1" then the user has elected to remove the page.
     * @return This function returns the page id used for making the changes.
     * @exception AustinException can occur on a number of SQL errors
     */
    public static int makePageChanges (AustinContext ctx, int user_id, int effCmpId, int page_id, String page_name, String remove, String move, String add, String delete_page) throws AustinException
    {
        //Commit the following database statements as a transaction.
        ctx.getDBContext().useTransaction();

        // Make the necessary database changes according to the paramaters. It must be set up to make alterations
        // for many different things at the same time (add, remove, move, editing name or deleting at the same time).
        try
        {
            //If they have decided to delete this page.
            if ( delete_page.equals("1") )
            {
    	        //if there are instances to remove from this page, remove them.
    	        if ( ! remove.equals("-1") )
                {
    		        // Instance rows and their parameters are removed before the page row itself is
    		        // deleted.
    		        removeInstances(ctx, page_id, remove, user_id, effCmpId);
                }
    	        deletePage(ctx, page_id);
                // 0 is also the value that makes a later call create a new page.
                page_id = 0;
            }
            else
            {
                //IF a new page was created, else if page name changed, else keep the same name.
                if ( (page_id==0) || (page_id==-1) )
                    page_id = createNewPage(ctx, page_name);
                else
                    changePageName(ctx, page_id, page_name);

                //If they are removing any instances.
                if ( ! remove.equals("-1") )
                    removeInstances(ctx, page_id, remove, user_id, effCmpId);

                //If they are moving any instances.
                if ( ! move.equals("-1") )
                    moveInstances(ctx, page_id, move);

                //If they are adding any instances.
                if ( ! add.equals("-1") )
                    addInstances(ctx, page_id, add);
            }

            // Commit the changes.
            ctx.getDBContext().commit();
        }
        catch (Exception e)
        {
            // Any exception, including a null argument string or a malformed token list, rolls
            // back every database step of this call.
            ctx.getDBContext().rollback();
            // The original exception's message is not carried over. The caller only sees the
            // generic commit-failed message.
            throw new AustinException( ctx.getMessage( ResourceList.DATABASE_ERROR_COMMIT_FAILED, null ) );
        }
        finally
        {
            // Clean up the database context.
            ctx.getDBContext().cleanUp();
        }
        // After a delete this is 0. After a new page it is the id taken from the sequence.
        return page_id;
    }
}
