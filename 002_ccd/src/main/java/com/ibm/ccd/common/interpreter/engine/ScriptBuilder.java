/*
 * Turns script source into a Script and, unless compilation is globally switched off, also
 * compiles it. buildScript drives a Lexer and Parser over the reader, turns any parse problem into
 * an AustinException with the errors collected in alErrors, and always closes the reader.
 * getScript then tries ScriptCompiler and tolerates its failure except in compiled-only mode.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;

import java.io.Reader;
import java.util.ArrayList;

class ScriptBuilder {
    private static Logger logger = Logger.getLogger( ScriptBuilder.class.getName() );
                
    static Script getScript( AustinContext ctx, Reader in, boolean bMode, ArrayList alErrors ) throws AustinException {
        Script sc = buildScript( ctx, in, bMode, alErrors );
        
        // The check uses the global constant, which is also the starting execution mode of every
        // new Script.
        if ( ! Const.SCRIPT_EXECUTION_MODE.equals( Script.EXECUTION_MODE_NOT_COMPILED ) ) {
            try {
                ScriptCompiler.compileScript( ctx, sc );
            } catch ( AustinException e ) {
                // A compile failure is ignored unless the script can only run compiled; otherwise
                // the script stays usable on the interpreted path.
                if ( sc.isExecutionModeCompiledOnly() ) {
                    throw e;
                }
            }
        }
        
        return sc;
    }
    
    
    
    static Script buildScript( AustinContext ctx, Reader in, boolean bMode, ArrayList alErrors )
            throws AustinException {
        if ( null != ctx ) {
            ctx.getPerfLog().beginIteration( "Script::parsing" );
        }
        // Set before throwing on non-fatal errors so that the catch below, which catches this same
        // exception, does not add those errors a second time.
        boolean bNonFatalErrorsOnly = false;
        Script sc = null;
        Parser p = null;
        try {
            Lexer l = new Lexer( in );
            l.setMode( bMode );
            p = new Parser( l );
            p.parse();
            alErrors.addAll( p.getNonFatalErrors() );
            // Even non-fatal parse errors fail the build: any entry in alErrors, including ones
            // the caller passed in, causes the throw.
            if ( alErrors.size() > 0 ) {
                bNonFatalErrorsOnly = true;
                throw new AustinException( "The script object could not be built. [" + alErrors
                        + "]" );
            }
            sc = p.getScript();
        } catch ( AustinException e ) {
            if ( ! bNonFatalErrorsOnly ) {
                    if ( p != null ) {
                        alErrors.addAll( p.getNonFatalErrors() );
                    }
                // The error takes the parser's current line, or -1 when the failure happened
                // before the parser was created.
                alErrors.add( new ScriptError( e.getMessage(), p != null ? p.getLine() : -1, -1, -1 ) );
            }
            throw new AustinException( "The script object could not be built. [" + alErrors
                    + "]", e );
        } catch ( Throwable e ) {
            e.printStackTrace();
            if ( p != null ) {
                alErrors.addAll( p.getNonFatalErrors() );
            }            
            // Uses the class name when the throwable has no message, so the error text is never
            // "null".
            String sMsg = ( e.getMessage() != null ) ? e.getMessage() : e.getClass()
                    .getName();
            alErrors
                    .add( new ScriptError( "Script parsing failed: " + sMsg, p != null ? p.getLine() : -1, -1, -1 ) );
            throw new AustinException( "The script object could not be built. [" + alErrors
                    + "]", e );
        } finally {
            // The reader is closed whether or not parsing succeeds; a failure while closing is
            // only logged.
            try {
                in.close();
            } catch ( Exception e ) {
                logger.error( "Error on close", e );
            }

            if ( null != ctx ) {
                ctx.getPerfLog().endIteration( "Script::parsing" );
            }
        }
        return sc;
    }
}
