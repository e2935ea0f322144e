/*
 * Display rules for a node that extends NodeView directly, so it has none of HierarchalNodeView's
 * expand, collapse or add handling. It reports a primary key and returns fixed lists of allowed
 * basic types and schema facets, each as a new array per call.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

public class LookupNodeView
   extends NodeView
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "+
                                           "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "+
                                           "by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/view/LookupNodeView.java#6 $";
   private static final String cvsTagName =
      "$Name$";

   /**
    * Protected, static and not final, so one shared value is visible to subclasses and this
    * package, and any of them can reassign it.
    */
   protected static String _PRIMARY = "_primary";

   public LookupNodeView(AustinContext ctx
                        ,IMutableNode node
                        ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }


   /**
    * Constant true, matching CatalogNodeView.
    */
   public boolean hasPrimaryKey()
   {
      return true;
   }

   /**
    * Lists 17 types: CatalogNodeView's 18 without RELATIONSHIP_ENUM. SEQUENCE_ENUM stays, although
    * FileNodeView and InputParamsNodeView leave it out.
    */
   public BasicTypeEnum[] getValidNodeAttrType()
   {
      // no relationships in catalog lookup table/table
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

      return (BasicTypeEnum[])al.toArray(new BasicTypeEnum[0]);
   }

   /**
    * Lists fourteen facets, the same as CatalogNodeView's and in the same order, except that
    * OCCURRENCES_TO_DISPLAY_ENUM is missing.
    */
   public SchemaFacetEnum[] getValidNodeAttr()
   {
      return (new SchemaFacetEnum[] {SchemaFacetEnum.CATEGORY_DELIMITER_ENUM
                                    ,SchemaFacetEnum.DEFAULT_VALUE_ENUM
                                    ,SchemaFacetEnum.LOOKUP_TABLE_ENUM
                                    ,SchemaFacetEnum.MINLENGTH_ENUM
                                    ,SchemaFacetEnum.NUMBER_ENUMERATION_ENUM
                                    ,SchemaFacetEnum.PATTERN_ENUM
                                    ,SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM
                                    ,SchemaFacetEnum.SEQUENCE_START_ENUM
                                    ,SchemaFacetEnum.STRING_ENUMERATION_ENUM
                                    ,SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM
                                    ,SchemaFacetEnum.VALIDATION_RULE_ENUM
                                    ,SchemaFacetEnum.VALUE_RULE_ENUM
                                    ,SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM
                                    ,SchemaFacetEnum.HELP_URL_ENUM
                                    });
   }


}
