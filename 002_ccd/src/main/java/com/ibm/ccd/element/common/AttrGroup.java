/*
 * Wraps one attribute-group row (m_genAtg) and its optional per-locale rows (m_genAgl), exposing
 * type, name, description, id and a locale set that is built lazily. save picks insert or update
 * by whether the id still holds the default value. insert checks that the name is unused, takes a
 * sequence id, then writes the group row and one locale row per locale. update rewrites the group
 * row and re-versions the locale rows for the current catalog version. addLocales and
 * removeLocales change only the in-memory set and clear the view manager's cache for this group;
 * the database changes only on save.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAglAttrGroupLocale;
import com.ibm.ccd.common.gendb.GenCtgAglAttrGroupLocaleTable;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
* This is the implementation of our "attribute group" (AttrGroup) 
* IAttrGroup interface.
* <br><br>
*/
public class AttrGroup
implements IAttrGroup
{
  
  public static final String copyright = "Licensed Material - Property of IBM " +
    ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Backing row that every accessor reads, so it must be non-null; no constructor checks this.
   */
  protected GenCtgAtgAttrGroup m_genAtg = null;

  /**
   * Read only by lazyInitLocales; may be null, in which case the locale set starts empty.
   */
  protected GenCtgAglAttrGroupLocale[] m_genAgl = null;

  /**
   * Null until first access or setLocales; once built, it is not rebuilt from m_genAgl.
   */
  private Set m_locales = null;
  /**
   * Nothing in this class changes it, so getVersionId always returns Const.MAX_VERSION.
   */
  private int m_versionId = Const.MAX_VERSION;

  private static final String DELIMITER = "::";

  private static Logger logger = Logger.getLogger(AttrGroup.class.getName());

  /**
  * Attribute Group Constants - these define what can be included in an attr group
  */

  public static final String AGN_INCLUDED_ROOT     = "R";
  /**
  * Attribute Group Constants - these define what can be included in an attr group
  */
  public static final String AGN_INCLUDED_GROUPING = "G";
  /**
  * Attribute Group Constants - these define what can be included in an attr group
  */
  public static final String AGN_INCLUDED_LEAF     = "L";
  /**
  * Attribute Group Constants - these define what can be included in an attr group
  */
  public static final String AGN_INCLUDED_NONE     = "N";

  /////////////////////////////////////////////////////////////////////////
  //
  //  Constructors
  //
  /////////////////////////////////////////////////////////////////////////

  public AttrGroup( int iCompanyId, String sName, 
                    AttributeGroupTypeEnum type, String sDescription)
  {
    // The default id marks the group as unsaved, so a later save inserts rather than updates.
    this (iCompanyId, Checks.ATTR_GROUP_ID_DEFAULT_VALUE, sName, type, sDescription);
  }

  public AttrGroup( int iCompanyId, int iId, String sName, 
                    AttributeGroupTypeEnum type, String sDescription)
  {
    // Stores the enum's db string; getType maps it back through getEnumFromDbName.
    this (new GenCtgAtgAttrGroup (iId, iCompanyId, sName, type.db, sDescription));
  }

  public AttrGroup( GenCtgAtgAttrGroup genAtg)
  {
      // No locale rows are given, so getLocales will yield an empty set.
      this(genAtg, null);
  }
    
  public AttrGroup( GenCtgAtgAttrGroup genAtg,
                    GenCtgAglAttrGroupLocale[] aLocales)
  {
    this.m_genAtg = genAtg;
    this.m_genAgl = aLocales;
  }

  /////////////////////////////////////////////////////////////////////////
  //
  //  IAttrGroup interface
  //
  /////////////////////////////////////////////////////////////////////////

  public AttributeGroupTypeEnum getType()
  {
    return AttributeGroupTypeEnum.getEnumFromDbName (m_genAtg.getType());
  }

  public Set getLocales()
  {
    if (m_locales == null)
    {
      lazyInitLocales();
    }
    // Callers get a read-only view; changes must go through setLocales, addLocales or
    // removeLocales.
    return Collections.unmodifiableSet(m_locales);
  }

    public void setLocales(Set locales)
    {
        // Copies into a fresh set so later changes to the argument are not seen; a null argument
        // gives an empty set, and unlike add/remove no cache is cleared.
        m_locales = new HashSet();
        if(locales != null)
            m_locales.addAll(locales);
    }

    public void removeLocales(AustinContext ctx, Set locales)
    {
        // Stored locales are loaded first so that removal works on them instead of on a null set.
        if(m_locales == null)
            lazyInitLocales();
        m_locales.removeAll(locales);
        // Nothing is written to the database here; the change is persisted only by save.
        ctx.getCtgViewMgr().cleanCacheForAttrGroup(getId());
    }

  public void addLocales(AustinContext ctx, Set locales)
  {
    if (m_locales == null)
    {
        lazyInitLocales();
    }
    m_locales.addAll(locales);
    ctx.getCtgViewMgr().cleanCacheForAttrGroup(getId());
  }

  private void lazyInitLocales()
  {
      m_locales = new HashSet();
      if(m_genAgl != null)
      {
          for(int i=0; i<m_genAgl.length; i++)
          {
              // Each stored locale string is turned into a Locale, so the set holds Locale objects
              // that insert and update later cast back.
              m_locales.add(LocaleUtils.getLocaleFromLocaleString(m_genAgl[i].getLocale()));
          }
      }
      else
      {
          return;
      }
  }

    /////////////////////////////////////////////////////////////////////////
    //
    //  API to modify the AttrGroup
    //
    /////////////////////////////////////////////////////////////////////////

    public void save(AustinContext ctx)
        throws AustinException
    {
        // For example, an AttrGroup built from (company, name, type, description) still has the
        // default id and is inserted, while one loaded with a real id is updated.
        if(getId() == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
            insert(ctx);
        else
            update(ctx);
    }

    protected void update(AustinContext ctx)
        throws AustinException
    {
        // update the ATG table.
        GenCtgAtgAttrGroupTable.update(ctx, m_genAtg);

        // now update the AGL table

        int currentVersionId = ctx.getCatalogMgr().getCurrentVersion();
        // get the locales that need to be stored.
        Set locales = this.getLocales();

        int cmpId = ctx.getCompanyId();
        int id = this.getId();
        IDBContext dbCtx = ctx.getDBContext();

        String sql="";

        // Removes rows already opened in this same version and still open, so saving twice in one
        // version replaces them instead of duplicating them.
        sql = "delete from " +
              "tctg_agl_attr_group_locale" +
              " where " +
              "agl_version_id" + 
              " = " + 
              currentVersionId +
              " and agl_company_id = " +
              cmpId +
              " and agl_attr_group_id = " +
              id +
              " and agl_next_version_id = " +
              Const.MAX_VERSION;

        dbCtx.executeUpdate(sql);

        // Closes rows opened in earlier versions: with current version 7, an open row from version
        // 5 gets next version 6 and is kept as history.
        sql = "update " +
              "tctg_agl_attr_group_locale" +
              " set agl_next_version_id = " +
              ( currentVersionId - 1 ) +
              " where agl_company_id = " +
              cmpId +
              " and agl_attr_group_id = " +
              id +
              " and agl_next_version_id = " +
              Const.MAX_VERSION +
              " and " +
              "agl_version_id" +
              " < " +
              currentVersionId;

        // The delete, close and insert steps must run in this order; inserting first would let the
        // delete remove the new rows.
        dbCtx.executeUpdate(sql);

        // now insert the corresponding AGLs into the table.

        for(Iterator it=locales.iterator(); it.hasNext(); )
        {
            Locale locale = (Locale) it.next();
            // Concatenation yields Locale.toString, the same string form insert stores.
            String localeStr = locale + "";

            // Values go in column order: group id, company, locale (escaped), version, and
            // MAX_VERSION as the open next version.
            sql = "insert into " +
                  "tctg_agl_attr_group_locale" +
                  " values(" +
                  id +
                  "," +
                  cmpId +
                  ", '" +
                  StringUtils.escapeSqlExact(localeStr) +
                  "', " +
                  currentVersionId +
                  ", " +
                  Const.MAX_VERSION +
                  ")";

            dbCtx.executeUpdate (sql);
        }
    }

  private void insert(AustinContext ctx)
    throws AustinException
  {
    AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);

    // Any id other than the default means a group with this name already exists.
    if(gatherer.getIdByName(getName()) != Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
    {
      throw new AustinException("Attr group with name: ["+getName() +
                                "] already exists in the db");
    }

    // The id is set before insertAll so the group row and its locale rows carry the same id.
    setId(GenCtgAtgAttrGroupTable.getSequence(ctx));

    GenCtgAtgAttrGroupTable.insertAll(ctx, m_genAtg);

    // now for the AGLs
    int id = getId();
    int versionId = ctx.getCatalogMgr().getCurrentVersion();
    int cmpId     = ctx.getCompanyId();

    Iterator it    = getLocales().iterator();

    while(it.hasNext())
    {
        //for a new attrgroup, the next_version_id should equal
        //the current version id

      String locale = ((Locale) it.next()).toString();

      // Unlike update, which opens rows with MAX_VERSION, a new group's rows use the current
      // version as both version and next version.
      GenCtgAglAttrGroupLocaleTable.insert (ctx, new GenCtgAglAttrGroupLocale(id, cmpId, locale, versionId, versionId));
      
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // Static methods
  //
  //////////////////////////////////////////////////////////////////////////////

  public static boolean isNodeIncluded(int iNodeId, ArrayList alNodes)
  {
      boolean bRtn = false;

      // A null list counts as not included.
      if (alNodes == null)
      {
          return bRtn;
      }

      String sList = "";

      // A linear scan that returns true at the first node whose id matches; for ids [3, 8] and
      // iNodeId 8 it stops at the second element.
      for (int i=0; i<alNodes.size(); i++)
      {
          // Each element must be an INode, otherwise the cast throws ClassCastException.
          INode node = (INode) alNodes.get(i);

          if (node.getId() == iNodeId)
          {
              return true;
          }
          sList += (sList.length() > 0 ?
                     ", " : "");
          sList += node.getId();
      }

      return bRtn;
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // ACCESSOR/MUTATORS
  //
  //////////////////////////////////////////////////////////////////////////////


  private void setId(int id)
  {
    // Private because only insert assigns an id, taken from the table sequence.
    m_genAtg.setId(id);
  }

  public int getId()
  {
    return m_genAtg.getId();
  }

  public String getName()
  {
    return m_genAtg.getName();
  }
  
  public void setName(String name)
  {
      m_genAtg.setName(name);
  }

  public String getDescription()
  {
    return m_genAtg.getDescription();
  }
  
  public void setDescription(String desc)
  {
      m_genAtg.setDescription(desc);
  }

  public int getVersionId()
  {
    return m_versionId;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // Shows only id and name, not type, description or locales.
    sb.append("AttrGroup Id: ["+this.getId() + "] Name: ["+getName()+"]\n");
    return sb.toString();
  }

  /**
   * Command-line lookup that prints the group found by name for a given company id.
   */
  public static void main(String[] argv)
  {
    AustinContext ctx = null;
    try
    {
      ctx = AustinContext.getInitializedContext("trigo", "Admin");
    }
    catch (Exception e)
    {
      System.out.println("getInitializedContext failed: " + e);
      // Exits at once because nothing below can run without a context.
      System.exit(0);
    }

    HashMap hmParameters = TestUtils.parseInputParameters (argv);

    try
    {
      String sAttrGroupName = (String) hmParameters.get("name");
      String sCompanyId     = (String) hmParameters.get("company_id");

      // A missing or non-numeric company id throws here, and the catch below prints it.
      int iCompanyId  = Integer.parseInt (sCompanyId);

      // The effective company is set before the gatherer is made, so the name lookup runs for that
      // company.
      ctx.getSecurityContext ().setEffCmpId (iCompanyId);

      AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);

      IAttrGroup ag   = gatherer.getByName(sAttrGroupName);
      System.out.println("ag:[" + ag + "]");

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    System.exit(0);
  }
}
