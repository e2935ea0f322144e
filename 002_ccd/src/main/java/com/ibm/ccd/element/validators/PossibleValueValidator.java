package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.ArraySet;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * This object provides a validation point for an <code>Entry</code>
 * object that is contained in an <code>EntryStructure</code>. it is responsible for validating
 * the related <code>Entry</code>s values as they relate to any possible value set for those
 * entries.
 *
 */
public class PossibleValueValidator implements IEntryValidator {

	public final static String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Ltd. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; 
	
	private static Logger logger = Logger.getLogger(PossibleValueValidator.class.getName());
		
    private ValidationError m_validErr;
	/**
	 * Filled on the first call that reaches a lookup or enumeration node and reused on every later
	 * call, so one validator instance must only serve entries of one node.
	 */
	private Set m_cachedValues;

	private AustinContext m_ctx;
	    
    public PossibleValueValidator(AustinContext ctx) {
    	m_ctx = ctx;
		m_cachedValues = null;
    }

	public ValidationError getValidationError() {
		return m_validErr;
	}	
	
    /**
     * 
     * @see IEntryValidator#isValid(EntryNode)
     */
    public boolean isValid(EntryNode entryNode) {
		
		// Cleared on every call so getValidationError reports only the outcome of the latest
		// isValid call; it stays null when the entry passes.
		m_validErr = null;
		
		try {
			
			//if there is nothing entered then we consider it to be valid.
			if (!entryNode.hasValue())
				return true;

			//		Is there a Possible Value Node for this one and if so what is it
			BasicTypeEnum enAttrType = entryNode.getNode().getBasicType();

			//		Validate this entry node's value against that Possible Value Node
			Object value = entryNode.getValue();
				
			// A string enumeration with a rule ignores the cached set and goes to the rule, which
			// may give a different set for each entry.
			boolean hasStringEnumerationRule = enAttrType==BasicTypeEnum.STRING_ENUMERATION_ENUM && null!=entryNode.getNode().getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db); 

			if (hasStringEnumerationRule){
				// String Enumeration Rule
				Set ruleset = getStringEnumerationRuleValues(m_ctx, entryNode.getNode(), entryNode);

				// The rule yields strings, so the value matches only by String equality.
				if (!ruleset.contains(value)) {
					m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM, entryNode);
					return false;
				}
					
			} else {
				
				// remember that cached value is not set to null if there is no possible values node set
				if (m_cachedValues == null) {
					if (enAttrType==BasicTypeEnum.LOOKUP_TABLE_ENUM) {
						m_cachedValues = getLookupValues(m_ctx, entryNode.getNode());
					}
					else if ((enAttrType==BasicTypeEnum.STRING_ENUMERATION_ENUM) || (enAttrType==BasicTypeEnum.NUMBER_ENUMERATION_ENUM)) {
						m_cachedValues = getEnumerationValues(entryNode.getNode());
					}
				}
				
				// Contains uses equals, so the value must have the set's element type: Integer
				// item ids for lookups, Double for number enumerations (the Double 3.0 matches a
				// facet "3", the String "3" does not). An empty set rejects every non-null value.
				if (value!=null && m_cachedValues!=null && !m_cachedValues.contains(value)) {
					m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM, entryNode);
					return false;
				}
			}
				
			return true;		
        } catch (AustinException e) {
            // Any failure while loading a lookup table or running the rule is reported as the same
            // invalid-value error as a mismatch.
            e.printStackTrace();
            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM, entryNode);
            return false;
        }
    }//isValid

	/**
	 * Utility method which returns a string set of possible values.
	 * Number enumeration values are converted to their string form.
	 */
	public static Set getPossibleValuesAsString(AustinContext ctx, INode node, EntryNode entryNode) throws AustinException{
		Set stringPossibleValues = new HashSet();
		Set possibleValues = getPossibleValues(ctx,node,entryNode);
		
		if (node.getBasicType()==BasicTypeEnum.NUMBER_ENUMERATION_ENUM){
			if (possibleValues.size()>0){
				Iterator it = possibleValues.iterator();
				while (it.hasNext()) {
					// Values are Doubles here, so a facet "5" comes back as "5.0".
					stringPossibleValues.add(""+it.next());	
				} 
			}
			else
				return stringPossibleValues;
		}
		else 
			stringPossibleValues = possibleValues;	
			
		return stringPossibleValues;	
	}

	
	/**
	 * Utility method which returns a set of possible values for an attribute
	 */
	public static Set getPossibleValues(AustinContext ctx, INode node, EntryNode entryNode) throws AustinException{

		BasicTypeEnum nodeType = node.getBasicType();
		        
		Set sret = new HashSet();
        
		//		Is there a Possible Value Node for this one and if so what is it
        if ((nodeType == BasicTypeEnum.STRING_ENUMERATION_ENUM) || (nodeType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM) ) {
			sret = getEnumerationValues(node);
			// Only when the node has no enumeration facet values is the rule consulted; it returns
			// an empty set when the node has no rule.
			if (0==sret.size())
				sret = getStringEnumerationRuleValues(ctx, node, entryNode);
		}
		if (BasicTypeEnum.LOOKUP_TABLE_ENUM==nodeType) 
			sret = getLookupValues(ctx, node);
		
		return sret;
        	
	}

	
	/*
	 *  number enumeration values are parsed into Doubles; values that cannot be parsed are skipped
	 */
	private static Set getEnumerationValues(INode node) throws AustinException{
		BasicTypeEnum nodeType = node.getBasicType();
		
		Set values = new HashSet();
			
		if (nodeType==BasicTypeEnum.STRING_ENUMERATION_ENUM) {
			
			values = new HashSet(node.getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db));
		}
		else if (nodeType==BasicTypeEnum.NUMBER_ENUMERATION_ENUM) {
			
			// Duplicate strings collapse here; "1" and "1.0" collapse later, once parsed to the
			// same Double.
			Set l = new HashSet(node.getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db));
			values = new HashSet(l.size());
			
			for (Iterator it = l.iterator();it.hasNext();) {
				String val = (String)it.next();
					
				try {
					double d = Double.parseDouble(val);
					Double dobj = new Double(d);
					values.add(dobj);
				} catch (NumberFormatException ex ) {
					// A facet value that is not a number is dropped, so it can never match.
					continue;
				}
			}
			return values ;
		}
		return values ;
		
	}
	
	private static Set getStringEnumerationRuleValues(AustinContext ctx, INode node, EntryNode entryNode ) throws AustinException{
				
		BasicTypeEnum nodeType = node.getBasicType();
		String enumRule = node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);

		Set values = new HashSet();
		IEntry entry = (null!=entryNode?entryNode.getEntry():null);
		// Without an entry node the id is -1, so results cached for one node-less call are shared
		// by all such calls.
		int entry_id = (null!=entryNode?entry.getId():-1);
		
		if (BasicTypeEnum.STRING_ENUMERATION_ENUM==nodeType && enumRule!=null){

			boolean compute = true;
			// The result set is keyed per node, but the entry-id key below is one slot for the
			// whole session, so the set cached for a node is reused only while the last saved
			// entry id is this entry's.
			String key = ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_"+node.getId();
			// check for a prior calculation on this same entry
			String entry_id_str = (String) ctx.getSessionContext().getFromSession(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_ENTRY_ID");
			// Ids are compared as strings, e.g. stored "42" matches entry 42.
			if (null!=entry_id_str && entry_id_str.equals(entry_id+"")){
				values = (Set) ctx.getSessionContext().getFromSession(key);
				if (null!=values){
					compute = false;
				}				
			}

			if (compute){
				Script sc = Script.getScript(ctx, new StringReader(enumRule), false);
				HashMap env = new HashMap();
				env  = EntryPopulator.buildBaseScriptEnv(entry, null, null, null);
				env  = EntryPopulator.buildRuleScriptEnv(entry, env, (null!=entryNode?entryNode.getNode().getPath():node.getPath()), "STRING ENUMERATION RULE", entryNode);
				// The script writes its allowed values into this map; they are read back after the
				// run.
				env.put(ScriptContextEnum.RULE_RESULT_ENUM.db,new HashMap());
				// modify flag to rerun rule for each set on occurrence
				// get the austin setting
				String austinSetting = StringUtils.checkString(Configuration.getValue(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db),"true");
				// Anything but exactly "true" turns per-occurrence rerun off.
				Boolean run_rule_per_occurrence = new Boolean(austinSetting.equals("true"));
				// get the rule
				env.put(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db,run_rule_per_occurrence);

				sc.run(ctx,"STRING ENUMERATION RULE []",env);

           		HashMap res = (HashMap) env.get(ScriptContextEnum.RULE_RESULT_ENUM.db);			
           		// Read back because the rule script may change the flag while it runs.
           		run_rule_per_occurrence = (Boolean) env.get(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db);
				ArrayList res_values = ScriptUtils.buildStringArrayListFromHashMap(res);

				//result is cleansed of nulls or blanks
				values = new ArraySet(res_values);

				// With rerun off the set is kept in the session for the next occurrence of the
				// same entry; with rerun on both keys are flushed so the next call runs the rule
				// again.
				if (!run_rule_per_occurrence){
					// save in session
					ctx.getSessionContext().saveIntoSession(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+ "_ENTRY_ID",entry_id+"");
					ctx.getSessionContext().saveIntoSession(key, values);
				} else {
					ctx.getSessionContext().flushSessionCacheByType(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+ "_ENTRY_ID");
					ctx.getSessionContext().flushSessionCacheByType(key);
				}
			}
		}
		return values ;
	}

	private static Set getLookupValues(AustinContext ctx, INode node) throws AustinException{

		BasicTypeEnum nodeType = node.getBasicType();

		Set values = new HashSet();
		
		//      Check for possible value nodes and if they exist then build a list of acceptable values
        //     this code will bypass unauthorized or invalid Lookup table references
        if (BasicTypeEnum.LOOKUP_TABLE_ENUM==nodeType) {
			// A missing or non-numeric table reference becomes -1.
			int lkp_table_id = StringUtils.checkInt(node.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db),-1);
                    ILookupTable lkp = null;
			try {
        		 lkp = ctx.getLkpMgr().getById(lkp_table_id, Const.MAX_VERSION);
			}
        		catch (AustinException e) {
        			// An invalid table yields an empty set, which makes isValid reject every
        			// non-null value of the node.
        			logger.debug("Attribute is associated with an invalid lookup table " + e);
        		}	
               	if (lkp!=null) {
	            	ILookupTable.ILkpValues[] lkpValues = lkp.getValues();
                	
                	if (lkpValues!=null && lkpValues.length>0) 
   	        			for (int i=0;i<lkpValues.length;i++) 
   	        				values.add(new Integer(lkpValues[i].getItemId()));
   	        		else 
   	        			return values;
                	}
        		}
        return values;
	}	

}
