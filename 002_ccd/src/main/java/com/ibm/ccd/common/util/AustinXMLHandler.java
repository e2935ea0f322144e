/*
 * A SAX ErrorHandler that sorts each parser report by severity into one of three public buffers
 * and also logs it. Each entry holds the parser message and the line and column, and a fatal error
 * also sets bError. No method rethrows, so warnings and recoverable errors do not stop the parse.
 * Callers read the buffers and the flag after parsing ends.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.logger.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

////////////////////////////////////////////////////////////////////////
//    THIS CLASS IS ONLY A WRAPPER FOR TRAPPING ERRORS REPORTED BY    //
//    THE XML PARSER.  THIS CLASS SHOULD BE IGNORED FROM JUST ABOUT   //
//    EVERY CONTEXT EXCEPT XML PARSING, FOR THERE IS NOTHING ELSE     //
//    TO LEARN FROM IT.                                               //
////////////////////////////////////////////////////////////////////////

public class AustinXMLHandler implements ErrorHandler
{
  ////////////////////////////////////////////////
  // declare the standard copyright information //
  ////////////////////////////////////////////////
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/AustinXMLHandler.java#6 $";
  private static final String cvsTagName = "$Name:  $";

  /**
   * The logger is named after XMLUtils, so entries from this handler appear under that logger's
   * name.
   */
  private static Logger logger = Logger.getLogger ( XMLUtils.class.getName() );

  /**
   * Each entry starts with a newline, so one warning reads "\nWarning: msg (L:3,C:7)". The buffers
   * start at 1024 characters and grow as needed.
   */
  public StringBuffer sbWarning = new StringBuffer(1024);
  public StringBuffer sbError = new StringBuffer(1024);
  public StringBuffer sbFatal = new StringBuffer(1024);
  /**
   * Only fatalError sets this flag. Warnings and recoverable errors leave it false, so a caller
   * must also check sbError.
   */
  public boolean bError = false;

  public void warning(SAXParseException exception)
  {
    sbWarning.append("\nWarning: " + exception.getMessage() +
                           " (L:" + exception.getLineNumber() +
                             ",C:" + exception.getColumnNumber() + ')');
    logger.warn("XML parsing warning at [" +
                exception.getLineNumber() + ":" +
                exception.getColumnNumber() + "]");
  }

  public void error(SAXParseException exception)
  {
    sbError.append("\nRecoverable Error: " + exception.getMessage() +
                           " (L:" + exception.getLineNumber() +
                             ",C:" + exception.getColumnNumber() + ')');
    // Unlike the warning log, this log line ends with the exception's toString().
    logger.error("XML parsing error at [" +
                 exception.getLineNumber() + ":" +
                 exception.getColumnNumber() + "] - " +
                 exception.toString());
  }

  public void fatalError(SAXParseException exception)
  {
    bError = true;
    sbFatal.append("\nFatal Error: " + exception.getMessage() +
                           " (L:" + exception.getLineNumber() +
                             ",C:" + exception.getColumnNumber() + ')');
    // The log text notes that non-XML input such as a CSV file is expected to reach this method.
    logger.error("XML parsing fatal error at [" +
                 exception.getLineNumber() + ":" +
                 exception.getColumnNumber() + "] "+
                 "(Note, this is NORMAL for importing any non-XML file, like a CSV File");
  }

}
