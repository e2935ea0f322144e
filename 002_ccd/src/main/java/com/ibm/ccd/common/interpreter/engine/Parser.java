package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.OperationInfo;
import com.ibm.ccd.common.util.Const;

import java.util.ArrayList;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * This class provides some extensions to the standard parser.
 * 
 */
public class Parser extends java_cup.runtime.lr_parser
{
    public Parser ()
    {
        super();
    }
    
    public Parser (java_cup.runtime.Scanner scanner)
    {
        super(scanner);
    }

    
    protected static final short[][] _production_table = 
        lr_parser.unpackFromStrings(new String[] {
	"",
	});

    
    public short [][] production_table() {return _production_table;}
    
    
    
    
    
    
    
    
    

    
    protected static final short[][] _action_table = 
        lr_parser.unpackFromStrings(new String[] {
	"",
	});

    
    public short [][] action_table() {return _action_table;}
    
    
    
    
    
    
    
    
    

    
    protected static final short[][] _reduce_table = 
        lr_parser.unpackFromStrings(new String[] {
	"",
	});

    
    public short [][] reduce_table() {return _reduce_table;}

    
	protected CUPParseractions action_obj;

	
	protected void init_actions()
	{
			action_obj = new CUPParseractions(this);
	}

	
	public Symbol do_action(
	  int                        act_num,
	  lr_parser                  parser,
	  Stack                      stack,
	  int                        top)
	throws java.lang.Exception
	{
				return action_obj.CUPParserdo_action(act_num, parser, stack, top);
	}

	
	public int start_state() { return 0; }
    
	
	public int start_production() { return 1; }
    
	
	public int EOF_sym() { return 0; }

    
	public int error_sym() { return 1; }
    
    
    protected Script m_script = null;
    protected ArrayList m_alNonFatalErrors = new ArrayList ();
    protected CompileTimeContext m_ctv = new CompileTimeContext ();
    
    
    
    public Script 
    getScript ()
    {
        if (null == m_script)
        {
            m_script = new Script (((Lexer) getScanner()).getMode ());
        }
        return m_script;
    }
    
    
    
    
    public int 
    getLine ()
    {
        return ((Lexer) getScanner()).getLine() + 1;
    }
    
    
    
    
    public void
    syntax_error (Symbol cur_token)
    {
        reportNonFatalError ("Syntax Error");
    }
    
    
    
    
    public ArrayList
    getNonFatalErrors ()
    {
        return m_alNonFatalErrors;
    }
    
    
    
    public void
    report_fatal_error (String message, Object info) throws AustinException
    {
        done_parsing();
        report_error(message, info);
        throw new AustinException ("Fatal Parsing Error: " + message);
    }
    
    
    
    public void
    pushScope ()
    {
        m_ctv.pushScope();
    }

    
    public void
    popScope ()
    {
        m_ctv.popScope();
    }
    
    
    public void
    createVariable (String sVariableName)
    {
        m_ctv.createVariable (sVariableName);
    }
    
    
    public void
    checkVariable (String sVariableName)
    {
        if (Const.SCRIPT_CHECK_VARIABLES)
        {
            if(!m_ctv.checkVariable (sVariableName))
            {
                reportNonFatalError ("Undeclared variable: " + sVariableName);
            }
        }
    }
    
    
    public void
    setVariableType (String sVariableName, String sType)
    {
        m_ctv.setVariableType (sVariableName, sType);
    }
    
    
    public CompileTimeContext.Variable
    getVariable (String sVariableName)
    {
        return m_ctv.getVariable (sVariableName);
    }
    
    
    
    public COperation
    getOperationOrFunctionFromAlias (String sAlias)
    {
        COperation cop = getScript().getFunctionFromAlias (sAlias);
        if (null == cop)
        {
            cop = OperationInfo.getOperationFromAlias (sAlias);
            if (cop == null)
            {
                done_parsing ();
                throw new AustinException ("Undefined operation: " + sAlias);
            }
            else
            {
                if (getScript().isExecutionModeCompiledOnly() && (!OperationInfo.isOperationCompilable(sAlias)))
                {
                    reportNonFatalError ("Uncompilable operation: " + sAlias);
                }
            }
        }
        return cop;
    }
    
    
    public void
    reportNonFatalError (String sError)
    {
        ScriptError err = new ScriptError (sError, getLine(), cur_token.left, cur_token.right);
        m_alNonFatalErrors.add (err);
        report_error (err.toString(), cur_token);
    }
}
