/*
 * Loads classes from .class files under a fixed root directory, delegating first to the parent
 * loader as ClassLoader does by default. findClass is reached only when the parent cannot supply
 * the class; it maps the binary name to a file path and defines the class from that file's bytes.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ScriptClassLoader extends ClassLoader {
        
        private static Logger logger = Logger.getLogger( ScriptCompiler.class.getName() );
        String m_rootDir = null;
        public ScriptClassLoader(String rootDir, ClassLoader parent) {
            super(parent); 
            m_rootDir = rootDir;
        }
        
        /**
         * Any failure, whether a missing file, an I/O error or a define error, is logged and
         * reported as ClassNotFoundException.
         */
        public Class findClass( String name) throws ClassNotFoundException {
            try {
                byte[] b = loadClassData( name );
                return defineClass(name, b, 0, b.length);
            } catch ( Throwable e ) {
                e.printStackTrace();
                logger.error( "ScriptClassLoader::findClass(" + name + ")",
                        e);
                throw new ClassNotFoundException( "Class not found: " + name );
            }
        }
        
        private byte[] loadClassData(String name) throws IOException {
                // Dots become slashes under the root, so "a.b.C" maps to the file a/b/C.class
                // under m_rootDir.
                String classFilePath = StringUtils.concatPath( m_rootDir, StringUtils.replaceString( name, ".", "/" ) ) + ".class";
                            
                File classFile = new File( classFilePath );
                FileInputStream in = new FileInputStream( classFile );
                try {
                    // The buffer is sized from the file length and filled by a single read call.
                    byte[] b = new byte[ (int) classFile.length() ];

                    in.read( b );

                    return b;
                } finally {
                    in.close();
                }
        }
    }
