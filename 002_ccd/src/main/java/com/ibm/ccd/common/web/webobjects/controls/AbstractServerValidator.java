package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

/**
 * Represents a validator that validates controls on the server.  Subclasses
 * need to implement the {@link #validate()} and {@link #validate(Object)}
 * methods, and can optionally override the {@link #setProperty(String, Object)}
 * and {@link #getProperty(String)} to do stuff with custom properties.
 * 
 * @see IValidator
 * 
 */
public abstract class AbstractServerValidator extends Ctrl implements IValidator
{

  public static final String copyright =
      "Licensed Material - Property of IBM , 5724-I68. "
    + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * A validator starts valid with an empty message, so toString returns "" until a subclass calls
   * setValid(false).
   */
  private boolean _isValid = true;
  private String _errorMessage = "";
  private Ctrl _ctrlToValidate;
  private String _propToValidate;

  /** The name for the errorMessage property: {@value} **/
  public static final String PROPERTY_ERROR_MESSAGE = "errorMessage";
  /** The name for the controlToValidate property: {@value} **/
  public static final String PROPERTY_CONTROL_TO_VALIDATE = "controlToValidate";
  /** The name for the propertyToValidate property: {@value} **/
  public static final String PROPERTY_PROPERTY_TO_VALIDATE = "propertyToValidate";

  private AustinContext _ctx;


  public AbstractServerValidator(AustinContext ctx)
  {
    _ctx = ctx;
  }
  
  public boolean isValid()
  {
    return _isValid;
  }

  protected void setValid(boolean valid)
  {
    _isValid = valid;
  }

  public String getErrorMessage()
  {
    return _errorMessage;
  }

  public void setErrorMessage(String errorMessage)
  {
    _errorMessage = errorMessage;
  }
  
  public Ctrl getCtrlToValidate()
  {
    return _ctrlToValidate;
  }

  public void setCtrlToValidate(Ctrl ctrl)
  {
    _ctrlToValidate = ctrl;
  }

  public String getPropertyToValidate()
  {
    return _propToValidate;
  }

  public void setPropertyToValidate(String prop)
  {
    _propToValidate = prop;
  }

  /**
   * super.setProperty runs first for every name, and the three validator properties are then
   * mirrored into local fields. Values are turned into strings with val+"", so Integer 5 becomes
   * "5", while null stays null. A controlToValidate value that is not a Ctrl throws
   * ClassCastException.
   */
  public void setProperty(String prop, Object val)
  {
    super.setProperty(prop, val);
    if ( prop != null )
    {
      if ( prop.equals( PROPERTY_ERROR_MESSAGE ))
        _errorMessage = ( val != null ) ? val + "" : null;
      else if ( prop.equals( PROPERTY_CONTROL_TO_VALIDATE ))
        _ctrlToValidate = ( Ctrl )val;
      else if ( prop.equals( PROPERTY_PROPERTY_TO_VALIDATE ))
        _propToValidate = (val != null) ? val + "" : null;
    }
  }

 
  /**
   * Only the three validator properties are answered here. Any other name returns null without
   * asking the superclass.
   */
  public Object getProperty(String prop) 
  {
    if(prop != null)
    {
      if(prop.equals(PROPERTY_ERROR_MESSAGE))
        return _errorMessage;
      else if(prop.equals(PROPERTY_CONTROL_TO_VALIDATE))
        return _ctrlToValidate;
      else if(prop.equals(PROPERTY_PROPERTY_TO_VALIDATE))
        return _propToValidate;
    }
    return null;
  }

  /**
   * The error message is shown only while invalid. If the message was set to null, an invalid
   * validator returns null here.
   */
  public String toString()
  {
    if(!isValid())
      return _errorMessage;
    return "";
  }
  
  /**
   * Validates the passed in object.
   * @param object The object to be validated
   * @return boolean True if object is valid
   */
  public abstract boolean validate(Object object);
  
  /**
   * Validates the control specified by controlToValidate, using the
   * propertyToValidate property to determine which of the control's
   * properties should be validated.
   */
  public abstract boolean validate();
}
