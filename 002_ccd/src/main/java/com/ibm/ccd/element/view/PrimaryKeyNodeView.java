package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * PrimaryKeyNodeView is the node view for containers whose
 * nodes have primary key attributes.
 */
public class PrimaryKeyNodeView extends HierarchalNodeView
{
  public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/view/PrimaryKeyNodeView.java#6 $";
  private static final String cvsTagName = "$Name:  $";


  public PrimaryKeyNodeView(AustinContext ctx, IMutableNode node, boolean readOnly)
  {
    super(ctx, node, readOnly);
  }
  
  /** 
   * Return the valid node attribute types for this container type
   *
   * @return BasicTypeEnum[] - of valid basic types e.g. BasicType.STRING vs BasicType.IMAGE
   */
  @Override
  public BasicTypeEnum[] getValidNodeAttrType()
  {
    // This is a superset of OrganizationNodeView's types. It adds lookup table, relationship and
    // sequence.
    ArrayList al = new ArrayList();
    al.add(BasicTypeEnum.BINARY_ENUM);
    al.add(BasicTypeEnum.CURRENCY_ENUM);
    al.add(BasicTypeEnum.DATE_ENUM);
    al.add(BasicTypeEnum.FLAG_ENUM);
    al.add(BasicTypeEnum.IMAGE_ENUM);
    al.add(BasicTypeEnum.IMAGE_URL_ENUM);
    al.add(BasicTypeEnum.INTEGER_ENUM);
    al.add(BasicTypeEnum.LOOKUP_TABLE_ENUM);
    al.add(BasicTypeEnum.NUMBER_ENUM);
    al.add(BasicTypeEnum.NUMBER_ENUMERATION_ENUM);
    al.add(BasicTypeEnum.PASSWORD_ENUM);
    al.add(BasicTypeEnum.RELATIONSHIP_ENUM);
    al.add(BasicTypeEnum.SEQUENCE_ENUM);
    al.add(BasicTypeEnum.STRING_ENUM);
    al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
    al.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
    al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
    al.add(BasicTypeEnum.URL_ENUM);

    return (BasicTypeEnum[]) (al.toArray(new BasicTypeEnum[0]));
  }
  
  /** 
   * Return the valid node attributes for this container type
   *
   * @return SchemaFacetEnum[] - all the valid node attributes for this container type
   */
  @Override
  public SchemaFacetEnum[] getValidNodeAttr()
  {
    // A new array is built on every call. Compared with OrganizationNodeView, this list adds the
    // lookup table, validation, value and default value rule facets, and occurrences to display.
    return new SchemaFacetEnum[]{
      SchemaFacetEnum.DEFAULT_VALUE_ENUM,
      SchemaFacetEnum.LOOKUP_TABLE_ENUM,
      SchemaFacetEnum.MINLENGTH_ENUM,
      SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
      SchemaFacetEnum.PATTERN_ENUM,
      SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
      SchemaFacetEnum.SEQUENCE_START_ENUM,
      SchemaFacetEnum.STRING_ENUMERATION_ENUM,
      SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
      SchemaFacetEnum.VALIDATION_RULE_ENUM,
      SchemaFacetEnum.VALUE_RULE_ENUM,
      SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM,
      SchemaFacetEnum.HELP_URL_ENUM,
      SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM
    };
  }

  /**
   * Return true if this node contains Primary Key Attributes 
   *
   * @return boolean true at this level
   */
  public boolean hasPrimaryKey()
  {
      // Always true, whatever node this view wraps.
      return true;
  }
  
  /**
   * Adds the catalogs associated with this node's spec to the detail table
   * 
   * @param detailTable the table to add the spec details to
   * @param request the request object
   */ 
  public void _getSpecDetails(TableBean detailTable, HttpServletRequest request)
  {
    try
    {
      //Create an inner table to show the associated spec catalogs
      TableBean innerTable = new TableBean(request, m_ctx, subMenu, "", 0, null, null);
      innerTable.setType(1);
      innerTable.setMsgIfEmpty(m_ctx.getMessage(ResourceList.SPEC_INFO_NO_OBJECTS_ASSOCIATED).toString());
      //Add the associated catalogs to the innerTable
      String title = m_ctx.getMessage(ResourceList.SPEC_INFO_ASSOCIATED_CATALOGS).toString();
      // The query selects catalogs whose spec-id container attribute matches this node's spec.
      // CAA_VALUE is cast to an integer before it is compared with the spec id, and only rows
      // whose caa_next_version_id equals 999999999 are matched. Distinct lists a catalog once even
      // when several attribute rows match.
      String query =
        new StringBuffer().
        append(" \n select distinct ctg_name from tctg_ctg_catalog, tctg_caa_catalog_attributes ").
        append(" \n  where ctg_id = caa_catalog_id ").
        append("\n    and caa_name = \'").
        append(ContainerAttributeEnum.SPEC_ID_ENUM.db).
        append("\'").
        append("\n").
        append("    and ").append(SQLConstJava.formatIntegerCast("CAA_VALUE")).append(" = ").
        append(getINode().getSpec().getId()).append("\n").
        append("    and caa_next_version_id = ").append(Const.MAX_VERSION).
        toString();
      // The query returns one catalog name per element. An empty result adds no rows, so the inner
      // table shows the empty message set above.
      String[] ctgNames = (String[])m_ctx.getDBContext().newQuery(query).execute(String1DProcessor.inst());
      String[] row_1c = new String[1];
      for (int x = 0; x < ctgNames.length; x++) 
      {
        row_1c[0] = ctgNames[x];
        innerTable.addRow(row_1c);
      }
      //Fill the outer table with the catalog titles and inner table catalogs.
      String[] row_2c = new String[]{title, innerTable.displayTable()};
      detailTable.addRow(row_2c);
    }
    catch (AustinException e)
    {
      // A failure before the addRow call leaves detailTable without the catalog row, and the
      // method still returns normally.
      e.printStackTrace();
    }
  }
}
