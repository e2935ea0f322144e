package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

/**
 * The editing view of a node of a spec for categories (a hierarchy's primary or secondary spec):
 * the types and facets categories support, and a primary key.
 */
public class CategorySpecNodeView
   extends HierarchalNodeView
{

   public CategorySpecNodeView(AustinContext ctx
                              ,IMutableNode node
                              ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }

   /**
    * The types a category attribute may have: those of organizations plus lookup tables and
    * sequences.
    */
   public BasicTypeEnum[] getValidNodeAttrType()
   {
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
      al.add(BasicTypeEnum.SEQUENCE_ENUM);
      al.add(BasicTypeEnum.STRING_ENUM);
      al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
      al.add(BasicTypeEnum.URL_ENUM);
      return (BasicTypeEnum[]) al.toArray(new BasicTypeEnum[0]);
   }

   public SchemaFacetEnum[] getValidNodeAttr()
   {
      return new SchemaFacetEnum[] {
         SchemaFacetEnum.DEFAULT_VALUE_ENUM,
         SchemaFacetEnum.MINLENGTH_ENUM,
         SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
         SchemaFacetEnum.PATTERN_ENUM,
         SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
         SchemaFacetEnum.SEQUENCE_START_ENUM,
         SchemaFacetEnum.STRING_ENUMERATION_ENUM,
         SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
         SchemaFacetEnum.LOOKUP_TABLE_ENUM,
         SchemaFacetEnum.HELP_URL_ENUM
      };
   }

   /** Category specs have a primary key. */
   public boolean hasPrimaryKey()
   {
      return true;
   }
}
