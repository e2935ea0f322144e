package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.error.InterruptedAustinException;
import com.ibm.ccd.common.error.ScriptException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.util.OperationInfo;
import com.ibm.ccd.common.script.ScriptAssertException;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * This class is the base class for all Operations.
 */
public abstract class COperation implements IOperation {

    private static final String cvsTagName = "$Name:  $";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/COperation.java#8 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected static final boolean B_STATIC = true;

    /**
     * m_bSet records whether setOffset ran; until then line and offsets stay -1, and toString
     * prints them as they are.
     */
    protected boolean m_bSet =false;
    protected int m_iLine = -1;
    protected int m_iBegin = -1;
    protected int m_iEnd = -1;

    /**
     * A constant operation returns m_oConstantValue from invoke without calling _invoke or
     * touching stack frames, and getChildren reports null for it.
     */
    protected boolean m_bConstant = false;
    protected Object m_oConstantValue = null;
    protected ArrayList m_alChildren = null;

    /**
     * Initialize this operation with the arguments given.
     * If performing actions in initialization that modify runtime behavior or more costly than argument validation perform them during the _invoke method.
     * This reduces the initialization cost for scripts which do not get run but which a user wants to validate.
     * This is the externally accessible method to initialize this operation.
     * It is strongly not recommended to override this method, but rather to override the _init method.
     * @param al Alist of IOperations that are the args to this Operation.
     * @throws AustinException 
     */
    public void init(ArrayList al) throws AustinException {
    	// Children are stored before validation, so they stay set even when this method throws.
    	m_alChildren = al;
        if (!_validateArguments(al)) {
            throw new AustinException("Invalid arguments passed to "+OperationInfo.getAliasFromOperation(this));
        }
        // Subclasses read arguments by index in _init. Too few arguments surface as
        // IndexOutOfBoundsException and are reported here as an AustinException naming the
        // operation.
        try {
			_init(al);
        } catch (IndexOutOfBoundsException e) { 
			throw new AustinException("Invalid number arguments passed to "+OperationInfo.getAliasFromOperation(this));
		}        
    }   

    /**
     * Definitively validate the arguments to this operation.  
     * @param al Alist of IOperations that are the args to this Operation.
     * @return Returns true if the arguments are valid and false otherwise.
     */
    protected boolean _validateArguments(ArrayList al) {
        return true;
    }

    /**
     * _init should contain specific initialization code that sets up the massive args or initialization code that is costy at runtime.
     */
    protected void _init(ArrayList al) throws AustinException {
    }
    
    /**
     * isConstant should return true if this operation is constant.
     * isConstant can be used by an Operation
     * to restructure itself for efficiency during runtime.
     * @return Returns true if this a constant operation, else false.
     */
    public boolean isConstant() {
        return m_bConstant;
    }

    /**
     * getConstantValue
     * @return Returns the constant value of this operation if it has one, othersie null.
     */
    public Object getConstantValue() {
        return m_oConstantValue;
    }

    /**
     * getChildren
     * @return Returns the arraylist of Children arguments of this operation. 
     * Returns null if this a constant operation.
     */
    public ArrayList getChildren() {
        if (m_bConstant) {
            return null;
        }
        return m_alChildren;
    }
    
    /**
     * Runs this operation and pops its stack frame afterwards.
     * @param hmContext Runtime context of the script
     * @return Java Object that is the results of the operation
     */
    public Object invoke(HashMap hmContext) throws AustinException {
    	// The interrupt check runs before the constant shortcut, so even a constant stops an
    	// interrupted thread.
    	if(Thread.currentThread().isInterrupted()) {
			throw new InterruptedAustinException();    		
    	} 
    	// Returning here happens before the try, so a constant never pops a stack frame.
    	if (m_bConstant) {
            return m_oConstantValue;
        }

    	Object oRet = null;
    	try {
    		// Assertion, control-flow, script and interruption exceptions pass through unchanged.
    		// Any other Throwable, such as an AustinException of another type or a runtime error,
    		// is printed and wrapped in a ScriptException tied to this operation.
    		oRet = _invoke(hmContext);
        } catch (ScriptAssertException sae) {
            throw sae;
        } catch (ReturnBreakContinueException re) {
            throw re;
        } catch (ScriptException ee) {
            throw ee;
        } catch (InterruptedAustinException iae) {
        	throw iae;
		} catch (Throwable e) {
            e.printStackTrace();
            throw new ScriptException(this, e);
        } finally {
        	//make sure to pop stack frame, even while dealing with recursive functions 
            popStackFrame(hmContext);
        }
        
        return oRet;
    }
    
    protected Object _invoke(HashMap hmContext) throws AustinException {
        return null;
    }

    //START allowing stack frame management with recursive use of the same operation.
    
    public void pushStackFrame(HashMap hmContext) {
        // The key ties the frame to this operation within the current function call, so recursive
        // calls of the same operation get separate frames.
        pushStackFrame(hmContext, computeStackFrameKey(hmContext));
    }

    public void pushStackFrame(HashMap hmContext, Object key) {
        // The context must already hold the frame list and the key-to-frame map; a missing one
        // fails with NullPointerException.
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        
        //Creates & adds empty stack frame with given key
        HashMap frame = new HashMap();
        // The frame carries its own key; getEnclosingFunctionStackFrameKey treats frames whose key
        // is a Double as function frames.
        frame.put(ScriptContextEnum.STACK_FRAME_KEY_ENUM.db, key);
        alStackFrames.add(frame);
        
        HashMap keyToFrames = (HashMap) hmContext.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);
        // The frame index is stored as a String and parsed back by popStackFrame. Pushing again
        // with the same key overwrites it, so the next pop only goes back to the newest frame.
        keyToFrames.put(key, "" + (alStackFrames.size() - 1));
    }

    /**
     * Pops the stack frames pushed for this operation at the current function level
     * @param hmContext
     */
    private void popStackFrame(HashMap hmContext) {
        // Uses the same key computation as pushStackFrame, so a push and a pop match only while
        // toString and the enclosing function key are unchanged between them.
        popStackFrame(hmContext, computeStackFrameKey(hmContext));
    }

    /**
     * Returns the target frames key based upon its operation and function depth
     * @param hmContext
     * @return
     */
    protected Object computeStackFrameKey(HashMap hmContext) {
        // Example: inside a function frame keyed 2.0, an operation whose toString is "X [line 4]
        // ..." gets "2.0X [line 4] ..."; outside any function the prefix is "0.0". Changing the
        // toString format changes every key.
        return new StringBuffer().append(getEnclosingFunctionStackFrameKey(hmContext)).append(toString()).toString();
    }

    /**
     * Returns value of stack frame key for enclosing function if it exists, else 0
     * @param hmContext
     * @return
     */
    private Double getEnclosingFunctionStackFrameKey(HashMap hmContext) {
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
         // Searches newest to oldest. String keys from computeStackFrameKey are skipped, so only
         // Double keys mark a function frame.
         for (int i = alStackFrames.size()-1 ; i >= 0 ; i--) {
            HashMap frame = (HashMap) alStackFrames.get(i);
            Object key = frame.get(ScriptContextEnum.STACK_FRAME_KEY_ENUM.db);
            if (key instanceof Double) {
                return (Double)key;
            }
        }
        return new Double(0);
    }

    /**
     * Pops all stack frames starting with the most recent until an frame with the given key is reached.
     * @param hmContext
     * @param key
     */
    public void popStackFrame(HashMap hmContext, Object key) {
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        HashMap keyToFrames = (HashMap) hmContext.get(ScriptContextEnum.OPERATION_STACK_FRAMES_MAP_ENUM.db);

        // The current size is passed as the fallback level; at that level the loop removes
        // nothing. Example: size 5 and a stored "2" removes frames 4, 3 and 2.
        int nLevel = StringUtils.checkInt((String) keyToFrames.get(key), alStackFrames.size());
        for (int i = alStackFrames.size()-1 ; i >= nLevel ; i--) {
            alStackFrames.remove(i);
        }
        // The key is dropped so its index is not reused by a later pop.
        keyToFrames.remove(key);        
    }

    //END allowing stack frame management with recursive use of the same operation
    
    /**
     * Gets the given variable from the context
     * @param hmContext Script Context
     * @param sVariableName Name of the variable
     * @return Java Value of the Variable
     * TODO Make this represent an Austin object instead of Java object.
     */
    public static Object getVariable(HashMap hmContext, String sVariableName) {
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        
        // Frames are searched from innermost out. A name found in no frame is read from the
        // context map itself, which gives null if it is absent there too.
        HashMap hmTarget = hmContext;
        for (int i = alStackFrames.size()-1 ; i >= 0 ; i--) {
            HashMap hm = (HashMap) alStackFrames.get(i);
            if (hm.containsKey(sVariableName)) {
                hmTarget = hm;
                break;
            }
        }
        
        return hmTarget.get(sVariableName);
    }
    
    /**
     * Sets the given variable to the given value in the context
     * @param hmContext Script Context
     * @param sVariableName Name of the variable
     * @param oVariableValue Java Value of the Variable
     * TODO Make this represent an Austin object instead of Java object.
     */
    public static void setVariable(HashMap hmContext, String sVariableName, Object oVariableValue) {
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);

        // Assignment goes to the innermost frame that already holds the name; otherwise it lands
        // in the context map and never adds a frame entry. Use createVariable to declare a local.
        HashMap hmTarget = hmContext;
        for (int i = alStackFrames.size()-1 ; i >= 0 ; i--) {
            HashMap hm = (HashMap) alStackFrames.get(i);
            if (hm.containsKey(sVariableName)) {
                hmTarget = hm;
                break;
            }
        }
        hmTarget.put(sVariableName, oVariableValue);
    }
    
    /**
     * Creates the given variable to the given value in the context
     * @param hmContext Script Context
     * @param sVariableName Name of the variable
     * @param oVariableValue Java Value of the Variable
     * TODO Make this represent an Austin object instead of Java object.
     */
    public void createVariable(HashMap hmContext, String sVariableName, Object oVariableValue) {
        ArrayList alStackFrames = (ArrayList) hmContext.get(ScriptContextEnum.STACK_FRAMES_ENUM.db);
        
        // Always writes to the newest frame, shadowing the same name in outer frames or the
        // context; with no frames it writes to the context map.
        HashMap hmTarget = hmContext;
        if (alStackFrames.size() > 0) {
            hmTarget = (HashMap) alStackFrames.get(alStackFrames.size() - 1);
        }
        hmTarget.put(sVariableName, oVariableValue);
    }
    
    public void setOffset(int iLine, int iBegin, int iEnd) {
        m_bSet = true;
        m_iLine  = iLine;
        m_iBegin = iBegin;
        m_iEnd   = iEnd;
    }
    
    public int getLine() {
        return m_iLine;
    }
    
    public int getBeginOffset() {
        return m_iBegin;
    }

    public int getEndOffset() {
        return m_iEnd;
    }
    
    public boolean setOffsetWasCalled() {
        return m_bSet;
    }
    
    public String toString() {
        StringBuffer sbRes = new StringBuffer();
        // Falls back to the class name when no alias is registered. This string is part of every
        // stack frame key.
        String sName = StringUtils.checkString(OperationInfo.getAliasFromOperation(this),getClass().getName());
        sbRes.append(sName + " [line " + m_iLine + "] [chars " + m_iBegin + " to " + m_iEnd + "]");
        sbRes.append("[type=" + StringUtils.checkString(getReturnType(),"null")+"]");
        return sbRes.toString();
    }
    
    /**
     * Returns the java code that can be used to compile this operation
     * @return the java source that can be used to compile this operation
     */
    public String getJava() {
        throw new RuntimeException("Compilation not supported for:" + getClass().getName());
    }

    /**
     * Returns the unboxed & inlined java code that can be used to compile this operation.  Unboxing needs to be done when one operation has a primitive int & expects a primitive int, instead of passing it boxed as an Integer.
     * @return the inlined java source that can be used to compile this operation in unboxed form, or null if the type cannot be unboxed.
     */
    public String getJavaUnboxed() {
        // getJava is evaluated first, so an operation that cannot compile throws here whatever its
        // return type.
        String sReturnType = getReturnType();
        String sBoxed = getJava();
        if (null == sReturnType) {
            return null;
        } else if ("java.lang.Boolean".equals(sReturnType)) {
            return "((Boolean) " + sBoxed + ").booleanValue()";
        } else if ("java.lang.Integer".equals(sReturnType)) {
            // Example: an Integer operation whose boxed code is "x" yields "((Integer)
            // (x)).intValue()".
            return "((Integer) (" + sBoxed + ")).intValue()";
        } else if ("java.lang.Double".equals(sReturnType)) {
            return "((Double) (" + sBoxed + ")).doubleValue()";
        } else if ("java.lang.String".equals(sReturnType)) {
            return "((String) " + sBoxed + ")";
        } else {
            return null;
        }
    }
    
    /**
     * Returns anything else that needs to be declared outside of the invoke method for Java
     * @return the java source outside of the invoke
     */
    public String getJavaOther() {
        StringBuffer sb = new StringBuffer();
        // The loop guard makes an operation with no children list return empty output; getImports
        // does the same.
        for (int i=0; m_alChildren != null && i<m_alChildren.size(); i++) {
            sb.append(((IOperation)m_alChildren.get(i)).getJavaOther());
        }
        return sb.toString();
    }
    
    /**
     * Returns all imports required for this operation
     * @return the imports needed by this operation and its children
     */
    public HashSet getImports() {
        HashSet hs = new HashSet();
        for (int i=0; m_alChildren != null && i<m_alChildren.size(); i++) {
            hs.addAll(((IOperation)m_alChildren.get(i)).getImports());
        }
        return hs;
    }
    
    
    /**
     * Returns the return type of the operation
     * @return the return type of the operation or null if unknown
     */
    public String getReturnType() {
        return null;
    }
    
    /**
     * Returns the java string given an IOperation, but if it is null returns "null" instead.
     * @return The Java code as a string for the given operation.
     */
    public static String getJavaForOptional(IOperation iop) {
        // Emits the literal null so an absent optional argument still yields valid source.
        return (iop == null) ? "null" : iop.getJava(); 
    }
    
}
