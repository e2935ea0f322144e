/*
 * Renders the spec-details section for a category-tree spec node, with everything else inherited
 * from CategorySpecNodeView. It finds all category trees whose spec-id attribute points at this
 * node's spec and lists their names in a nested one-column table. That table is added beside a
 * title as one row of detailTable.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.element.interfaces.IMutableNode;

import javax.servlet.http.HttpServletRequest;

public class CategoryTreeNodeView
   extends CategorySpecNodeView
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "+
                                           "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "+
                                           "by GSA ADP Schedule Contract with IBM Corp.";


   public CategoryTreeNodeView(AustinContext ctx
                              ,IMutableNode node
                              ,boolean readOnly)
   {
      super(ctx, node, readOnly);
   }

   /**
    * Unlike CatalogNodeView, the empty message and the title here are fixed English strings rather
    * than ResourceList lookups. An AustinException means no row is added to detailTable.
    */
   public void _getSpecDetails(TableBean detailTable, HttpServletRequest request)
   {
      try
      {
         TableBean innerTable = new TableBean(request, m_ctx, subMenu, "", 0, null, null);
         innerTable.setType(1);
         innerTable.setMsgIfEmpty("No objects associated with this spec");

         String title = "Associated Hierarchies";
         // Applies the same filter as the catalog query, but on tctg_ctr_category_tree and
         // tctg_cta_categ_tree_attribute. Each fragment ends in spaces so the concatenated words
         // stay apart; for example, "and cta_next_version_id = " is followed directly by
         // Const.MAX_VERSION.
         String query = (new StringBuffer().append("select distinct ctr_name from  ")
                                   .append("tctg_ctr_category_tree,  ")
                                   .append("tctg_cta_categ_tree_attribute  ")
                                   .append("where ctr_id = cta_cat_tree_id  ")
                                   .append("and cta_name = '")
                                   .append(ContainerAttributeEnum.SPEC_ID_ENUM.db)
                                   .append("'")
                                   .append(" and ")
                                   .append(SQLConstJava.formatIntegerCast("cta_value"))
                                   .append(" = ")
                                   .append(this.getINode().getSpec().getId())
                                   .append(" and cta_next_version_id = ")
                                   .append(Const.MAX_VERSION)
                     ).toString();


         String[] ctrNames = (String[])m_ctx.getDBContext().newQuery(query).execute(String1DProcessor.inst());
         String[] row_1c = new String[1];
         // row_1c is refilled for each name; when no tree matches, the inner table gets no rows.
         for ( int x = 0 ; x < ctrNames.length ; x++ ) {
            row_1c[0] = ctrNames[x];
            innerTable.addRow(row_1c);
         }

         String[] row_2c = {title, innerTable.displayTable()};
         detailTable.addRow(row_2c);

      } catch (AustinException e) {
         e.printStackTrace();
      }
   }

}
