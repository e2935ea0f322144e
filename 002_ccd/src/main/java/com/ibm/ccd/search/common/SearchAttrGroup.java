/*
 * Represents a search template stored as two records that share one id: a generic attribute-group
 * record typed as a search template, and a search-specific record holding container, step, user
 * and name. Constructors build or wrap the pair, and insert, update and setName write to both
 * records. The static methods read templates by id or name in the current company, delete a
 * template with its node rows, and build name maps. The name maps list templates stored under the
 * default user id, and for non-admin users they add that user's own templates.
 */
package com.ibm.ccd.search.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAgdAttrGroupDynNodeTable;
import com.ibm.ccd.common.gendb.GenCtgAgnAttrGroupNodeTable;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroup;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.interfaces.IAttrGroup;

import java.util.HashMap;
import java.util.Map;

public class SearchAttrGroup extends AttrGroup {

	/**
	 * The copyright notice for IBM licensed material.
	 */
	public static final String copyright = "Licensed Material - "
    + "Property of IBM , " + "5724-I68. " + "(C) Copyright IBM Corp. " + "2000, 2004 "
    + "- All Rights Reserved. "
    + "US Government Users Restricted Rights " 
    + "- Use, duplication or disclosure restricted "
    + "by GSA ADP Schedule Contract with IBM Corp.";

	// ------- Attributes --------
	private GenRssRsaSearchAttrGroup m_genRsa = null;
	private AttrGroup m_attrGroup;

	/**
	 * Shared by all instances; the static lookups use it to log errors before returning null or a
	 * partial map.
	 */
	private static Logger logger = Logger.getLogger(SearchAttrGroup.class
			.getName());

	// ------- Constructors ----------

	public SearchAttrGroup(AustinContext ctx, int groupId, int companyId,
      int userId, int containerId, int stepId,
			String name, String desc) {
		// admin users store the template under the default user id
		this(new GenRssRsaSearchAttrGroup(groupId, companyId, 
                                      ctx.getSecurityContext()
                                        .hasAccessToObjectActionForUser(userId,
                                                                        companyId,
                                                                        ObjectActionInfo.Admin__access)?
                                      Checks.USER_ID_DEFAULT_VALUE:userId, 
                                      containerId, stepId, name), 
				new GenCtgAtgAttrGroup(groupId, companyId, name, 
							AttributeGroupTypeEnum.SEARCH_TEMPLATE_ENUM.db, desc));
	}
	
	/**
	 * Uses the context's company and current user, with an empty name and description, so callers
	 * set the name before insert.
	 */
	public SearchAttrGroup(AustinContext ctx, int groupId, int containerId, int stepId) {
		this(ctx, groupId, ctx.getCompanyId(), ctx.getSecurityContext().getUserId(), containerId, stepId, "", "");
	}
	
	/**
	 * Wraps records that already exist. The base class holds the attribute-group record as
	 * m_genAtg, and this class keeps the search record.
	 */
	protected SearchAttrGroup(GenRssRsaSearchAttrGroup genRsa, GenCtgAtgAttrGroup genAtg) {
		super(genAtg);
		m_genRsa = genRsa;
	}

	// ----- Methods --------
	public static boolean exists(AustinContext ctx, String name) throws AustinException {
		// Checks only the search-record table, by name within the context's company.
		return GenRssRsaSearchAttrGroupTable.getByName(ctx, ctx.getCompanyId(), name) != null;
	}

	/**
	 * Only a missing search record yields null here, and the attribute-group record is passed as
	 * read. A lookup error is logged and also returns null.
	 */
	public static IAttrGroup getById(AustinContext ctx, int id) {
		try {
			GenRssRsaSearchAttrGroup agr = GenRssRsaSearchAttrGroupTable.getById(ctx, id);
			GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getById(ctx, id);
			if( agr == null )
				return null;
			return new SearchAttrGroup(agr, atg);
		} catch (AustinException e) {
			logger.error("Error retrieving SearchAttrGroup", e);
			return null;
		}
	}


	/**
	 * Both records are looked up by name in the context's company, and null is returned unless
	 * both exist.
	 */
	public static IAttrGroup getByName(AustinContext ctx, String name) {
		try  {
			GenRssRsaSearchAttrGroup agr = GenRssRsaSearchAttrGroupTable.getByName(ctx, ctx.getCompanyId(), name);
			GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx,  ctx.getCompanyId(), name);
			if( agr == null || atg == null )
				return null;
			return new SearchAttrGroup(agr, atg);
		} catch (AustinException e) {
			logger.error("Error retrieving SearchAttrGroup", e);
			return null;
		}
	}

	
	/**
	 * The attribute-group record is written before the search record, and both use the ids already
	 * set on them.
	 */
	public void insert(AustinContext ctx) throws AustinException {
		GenCtgAtgAttrGroupTable.insertAll(ctx, m_genAtg);
		GenRssRsaSearchAttrGroupTable.insert(ctx, m_genRsa);
	}
	public void update(AustinContext ctx) throws AustinException {
		GenCtgAtgAttrGroupTable.update(ctx, m_genAtg);
		GenRssRsaSearchAttrGroupTable.update(ctx, m_genRsa);
	}
	
	/**
	 * Keeps both records on the same id, which the lookups and delete depend on.
	 */
	private void setId(int id) {
		m_genAtg.setId(id);
		m_genRsa.setId(id);
	}
	
	public int getContainerId() {
		return m_genRsa.getContainerId();
	}
	
	/**
	 * Id and name are read from the search record; setName keeps the generic record's name in
	 * step.
	 */
	public int getId() {
		return m_genRsa.getId();
	}

	public String getName() {
		return m_genRsa.getName();
	}

	public int getStepId() {
		return m_genRsa.getStepId();
	}

	public void setName(String name) {
		m_genRsa.setName(name);
		m_genAtg.setName(name);
	}

  /**
   * Removes the dependent dynamic-node and node rows first, then the attribute-group record, then
   * the search record. It returns true whenever no exception is thrown.
   */
  public static boolean delete(AustinContext ctx, int attrGroupId) throws AustinException {
    int companyId = ctx.getCompanyId();

    GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupId(ctx, attrGroupId);
    GenCtgAgnAttrGroupNodeTable.delByAttrGroupId(ctx, attrGroupId);
    GenCtgAtgAttrGroupTable.delById(ctx, attrGroupId);

    GenRssRsaSearchAttrGroupTable.delById(ctx, attrGroupId);
    return true;
  }


	public static Map getSearchAttrGroupNames(AustinContext ctx, int containerId, int stepId) {
    	Map hmSearchAttrGroups = new HashMap();
        int userId = ctx.getSecurityContext().getUserId();
		try {
			// The first query loads templates stored under the default user id, which the
			// constructor uses for admin-created templates. Each result row maps column 0 to
			// column 1.
			String[][] res = QueryExec.getAllSearchAttrGroupForContainer(ctx, ctx.getCompanyId(), containerId, stepId, Checks.USER_ID_DEFAULT_VALUE);
			int i;
			for(i=0; i<res.length; i++)
			{
				hmSearchAttrGroups.put(res[i][0], res[i][1]);
			}
      // non-admin users also see their own templates
      boolean bIsAdminUser = ctx.getSecurityContext().hasAccessToObjectActionForUser(userId, ctx.getCompanyId(), ObjectActionInfo.Admin__access);
      // Admin templates are already covered by the first query, so only non-admins run a second
      // query for their own templates. A key already present is overwritten by the later put.
      if (!bIsAdminUser) {
        res = QueryExec.getAllSearchAttrGroupForContainer(ctx, ctx.getCompanyId(), containerId, stepId, userId);
        for(i=0; i<res.length; i++)
        {
          hmSearchAttrGroups.put(res[i][0], res[i][1]);
        }
      }
		} catch (AustinException e) {
			// The error is logged and the map is returned with whatever was added before the
			// failure, possibly empty.
			logger.error("Error retrieving the search template:" + e);
		}
		return hmSearchAttrGroups;
	}

 /**
  * Same two-pass merge as the container/step overload, but across all containers at the default
  * step id. Each value is a two-element array of result columns 1 and 2.
  */
 public static Map getSearchAttrGroupNames(AustinContext ctx) {
    Map hmSearchAttrGroups = new HashMap();
    int userId = ctx.getSecurityContext().getUserId();
    try {
      String[][] res = QueryExec.getAllSearchAttrGroup(ctx, ctx.getCompanyId(), Checks.STEP_ID_DEFAULT_VALUE, Checks.USER_ID_DEFAULT_VALUE);
      int i;
      for(i=0; i<res.length; i++)
      {
        hmSearchAttrGroups.put(res[i][0], new String[] {res[i][1], res[i][2]});
      }
      boolean bIsAdminUser = ctx.getSecurityContext().hasAccessToObjectActionForUser(userId, ctx.getCompanyId(), ObjectActionInfo.Admin__access);
      if (!bIsAdminUser) {
        res = QueryExec.getAllSearchAttrGroup(ctx, ctx.getCompanyId(), Checks.STEP_ID_DEFAULT_VALUE, userId);
        for(i=0; i<res.length; i++)
        {
          hmSearchAttrGroups.put(res[i][0], new String[] {res[i][1], res[i][2]});
        }
      }
    } catch (AustinException e) {
      logger.error("Error retrieving the search template:" + e);
    }
    return hmSearchAttrGroups;
  }

	/**
	 * For id 7 and name "Spring" this gives "SearchTemplate Id: [7] Name: [Spring]" followed by a
	 * newline.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer("SearchTemplate Id: [")
			.append(getId()).append("] Name: [").append(getName()).append("]\n");
		return res.toString();
	}


}
