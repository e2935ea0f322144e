/*
 * Helpers that convert between company names, codes and ids, and that read or replace per-company
 * attributes, using the generated company tables and the AustinContext. The name and id lookups
 * map the literal **All Companies** to Const.ALL_COMPANY_ID without reading a table, so the two
 * conversions round-trip for it. Any other missing company raises AustinException.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.gendb.GenSecCotCompanyAttrib;
import com.ibm.ccd.common.gendb.GenSecCotCompanyAttribTable;
import com.ibm.ccd.common.locale.ResourceList;

public class Companies
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/Companies.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * An id counts as valid when it differs from the table's default company id, which check()
     * also uses as its fallback.
     */
    public static boolean isValid(int cmp) {
        return cmp != GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE;
    }

    public static int check(String cmp) {
        // Passes the default id as checkInt's fallback, so isValid(check(s)) is false whenever s
        // yields that default.
        return StringUtils.checkInt(cmp,GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE);
    }

    /**
     * Given company name, figure out id
     *
     *@param	ctx	current context
     *@param	sCmpName	name of company to get id for
     *@return   company id
     */
    public static int getCmpIdFromName(AustinContext ctx,String sCmpName)
    throws AustinException {
        int         res;
        
        // The literal is on the left, so a null name skips the special case and goes to the table
        // lookup.
        if ("**All Companies**".equals( sCmpName) )
        {
            res = Const.ALL_COMPANY_ID;
        }
        else {
            GenSecCmpCompany genCmp        = GenSecCmpCompanyTable.getByName(ctx,sCmpName);
            // For an unknown name, the error message is localised through the context and includes
            // the requested name.
            if ( null == genCmp )            
                throw new AustinException(ctx.getMessage(ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_ID,
                                                            new Object[] {sCmpName}));
       
            res = genCmp.getCompanyId();
        }
        return res;
    }

    /**
     * 
     * @param	ctx	current context
     * @param	sCmpId	id value
     * @return company name
     */
    public static String getCmpNameFromId(AustinContext ctx,int sCmpId)
    throws AustinException {
        String          sCmpName;
        
        if ( Const.ALL_COMPANY_ID == sCmpId )
            sCmpName = "**All Companies**";
        else
        {
            GenSecCmpCompany genCmp    = GenSecCmpCompanyTable.getById(ctx,sCmpId);
            // The id is joined to an empty string so that it goes into the message arguments as
            // text.
            if ( null == genCmp)
                throw new AustinException(ctx.getMessage(ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_NAME,
                                                            new Object[] {""+sCmpId}));
            
            sCmpName    = genCmp.getCompanyName();       
        }
        
        return sCmpName;
    }

    /**
     * Figure out id of company, given its 'code' field
     * 
     * @param   ctx     context
     * @param   sCmpCode    code identifying company
     * 
     * @return company id
     */
    public static int getCmpIdFromCode(AustinContext ctx, String sCmpCode) 
    throws AustinException
    {
        GenSecCmpCompany    genCmp;
        int                 cmp;        
        
        genCmp = GenSecCmpCompanyTable.getByCode(ctx,sCmpCode);
        // Unlike the name and id lookups, this method uses a fixed English message rather than a
        // resource lookup, and it has no all-companies case.
        if (null == genCmp)
            throw new AustinException("Could not find company with code "+sCmpCode);
        
        cmp = genCmp.getCompanyId();
        return cmp;
    }

    public static void setCompanyAttribute(AustinContext ctx, String attributeName, String attributeValue)
    throws AustinException {
        GenSecCotCompanyAttrib cot = new GenSecCotCompanyAttrib(ctx.getCompanyId(),attributeName,attributeValue);
        // Both calls use the context's company. The old row for this name is deleted before the
        // insert, so the insert acts as an overwrite; swapping the two calls would delete the new
        // value.
        GenSecCotCompanyAttribTable.delByCompanyAttribName(ctx,ctx.getCompanyId(),attributeName);
        GenSecCotCompanyAttribTable.insert(ctx,cot);
    }

    public static String getCompanyAttribute(AustinContext ctx, String attributeName)
    throws AustinException {
        GenSecCotCompanyAttrib cot = GenSecCotCompanyAttribTable.getByCompanyAttribName(ctx, ctx.getCompanyId(),attributeName);
        // A missing row gives null, so callers can tell an unset attribute apart from one that has
        // a value.
        if(cot == null) {
            return null;
        }
        return cot.getAttribValue();
    }
}
