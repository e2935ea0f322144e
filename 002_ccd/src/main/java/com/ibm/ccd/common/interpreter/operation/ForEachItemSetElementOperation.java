/*
 * Walks an IItemSet, binding each IItem to the loop variable and running the body, with each pass
 * bracketed by begin/end performance-log calls labelled with this operation's name. Break,
 * continue and return raised by the body arrive as ReturnBreakContinueException and are handled
 * per pass. getJava builds the same loop as Java source, with a hash-based prefix that keeps its
 * locals unique. _init receives the operands in the order item-set expression, item variable,
 * body.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ForEachItemSetElementOperation extends COperation
{
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. "
        + "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
        + "Schedule Contract with Examplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/"
        + "common/interpreter/operation/ForEachItemSetElementOperation.java#7 $";
    private static final String cvsTagName = "$Name$";

    /**
     * Operand 0: the expression that yields the IItemSet.
     */
    IOperation m_iopItemSetObj = null;
    /**
     * Operand 1: a GetOperation that names the variable each item is bound to.
     */
    IOperation m_iopItemObj     = null;
    /**
     * Operand 2: the loop body, invoked once per item.
     */
    IOperation m_iop          = null;
    
    protected void _init(ArrayList al) throws AustinException
    {
        m_iopItemSetObj = (IOperation)al.get(0);
        m_iopItemObj = (IOperation)al.get(1);
        m_iop = (IOperation)al.get(2);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        // REMEMBER TO MAKE CHANGE TO FOREACHENTRYSETELEMENTOPERATION
        // IS YOU CHANGE THIS FUNCTION
        AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
        // A result that is not an IItemSet fails this cast, and a null result fails at
        // getIterator.
        IItemSet itemSet = (IItemSet)m_iopItemSetObj.invoke(hmContext);
        String sItemObjName = ((GetOperation)m_iopItemObj).getObjName();
        Iterator items = itemSet.getIterator();
        IItem item = null;
        int i = 0;
        itemSet.getSize();
        String this_function = "Script::run::ForEachItemSetElementOperation";
        pushStackFrame(hmContext);
        while (true)
        {
            try
            {
            // each iteration is reported to the performance log
            // beginIteration runs before the hasNext test, so the pass that ends the loop also
            // records a begin.
            ctx.getPerfLog().beginIteration(this_function);
            
            // When the iterator is exhausted, the break still passes through finally, so the last
            // beginIteration is paired with an endIteration; an empty set produces exactly one
            // begin/end pair and no call to the body.
            if (!items.hasNext())
                    break;
                i++;	
                // Elements must be IItem instances; any other element type fails this cast before
                // the variable is set.
                item = (IItem)items.next();
                setVariable(hmContext, sItemObjName, item);
                m_iop.invoke(hmContext);
            }
            catch (ReturnBreakContinueException re)
            {
                // Only a return leaves this method by exception; break and continue are handled
                // here and never reach the caller.
                if (re.isReturn())  { throw re; 				}
                else if (re.isBreak())  { break; 				}
                else if (re.isContinue())  { continue; 				}
            }
            finally
            {
                // Runs on every exit from the try, including break, continue, a rethrown return
                // and a failure in the body, so begin and end counts stay equal.
                ctx.getPerfLog().endIteration(this_function);
            }
        }
        return null;
    }

    public String getJava()
    {
        // REMEMBER TO MAKE CHANGE TO FOREACHENTRYSETELEMENTOPERATION
        // IS YOU CHANGE THIS FUNCTION
        
        String sPrefix = "_" + Math.abs(hashCode()) + "_";
        String sItemObjName = ((GetOperation)m_iopItemObj).getObjName();
        StringBuffer sb = new StringBuffer();
        sb.append("{\n");
        sb.append( "    AustinContext " + sPrefix + "ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);\n");

        sb.append("    IItemSet " + sPrefix + "itemSet = (IItemSet) " + m_iopItemSetObj.getJava() + ";\n");
        sb.append("    Iterator " + sPrefix + "items = " + sPrefix + "itemSet.getIterator();\n");
        sb.append("    while (true)\n");
        sb.append("    {\n");

        sb.append( "        " + sPrefix + "ctx.getPerfLog().beginIteration(\"Script::run::ForEachItemSetElementOperation\");\n");
        sb.append("        try\n");
        sb.append("        {\n");
        
        sb.append("        if (!" + sPrefix + "items.hasNext())\n");
        sb.append("            break;\n");
        // The item is assigned straight to the variable name, with no isDeclared check and no
        // hmContext fallback as in the entry-set loop.
        sb.append("        " + sItemObjName + " = " + sPrefix + "items.next();\n");
        sb.append(m_iop.getJava());

        sb.append("        }\n");
        sb.append("        finally\n");
        sb.append("        {\n");
        sb.append( "        " + sPrefix + "ctx.getPerfLog().endIteration(\"Script::run::ForEachItemSetElementOperation\");\n");
        sb.append("        }\n");
        
        sb.append("    }\n");
        sb.append("}\n");
        return sb.toString();
    }
    
    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        // The generated code names IItemSet, which comes from the content interfaces package added
        // here.
        hs.add("com.ibm.ccd.content.interfaces.*");
        return hs;
    }
}
