package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

/**
 * *******************************************************************************
 * ***************** <br>******** Austin Scripting Engine *****************<br>
 * ******************************************************************************
 */

/**
 * This 'Exception' is used as a control mechanism for return from functions and
 * break or continue in loops.
 */
public class ReturnBreakContinueException extends AustinException {

   /**
    * The only values of m_nType that the is methods and toString recognize.
    */
   public static final int RETURN = 0;
   public static final int BREAK = 1;
   public static final int CONTINUE = 2;

   public static final String copyright = Copyright.copyright;

   /* Static initializer fields for tracking history - cvs tags */
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/engine/ReturnBreakContinueException.java#6 $";
   private static final String cvsTagName = "$Name$";

   /* Variable declaration - class members - scripter variables */
Object m_returnValue = null;
int m_nType; // 0 = Return, 1 = Break, 2 = Continue

/**
 *  Constructor for break or continue where there is no return value.
 *
 *  @param nType the type of control.
 */
public ReturnBreakContinueException(int nType) {
   // Break and continue carry no value, so getReturnValue gives null.
   this(null, nType);
}

/**
 *  Constructor for return where there is a return value.
 *
 *  @param returnValue The return value of the function.
 */
public ReturnBreakContinueException(Object returnValue) {
   // An int argument selects the type constructor, because an exact primitive match wins over
   // boxing. A boxed Integer selects this constructor and becomes a return of that value.
   this(returnValue, RETURN);
}

/**
 *  base constructor setting all values to passed values.
 *
 *  @param returnValue The return value of the function.
 *  @param nType the type of control.
 */
protected ReturnBreakContinueException(Object returnValue, int nType) {
   super(null, null, false);
   // A return may carry null, which getReturnValue cannot tell apart from no value.
   m_returnValue = returnValue;
   m_nType = nType;
}

/*
 ********************************************
 ********************** getReturnValue ******
 ********************************************
 */
/**
 * Returns the return value.
 * 
 * @return java.lang.Object
 */
public Object getReturnValue() {
   return m_returnValue;
}

/*
 ********************************************
 ********************** isReturn ************
 ********************************************
 */
/**
 * Returns true if the return statement has been caught at the target
 * location.
 * 
 * @return boolean
 */
public boolean isReturn() {
   return m_nType == RETURN;
}

/*
 ********************************************
 ********************** isBreak *************
 ********************************************
 */
/**
 * Returns true if the break statement has been caught at the target
 * location.
 * 
 * @return boolean
 */
public boolean isBreak() {
   return m_nType == BREAK;
}

/*
 ********************************************
 ********************** isContinue **********
 ********************************************
 */
/**
 * Returns true if the continue statement has been caught at the target
 * location.
 * 
 * @return boolean
 */
public boolean isContinue() {
   return m_nType == CONTINUE;
}

/*
 ********************************************
 ********************** toString ************
 ********************************************
 */
/**
 * @return java.lang.String
 */
public String toString() {
   String sRet = null;
   // A type code other than the three constants matches no case, and the result stays null.
   switch (m_nType) {
      case RETURN:
         // The return value is shown inside the brackets, with "null" passed as the fallback text.
         sRet = new StringBuffer("ReturnBreakContinueException around [").append(StringUtils.checkString(m_returnValue,
               "null")).append("]").toString();
         break;
      case BREAK:
         sRet = "ReturnBreakContinueException around [break]";
         break;
      case CONTINUE:
         sRet = "ReturnBreakContinueException around [continue]";
         break;
   }
   return sRet;
}
}
