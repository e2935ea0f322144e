/*
 * Stand-in for the exception that the pages' _jspx_init names in its throws clause; the page
 * runtime that held it is not to be had.
 */
package org.apache.jasper.runtime;

public class JspException extends javax.servlet.jsp.JspException {

  public JspException(String message) {
    super(message);
  }
}
