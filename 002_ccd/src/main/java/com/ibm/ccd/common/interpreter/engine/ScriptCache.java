/*
 * Supplies Script objects for source text, reusing one parsed earlier for identical text.
 * getScript reads the whole reader into a string and expands #include lines recursively, fetching
 * each included source from a file or the document store. The expanded text is then looked up in a
 * weak map keyed by that text, and on a miss ScriptBuilder parses it. A fixed ring of hard
 * references keeps the most recent keys reachable so their entries survive garbage collection for
 * a while.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

class ScriptCache {
    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";
    private static Logger logger = Logger.getLogger( ScriptCache.class.getName() );
    /**
     * Keyed by the fully expanded source string; with weak keys, an entry can vanish once no hard
     * reference to its key string remains.
     */
    private static Map m_cache = Collections.synchronizedMap( new WeakHashMap() );

    // hard references to the most recently cached script sources, so that
    // their entries are not dropped from the weak cache right away
    private static final int HARD_REFS_SIZE = 256;
    /**
     * Slots hold the exact String objects used as map keys, which is what keeps those entries
     * alive.
     */
    private static Object[] hardRefs = new Object[ HARD_REFS_SIZE ];

    /**
     * Next slot to overwrite; it wraps at HARD_REFS_SIZE, so the 257th newly cached script
     * replaces the reference to the first.
     */
    private static int refIndex = 0;
    
    static Script getScript( AustinContext ctx, Reader in, boolean bMode, ArrayList alErrors ) throws AustinException {
        if ( null != ctx ) {
            ctx.getPerfLog().beginIteration( "ScriptCache::getScript" );
        }
        
        Script script = null;
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[ 1024 ];
            int length = -1;
            BufferedReader reader = new BufferedReader( in );
                
            try {
                // Reads in 1024-character chunks until end of stream; closing the BufferedReader
                // also closes the caller's reader.
                while ( (length = reader.read( buffer )) != -1 ) {
                    writer.write( buffer, 0, length );
                }
            } finally {
                reader.close();
            }
            String sScript = writer.toString();
            
            String sScriptWithIncludesExpanded = expandIncludes( ctx, sScript, new HashSet() );
            script = cache( sScriptWithIncludesExpanded, bMode, alErrors, ctx );
        } catch( IOException e ) {
            throw new AustinException( e );
        } catch( Error e ) {
            throw new AustinException( e );
        } finally {
            if ( null != ctx ) {
                ctx.getPerfLog().endIteration( "ScriptCache::getScript" );
            }
        }
        
        return script;
    }

    /**
     * Replaces every line of the form #include "path" with the expanded text of that path. The set
     * is shared across the whole recursion, so a path already included anywhere, including a cycle
     * back to an ancestor, contributes nothing at later directives.
     */
    private static String expandIncludes( AustinContext ctx, String script, Set setOfIncludedPaths ) {
        StringBuffer sb = new StringBuffer();
        int pos;
        RE re = null;

        try {
            re = new RE( "^\\s*#\\s*include\\s*\"(.*)\"\\s*$", RE.MATCH_MULTILINE );
            pos = 0;
        } catch ( RESyntaxException e ) {
            throw new AustinException( "Broken regular exception in ScriptCache::expandInclude - please fix !!", e );
        }

        // pos advances to the end of each match, so text between directives is copied once and the
        // directive text itself is dropped.
        while ( re.match( script, pos ) ) {
            String filePath = re.getParen( 1 );
            sb.append( script.substring( pos, re.getParenStart( 0 ) ) );

            if ( !setOfIncludedPaths.contains( filePath ) ) {
                setOfIncludedPaths.add( filePath );
                sb.append( expandIncludes( ctx, fetchInclude( ctx, filePath ), setOfIncludedPaths ) );
            }

            pos = re.getParenEnd( 0 );
        }

        sb.append( script.substring( pos ) );

        return sb.toString();
    }

    /**
     * Results are kept in the session's short-term cache under a prefixed key, so repeated
     * includes of one path avoid reading it again.
     */
    private static String fetchInclude( AustinContext ctx, String sScriptPath ) {
        String sPrefix = "INCLUDED_SCRIPT_SRC_AT:";
        String key = sPrefix + sScriptPath;
        String sScript = ( String ) ctx.getSessionContext().getFromShortTermCache( key );
        
        if ( sScript == null ) {
            if ( sScriptPath.startsWith( "file://" ) ) {
                try {
                    BufferedReader scriptFileReader = new BufferedReader( new FileReader( sScriptPath.substring( 7 ) ) );
                    String s;
                    Writer wrt = new StringWriter();
                    try {
                        while ( ( s = scriptFileReader.readLine() ) != null ) {
                            wrt.write( s + '\n' );
                        }
                    } finally {
                        scriptFileReader.close();
                    }
                    sScript = wrt.toString();
                } catch ( Exception e ) {
                    e.printStackTrace();
                    throw new AustinException( e );
                }
            } else {
                IDoc docScript = ctx.getDocStoreMgr().get( sScriptPath, false );
                
                // A path that is not found in the document store is an error rather than an empty
                // include.
                if ( docScript == null ) {
                    throw new AustinException( "Invalid include: " + sScriptPath );
                } else {
	            sScript = docScript.getContent();
                }
            }
            
            ctx.getSessionContext().putInShortTermCache( key, sScript );
        }

        return sScript;
    }

    /**
     * Synchronized, so a lookup and the build that follows a miss happen under one lock and the
     * ring index is updated by one thread at a time.
     */
    private static synchronized Script cache( String sScript, boolean bMode, ArrayList alErrors, AustinContext ctx )
        throws AustinException {
        Script script = ( Script ) m_cache.get( sScript );

        if (script == null) {
            script = ScriptBuilder.getScript( ctx, new StringReader( sScript ), bMode, alErrors );

            hardRefs[ refIndex ] = sScript;
            refIndex = (refIndex + 1) % HARD_REFS_SIZE;
            m_cache.put( sScript, script );
        }

        return script;
    }

}
