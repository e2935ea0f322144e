/*
 * Runs a script body once per document, taken either from a list expression or from the document
 * array stored in the context. _init must run first. _invoke binds each document to the loop
 * variable in hmContext and handles break, continue and return from the body, while getJava emits
 * equivalent source.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
* For each doc.
*/
public class ForEachDocumentOperation extends COperation
{
   
    public static final String copyright = "Licensed Material - Property of IBM "
	+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
	+ "Reserved. US Government Users Restricted Rights - Use, "
		+ "duplication or disclosure "
	+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
      
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForEachDocumentOperation.java#7 $";
    private static final String cvsTagName = "$Name$";
   
    IOperation m_iopDocsList = null;
    IOperation m_iopDocObj = null;
    IOperation m_iop = null;
    /**
     * Set only when _init sees three children; _invoke uses it to choose between the list
     * expression and the context array.
     */
    boolean m_list_provided=false;
   
    public ForEachDocumentOperation(){
	return;
    }
   
    /**
     * Two children mean the documents come from the context; with three, the first is the list
     * expression. Any other count leaves the fields unset.
     */
    protected void _init( ArrayList alChildren )
	throws AustinException
    {
	if(alChildren.size() == 2){
	    m_iopDocObj = (IOperation)alChildren.get(0);
	    m_iop = (IOperation)alChildren.get(1);
	}else if(alChildren.size() == 3){
	    m_iopDocsList = (IOperation)alChildren.get(0);
	    m_list_provided = true;
	    m_iopDocObj = (IOperation)alChildren.get(1);
	    m_iop = (IOperation)alChildren.get(2);
	}
	   
	return;
    }
   
    protected Object _invoke( HashMap hmContext ) throws AustinException
    {
	IDoc[] aDocs = null;
	if(m_list_provided){
	    // The list is a HashMap keyed by decimal string indices. For size 3 it reads the keys "0",
	    // "1" and "2", and a missing key leaves a null slot that is still passed to the body.
	    HashMap docs_list = (HashMap)m_iopDocsList.invoke(hmContext);
	    aDocs = new IDoc[docs_list.size()];
	    for(int i=0; i< docs_list.size(); i++){
		aDocs[i] = (IDoc)docs_list.get(""+i);
	    }
	}else{
	    aDocs = (IDoc[])COperation.getVariable(hmContext, ScriptContextEnum.DOCS_ENUM.db);
	}
	   
	String sDocObjName = ((GetOperation)m_iopDocObj).getObjName();
	   
	// A null array skips both the loop and the stack frame. An empty array pushes the frame but
	// runs no iteration.
	if(null != aDocs){
	    super.pushStackFrame(hmContext);
	    for(int i=0; i<aDocs.length; i++)
	    {
		try
		{
		    IDoc doc = aDocs[i];
			   
		    COperation.setVariable(hmContext, sDocObjName, doc);
			   
		    m_iop.invoke(hmContext);
		}
		catch(ReturnBreakContinueException re)
		{
		    // A return signal is rethrown outward, a break ends the loop, and a continue goes on
		    // to the next document.
		    if(re.isReturn()){
			throw re;
		    }else if(re.isBreak()){
			break;
		    }else if (re.isContinue()){
		    }
		}
	    }
	}
	   
	return null;
    }
   
    public String getJava()
    {
	String sPrefix = "_"+Math.abs(hashCode())+"_";
	String sDocObjName = ((GetOperation)m_iopDocObj).getObjName();
	   
	StringBuffer sb = new StringBuffer();
	sb.append("{\n");
	sb.append("    IDoc[] "+sPrefix+"aDocs = null;\n");
	// This tests the list field for null instead of the flag; _init sets both together. In the
	// generated code, ScriptUtils.buildArrayFromHashMap turns the list map into the array.
	if(m_iopDocsList != null){
	    sb.append("    "+sPrefix+"aDocs = (IDoc[]) ScriptUtils.buildArrayFromHashMap("+m_iopDocsList.getJava()+");\n");
	}else{
	    sb.append("    "+sPrefix+"aDocs = (IDoc[]) (IDoc[])COperation.getVariable(hmContext, ScriptContextEnum.DOCS_ENUM.db);\n");
	}
	sb.append("    if (null != "+sPrefix+"aDocs)\n");
	sb.append("    {\n");
	sb.append("        for (int i = 0; i < "+sPrefix+"aDocs.length; i++)\n");
	sb.append("        {\n");
	String sValue = sPrefix+"aDocs[i]";
	// A declared variable becomes a direct assignment; otherwise the document is stored in
	// hmContext under the variable name.
	if(((GetOperation)m_iopDocObj).isDeclared()){
	    sb.append("        "+sDocObjName+" = "+sValue+";\n");
	}else{
	    sb.append("hmContext.put(\""+sDocObjName+"\", "+sValue+");\n");
	}
	sb.append(m_iop.getJava());
	sb.append("        }\n");
	sb.append("    }\n");
	sb.append("}\n");
	   
	return sb.toString();
    }
   
    /**
     * Adds the docstore interfaces package because the generated code names IDoc.
     */
    @Override
	public HashSet getImports() {
	HashSet hs = super.getImports();
	hs.add("com.ibm.ccd.docstore.interfaces.*");
	return hs;
    }
}
// end of file
