/*
 * Presents a drop-down of specifications, with links to edit or create a spec in the spec tree
 * page, and stores the chosen spec in a SpecBean. The options come from a map given to
 * setSpecsToShow when one is set; otherwise they come from a query of specs of one type, which is
 * optionally widened to lookup plus primary specs and filtered for names generated during a feed.
 * setSpecsToShow, setFilter, setLkpIncluded and useExplicitSpecType only take effect if called
 * before getCurrent. doSelect resolves the posted sel_spec_id and replaces the spec held by
 * specBean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SessionBeanBasket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class SelectSpec extends DropDownSelectBean
{
   public static final String copyright =
   "Licensed Material - Property of IBM , 5724-I68. "
   + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
   + "US Government Users Restricted Rights - Use, duplication or "
   + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpec.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   public static final boolean bMASTER_SPEC = true;
   public static final boolean bREGULAR_SPEC = false;

   /**
    * When set, it adds a spec_type hidden field to the "new" action, and it is the type queried
    * when useExplicitSpecType(true) was called.
    */
   private SpecTypeEnum specType = null;

   private String whichBean = null;
   private SpecBean specBean = null;
   /**
    * A single spec name that stays in the list even though it carries the generated-during-feed
    * suffix.
    */
   private String sGeneratedSpecToShow = null;
   /**
    * When non-null, this map is the entire option list and no database query is made.
    */
   private HashMap m_specIdtoName = null;

   /**
    * Once set, a lookup or primary spec type lists specs of both types instead of one.
    */
   private boolean lkpIncluded = false;

   private boolean m_useExplicitSpecType;

   public void setLkpIncluded()
   {
     lkpIncluded = true;
   }

   public SelectSpec(AustinContext ctx, SpecBean spec)
   throws AustinException
   {
      this(ctx, spec, "", null);
   }

   public SelectSpec(AustinContext ctx, SpecBean spec, String whichBean)
   throws AustinException
   {
      this(ctx, spec, whichBean, null);
   }

   public SelectSpec(AustinContext ctx, SpecBean spec, String whichBean, SpecTypeEnum specType)
   throws AustinException
   {
      // The display name defaults to whichBean. The label becomes whichBean plus " Specification",
      // or just "Specification" when whichBean is "".
      this(ctx, spec, whichBean, specType, whichBean);
   }

   /**
    * When set, the select lists specs of the type given by the specType
    * constructor parameter instead of the type of the bound spec.
    * @param useExplicitSpecType whether to use the explicit spec type
    */
   public void useExplicitSpecType(boolean useExplicitSpecType)
   {
       m_useExplicitSpecType = useExplicitSpecType;
   }
   
   /**
    * Set a list of specs to display in this select bean.  This list
    * should be set prior to invoking getCurrent().
    * @param hmSpecIdToName Hashmap with spec id to spec name.
    */
   public void setSpecsToShow(HashMap hmSpecIdToName)
   {
      m_specIdtoName = hmSpecIdToName;
   }

   /**
    * set a spec name to always show in the select
    * @param sGeneratedSpecToShow the specname to always show in the select
    */
   public void setFilter(String sGeneratedSpecToShow)
   {
      this.sGeneratedSpecToShow = sGeneratedSpecToShow;
   }

   public SelectSpec(AustinContext ctx, SpecBean spec, String whichBean, SpecTypeEnum specType, String displayName)
   throws AustinException
   {
      super( ctx, 
             new NamedBean( spec,
                            (("".equals(displayName))?"":(displayName + " ")) + "Specification",
                            whichBean));

      this.specType = specType;
      this.specBean = spec;
      // A null spec is replaced by the SpecBean stored in the session under whichBean, so getAfter
      // and doSelect work on that session object.
      if (this.specBean == null) {
         // Look it up in the session bean basket
         this.specBean = SessionBeanBasket.getSpec(ctx, whichBean);
      }
      this.whichBean = whichBean;

      // The prefix is "spec" followed by whichBean, so each whichBean gets its own prefix.
      this.prefix = "spec" + this.whichBean;
   }

   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException 
   { 
      // The preselected option is the id of the spec currently wrapped by the NamedBean.
      initialValue = Integer.toString(((SpecBean)((NamedBean) bean).getBean()).getBean().getId());

      // Users without the modify-spec-map permission get a view-only list.
      viewOnly = !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec_map);

      // sel_spec_id is the parameter doSelect reads back.
      fmSelect = new FormMapping(url,
                                 getSelectBeanString(),
                                 nextSequence,
                                 new String[] {"sel_spec_name", "sel_spec_id"});
      fmEdit   = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE),
                                 "edit", 1,
                                 new String[] {"", "specid"});      
      
      // Without a type the spec tree opens a plain "new" action. With one, the type's db value is
      // posted so the new spec starts with that type.
      if (null == specType) {
         fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE),
                              "new", 1, null);
      }
      else {
         fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE),
                              "new_with_type", 1, null,
                              "<input type=hidden name=spec_type value='" + specType.db + "'>");
      }
      ArrayList alTxts = new ArrayList();
      ArrayList alValues = new ArrayList();
      // The options follow the map's key iteration order, which a HashMap does not fix.
      if (null != m_specIdtoName)
      {
         String specId = null;
         String specName = null;
         Iterator it = m_specIdtoName.keySet().iterator();
         while (it.hasNext())
         {
            specId = (String) it.next();
            specName = (String) m_specIdtoName.get(specId);
            alTxts.add(specName);
            alValues.add(specId);
         }
      }
      else
      {
         // When useExplicitSpecType(true) has been called, the constructor's specType must be
         // non-null, because its db value is read here.
         String specType = m_useExplicitSpecType? this.specType.db : specBean.getType();
         String res[][] = null;
         // The two result sets are concatenated, lookup specs first and then primary specs,
         // whichever of the two types is bound.
         if(lkpIncluded==true && (specType.equals(SpecTypeEnum.LKP_SPEC_ENUM.db) || specType.equals(SpecTypeEnum.PRIMARY_SPEC_ENUM.db))) {
           ArrayList tmp = new ArrayList();
           res = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.LKP_SPEC_ENUM.db);
           for(int i=0; i<res.length; i++) {
             tmp.add(res[i]);
           }
           res = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
           for(int i=0; i<res.length; i++) {
             tmp.add(res[i]);
           }
           res = (String[][])tmp.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D);
         }
         // res is still null only when the merge above did not run, so this queries just the
         // single type.
         if(res == null)
   	        res = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, specType);
         if (0 != res.length)
         {
            for (int i = 0; i < res.length; i++)
            {
               // don't show spec that is generated from feed unless user requests it
               if (null == sGeneratedSpecToShow 
                   || res[i][1].equals(sGeneratedSpecToShow)
                   || false == res[i][1].endsWith(" (generated during feed)"))
               {
                  // Column 1 of each row is shown as the name and column 0 is posted as the id.
                  alTxts.add(res[i][1]);
             alValues.add(res[i][0]);
               }
            }
         }
      }
      // The two lists always grow together, so one loop copies both into the parallel arrays the
      // parent renders.
      selectTxts = new String[alTxts.size()];
      selectValues = new String[alValues.size()];
      for (int i = 0; i < selectTxts.length; i++)
      {
         selectTxts[i] = (String) alTxts.get(i);
         selectValues[i] = (String) alValues.get(i);
      }
      return super.getCurrent(request); 
   }

   /**
    * Reports the bean's type label and the chosen spec's name through a localized message. The
    * parent's summary is used only when there is no SpecBean.
    */
   public StringBuffer getAfter() { 
      if (null != specBean)
      {
         StringBuffer table = new StringBuffer("\n<table border=0><tr>\n");
         table.append(
         "<td>"
         + ctx.getMessage(
         ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,
         new Object[]{bean.getType(), specBean.getName()})
         + "</td>\n");
         table.append("</tr></table>\n");
         return table;
      }
      else {
         return super.getAfter(); 
      }
   };

   public void doSelect(HttpServletRequest request) throws AustinException
   {
       // The spec object inside the shared SpecBean is replaced, so every holder of that bean sees
       // the new spec.
       specBean.setBean(ctx.getCatalogMgr().getSpecById(Checks.checkSpecId(request.getParameter("sel_spec_id"))));
   }
}
