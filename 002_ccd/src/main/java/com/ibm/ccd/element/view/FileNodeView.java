/*
 * Supplies the display rules for a file spec node: a fixed set of basic types and facets, and
 * hiding of occurrence facets and unknown attribute names. Its spec-details section holds two
 * editable controls. _getSpecDetails reads the spec's file-type and ignore-header attributes and
 * adds up to two rows to detailTable: a file-type dropdown and an integer-validated text box, both
 * disabled when the view is read-only.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecFileTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.TypeValidator;
import com.ibm.ccd.element.interfaces.IMutableNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class FileNodeView
   extends HierarchalNodeView
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "+
                                          "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "+
                                          "by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/view/FileNodeView.java#6 $";
   private static final String cvsTagName =
      "$Name:  $";


   public FileNodeView(AustinContext ctx
                      ,IMutableNode node
                      ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }


   /**
    * Offers only six facets, leaving out the default-value, lookup-table, sequence, rule and
    * help-URL facets that CatalogNodeView offers.
    */
   public SchemaFacetEnum[] getValidNodeAttr()
   {
      return (new SchemaFacetEnum[] {SchemaFacetEnum.CATEGORY_DELIMITER_ENUM
                                    ,SchemaFacetEnum.DATE_FORMAT_ENUM
                                    ,SchemaFacetEnum.MINLENGTH_ENUM
                                    ,SchemaFacetEnum.NUMBER_ENUMERATION_ENUM
                                    ,SchemaFacetEnum.PATTERN_ENUM
                                    ,SchemaFacetEnum.STRING_ENUMERATION_ENUM});
   }


   /**
    * Returns a new 17-element array on each call. It is the only list among these views with
    * CATEGORY_ENUM, and it lacks RELATIONSHIP_ENUM and SEQUENCE_ENUM.
    */
   public BasicTypeEnum[] getValidNodeAttrType()
   {
      ArrayList al = new ArrayList();

      al.add(BasicTypeEnum.BINARY_ENUM);
      al.add(BasicTypeEnum.CATEGORY_ENUM);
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
      al.add(BasicTypeEnum.STRING_ENUM);
      al.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
      al.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
      al.add(BasicTypeEnum.URL_ENUM);

      return (BasicTypeEnum[])al.toArray(new BasicTypeEnum[0]);
   }


   /**
    * A name with no matching SchemaFacetEnum, or one naming MAX_OCCURRENCE_ENUM or
    * MIN_OCCURRENCE_ENUM, is hidden outright. Any other facet is left to the superclass, which can
    * hide more but can never reveal these.
    */
   public boolean isAttributeVisible(String attrName)
   {
      boolean isVisible = true;
      SchemaFacetEnum sfe = SchemaFacetEnum.getEnumFromDbName(attrName);

      if (null != sfe && SchemaFacetEnum.MAX_OCCURRENCE_ENUM != sfe &&
                         SchemaFacetEnum.MIN_OCCURRENCE_ENUM != sfe)
      {
         isVisible = super.isAttributeVisible(attrName);
      } else {
         isVisible = false;
      }

      return isVisible;
   }


   /**
    * Adds the file-type row only when the spec has a file-type attribute, then adds the
    * ignore-header row. The single row_2c array is filled and added for each row in turn, and an
    * AustinException stops the method after whatever rows were already added.
    */
   public void _getSpecDetails(TableBean detailTable, HttpServletRequest request)
   {
      try
      {
         String[] row_2c = new String[2];

         // dropdown that lets the user change the type of file
         String ftype = getINode().getSpec().getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);

         if (null != ftype)
         {
            SpecFileTypeEnum sfte = SpecFileTypeEnum.getEnumFromDbName(ftype);
            SpecFileTypeEnum[] enums = SpecFileTypeEnum.getEnums();

            // The starting capacity allows for one entry being dropped from the full list; it is
            // only an initial size.
            ArrayList ar = new ArrayList(enums.length - 1);

            // leave out the file type numbered 5
            for (int i = 0; i < enums.length; i++)
            {
               if (enums[i].num != 5)
               {
                  ar.add(enums[i]);
               }
            }

            // The dropdown offers the filtered types and receives the current type's db name,
            // sfte.db. The null check below covers newEnumDropDown returning nothing, in which
            // case the row shows an empty cell.
            SelectInputCtrl fileTypeDropDown =
               com.ibm.ccd.common.enum_.Enum.newEnumDropDown(m_ctx
                                   ,"file_type"
                                   ,(SpecFileTypeEnum[])ar.toArray(new SpecFileTypeEnum[0])
                                   ,sfte.db);

            if (null != fileTypeDropDown)
            {
               fileTypeDropDown.setDisabled(isReadOnly());
            }

            row_2c[0] = m_ctx.getMessage(ResourceList.SPEC_INFO_FILE_TYPE).toString();
            row_2c[1] = (null != fileTypeDropDown) ? fileTypeDropDown.toString() : "";
            detailTable.addRow(row_2c);
         }

         // The stored value is shown after passing through WebWidgetRenderer.formatAsInteger
         // rather than raw.
         String ignore_header_value =
            getINode().getSpec().getAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db);

         TextInputCtrl ignoreHeaderTextBox =
            new TextInputCtrl(m_ctx
                             ,"ignore_header"
                             ,WebWidgetRenderer.formatAsInteger(ignore_header_value)
                             ,5);

         // Checks the box against INTEGER_ENUM. The localized invalid-field message takes the
         // ignore-header label as its parameter, the same label used for the row title.
         ignoreHeaderTextBox.addValidator(
            new TypeValidator(ignoreHeaderTextBox
                             ,BasicTypeEnum.INTEGER_ENUM
                             ,m_ctx.getMessage(ResourceList.CATALOG_ERROR_INVALID_FIELD_DATA, new Object[] {m_ctx.getMessage(ResourceList.SPEC_INFO_IGNORE_HEADER).toString()})));

         if (null != ignoreHeaderTextBox)
         {
            ignoreHeaderTextBox.setDisabled(isReadOnly());
         }

         row_2c[0] = m_ctx.getMessage(ResourceList.SPEC_INFO_IGNORE_HEADER).toString();
         row_2c[1] = ignoreHeaderTextBox.toString();
         detailTable.addRow(row_2c);
      } catch (AustinException e) {
         e.printStackTrace();
      }
   }
}
