package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

/**
 * OrganizationNodeView is the node view for organization containers;
 * its nodes have primary key attributes.
 */
public class OrganizationNodeView extends HierarchalNodeView
{
  public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

  public OrganizationNodeView(AustinContext ctx, IMutableNode node, boolean readOnly)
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
    // Compared with PrimaryKeyNodeView, this list has no lookup table, relationship or sequence
    // types.
    ArrayList al = new ArrayList();
    al.add(BasicTypeEnum.BINARY_ENUM);
    al.add(BasicTypeEnum.CURRENCY_ENUM);
    al.add(BasicTypeEnum.DATE_ENUM);
    al.add(BasicTypeEnum.FLAG_ENUM);
    al.add(BasicTypeEnum.IMAGE_ENUM);
    al.add(BasicTypeEnum.IMAGE_URL_ENUM);
    al.add(BasicTypeEnum.INTEGER_ENUM);
    al.add(BasicTypeEnum.NUMBER_ENUM);
    al.add(BasicTypeEnum.NUMBER_ENUMERATION_ENUM);
    al.add(BasicTypeEnum.PASSWORD_ENUM);
    al.add(BasicTypeEnum.STRING_ENUM);
    al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
    al.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
    al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
    al.add(BasicTypeEnum.URL_ENUM);
    
    // toArray with a zero-length typed array returns a new BasicTypeEnum[] sized to the list, so
    // the cast always holds and the order of the adds above is the order callers see.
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
    // A new array is built on every call, so a caller that changes the returned array affects no
    // later call.
    return new SchemaFacetEnum[]{
      SchemaFacetEnum.DEFAULT_VALUE_ENUM,
      SchemaFacetEnum.MINLENGTH_ENUM,
      SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
      SchemaFacetEnum.PATTERN_ENUM,
      SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
      SchemaFacetEnum.SEQUENCE_START_ENUM,
      SchemaFacetEnum.STRING_ENUMERATION_ENUM,
      SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
      SchemaFacetEnum.HELP_URL_ENUM
    };
  }
  /**
   * Return true if this organization contains Primary Key Attributes 
   *
   * @return boolean true at this level
   */
  public boolean hasPrimaryKey()
  {
      // Always true, whatever node this view wraps.
      return true;
  }
  
}
