/*
 * Supplies the display rules for one kind of spec node: the basic attribute types and schema
 * facets a node may take, a primary-key flag, and a spec-details section. _getSpecDetails queries
 * the database for every catalog whose spec-id attribute matches this node's spec. It puts their
 * names in a one-column inner table and adds that table, beside a localized title, as a single row
 * of the caller's two-column detailTable. Expand, collapse and add behaviour comes from
 * HierarchalNodeView.
 */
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

public class CatalogNodeView
   extends HierarchalNodeView
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   public CatalogNodeView(AustinContext ctx
                         ,IMutableNode node
                         ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }

   /**
    * Builds a new list on every call and copies it with toArray, so each caller gets its own
    * 18-element array in the order of the add calls. Unlike FileNodeView, it offers
    * RELATIONSHIP_ENUM and SEQUENCE_ENUM but not CATEGORY_ENUM.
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
      al.add(BasicTypeEnum.RELATIONSHIP_ENUM);
      al.add(BasicTypeEnum.SEQUENCE_ENUM);
      al.add(BasicTypeEnum.STRING_ENUM);
      al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
      al.add(BasicTypeEnum.URL_ENUM);

      return (BasicTypeEnum[])al.toArray(new BasicTypeEnum[0]);
   }

   /**
    * Returns a new 15-entry array on each call: LookupNodeView's facet list with
    * OCCURRENCES_TO_DISPLAY_ENUM added at the end.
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
                                    ,SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM});
   }


   /**
    * Constant true, the same answer LookupNodeView gives.
    */
   public boolean hasPrimaryKey()
   {
      return true;
   }


   /**
    * Adds exactly one two-column row to detailTable, the title beside the rendered table of
    * catalog names, unless an AustinException is thrown first, in which case nothing is added.
    */
   public void _getSpecDetails(TableBean detailTable, HttpServletRequest request)
   {
      try
      {
         TableBean innerTable = new TableBean(request, m_ctx, subMenu, "", 0, null, null);
         innerTable.setType(1);
         innerTable.setMsgIfEmpty(m_ctx.getMessage(ResourceList.SPEC_INFO_NO_OBJECTS_ASSOCIATED).toString());

         String title = m_ctx.getMessage(ResourceList.SPEC_INFO_ASSOCIATED_CATALOGS).toString();
         // Joins catalogs to their attribute rows and keeps those whose attribute named
         // SPEC_ID_ENUM.db has a value, passed through SQLConstJava.formatIntegerCast, equal to
         // this node's spec id; for spec id 42 that clause ends in "= 42". Only rows whose
         // caa_next_version_id equals Const.MAX_VERSION count. The leading spaces and newlines
         // keep the appended fragments from running together.
         String query = (new StringBuffer().append(" \n select distinct ctg_name from ")
                                           .append("tctg_ctg_catalog, tctg_caa_catalog_attributes \n")
                                           .append("  where ctg_id = caa_catalog_id \n")
                                           .append("    and caa_name = '")
                                           .append(ContainerAttributeEnum.SPEC_ID_ENUM.db)
                                           .append("'")
                                           .append("\n")
                                           .append("    and ")
                                           .append(SQLConstJava.formatIntegerCast("CAA_VALUE"))
                                           .append(" = ")
                                           .append(this.getINode().getSpec().getId())
                                           .append("\n")
                                           .append("    and caa_next_version_id = ")
                                           .append(Const.MAX_VERSION)
                      ).toString();

         // The result is cast to String[], one distinct catalog name per element.
         String[] ctgNames = (String[])m_ctx.getDBContext().newQuery(query).execute(String1DProcessor.inst());

         String[] row_1c = new String[1];

         // The same one-element array is refilled before each addRow call; when no catalog
         // matches, no rows are added and the inner table keeps the empty message set above.
         for ( int x = 0 ; x < ctgNames.length ; x++ ) {
            row_1c[0] = ctgNames[x];
            innerTable.addRow(row_1c);
         }

         String[] row_2c = {title, innerTable.displayTable()};
         detailTable.addRow(row_2c);

      } catch (AustinException e) {
         // The failure is only printed: the method returns normally and detailTable lacks this
         // row.
         e.printStackTrace();
      }
   }
}
