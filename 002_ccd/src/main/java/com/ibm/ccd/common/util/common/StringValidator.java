/*
 * Wraps an ICharValidator and accepts a string only when every one of its characters passes that
 * validator, stopping at the first rejected character.
 */
package com.ibm.ccd.common.util.common;

import com.ibm.ccd.common.util.interfaces.ICharValidator;
import com.ibm.ccd.common.util.interfaces.IStringValidator;

/**
 * Validator of String, by checking char using an ICharValidator
 */
public class StringValidator implements IStringValidator {

        public static final String copyright = 
			"Licensed Material - Property of Example Vendor , 5724-I68. "
			+ "(C) Copyright Example Vendor Ltd. 2000, 2004 - "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Ltd.";

	  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/common/StringValidator.java#6 $";

	private static final String cvsTagName = "$Name:  $";
 	
  /**
   * Char validator 
   */
  protected ICharValidator m_charValidator = null;
 
  /**
   * The validator is stored as given, with no null check, so a null one would make isValid throw
   * on the first character of a non-empty string.
   */
  public StringValidator(ICharValidator charValidator) {
  	m_charValidator = charValidator;
  }
  
  /**
   * Validate a single String
   * Check individually each character using the 'CharValidator' setup at 
   * construction time.
   */
  public boolean isValid(String s) {
    // Null is rejected, but an empty string has no characters to check and so counts as valid.
    if(null == s)
      return false;      		
    
    char[] aChars = s.toCharArray();
    for(int i=0; i<aChars.length; i++) {
      char c = aChars[i];
      // Example: with SingleByteCharValidator, "abé" passes, while a string containing U+3042
      // fails at that character.
      if(!m_charValidator.isValid(c)) {
        return false;
      } 
    }
    return true;
  }
}
