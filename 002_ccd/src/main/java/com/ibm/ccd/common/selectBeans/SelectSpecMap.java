/*
 * Builds a drop-down of existing spec maps that fit the map held in the MapBean, so the user can
 * pick one. getCurrent uses the bean's map type to work out which map types to query and which
 * source and destination ids to match. It keeps only the matching rows as the choices, sets the
 * select, edit, view and new form mappings, and calls the parent's getCurrent last, once these
 * fields are filled. doSelect loads the map whose id was posted as spec_map_id into the bean, and
 * getAfter prints that map's name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.MapBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
* See parent class.
*/
public class SelectSpecMap extends DropDownSelectBean {
  //----------------------------------------------------------------------------
  // class data members

  public static final String copyright =
  "Licensed Material - Property of Example Vendor , 5724-I68. "
    + "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with Example Vendor";

  private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecMap.java#6 $";
  private final static String cvsTagName =   "$Name$";


  //----------------------------------------------------------------------------
  // instance data members
  private String map_type = "";


  //----------------------------------------------------------------------------
  // constructors

  /**
  *  constructor.
  */
  public SelectSpecMap(AustinContext ctx,
    MapBean map, INamed srcspec, INamed dstspec) throws AustinException
  {
    // Passes an empty whichBean, so the prefix is just "src_dst_map".
    this(ctx, map, srcspec, dstspec, "");
  }


  /**
  *  constructor.
  */
  public SelectSpecMap(AustinContext ctx,
    MapBean map, INamed srcspec, INamed dstspec, String whichBean)
    throws AustinException
  {
    super(ctx, map);
    map_type = map_type;
    // A null whichBean counts as empty; a whichBean of "2" gives the prefix "src_dst_map2".
    prefix = "src_dst_map"+(whichBean!=null?whichBean:"");
  }

  //----------------------------------------------------------------------------
  // methods


  /**
  * See parent.
  */
  public StringBuffer getCurrent(HttpServletRequest request)
    throws AustinException
  {
    MapBean mBean = (MapBean)this.bean;
    java.util.ArrayList types = new java.util.ArrayList();
    java.util.ArrayList src_ids = new java.util.ArrayList();
    java.util.ArrayList dst_ids = new java.util.ArrayList();
    // The stored db name is turned into a SpecMapType and checked by reference against three
    // constants; entry j of types goes with entry j of src_ids and dst_ids.
    SpecMapType enumFromDbName = SpecMapType.getEnumFromDbName(mBean.getMapType());
    if (SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM == enumFromDbName)
    {
      // For a file-spec-to-catalog map, bean 0 is the spec and bean 1 the catalog. For spec 7 and
      // catalog 12 whose spec is 3, the pairs are (7→3) for spec-to-spec maps and (7→12) for
      // spec-to-catalog maps.
      types.add(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM);
      types.add(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM);
      src_ids.add(new Integer(((SpecBean)mBean.getBean(0)).getBean().getId()));
      src_ids.add(new Integer(((SpecBean)mBean.getBean(0)).getBean().getId()));
      dst_ids.add(new Integer(((CatalogBean)mBean.getBean(1)).getBean().getSpec().getId()));
      dst_ids.add(new Integer(((CatalogBean)mBean.getBean(1)).getBean().getId()));

    }
    else if (SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM == enumFromDbName)
    {
      // Here bean 0 is the catalog and bean 1 the market spec: first the catalog's spec is matched
      // to the market spec, then the catalog itself is matched to it.
      types.add(SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM);
      types.add(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM);
      src_ids.add(new Integer(((CatalogBean)mBean.getBean(0)).getBean().getSpec().getId()));
      src_ids.add(new Integer(((CatalogBean)mBean.getBean(0)).getBean().getId()));
      dst_ids.add(new Integer(((SpecBean)mBean.getBean(1)).getBean().getId()));
      dst_ids.add(new Integer(((SpecBean)mBean.getBean(1)).getBean().getId()));
    }
    else if (SpecMapType.CATALOG_CATALOG_MAP_ENUM == enumFromDbName)
    {
      // A catalog-to-catalog map needs one pair only. Any other map type leaves all three lists
      // empty, so the loop below adds nothing and the drop-down is empty.
      types.add(SpecMapType.CATALOG_CATALOG_MAP_ENUM);
      src_ids.add(new Integer(((CatalogBean)mBean.getBean(0)).getBean().getId()));
      dst_ids.add(new Integer(((CatalogBean)mBean.getBean(1)).getBean().getId()));
    }
    // now we have our lists try to find appropriate objects
    this.viewOnly = !this.ctx.getSecurityContext()
        .hasAccess(ObjectActionInfo.Spec__modify_spec_map);

    // The select mapping posts the chosen id under spec_map_id, the same parameter doSelect reads.
    this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
        new String[] {    "",
            "spec_map_id"});
    this.fmEdit = new FormMapping(Tools.getURL(
        this.ctx, ResourceList.PAGE_OBJ_SPEC_MAP), "edit_map",4,
        new String[] {    "",
            "spec_map_id"});
    this.fmView = new FormMapping(Tools.getURL(
        this.ctx, ResourceList.PAGE_OBJ_SPEC_MAP), "view_map",4,
        new String[] {    "",
            "spec_map_id"});
    // a new map is created from the map type alone
    this.fmNew = new FormMapping(Tools.getURL(this.ctx, ResourceList.PAGE_OBJ_SPEC_MAP),
        "new_map_with_type_and_beans",5,null);
    // fmNew has no field names, so this extra pair is all that carries the map type to the new-map
    // page.
    this.fmNew.setExtraJS(new String[]{"map_type", mBean.getMapType()});
    java.util.ArrayList texts = new java.util.ArrayList();
    java.util.ArrayList values = new java.util.ArrayList();
    String[][] res;
    int object_map_id, src_object_id, dst_object_id;
    String object_map_name;
    // For each candidate type j, this fetches every map of that type and keeps those whose source
    // and destination equal the j-th ids.
    for(int j = 0; j < types.size(); j++)
    {
      SpecMapType current_type = (SpecMapType)types.get(j);
      // [0] => object_map_id, [1] => object_map_name,
      // [2] => src_object_id, [3] => dst_object_id
      res = QueryExec.getSpecMapListByType(this.ctx,
                                           this.eff_comp_id, current_type.db,
                                           Const.MAX_VERSION, Const.MAX_VERSION);
      // A type with no stored maps adds nothing.
      if (0 == res.length)
        continue;
      for(int i = 0; i < res.length; i++)
      {
        // The ids are parsed with -1 given as the fallback value.
        object_map_id = StringUtils.checkInt(res[i][0], -1);
        object_map_name = res[i][1];
        src_object_id = StringUtils.checkInt(res[i][2], -1);
        dst_object_id = StringUtils.checkInt(res[i][3], -1);
        // A row is kept only when both its source and destination ids match the pair at index j.
        if ((src_ids.size() == 0 && dst_ids.size() == 0) ||
            (   src_object_id == ((Integer)src_ids.get(j))
                    .intValue()
             && dst_object_id == ((Integer)dst_ids.get(j))
                    .intValue()))
        {
          // The id string is the option's value and the map name is its text, added in the same
          // order so the two lists stay parallel.
          values.add(""+object_map_id);
          texts.add(object_map_name);
        }
      }
    }
    // Empty lists give empty arrays rather than null.
    this.selectTxts = (String[])texts.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    this.selectValues = (String[])values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    return super.getCurrent(request);
  }




  /**
  * See parent.  This bean produces the string:
  *<br>Selected Map: <b><i>map_name</i></b>.
  */
  public StringBuffer getAfter()
  {
    StringBuffer sb = new StringBuffer("<table> <tr>\n");
    // The output is two localized messages, then the current map name in bold.
    sb.append(new StringBuffer().append("<td>")
      .append(this.ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED)
        .toString())
      .append(this.ctx.getMessage(ResourceList.AUSTINBEANS_INFO_MAPPING)
        .toString())
      .append(": <b>")
      .append(((MapBean)this.bean).getName())
      .append("</b> ")
      .append(" </td>\n").toString());
    sb.append("</tr></table>\n");
    return sb;
  }



  /**
  * See parent.  Sets the request and puts the map with the submitted id
  * into the bean.
  */
  public void doSelect(HttpServletRequest request)
    throws AustinException
  {
    // The request is stored first; the posted spec_map_id is passed through Checks.checkCatalogId
    // and then looked up, and the map found replaces the one in the bean.
    this.setRequest(request);
    ISpecMap newMap = this.ctx.getCatalogMgr()
                              .getSpecMapById(
                                Checks.checkCatalogId(request.getParameter(
                                "spec_map_id")));
    ((MapBean)this.bean).setBean(newMap);

  }
}
