/*
 * Turns a script's root operation into Java source for a class implementing ICompiledScript,
 * writes it to a uniquely named file in the tmp_dir directory, compiles it with javac, then loads
 * and instantiates the class and attaches it to the Script. Generation and compilation each wrap
 * any failure in an AustinException. The generated source and class files are deleted afterwards.
 * When a context is given, each phase is timed in its perf log and the log is dumped at debug
 * level.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.ICompiledScript;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.sun.tools.javac.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class ScriptCompiler {
    /* Logger for this class */
    private static Logger logger = Logger.getLogger(ScriptCompiler.class.getName());

    /**
     * The ctx argument may be null; it then only turns off perf timing.
     */
    public static void compileScript(AustinContext ctx, Script sc) throws AustinException {
        if (null != ctx) ctx.getPerfLog().beginIteration("ScriptCompiler::compileScript");

        File sourceFile = null;
        File classFile = null;
        String sourceFileName = null;

        String tempDir = Configuration.getValue("tmp_dir");
        String className = null;
        HashSet imports = null;
        StringBuffer source = null;

        if (null != ctx) ctx.getPerfLog().beginIteration("ScriptCompiler::compileScript::buildingJava");

        try
        {
            // The name joins the current millis and a random 0 to 999, so millis 123 with random
            // 0.4567 gives TrigoScript123456.java.
            sourceFile = new File(StringUtils.concatPath(tempDir, "TrigoScript" + System.currentTimeMillis() + "" + ((int)(Math.random() * 1000)) + ".java"));
            sourceFileName = sourceFile.getName();
            // The class name must equal the file's base name because the generated class is
            // public, so ".java" is stripped here.
            className = sourceFileName.substring(0, sourceFileName.lastIndexOf(".java"));

            logger.debug("SourceFileName = " + sourceFileName);
            logger.debug("ClassName     = " + className);
            logger.debug("File = " + sourceFile.getPath());


            IOperation rootOperation = sc.getRootOperation();

            // The standard packages go into the same set the operation returned, so a package it
            // already lists is imported only once.
            imports = rootOperation.getImports();
            imports.add("com.ibm.ccd.common.context.*");
            imports.add("com.ibm.ccd.common.error.*");
            imports.add("com.ibm.ccd.common.enum_.gen.*");
            imports.add("com.ibm.ccd.common.interpreter.interfaces.*");
            imports.add("com.ibm.ccd.common.interpreter.operation.*");
            imports.add("com.ibm.ccd.common.interpreter.operation.generated.*");
            imports.add("com.ibm.ccd.common.interpreter.util.*");
            imports.add("com.ibm.ccd.common.logger.*");
            imports.add("com.ibm.ccd.common.util.*");
            imports.add("com.ibm.ccd.common.interpreter.engine.*");
            imports.add("java.util.*");
            imports.add("java.io.*");

            source = new StringBuffer();

            // The loop body is empty; each import line is appended in the update clause.
            for (Iterator iterator = imports.iterator(); iterator.hasNext(); source.append("import " + ((String)iterator.next()) + ";\n"));
            source.append("public class " + className + " implements ICompiledScript\n");
            source.append("{\n");
            source.append("    private static Logger logger = Logger.getLogger(" + className + ".class.getName());\n");

            // The operation's extra Java sits at class-body level, before run, while getJava below
            // becomes the body of run's try block.
            source.append(rootOperation.getJavaOther());

            source.append("    public Object run(HashMap hmContext) throws AustinException\n");
            source.append("    {\n");
            source.append("        try\n");
            source.append("        {\n");
            source.append(rootOperation.getJava());
            source.append("        }\n");
            // Generated run never throws: an assert failure is stored as is and any other
            // Throwable is wrapped, both under RUNTIME_EXCEPTION_ENUM.db in hmContext, and null is
            // returned.
            source.append("        catch (com.ibm.ccd.common.script.ScriptAssertException sae)\n");
            source.append("        {\n");
            source.append("            hmContext.put(ScriptContextEnum.RUNTIME_EXCEPTION_ENUM.db, sae);\n");
            source.append("        }\n");
            source.append("        catch(Throwable te)\n");
            source.append("        {\n");
            source.append("            te.printStackTrace();");
            source.append("            hmContext.put(ScriptContextEnum.RUNTIME_EXCEPTION_ENUM.db, ");
            source.append("                          new AustinException(\"Script execution failed (\" + te.getClass().getName() + \")\", te));\n");
            source.append("        }\n");
            source.append("        return null;\n");
            source.append("    }\n");
            source.append("}\n");
        }
        catch (Throwable te)
        {
            te.printStackTrace();
            // Any failure while building the source ends here, before anything is written to disk.
            throw new AustinException("The Java source file could not be generated", te);
        }
        finally
        {
            if (null != ctx) ctx.getPerfLog().endIteration("ScriptCompiler::compileScript::buildingJava");
        }

        try
        {
            if (null != ctx) ctx.getPerfLog().beginIteration("ScriptCompiler::compileScript::writingJavaFile");

            // The -encoding value passed below is the file.encoding property, from which
            // FileWriter's default charset is normally taken, so javac reads the bytes as written.
            FileWriter fw = new FileWriter(sourceFile);
            fw.write(source.toString());
            fw.close();

            logger.debug("-start-JAVA-FOR-SCRIPT------------\n");
            logger.debug(source.toString());
            logger.debug("-end---JAVA-FOR-SCRIPT------------\n");

            if (null != ctx) ctx.getPerfLog().endIteration("ScriptCompiler::compileScript::writingJavaFile");

            //
            // Compile the source file
            //

            if (null != ctx) ctx.getPerfLog().beginIteration("ScriptCompiler::compileScript::compilingJava");

            // With -d set to tempDir and no package in the source, the class file lands directly
            // in tempDir, where classFile and the loader expect it.
            ArrayList compilerArgsList = new ArrayList();

            compilerArgsList.add("-encoding");
            compilerArgsList.add(System.getProperty("file.encoding"));
            compilerArgsList.add("-classpath");
            compilerArgsList.add(getClassPath());
            compilerArgsList.add("-d");
            compilerArgsList.add(tempDir);
            compilerArgsList.add(sourceFile.getPath());
            logger.debug("compilerArgs=" + compilerArgsList);

            Main compiler = new Main();
            logger.debug("compiler=" + (compiler == null ? "<null>" : (compiler + "")));
            // A return of 0 means success; javac's own diagnostics go to stderr, not to this
            // logger.
            int retValue = compiler.compile((String[])compilerArgsList.toArray(new String[0]));
            logger.debug("retValue=" + retValue);

            if (null != ctx) ctx.getPerfLog().endIteration("ScriptCompiler::compileScript::compilingJava");

            if (retValue != 0)
            {
                logger.debug("Error compiling file " + sourceFile.getPath() + ":" + "  see stderr for details");
                throw new AustinException("Error during compilation of file " + 
                                          sourceFile.getPath());
            }

            // classFile is set only after a successful compile, so the finally block deletes a
            // class file only in that case.
            classFile = new File(StringUtils.concatPath(tempDir, className + ".class"));

            // Lets load the class

            // Create class loader
            ClassLoader loader = new ScriptClassLoader(tempDir, sc.getClass().getClassLoader());
            logger.debug("loader=" + (loader == null ? "<null>" : (loader + "")));
            // The class is loaded by its simple name because the generated source declares no
            // package. newInstance uses the implicit no-argument constructor.
            ICompiledScript csc = (ICompiledScript)loader.loadClass(className).newInstance();

            sc.setCompiledScript(csc);
        }
        catch (Throwable te)
        {
            te.printStackTrace();
            throw new AustinException("The script could not be compiled.", te);
        }
        finally
        {
            // The generated source and class file are not kept once the class is loaded or the compile failed.
            if (null != sourceFile) sourceFile.delete();
            if (null != classFile) classFile.delete();

            // The perf log is dumped whether compilation succeeded or failed, but only when a
            // context exists.
            if (null != ctx)
            {
                ctx.getPerfLog().endIteration("ScriptCompiler::compileScript");
                logger.debug("-start-PERFLOG------------\n");
                StringWriter sw = new StringWriter();
                ctx.getPerfLog().dump(sw);
                logger.debug(sw.toString());
                logger.debug("-end---PERFLOG------------\n");
            }
        }
    }

    /**
     * The CCD_CLASSPATH system property wins over java.class.path. For example, if it is set to
     * "a.jar", javac gets "a.jar" even if the JVM classpath is different.
     */
    static String getClassPath()
    {
        String cp = System.getProperty("java.class.path");
        String ccd_cp = System.getProperty("CCD_CLASSPATH");
        logger.debug("CCD_CLASSPATH=" + StringUtils.checkString(ccd_cp, "<null>"));
        logger.debug("java.class.path=" + StringUtils.checkString(cp, "<null>"));
        return (ccd_cp != null) ? ccd_cp : cp;
    }

}
