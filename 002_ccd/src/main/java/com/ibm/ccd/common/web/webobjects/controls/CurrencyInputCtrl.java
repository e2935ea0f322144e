/*
 * A text input that shows its value as a number with two decimal places, leaving text that does
 * not parse as a number unchanged.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

import java.text.DecimalFormat;

/**
 * CurrencyInputCtrl is a text input control that displays its value
 * formatted as a price with two decimal places.
 * 
 */
public class CurrencyInputCtrl extends TextInputCtrl
{

  public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/controls/CurrencyInputCtrl.java#6 $";

  private static final String cvsTagName =
    "$Name$";
  
  

  public CurrencyInputCtrl(AustinContext ctx, String name, String val)
  {
    super(ctx, name, val, 20);
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    render(buf, formatAsPrice(getValue()));

    return buf.toString();
  }

  public static String formatAsPrice(String value) {
  	String priceString = "";
		try {
	  	DecimalFormat dfFormat = new DecimalFormat("0.00");
  		if (value == null) {
  			priceString = "";
  		}
  		else {
  			// Rounds to cents before formatting: "3.14159" gives 314.159, rounded to 314, then
  			// 3.14 and "3.14"; "2" gives "2.00".
  			double roundedPrice = Math.round(Double.parseDouble(value)*100.0)/100.0;
  			priceString = dfFormat.format(roundedPrice);
  		}
  	}
		catch (NumberFormatException e) {
			// Text that is not a number, such as "abc", is returned as given; a null value gives
			// an empty string.
			priceString = value;
		}
		return priceString;
  }

}
