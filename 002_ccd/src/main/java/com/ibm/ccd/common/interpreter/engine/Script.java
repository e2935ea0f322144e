/*
 * Holds a parsed script (a root operation tree, a table of named functions and an optional
 * compiled form) and runs it against a context map. Callers obtain instances through the static
 * getScript overloads, which delegate to ScriptCache. run and runFunction both install the context
 * and fresh stack-frame structures in the shared map, execute, and then put the caller's frames
 * back. execute picks between the interpreted tree and the compiled script according to the
 * execution mode string, which starts from a global constant and can be changed per instance.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.ICompiledScript;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.operation.ConstantObjectOperation;
import com.ibm.ccd.common.interpreter.operation.FunctionOperation;
import com.ibm.ccd.common.interpreter.util.OperationInfo;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Script 
{
    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";
    
    /**
     * These strings are matched with equals by the isExecutionMode* methods, so a mode value must
     * match one of them exactly to select a path.
     */
    public static final String EXECUTION_MODE_NOT_COMPILED = "not_compiled", EXECUTION_MODE_COMPILED_IF_AVAILABLE = "compiled_if_available",
            EXECUTION_MODE_COMPILED_ONLY = "compiled_only";
    private static Logger logger = Logger.getLogger( Script.class.getName() );
    public static final boolean B_JSP_LIKE = true;



    /**
     * Uses bMode false and a throwaway error list, so parse errors reach the caller only through
     * the thrown exception.
     */
    public static Script getScript( AustinContext ctx, Reader in )
        throws AustinException {
        return getScript( ctx, in, false, new ArrayList() );
    }



    public static Script getScript( AustinContext ctx, Reader in, boolean bMode )
        throws AustinException {
        return getScript( ctx, in, bMode, new ArrayList() );
    }



    /**
     * All overloads end here; the source is read, include-expanded and then looked up or parsed in
     * ScriptCache, with parse errors appended to alErrors.
     */
    public static Script getScript( AustinContext ctx, Reader in, boolean bMode, ArrayList alErrors )
        throws AustinException {
        return ScriptCache.getScript( ctx, in, bMode, alErrors );
    }

    /**
     * Maps a function name to its FunctionOperation; filled by setFunction and read by hasFunction
     * and getFunction.
     */
    private HashMap m_hmFunctions = new HashMap();
    /**
     * Root of the operation tree that execute invokes on the interpreted path.
     */
    private IOperation m_iopRoot;
    private boolean m_bMode = false;
    private ICompiledScript m_compiledScript = null;
    /**
     * Defaults to the global setting; setExecutionMode overrides it for this instance only.
     */
    private String m_sExecutionMode = Const.SCRIPT_EXECUTION_MODE;

    public static final String[] CONSTANTS =  { "true", "false", "\"\"", "null" };

    /**
     * Table searched by isOperator.
     */
    public static final String[] OPERATORS = { "+", "-", "*", "/", "=", "!=", "<", "<=", ">", ">=", "&&", "||", "!" };
    
    public boolean hasFunction( String sFunctionName ) {
        return m_hmFunctions.containsKey( sFunctionName );
    }
    
    public boolean getMode() {
        return m_bMode;
    }
    
    public void setExecutionMode( String sExecutionMode ) {
        m_sExecutionMode = sExecutionMode;
    }

    public boolean isExecutionModeNotCompiled() { return m_sExecutionMode.equals( EXECUTION_MODE_NOT_COMPILED ); }
    public boolean isExecutionModeCompiledIfAvailable() { return m_sExecutionMode.equals( EXECUTION_MODE_COMPILED_IF_AVAILABLE ); }
    public boolean isExecutionModeCompiledOnly() { return m_sExecutionMode.equals( EXECUTION_MODE_COMPILED_ONLY ); }

    public void run( AustinContext ctx, HashMap hmContext )
            throws AustinException {
        run( ctx, null, hmContext );
    }
    
    /**
     * Perf-log timing is recorded only when a script name is given; unnamed runs get only the
     * debug start and end lines.
     */
    public void run( AustinContext ctx, String sScriptName, HashMap hmContext ) {
        if ( null != sScriptName ) {
            logger.debug( "@@@ Script [" + sScriptName + "] started at: " + new Date() );
            ctx.getPerfLog().beginIteration( "Script::run::" + sScriptName );
        }
        else {
            logger.debug( "@@@ Script with no name started at: " + new Date() );
        }

        // The finally block logs the end of the run and closes the perf iteration even when
        // execute throws.
        try {
            execute( ctx, hmContext );
        } 
        catch ( RuntimeException e ) {
            throw e;
        } 
        finally {
            if ( null != sScriptName ) {
                ctx.getPerfLog().endIteration( "Script::run::" + sScriptName );
                logger.debug( "@@@ Script [" + sScriptName + "] ended at: " + new Date() );
            } 
            else {
                logger.debug( "@@@ Script with no name ended at: " + new Date() );
            }
        }
    }

    /**
     * Calls one named function of this script with the given arguments and returns its result. The
     * perf iteration is opened whatever sFunctionName is, and only the debug log lines depend on
     * it being non-null.
     */
    public Object runFunction( AustinContext ctx, HashMap hmContext, String sFunctionName, ArrayList alArgs )
            throws AustinException {

        // The caller's frame list and operation-to-frame map are saved here and put back in the
        // finally block, so the function runs on empty structures and the outer script resumes
        // with its own.
        ArrayList alStackFrames = ( ArrayList ) hmContext.get( ScriptContextEnum.STACK_FRAMES_ENUM.db );
        HashMap hmMap = ( HashMap ) hmContext.get( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db );
        hmContext.put( ScriptContextEnum.CTX_ENUM.db, ctx );
        hmContext.put( ScriptContextEnum.STACK_FRAMES_ENUM.db, new ArrayList() );
        hmContext.put( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, new HashMap() );
        ctx.getPerfLog().beginIteration( "Script::runFunction::" + sFunctionName );
        
        if ( null != sFunctionName ) {
            logger.debug( "### Script function [" + sFunctionName + "] started at: " + new Date() );
        }
        
        try {
            ArrayList alScriptArgs = new ArrayList();
                // Arguments that are already COperation objects pass through; anything else is
                // wrapped as a constant, e.g. an argument list of a String and an operation
                // becomes a ConstantObjectOperation followed by the same operation.
                for ( int i = 0; i < alArgs.size(); i++ ) {
                    Object arg = alArgs.get( i );
                    alScriptArgs.add( ( arg instanceof COperation ) ? arg : new ConstantObjectOperation( arg ) );
                }
            // init and invoke act on the clone returned by getFunctionFromAlias, not on the
            // instance kept in the function table.
            COperation cop = getFunctionFromAlias( sFunctionName );
            cop.init( alScriptArgs );
            return cop.invoke( hmContext );
        } catch ( AustinException e ) {
            // On failure the whole context map is logged before the exception is rethrown
            // unchanged.
            logger.error( new StringBuffer().append( "ScriptContext\n" ).append( hmContext ).toString() );
            throw ( e );
        } finally {
            hmContext.put( ScriptContextEnum.STACK_FRAMES_ENUM.db, alStackFrames);
            hmContext.put( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, hmMap);
            if ( null != sFunctionName ) {
                logger.debug( "### Script function [" + sFunctionName + "] ended at: " + new Date() );
            } 
            ctx.getPerfLog().endIteration( "Script::runFunction::" + sFunctionName );
        }
    }

    
    

    /**
     * Returns null when no function of that name exists; otherwise a clone of the stored
     * FunctionOperation.
     */
    public COperation getFunctionFromAlias( String sAlias )
        throws AustinException {
        COperation cop = getFunction( sAlias );
        if ( null != cop ) cop = ( COperation ) ( ( FunctionOperation )cop ).clone();
        return cop;
    }



    public ICompiledScript getCompiledScript() { return m_compiledScript; }



    /**
     * Any failure while writing, including one from the Writer, is wrapped in an AustinException.
     */
    public void dumpTree( Writer out )
            throws AustinException {
            try {
                dumpTree( out, getRootOperation(), 0 );
            }
            catch ( Exception e ) {
                throw new AustinException( "An error occurred in the scripting engine.", e );
            }
        }



    /**
     * Writes one line per node in depth-first order, indented by two spaces per level and prefixed
     * with its depth; a child of the root prints as two spaces, then "[1]", then the node's string
     * form. The writer is flushed after each subtree.
     */
    protected void dumpTree( java.io.Writer out, IOperation iop, int nDepth ) throws Exception {
        ArrayList al = iop.getChildren();
        for ( int i = 0; i < nDepth; ++i ) {
            out.write( "  " );
        }
        out.write( "[" + nDepth + "]" + iop );
        out.write( "\n" );

        if ( null != al ) {
            for ( int i = 0; i < al.size(); ++i ) {
                dumpTree( out, ( IOperation ) al.get( i ), nDepth + 1 );
            }
        }
        out.flush();
    }



    Script( boolean bMode ) {
        m_bMode = bMode;
    }



    void setFunction( String sFunctionName, FunctionOperation cop ) {
        m_hmFunctions.put( sFunctionName, cop );
    }



    FunctionOperation getFunction( String sFunctionName ) { return ( FunctionOperation ) m_hmFunctions.get( sFunctionName ); }

    COperation getOperationFromAlias( String sAlias ) throws AustinException {
        return OperationInfo.getOperationFromAlias( sAlias );
    }

    void setRootOperation( IOperation iop ) {
        m_iopRoot = iop;
    }



    IOperation getRootOperation() { return m_iopRoot; }

    void setCompiledScript( ICompiledScript compiledScript ) {
        m_compiledScript = compiledScript;
    }



    /**
     * The in-script flag on the context is set for the whole call and cleared in the finally
     * block, even if execution throws.
     */
    void execute( AustinContext ctx, HashMap hmContext ) throws AustinException {
        logger.debug( "Execution mode is [" + m_sExecutionMode + "]" );
        
        ctx.setIsInScript( true );
        
        try {
            // Saved so they can be restored once the script has run; the script itself sees a new
            // frame list and map.
            ArrayList alStackFrames = ( ArrayList ) hmContext.get( ScriptContextEnum.STACK_FRAMES_ENUM.db );
            HashMap hmMap = ( HashMap ) hmContext.get( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db );
            
            hmContext.put( ScriptContextEnum.CTX_ENUM.db, ctx );
            // The execution mode is published in the map so operations can read it during the run.
            hmContext.put( ScriptContextEnum.SCRIPT_EXECUTION_MODE_ENUM.db, m_sExecutionMode );
            hmContext.put( ScriptContextEnum.STACK_FRAMES_ENUM.db, new ArrayList() );
            hmContext.put( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, new HashMap() );
            
            // With not_compiled the tree is interpreted; with compiled_if_available it is
            // interpreted only when no compiled script exists. For example, compiled_if_available
            // with a compiled script present falls to the second branch instead.
            if ( isExecutionModeNotCompiled() || ( isExecutionModeCompiledIfAvailable() && m_compiledScript == null ) ) {
                logger.debug( "Executing uncompiled script..." );
                m_iopRoot.invoke( hmContext );
            } else if ( m_compiledScript != null && ( isExecutionModeCompiledIfAvailable() || isExecutionModeCompiledOnly() ) ){
                logger.debug( "Executing compiled script..." );
                m_compiledScript.run( hmContext );
                
                // The compiled script reports a runtime failure by storing it in the map under
                // this key, and it is rethrown here.
                RuntimeException e = ( RuntimeException ) hmContext.get( ScriptContextEnum.RUNTIME_EXCEPTION_ENUM.db );
                if ( e != null )
                    throw e;
            }
            
            // This restore runs only when execution returns normally.
            hmContext.put( ScriptContextEnum.STACK_FRAMES_ENUM.db, alStackFrames );
            hmContext.put( ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db, hmMap );
        } finally {
            ctx.setIsInScript( false );
        }
    }



    /**
     * Returns false for null or empty input; otherwise compares case-insensitively against
     * OPERATORS, so "<=" gives true and "=<" gives false.
     */
    public static boolean isOperator( String str ) {
        if ( null == str || "".equals( str ) ) {
            return false;
        }

        for ( int i = 0; i < OPERATORS.length; ++i ) {
            if ( str.equalsIgnoreCase( OPERATORS[ i ] ) ) {
                return true;
            }
        }

        return false;
    }
}
