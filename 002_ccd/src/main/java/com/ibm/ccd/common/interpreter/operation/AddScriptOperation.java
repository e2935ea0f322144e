/*
 * Stores a workflow step's script in the document store and points the step at it. _init takes a
 * step operand and an optional writer operand; _invoke evaluates them and passes them to the
 * static execute, which getJava's generated code also calls. execute uses the workflow's default
 * step script when no writer is given. It copies the source into a temporary file for storage and
 * into a second file returned to the caller. It checks and saves the text using a context set to
 * company 1 with the caller's company as effective, then sets the step's path and updates the
 * workflow. dumpWriter reads a writer's backing file into another writer or into a string.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TmpFileWriter;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AddScriptOperation
extends COperation
{ 
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " + 
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with Examplesoft.";
    
    /**
     * Expression yielding the IWorkflowStep.
     */
    protected IOperation m_iopWflStep = null;
    /**
     * Stays null when only one operand was given, and execute then writes the default script
     * instead.
     */
    protected IOperation m_iopSourceScriptWriter = null;

    protected void _init(ArrayList operands)
    throws AustinException
    { 
        m_iopWflStep = (IOperation) operands.get(0);
        if (operands.size() > 1) { 
            m_iopSourceScriptWriter = (IOperation) operands.get(1);
        }
    }

    /**
     * Adds the packages that the casts in the generated call need.
     */
    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        hs.add("com.ibm.ccd.docstore.interfaces.*");
        hs.add("com.ibm.ccd.docstore.interfaces.*");
        hs.add("com.ibm.ccd.workflow.interfaces.*");
        return hs;
    }   

    public String getJava()
    {
        StringBuffer sb = new StringBuffer();
        // The generated call runs the same static execute as interpretation, so both paths behave
        // alike; it needs hmContext in scope.
        sb.append("AddScriptOperation.execute(hmContext , ");
        sb.append("(IWorkflowStep) " + m_iopWflStep.getJava() + ", ");
        sb.append(m_iopSourceScriptWriter != null? ("(TmpFileWriter) " + m_iopSourceScriptWriter.getJava()): "null");
        sb.append(")");
        return sb.toString();
    }      

    protected Object _invoke(HashMap hmContext)
    throws AustinException
    { 
        IWorkflowStep wflStep = (IWorkflowStep) m_iopWflStep.invoke(hmContext);
        TmpFileWriter sourceScriptWriter = 
            (m_iopSourceScriptWriter == null? null: (TmpFileWriter) m_iopSourceScriptWriter.invoke(hmContext));
        return execute(hmContext, wflStep, sourceScriptWriter);
    }

    public static Object execute(HashMap hmContext, IWorkflowStep wflStep, TmpFileWriter sourceScriptWriter)
    throws AustinException
    { 
        try {
            // The charset comes from the script context, with the download default charset passed
            // to checkString as the fallback.
            String  sCharsetValue = 
                StringUtils.checkString((String)hmContext.get(ScriptContextEnum.CHARSET_ENUM.db), 
                    Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);

            // Create the script on the database with the specified script text.
            IWorkflow wfl = wflStep.getWorkflow();
            // For workflow "W" and step "S", the document is stored at "/scripts/workflow/W/S" and
            // the step path becomes "scripts/workflow/W/S".
            String docStoreScriptPath = "scripts/workflow/" + wfl.getName() + "/";
            String scriptName = wflStep.getName();
            if (null == sourceScriptWriter) { 
                // Script should not be empty.  Gets default script contents.
                sourceScriptWriter = new TmpFileWriter(sCharsetValue);
                String defaultScript  = wfl.getDefaultScriptForStep();
                sourceScriptWriter.write(defaultScript);
            }

            // Initialize file for rewriting the script
            TmpFileWriter localScriptWriter = (TmpFileWriter) ScriptFileTools.newScriptFile(hmContext, 
                scriptName, scriptName, null, sCharsetValue);

            // Save result from running the script.  
            String returnScriptName  = "addScriptReturn_" + scriptName;
            // This copy goes back to the caller, so unlike localScriptWriter it is not deleted
            // here.
            TmpFileWriter returnWriter = (TmpFileWriter) ScriptFileTools.newScriptFile(hmContext, 
                returnScriptName, returnScriptName, null, sCharsetValue);   

            // Copy source file to storage and return files.
            dumpWriter(sourceScriptWriter, localScriptWriter);
            // Each dumpWriter call flushes the source and rereads its file from the start, so both
            // copies get the full text.
            dumpWriter(sourceScriptWriter, returnWriter);

            // Set company id to 1 during DocStore manipulation.  
            AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
            // The caller's company id is read before ctx is replaced by a new context.
            int effCmpId = ctx.getSecurityContext().getCompanyId();
            ctx = new AustinContext();
            ctx.getSecurityContext().setCompanyId(1);                
            // An id that is not accepted ends in IllegalStateException, which the outer catch
            // wraps in AustinException.
            if (!ctx.getSecurityContext().setEffCmpUsingId(effCmpId)) { 
                System.err.println("--- Unknown company id <" + effCmpId + ">");
                throw new IllegalStateException("Unknown company id <" + effCmpId + ">");
            }

            // Update database entry and corresponding workflow step  -- should be company 1
            String fullPathNoSlash = docStoreScriptPath + scriptName;
            // The finally deletes the local temporary file whether the save succeeds or throws.
            try {
                toDB(ctx, localScriptWriter, "/" + fullPathNoSlash);
            } finally {
                ScriptFileTools.deleteScriptFile(hmContext, localScriptWriter);
            }
            // The step path has no leading slash, unlike the document store path used above.
            wflStep.setScriptPath(fullPathNoSlash);
            wfl.toDB(DatabaseActionEnum.UPDATE);
            
            return returnWriter;
        } 
        catch (Exception e) {
            // Every exception, AustinException included, is wrapped again here.
            throw new AustinException(e);
        }
    }

    public static void toDB(AustinContext ctx, TmpFileWriter scriptWriter, String path)
    throws AustinException
    {
        // Reads the whole file into a string and appends a newline.
        String sContent = dumpWriter(scriptWriter, null) + "\n";

        // To check that the contents is proper script.

        boolean bJspLike = false;
        // Parsed in non-JSP mode; the returned script is not used.
        Script.getScript(ctx, new StringReader(sContent), bJspLike);

        // To update the content
        IDoc document = ctx.getDocStoreMgr().create(path, false);
        // If create returns null, nothing is written and no error is raised.
        if (null != document) {
            // The stored charset attribute is the fixed constant, not the charset read from the
            // context.
            document.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
            document.setContent(sContent);
        }
    }

    protected static String dumpWriter(TmpFileWriter srcWriter, TmpFileWriter dstWriter)
    throws AustinException
    {
        // A null source gives null, and nothing is copied.
        if (srcWriter == null) {
            return null;
        }
        String dump = "";
        try {
            String sSrcName = srcWriter.getPath();
            String sSrcEncoding = srcWriter.getEncoding();
            // Flushing first lets text still buffered in the writer reach the file before it is
            // read.
            srcWriter.flush();
            char buffer[] = new char[1024];
            int length = -1;
            FileInputStream fis = null;
            fis = new FileInputStream(sSrcName);
            InputStreamReader isr = new InputStreamReader(fis, sSrcEncoding);
            BufferedReader reader = new BufferedReader(isr);
            // Chunks of up to 1024 characters are copied to the destination, or added to the
            // string when there is no destination.
            while ((length = reader.read(buffer)) != -1) {
                if (dstWriter != null) {
                    dstWriter.write(buffer, 0, length);
                } else {
                    dump = dump + (new String(buffer, 0, length));
                }
            }
            reader.close();
        } 
        catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed before wrapping, so the failure is logged even if the
            // caller drops it.
            throw new AustinException(e);
        }
        // Returns null when copying to a writer, and the file's text otherwise.
        return dstWriter != null? null: dump;
    }   
}
