package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * *******************************************************************************
 * ********************** <br>************* Austin Scripting Engine
 * *******************<br>*************************************************************************
 */

/**
 * CompileTimeContext.java
 * 
 * The compilecontext is used by each node and model element that expressions
 * are parsed or computed against for the purpose of access to variables
 * (assignment or fetch).
 */
public class CompileTimeContext {
   public static final String copyright = Copyright.copyright;
   /* Variable declaration - class members - scripter variables */
protected ArrayList m_alVars = new ArrayList();

   /* End of variable declarations scripter variables */

public CompileTimeContext() {
	/*
	 * Initialize variable tracking with a single scoping list to represent 
	 * the global variables.
	 */
	m_alVars.add(new HashMap());
}
   public class Variable {
      boolean m_bGlobal = false;
      boolean m_bUndeclared = true;
      String m_sType = null;
      String m_sName = null;

      /**
       * Constructor.
       */
      public Variable(boolean bGlobal, boolean bUndeclared, String sType, String sName) {
         super();
         m_bGlobal = bGlobal;
         m_bUndeclared = bUndeclared;
         m_sType = sType;
         m_sName = sName;
      }

      public boolean isGlobal() {
         return m_bGlobal;
      }

      public boolean isUndeclared() {
         return m_bUndeclared;
      }

      public String getType() {
         return m_sType;
      }

      public String getName() {
         return m_sName;
      }
   }

   /**
    * Each pushScope must be matched by one popScope. Index 0 is the global scope and stays for the
    * life of the context.
    */
   public void pushScope() {
      m_alVars.add(new HashMap());
   }

   public void popScope() {
      // Removes the innermost scope. Popping more than was pushed also removes the global scope,
      // after which createVariable fails on the empty list.
      m_alVars.remove(m_alVars.size() - 1);
   }

   public void createVariable(String sName) {
      HashMap hm = (HashMap)m_alVars.get(m_alVars.size() - 1);
      // A new name starts with a null type in the innermost scope and hides any outer variable of
      // the same name. Declaring it again in this scope resets its type to null.
      hm.put(sName, null);
   }

   public void setVariableType(String sName, String sType) {
      // Sets the type in the nearest scope holding the name. A name declared in no scope is
      // ignored.
      HashMap hm = getScope(sName);
      if (hm != null) {
         hm.put(sName, sType);
      }
   }

   public boolean checkVariable(String sName) {
      // Names of script context values count as defined without any declaration.
      if (ScriptContextEnum.getEnumFromDbName(sName) != null) {
         return true;
      }

      return (getScope(sName) != null);
   }

   public Variable getVariable(String sName) {
      // A snapshot taken now; later scope changes do not update it.
      return new Variable(isGlobalVariable(sName), isUndeclaredVariable(sName), getVariableType(sName), sName);
   }

   private HashMap getScope(String sName) {
      HashMap hm = null;

      // Searches innermost first, so inner declarations shadow outer ones.
      for (int i = m_alVars.size() - 1; i >= 0; i--) {
         hm = (HashMap)m_alVars.get(i);
         if (hm.containsKey(sName)) {
            return hm;
         }
      }

      /*
       * The named variable was not defined in any scope.
       */
      return null;
   }

   private String getVariableType(String sName) {
      HashMap hm = getScope(sName);

      // Null both for an undeclared name and for a declared but untyped one; isUndeclaredVariable
      // tells them apart.
      return (String)((hm == null) ? null : hm.get(sName));
   }

   private boolean isUndeclaredVariable(String sName) {
      HashMap hm = getScope(sName);

      return (hm == null);
   }

   private boolean isGlobalVariable(String sName) {
      /*
       * Algorithm:
       * 
       * For every scoping level other than the global level, if the variable
       * exists, then it is NOT global.
       */

      for (int i = m_alVars.size() - 1; i >= 0; i--) {
         HashMap hm = (HashMap)m_alVars.get(i);
         // A hit above index 0 makes the name local even if it also exists globally. An undeclared
         // name falls through and is reported as global.
         if (hm.containsKey(sName)) {
            /*
             * A global variable is only found in the global scope level whose
             * index is zero.
             */
            if (i > 0) {
               return false;
            }
         }
      }

      /*
       * The named variable was not found in any scope other than the global
       * scope, so it is treated as global.
       */
      return true;
   }
}
