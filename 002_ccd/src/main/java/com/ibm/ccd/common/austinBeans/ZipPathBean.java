package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This JavaBean holds zip path options: the document store path and the
 * keep-path flag. It implements INamed and provides the type and name.
 *
 * @see com.ibm.ccd.element.interfaces.INamed
 */
public class ZipPathBean implements INamed {
  public static final String
    copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
      + "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";
  private static final String
    cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ZipPathBean.java#6 $",
    cvsTagName = "$Name:  $";


  /**
   * Creates a bean that uses the given context for its messages.
   */
  public ZipPathBean(AustinContext ctx) {
    // ctx must not be null: both getType and getName read their messages from it.
    m_ctx = ctx;
  }

  private boolean   m_bKeepPath = false;
  private String    m_sDocStorePath = "";
  private AustinContext m_ctx;

  /**
   * Returns the type of bean that this is.
   *
   * @return The type of bean that this is.
   */
  public String getType() { return m_ctx.getMessage( ResourceList.AUSTINBEANS_INFO_ZIP_PATH ).toString(); }

  /**
   * Returns the name of this bean.
   * 
   * @return The name of this bean.
   */
  public String getName() {
    // Uses the same message key as getType, with the keep-path flag and the normalized store path
    // passed as message arguments.
    return  m_ctx.getMessage( ResourceList.AUSTINBEANS_INFO_ZIP_PATH, new Object[]{ new Boolean(m_bKeepPath), m_sDocStorePath } ).toString();
  }
  
  /**
   * Returns the path of the document store.
   *
   * @return The path of the document store. 
   */
  public String getDocStorePath() { return m_sDocStorePath; }
  /**
   * Sets the path of the document store.
   * 
   * @param sDocStorePath The path of the document store.
   */
  public void setDocStorePath( String sDocStorePath ) {
    // Fix up the text a tad
    if ( null == sDocStorePath ) 
      sDocStorePath = "";
    // Trim off leading slashes
    while ( sDocStorePath.startsWith("/") )
      sDocStorePath = sDocStorePath.substring(1);
    // Trim off trailing slashes
    while ( sDocStorePath.endsWith("/") )
      sDocStorePath = sDocStorePath.substring(0, sDocStorePath.length()-1);
    // Add a trailing slash
    if ( ! sDocStorePath.equals("") )
      sDocStorePath = sDocStorePath+"/";

    // The stored path is either "" or has no leading slash and exactly one trailing slash; for
    // example "//docs/a//" becomes "docs/a/", while null and "///" both become "".
    m_sDocStorePath = sDocStorePath;
  }

  /**
   * Returns the keep-path flag.
   *
   * @return The keep-path flag.
   */
  public boolean getKeepPath() { return m_bKeepPath; }
  /**
   * Sets the keep-path flag.
   * 
   * @param bKeepPath The keep-path flag.
   */
  public void setKeepPath( boolean bKeepPath ) {
    // The flag is only stored here; getName reports it as a message argument.
    m_bKeepPath = bKeepPath;
  }

}
