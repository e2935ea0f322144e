/*
 * Holds one comparison of a text path against a constant, with negation and override flags, and
 * prints it in the expression syntax. Before processing, evaluateProcessingExpression turns
 * lookup-table keys and relationship targets into item ids and stores them on the constant. It
 * reads m_path.m_node, which TextPath.getPosPath sets, so the path must be resolved first.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.console.common.AbstractSearchCriteria;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;

public class SimpleBinOpPredicate implements ISimplePredicate
{
	TextPath m_path;
	int m_iOp;
	ConstExpr m_expr;
	boolean m_bNegated;
	boolean m_bOverride;
	
	public SimpleBinOpPredicate(TextPath path, boolean bNegate, int iOp, ConstExpr expr, boolean bOverride)
	{
		m_path = path;
		m_iOp = iOp;
		m_expr = expr;
		m_bNegated = bNegate;
		m_bOverride = bOverride;
	}

	public String toString()
	 {
		// isempty takes no right operand, so the constant is left out, for example "{Spec/attr}
		// !isempty (override)".
		String sRightExpr = (sym.ISEMPTY == m_iOp ? "" : (" " + m_expr));
		String sOverride = (m_bOverride ? " (override)" : "");
		return "{" + m_path + "} " + opToStr() + sRightExpr + sOverride;
	}
	
	public String opToStr()
	{
		String sOp = null;
		switch(m_iOp)
		{
		case sym.IN:
			sOp = "in";
			break;
		case sym.EQ:
			sOp = "==";
			break;
		case sym.LT:
			sOp = "<";
			break;
		case sym.LE:
			sOp = "<=";
			break;
		case sym.GT:
			sOp = ">";
			break;
		case sym.GE:
			sOp = ">=";
			break;
		
		case sym.CONTAINS:
			sOp = "contains";
			break;
		case sym.STARTSWITH:
			sOp = "startswith";
			break;
		case sym.ENDSWITH:
			sOp = "endswith";
			break;
		case sym.EXACTMATCH:
			sOp = "exactmatch";
			break;
			
		case sym.ISEMPTY:
			sOp = "isempty";
			break;
		
		default:
			throw new AustinException("Invalid operator.");
		}
		// Negation becomes a "!" prefix on the operator word, for example "!contains".
		return (m_bNegated ? "!" : "") + sOp;
	}
	
	public boolean evaluateProcessingExpression(AustinContext ctx)
	{
		if (sym.ISEMPTY != m_iOp)
		{
			// For a lookup-table attribute, each key in the table is upper-cased and tested
			// against the constant with the operator. The item ids of matching entries are
			// collected.
			if (BasicTypeEnum.LOOKUP_TABLE_ENUM == m_path.m_node.getBasicType())
			{
				String sLkpId = m_path.m_node.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
				int iLkpid = StringUtils.checkInt(sLkpId, -1);
				ILookupTable lkpTable = ctx.getLkpMgr().getById(iLkpid);
				ILookupTable.ILkpValues[] aLkpValues = lkpTable.getValues();
				String sExpr = (String)m_expr.m_obj;
				MultiTypeList idList = new MultiTypeList();
				for (int i = 0; i < aLkpValues.length; i++)
				{
					String sKey = aLkpValues[i].getKey().toUpperCase();
					if (PosPathBinOpPredicate.evaluateString(m_iOp,sKey,sExpr))
						idList.addInt(aLkpValues[i].getItemId());
				}
				if (idList.size() > 0)
				{
					// The matched ids replace the constant's processing object, so later
					// processing compares ids instead of key text.
					m_expr.setProcessingObject(idList.toArrayInt());
				}
				else
				{
					return false;
				}
			}
			else if (BasicTypeEnum.RELATIONSHIP_ENUM == m_path.m_node.getBasicType())
			{
				// Index 0 holds the catalog name and index 1 the primary-key value that the
				// condition is built from.
				String[] relationData = (String[]) m_expr.m_obj;
				SearchPredicateEnum searchPredicateEnum = SearchUtils.convertSymOperatorToSearchPredicate(m_iOp);
				// The negation flag goes into the SQL condition, so a negated predicate is
				// resolved in the query itself.
				String sSqlForCondition = AbstractSearchCriteria.getSQLForCondition(searchPredicateEnum.num, relationData[1],m_bNegated, false);
				// quotes in the catalog name are doubled so it stays a single SQL literal
				String sCtgName = String.valueOf(relationData[0]).replace("'", "''");
				// Selects the ids of items in the named catalog whose primary key meets the
				// condition.
				String sQuery = "select itm_id\n" +
					"  from itm, ctg\n" +
					" where itm_container_id = ctg_id\n" +
					"   and ctg_name = '" + sCtgName + "'" +
					"\n   and itm_primary_key " + sSqlForCondition +
					"\n   and itm_next_version_id = 999999999";
				IQuery query = ctx.getDBContext().newQuery(sQuery);
				String[] itemIds = (String[]) query.execute(String1DProcessor.inst());
				// A null or empty result means no item matches, so the predicate reports false.
				if (null != itemIds && itemIds.length > 0)
					m_expr.setProcessingObject(itemIds);
				else
					return false;
			}
		}
		// isempty predicates and other attribute types leave the constant as it is and report
		// true.
		return true;
	}
}
