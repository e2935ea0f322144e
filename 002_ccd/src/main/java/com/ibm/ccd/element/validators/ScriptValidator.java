/*
 * Compiles a validation rule script once, then checks each entry node's value by running that
 * script. The script gets a context map holding the entry, the node and the value, and reports its
 * verdict as a Boolean under the rule-result key. isValid records any failure in m_validErr, which
 * getValidationError returns, so callers read the error after each isValid call and before the
 * next one. Output the script writes to its error writer becomes either the failure message or
 * part of the entry's script results.
 */
package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.StringReader;
import java.util.HashMap;

/**
 *
 * This object provides a validation point for an <code>Entry</code>
 * object that is contained in an <code>EntryStructure</code>. it is responsible for validating
 * the related <code>Entry</code>s values by running a validation rule script against them.
 *
 */
public class ScriptValidator implements IEntryValidator {

	public final static String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Ltd. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; 
	
	private static Logger logger = Logger.getLogger(ScriptValidator.class.getName());

    Script m_sc;
    AustinContext m_ctx;
    /**
     * Holds only the outcome of the latest isValid call, since each call clears it first.
     */
    ValidationError m_validErr;
    /**
     * Set only when compilation fails, and used as the failure message for entries with a value.
     */
    private String m_compileErr;
        
    public ScriptValidator(AustinContext ctx,String rule) {
    	m_ctx = ctx;
        try {
            // The rule is compiled once here; if that fails m_sc stays null and isValid fails
            // every entry with a non-null value, reporting the compile error.
            m_sc = Script.getScript(ctx, new StringReader(rule), false);
        } catch (AustinException e) {
        	logger.debug(e);
            m_sc = null;
            m_compileErr = "\n Exception Compiling Validation Script. "+e+" \n";
            e.printStackTrace();
        }
    }

    /**
     * 
     * @see IEntryValidator#isValid(EntryNode)
     */
    public boolean isValid(EntryNode entryNode) {
		
		m_validErr = null;
		
		try {
            HashMap hmContext = new HashMap();
            StringBuffer buf = new StringBuffer();
            // The error writer fills buf, which later becomes either the rule's failure message or
            // text appended to the entry's script results.
            hmContext.put(ScriptContextEnum.ERR_ENUM.db,ScriptUtils.getPrintWriter(buf, "NONE", "VALIDATION RULE"));
            hmContext.put(ScriptContextEnum.OUT_ENUM.db, com.ibm.ccd.common.util.Const.SYSTEM_ERR_PW);
            hmContext.put(ScriptContextEnum.WRN_ENUM.db,com.ibm.ccd.common.util.Const.SYSTEM_ERR_PW);
            // The entry is exposed to the script twice: under the key for its own script context
            // type and as the current entry.
            hmContext.put(entryNode.getEntry().getScriptContextType().db,entryNode.getEntry());
            hmContext.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db,entryNode.getEntry());
            hmContext.put(ScriptContextEnum.CURRENT_ENTRY_NODE_ENUM.db,entryNode);
            Object value = entryNode.getValue();
            if (null==m_sc && null!=value){
            	m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.VALIDATION_RULE_ENUM, entryNode,
            			null!=m_compileErr ? m_compileErr : "\n Validation Script could not be compiled. \n");
            	return false;
            }
            // A null value skips the rule entirely, so an empty entry passes.
            if (null!=m_sc && null!=value){
            	hmContext.put(ScriptContextEnum.RULE_VALUE_ENUM.db,value);
                m_sc.run(m_ctx,"VALIDATION RULE []",hmContext);
                Boolean b = (Boolean) hmContext.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
				// A rule that never sets a result counts as a failure.
				if (null==b)b=Boolean.FALSE;
		        if (!b){
					m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.VALIDATION_RULE_ENUM, entryNode,buf.toString());
					return false;
		        }	
            }
            // write the BUF contents to the script results buffer for this entry.
            StringBuffer sb = entryNode.getEntry().getScriptResults();
            // Reached only when the value passes or is null, so failing entries add nothing to the
            // script results.
            sb.append("\n\n Script output for VALIDATION RULE defined by : "+entryNode.getNode().getPath()+" \n");
            sb.append("----------------------------------------------------------\n");
            sb.append(buf.toString());
			return true;
		} catch (AustinException e) {
			// Any output already written to buf is dropped here; the message carries only the
			// exception text.
			String ee = "\n Exception Evaluating Validation Script. "+e+" \n";
			m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.VALIDATION_RULE_ENUM, entryNode,ee);
			return false;
		}
    }//isValid

	public ValidationError getValidationError() {
		return m_validErr;
	}	

}
