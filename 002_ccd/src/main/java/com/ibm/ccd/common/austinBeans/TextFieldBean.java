package com.ibm.ccd.common.austinBeans;

/**
 * Helper bean for a text field: element name, form, action URL and display label.
 */
public class TextFieldBean {
  public static final String
    copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
      + "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";
  private static final String
    cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/TextFieldBean.java#6 $",
    cvsTagName = "$Name:  $";

  public String elementName;
  public String elementValue;
  public String formName;
  public String url;
  public String doit;
  public String displayString;


  /**
   * Creates a new TextFieldBean object.
   */
  public TextFieldBean(String elementName, String formName, String url, String displayString, String doit) {
    // Resetting first guarantees elementValue starts as "" rather than null, since no argument
    // sets it; the other fields are then overwritten with the arguments as given, nulls included.
    invalidate();
    this.elementName = elementName;
    this.formName = formName;
    this.displayString = displayString;
    this.url = url;
    this.doit = doit;
  }


  /**
   * Returns the display string, or "textfield" if it is null or blank.
   */
  public String getDisplayString() {
    // A value of only whitespace counts as blank, so "  " also falls back to "textfield".
    if ( (null != displayString) && (!displayString.trim().equals(""))) {
      return displayString;
    }
    return "textfield";
  }

  public String getElementValue() {
    return this.elementValue;
  }

  public String getElementName() {
    return this.elementName;
  }

  public String getFormName() {
    return this.formName;
  }

  public String getActionURL() {
    return this.url;
  }

  public String getDoitValue() {
    return this.doit;
  }


  /**
   * Resets all fields to empty strings.
   */
  public void invalidate() {
    this.elementName = "";
    this.elementValue = "";
    this.formName = "";
    this.displayString = "";
    this.url = "";
    this.doit = "";
  }


  /**
   * Returns true if the element value is set and not blank.
   */
  public boolean isValid() {
    // The constructor leaves elementValue as "", so this is false until a caller assigns the
    // public field a non-blank value.
    return (null != this.elementValue) && (!this.elementValue.trim().equals(""));
  }
}
