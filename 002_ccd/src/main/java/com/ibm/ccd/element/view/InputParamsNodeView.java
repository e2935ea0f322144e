/*
 * Restricts which basic attribute types and schema facets a node of this view may take and
 * otherwise behaves as HierarchalNodeView. Both methods build new arrays on every call, so callers
 * may change the results freely.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

public class InputParamsNodeView
   extends HierarchalNodeView
{
   public static final String copyright = "Licensed Material - Property of IBM "
      + ", "
      + "5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
      + "Reserved. US Government Users Restricted Rights - Use, duplication "
      + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/view/InputParamsNodeView.java#6 $";
   private static final String cvsTagName = "$Name$";


   public InputParamsNodeView(AustinContext ctx
                             ,IMutableNode node
                             ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }

   
   /**
    * Lists 13 types. Compared with CatalogNodeView, BINARY_ENUM, IMAGE_ENUM, THUMBNAIL_IMAGE_ENUM,
    * RELATIONSHIP_ENUM and SEQUENCE_ENUM are absent, so images are offered only as URL types.
    */
   public BasicTypeEnum[] getValidNodeAttrType()
   {
      ArrayList al = new ArrayList();

      al.add(BasicTypeEnum.CURRENCY_ENUM);
      al.add(BasicTypeEnum.DATE_ENUM);
      al.add(BasicTypeEnum.FLAG_ENUM);
      al.add(BasicTypeEnum.IMAGE_URL_ENUM);
      al.add(BasicTypeEnum.INTEGER_ENUM);
      al.add(BasicTypeEnum.LOOKUP_TABLE_ENUM);
      al.add(BasicTypeEnum.NUMBER_ENUM);
      al.add(BasicTypeEnum.NUMBER_ENUMERATION_ENUM);
      al.add(BasicTypeEnum.PASSWORD_ENUM);
      al.add(BasicTypeEnum.STRING_ENUM);
      al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
      al.add(BasicTypeEnum.URL_ENUM);

      return (BasicTypeEnum[])al.toArray(new BasicTypeEnum[0]);
   }


   /**
    * Lists nine facets, including DATE_FORMAT_ENUM. There is no category delimiter, no sequence
    * facets, and no validation, value or default-value rule facets; STRING_ENUMERATION_RULE_ENUM
    * is the only rule facet kept.
    */
   public SchemaFacetEnum[] getValidNodeAttr()
   {
      return (new SchemaFacetEnum[] {SchemaFacetEnum.DEFAULT_VALUE_ENUM
                                    ,SchemaFacetEnum.DATE_FORMAT_ENUM
                                    ,SchemaFacetEnum.LOOKUP_TABLE_ENUM
                                    ,SchemaFacetEnum.MINLENGTH_ENUM
                                    ,SchemaFacetEnum.NUMBER_ENUMERATION_ENUM
                                    ,SchemaFacetEnum.PATTERN_ENUM
                                    ,SchemaFacetEnum.STRING_ENUMERATION_ENUM
                                    ,SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM
                                    ,SchemaFacetEnum.HELP_URL_ENUM
         });
   }

}
