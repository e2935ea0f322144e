/*
 * Holds one attribute path, the category it failed in, and the messages of the validation errors
 * passed in, copied through getError in list order when the object is built; the accessors return
 * those stored values.
 */
package com.ibm.ccd.api.validation;

import com.ibm.ccd.element.common.ValidationError;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.validation.LocationValidationError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the implementation of LocationValidationError.
 */
public class LocationValidationErrorImpl implements LocationValidationError 
{
  String         m_Path            = null;

  Category       m_Category        = null;

  ArrayList        m_attributeErrors = null;

  public LocationValidationErrorImpl(Category location, String attributePath, List validationErrors) 
  {
    this.m_Category = location;
    this.m_Path     = attributePath;

    // With a null list the errors stay null, so getErrors returns null; an empty list gives an
    // empty ArrayList instead.
    if(null!=validationErrors)
    {
      this.m_attributeErrors = new ArrayList();
      
      Iterator it = validationErrors.iterator();  
      while(it.hasNext())
      {
        ValidationError err = (ValidationError) it.next();
        this.m_attributeErrors.add(err.getError());
      }
    }

  }

  public Category getAttributeCategory() 
  {
    return this.m_Category;
  }

  public String getAttributePath() 
  {
    return this.m_Path;
  }

  public ArrayList getErrors() 
  {
    return this.m_attributeErrors;
  }
}
