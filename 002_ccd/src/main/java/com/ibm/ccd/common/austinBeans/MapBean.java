/*
 * Named wrapper around a spec map and the two objects it connects, which also classifies the map.
 * The constructor sets map_type from the runtime classes of the two ends, and getType turns that
 * kind into a localized label. getName comes from the wrapped spec map.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.INamed;

public class MapBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/MapBean.java#6 $";
    private static final String cvsTagName = "$Name$";

   
    INamed bean1;
    INamed bean2;
    ISpecMap bean;
    String map_type;
    AustinContext ctx = null;

    public MapBean(ISpecMap bean, INamed bean1, INamed bean2, AustinContext ctx)
            throws AustinException
    {
    	this.ctx = ctx;
    	this.bean = bean;
        this.bean1 = bean1;
        this.bean2 = bean2;
        // Order matters: spec then catalog is a file-to-catalog map, catalog then spec a
        // catalog-to-destination map, and catalog then catalog a catalog-to-catalog map. For any
        // other pair, map_type stays null.
        if ((bean1 instanceof SpecBean) && (bean2 instanceof CatalogBean))
            map_type = SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db;
        else if ((bean1 instanceof CatalogBean) && (bean2 instanceof SpecBean))
            map_type = SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db;
        else if ((bean1 instanceof CatalogBean) && (bean2 instanceof CatalogBean))
        	map_type = SpecMapType.CATALOG_CATALOG_MAP_ENUM.db;
    }

    public String getMapType()
    {
        return this.map_type;
    }
    
    public String getType()
    {
        if (map_type.equals ( SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db))
            return ctx.getMessage( ResourceList.CATALOG_INFO_FILE_TO_CATALOG_MAPPING).toString();
        else if (map_type.equals (SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db))
            return ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_TO_DESTINATION_MAPPING).toString();
        else if (map_type.equals (SpecMapType.CATALOG_CATALOG_MAP_ENUM.db))
            return ctx.getMessage( ResourceList.CATALOG_INFO_CATALOG_TO_CATALOG_MAPPING).toString();
        // Empty label when map_type matches none of the three kinds.
        return "";
    }

    public String getName()
    {
    	// With no spec map wrapped, the name is the empty string.
    	if ( bean == null)
    		return "";
    		
		return bean.getName();
    }

    public void setBean(ISpecMap object)
    {
        bean = object;
    }

    public ISpecMap getBean()
    {
        return bean;
    }
    
	public INamed getBean(int index)
	{
		// Index 0 gives the first object passed to the constructor and 1 gives the second; any
		// other index, such as 2 or -1, also returns bean1.
		switch(index)
		{
			case 0:
				return bean1;			
			case 1:
				return bean2;
			default:
				return bean1; //should never get here
		}
	}

}
