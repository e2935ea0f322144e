/*
 * Picks the explorer server for a catalog type string. The catalog and organization enum db codes
 * are checked first, then the literal names CATEGORY_TREE and MAPPED_ENTRY, and each match builds
 * its server from the same context and request. Any other value throws a RuntimeException.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;

import javax.servlet.http.HttpServletRequest;

/** Given a string describing a catalog type, returns the appropriate
 *  CatalogExplorerServer
 */

 public class CatalogExplorerServerFactory
{
    
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static CatalogExplorerServer
        getCatalogExplorerServerForCatalogType(String catalogType, AustinContext ctx, HttpServletRequest request)
    {
        
        // The enum comparisons call equals on the db code, so a null catalogType passes them and
        // fails with NullPointerException at the CATEGORY_TREE test.
        if( CatalogTypeEnum.CATALOG_ENUM.db.equals(catalogType) )
        {
            return new CatalogExplorerServer(ctx,request);
        }
        else if( CatalogTypeEnum.ORGANIZATION_ENUM.db.equals(catalogType) )
        {
            return new OrganizationExplorerServer(ctx,request);
        }
        else if( catalogType.equals("CATEGORY_TREE") )
        {
        	return new CategoryTreeExplorerServer(ctx, request);
        }
        else if (catalogType.equals("MAPPED_ENTRY"))
        {
            return new MappedEntryExplorerServer(ctx,request);
        }
        else
        {
            throw new RuntimeException("Unknown catalog type "+ catalogType +" passed ot CatalogExplorerServerFactory");
        }
    
    }

} // class CatalogExplorerServerFactory
