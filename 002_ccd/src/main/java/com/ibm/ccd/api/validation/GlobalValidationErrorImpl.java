/*
 * Holds one attribute path and the messages of the validation errors passed in, copied through
 * getError in list order when the object is built.
 */
package com.ibm.ccd.api.validation;

import com.ibm.ccd.element.common.ValidationError;
import com.ibm.pim.interfaces.validation.GlobalValidationError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the implementation of GlobalValidationError.
 */
public class GlobalValidationErrorImpl implements GlobalValidationError
{
  String     m_Path            = null;

  ArrayList    m_attributeErrors = null;

  public GlobalValidationErrorImpl(String attributePath, List validationErrors)
  {
    this.m_Path  = attributePath;

    // A null list leaves the errors null, so getErrors returns null; an empty list gives an empty
    // ArrayList.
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

  public String getAttributePath()
  {
    return this.m_Path;
  }

  public ArrayList getErrors()
  {
    return this.m_attributeErrors;
  }
}
