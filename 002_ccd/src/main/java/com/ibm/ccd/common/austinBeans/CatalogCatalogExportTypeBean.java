package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.enum_.gen.CatalogCatalogExportTypeEnum;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This bean represents export types of catalogs
 * that should be associated with a catalog.
 *
 * <BR></BR><P/>MODULE NAME : CatalogCatalogExportTypeBean</P>
 *
 * <BR></BR><P/><B>MODULE TYPE : JavaBean</B></P>
 */

public class CatalogCatalogExportTypeBean implements INamed
{
  // Constants
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";

	/** Rcs version string. */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CatalogCatalogExportTypeBean.java#6 $";
	/** Rcs tag name. */
	private static final String cvsTagName = "$Name$";

  // bean fields

  /** export name */
  public String export_name = "";

  /** export type */
  public CatalogCatalogExportTypeEnum export_type =
      CatalogCatalogExportTypeEnum.CONTENT_ALL_ENUM;

  /**
   * resets the bean fields to their defaults
   */
  public void init()
  {
    // Restores the same defaults as the field initializers.
    export_name = "";
    export_type = CatalogCatalogExportTypeEnum.CONTENT_ALL_ENUM;
  }

  /**
   * get export name
   *
   * @return export name
   */
  public String getExportName()
  {
    return export_name;
  }

  /**
   * set export name
   *
   * @param export_name export name
   */
  public void setExportName(String export_name)
  {
    this.export_name = export_name;
  }


/**
 * get export type
 *
 * @return export type
 */
  public CatalogCatalogExportTypeEnum getExportType()
  {
    return export_type;
  }

  /**
   * set export type
   *
   * @param export_type export type
   */
  public void setExportType(CatalogCatalogExportTypeEnum export_type)
  {
    this.export_type = export_type;
  }

  /**
   * get bean type
   *
   * @return bean type
   */
  public String getType()
  {
    // The type is a fixed string that does not depend on the export name or type.
    return "Catalog to Catalog Export Type";
  }

  /**
   * get export name
   *
   * @return export name
   */
  public String getName()
  {
    // This returns the same field as getExportName. The fields are public, so they can change
    // without going through the setters.
    return export_name;
  }

}
