/*
 * Runs the deletion of one category tree as an executable task and records a user-facing outcome
 * message instead of signalling failure through the return value. execute reads the "ctr_id"
 * parameter, loads the tree, takes a master lock on it, then calls toDB inside a database
 * transaction and turns any validation errors into the message. It returns true on every path:
 * success, a tree already in use, validation errors, or a caught exception. Callers read
 * getReturnValue for the outcome. execute stores the context, tree and message in fields, so the
 * progress methods report 0 until execute has loaded the tree.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;

import java.util.HashMap;

/**
 * <p/>
 * Class to delete the category tree
 */
public class DeleteCtr implements IExecutable {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Holds "Processing..." until execute replaces it with a success, in-use or error message.
     */
    private String returnValue = "Processing...";
    private AustinContext ctx = null;
    /**
     * Stays null until execute loads the tree; getPercentCompleted relies on that to report 0
     * before the load.
     */
    private ICategoryTree ctr = null;

    private static Logger logger = Logger.getLogger(DeleteCtr.class.getName());

    // default constructor
    public DeleteCtr() {
    }

    // PUBLIC METHODS
    //-----------------------------------------------------------------!

    /**
     * @param ctx       the context
     * @param paramHash parameters: "ctr_id"
     * @return true once the request has been processed; the outcome is in the return value
     * @throws AustinException
     */
    public boolean execute(AustinContext ctx, HashMap paramHash) throws AustinException {

        this.ctx = ctx;
        String category_tree_id = null;
        int ctr_id = 0;
        category_tree_id = (String) paramHash.get("ctr_id");
        // The tree id arrives as a string under the key "ctr_id" and is converted to an int before
        // the lookup.
        ctr_id = Checks.checkCatalogId(category_tree_id);

        boolean success = false;
        try {
            ctr = ctx.getCatalogMgr().getCategoryTreeById(ctr_id);
            // If another holder has the master lock, the message names the tree and execute
            // returns true without starting a transaction; the finally block still runs cleanUp.
            if (!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, ctr.getId())) {
                returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_TREE_IN_USE,
                        new Object[] { ctr.getName() });
                success = true;
                return success;
            }
            // The transaction starts only after the lock is held, so the in-use path never opens
            // one.
            ctx.getDBContext().useTransaction();
            EntryValidationErrors validationErrors = new EntryValidationErrors();
            // toDB reports problems by filling validationErrors rather than throwing; an empty
            // list is treated as a successful delete.
            ctr.toDB(1, validationErrors, SaveEventTypeEnum.OTHER_ENUM);
            if (validationErrors.size() == 0) {
                returnValue = ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORY_TREE_DELETE_SUCCESSFUL,
                        new Object[] { ctr.getName() });
            } else {
                // With errors, the work is rolled back and the formatted error list, not a
                // localized message, becomes the return value.
                ctx.getDBContext().rollback();
                String errorMessage = "Could not delete catalog. Errors =  " + EntryValidationErrors.formatErrors
                        (validationErrors);
                logger.error(errorMessage);
                returnValue = errorMessage;
          }
          // Reached from both branches above, after the rollback in the error branch.
          ctx.getDBContext().commit();
          return true;
       } catch (Throwable t) {
           // Any Throwable from the lookup, lock, toDB or commit lands here: the transaction is
           // rolled back, the cause is logged, and a generic delete-error message is stored.
           ctx.getDBContext().rollback();
           logger.error("caught exception", t);
           returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR, new Object[0]);
        } finally {
            // Runs on every exit, including the early return for a tree in use.
            ctx.getDBContext().cleanUp();
        }
        return true;
    }

    public boolean _kill() {

        return false;
    }

    /**
     * @return the message describing the outcome of execute
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * The label describes the single parameter that execute reads under the key "ctr_id".
     */
    public String[] getRequiredParams() {

        String[] args = { "Category Tree Id" };

        return args;
    }

    public int getPercentCompleted() {

        // Before execute has loaded a tree there is nothing to ask, so progress is 0.
        if (ctr == null) {
            return 0;
        } else {
            return ctr.getPercentCompleted();
        }
    }

    /**
     * Same value as getPercentCompleted.
     */
    public int getProgress() {
        return getPercentCompleted();
    }

    public String getDescription() {
        return "Deletes the hierarchy";
    }

    public String[] getAddedParams() {
        return new String[0 ];
    }
}
