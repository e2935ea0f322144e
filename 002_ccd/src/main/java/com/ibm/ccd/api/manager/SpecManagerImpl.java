package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.api.spec.DestinationSpecImpl;
import com.ibm.ccd.api.spec.FileSpecImpl;
import com.ibm.ccd.api.spec.LookupSpecImpl;
import com.ibm.ccd.api.spec.PrimarySpecImpl;
import com.ibm.ccd.api.spec.SecondarySpecImpl;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.managers.SpecManager;
import com.ibm.pim.interfaces.spec.Spec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is used for retrieving spec by id name and type. <p>
 *
 *
 */

public class SpecManagerImpl
extends AbstractManager 
implements SpecManager {

  public static final String copyright =
      "Licensed Material - Property of Example Corp , 5724-I68. " +
      "(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or " +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  private ICatalogMgr catMgr = null;
  /**
   * Constructor
   *
   * @param ctx The application specific user context object associated with this
   * object.
   */
  public SpecManagerImpl(DefaultContextImpl ctx)
  {
    super(ctx);
    catMgr = ctx.getBaseContext().getCatalogMgr();
  }
  

  /** Returns a list of all specs.
   *
   *  @return The list of specs
   */
  

  public PIMCollection getSpecs() {
    // Spec ids come back as a collection of strings. toArray parses them into ints.
    Collection specIdList = catMgr.getAllSpecIds();
    return new PIMCollectionImpl(this,toArray(specIdList));
    		
  }

  /** Returns the spec with the specified name in the application
   *  user's current company.
   *
   *  @return The spec matching the provided name, or null if no such spec exists.
   */

  public Spec getSpecByName(String specName) {
    // The lookup is scoped to the current company. If no spec is found, getSpecImplObj turns the
    // null into a null result.
    ISpec real = catMgr.getSpecByName(specName, this.getContext().getBaseContext().getCompanyId());
    return getSpecImplObj(this.getContext(), real);
    }

  /** Returns the specs of the specified type.
   *
   *  @return The specs matching the provided type, or an empty collection
   *  if the type is unknown.
   */

  public PIMCollection getSpecsByType(int type) {
    ArrayList filter = new ArrayList();
    Collection specIdList;
    // Type codes that SpecTypeEnum does not know give null here and lead to the empty collection
    // below.
    SpecTypeEnum enumFromIntValue = SpecTypeEnum.getEnumFromIntValue(type);
    if ( enumFromIntValue == null ) {
    	// return an empty list
    	return new PIMCollectionImpl(this,new int[]{});
    }
    // The filter holds exactly one type, so only specs of that type are listed.
    filter.add(enumFromIntValue);
    
     specIdList = catMgr.getSpecIdsByType(filter, false);
     return new PIMCollectionImpl(this,toArray(specIdList)); 	
  }


  public String getManagerName()
  {
    return SpecManager.class.getName();
  }


  public PIMObject getByID(int id) throws PIMInternalException {
    // If the spec manager returns null for this id, the result is null and no exception is thrown.
    return (PIMObject) getSpecImplObj(getContext(),catMgr.getSpecById(id));    

  }

  /**
   * Every element must be a String holding a decimal int, so "42" becomes 42. Any other element
   * type throws ClassCastException, and non-numeric text throws NumberFormatException.
   */
  private int[] toArray(Collection specIdList) {
      int specIds[] = new int[specIdList.size()];
      int count = 0;
      // The array order follows the collection's iterator, and its size is fixed by size() taken
      // beforehand.
      Iterator itr = specIdList.iterator();
      while ( itr.hasNext() ) {
              specIds[count++] = Integer.parseInt((String) itr.next());
      }
      return specIds;
  }
  
  /**
   * gets the real implementation object of a specified spec
   * 
   * @param ctx context the implementation object is associated with
   * @param spec spec to get
   */
  public static Spec getSpecImplObj(DefaultContextImpl ctx, ISpec spec) {
      // A null spec gives a null result. Otherwise the type code is checked against each known
      // spec type in turn.
      Spec result = null;
      if ( spec != null ) {
      	if ( spec.getType().equals(SpecTypeEnum.PRIMARY_SPEC_ENUM.db)) {
      		result =  new PrimarySpecImpl(ctx,spec);
      	} else if ( spec.getType().equals(SpecTypeEnum.SECONDARY_SPEC_ENUM.db)) {
      		result =  new SecondarySpecImpl(ctx,spec);
      	} else if ( spec.getType().equals(SpecTypeEnum.LKP_SPEC_ENUM.db)) {
      		result =   new LookupSpecImpl(ctx,spec);
      	} else if ( spec.getType().equals(SpecTypeEnum.FILE_SPEC_ENUM.db)) {
      		result =  new FileSpecImpl(ctx,spec);
      	} else if ( spec.getType().equals(SpecTypeEnum.MKT_SPEC_ENUM.db)) {
      		result =  new DestinationSpecImpl(ctx,spec);
      	} else {
      		// Any type code not listed above falls back to the generic SpecImpl instead of
      		// failing.
      		result =   new SpecImpl(ctx,spec);
      	}
      }
      return result;
  }
  
  public String toString()
  {
    // The string ends with a newline, as in the lookup table and search managers.
    return SpecManagerImpl.class.getName()
    + "[" + getManagerName() + "]"
    + "\n";
  }
}
