package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.element.interfaces.INamed;

/**
Spec map type bean. Used for configuring spec mappings.
 */
public class SpecMapTypeBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SpecMapTypeBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
    
    /**
    Type string of the spec map type bean, a db value of SpecMapType.
    */
    public String specMapTypeName;
    public SpecBean oneSpec;
    public CatalogBean oneCatalog;
    public SpecBean twoSpec;
    public CatalogBean twoCatalog;
    
	/**
	 * SpecMapTypeBean 
     <ul>
     <li>stores the given spec and catalog beans
     <li>sets the spec map type to SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM
     </ul>
     */
	public SpecMapTypeBean(AustinContext ctx, SpecBean one, SpecBean two, CatalogBean three, CatalogBean four) throws AustinException
    {
        //todo make it so that can manually set no spec?
        this.oneSpec=one;
        this.twoSpec=two;
        this.oneCatalog=three;
        this.twoCatalog=four;
        
        // Runs last because for this type setName writes into oneSpec and twoSpec, which must
        // already be set and non-null. The catalog beans may be null for this type.
        setName(ctx,SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db);
    }
    
	/**
	 * Returns the type of the bean, "spec map type".
	 */
	public String getType()
	{
		//TODO- use non-English
		return "spec map type";
	}
	
    
	/**
	 * Returns the spec map type name.
	 */
	public String getName()
	{
        return this.specMapTypeName;
	}
    
	public void setName(AustinContext ctx,String spec_map_type) throws AustinException
	{
		SpecMapType type = SpecMapType.getEnumFromDbName(spec_map_type);
		
		// Only these five types are accepted. Any other name fails here before anything is stored.
		Assertion.failIfNot( SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM == type
			|| SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM == type
			|| SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM == type
			|| SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM == type
			|| SpecMapType.CATALOG_CATALOG_MAP_ENUM == type, "Bad spec map type encountered" );
        
        // Stored before the session lookups, so the name stays set even if one of them throws. In
        // the catalog-catalog case both sides receive the same session catalog.
        this.specMapTypeName=spec_map_type;
        
        // fill in the specs and catalogs of the map from the session
		if (this.specMapTypeName.equals(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db))
        {
            // Each branch replaces the spec or catalog inside the existing beans rather than
            // replacing the beans. The beans touched for the chosen type must therefore be
            // non-null, and the session must hold the beans read.
            this.oneSpec.setBean(SessionBeanBasket.getFileSpec(ctx).getBean());
            //need to allow user to select spec#2
            this.twoSpec.setBean(SessionBeanBasket.getPkSpec(ctx).getBean());
        }        
		else if (this.specMapTypeName.equals(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db))
        {
            this.oneSpec.setBean(SessionBeanBasket.getFileSpec(ctx).getBean());
            //need to allow user to select catalog#2
            this.twoCatalog.setBean(SessionBeanBasket.getCtg(ctx).getBean());
            
        }
		else if (this.specMapTypeName.equals(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db))
        {
            //user allowed to select catalog#1
            this.oneCatalog.setBean(SessionBeanBasket.getCtg(ctx).getBean());
            
            this.twoSpec.setBean(SessionBeanBasket.getMktSpec(ctx).getBean());
        }      
		else if (this.specMapTypeName.equals(SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db))
        {
            // For this type, spec one comes from the session's pk spec, not the file spec.
            this.oneSpec.setBean(SessionBeanBasket.getPkSpec(ctx).getBean());
            
            this.twoSpec.setBean(SessionBeanBasket.getMktSpec(ctx).getBean());
        }
		else if (this.specMapTypeName.equals(SpecMapType.CATALOG_CATALOG_MAP_ENUM.db))
        {
            //user allowed to select catalog#1
            this.oneCatalog.setBean(SessionBeanBasket.getCtg(ctx).getBean());
            
            ///user allowed to select catalog#2
            this.twoCatalog.setBean(SessionBeanBasket.getCtg(ctx).getBean());
        }        
	}

}
