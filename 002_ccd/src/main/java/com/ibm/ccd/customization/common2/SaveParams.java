package com.ibm.ccd.customization.common2;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPgcPmrParams;
import com.ibm.ccd.common.gendb.GenPgcPmrParamsTable;
import com.ibm.ccd.common.locale.ResourceList;

/**
 * This class provides a place to commit changes to the database for any
 * simple user-defined parameters for a module.
 */

public class SaveParams
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. " +
        "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication " +
        "or disclosure restricted by GSA ADP Schedule Contract with " +
        "Examplesoft.";

    private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common2/SaveParams.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * This method deletes all previous options associated with the instance.
     * (This is the only delete statement in this class)
     *
     * @param instance_id Instance id of the module instance.
     * @exception AustinException can occur on a number of SQL errors
     */
    public static void deleteOldParams (AustinContext ctx, int instance_id ) throws AustinException
    {
        // The deleted row count is not checked, so an instance with no stored parameters is not an
        // error.
        GenPgcPmrParamsTable.delByInstance(ctx, ctx.getCompanyId(), instance_id);
    }

    /**
     * This method adds a new option to the database.
     *
     * @param instance_id Instance id of the module instance.
     * @param param_name Name of the parameter to be added
     * @param param_value Text value of the corresponding param_name
     * @exception AustinException can occur on a number of SQL errors
     */
    public static void addNewParam (AustinContext ctx, int instance_id, String param_name, String param_value) throws AustinException
    {
        // A parameter with several values is stored as several rows under the same name.
        // EditParams.getScreenHTML groups adjacent rows with equal names back into one list.
        int resUpd = GenPgcPmrParamsTable.insert(ctx, new GenPgcPmrParams(ctx.getCompanyId(), instance_id, param_name, param_value));
        // Zero inserted rows is reported as a failure to update the module's parameters.
        if ( resUpd == 0 )
        {
            throw new AustinException( ctx.getMessage( ResourceList.CUSTOMIZATION_ERROR_UPDATING_PARAMETERS_FOR_MODULE, null ) );
        }
    }
}
