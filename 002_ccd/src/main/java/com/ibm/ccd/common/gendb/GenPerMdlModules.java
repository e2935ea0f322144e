/*
 * Holds one row of tper_mdl_modules as a mutable bean: an int id and three strings, each string
 * passed through StringUtils.checkStringLength with its column width (255, 20, 2000) on the way
 * in. GenPerMdlModulesTable builds these beans from query rows through the four-argument
 * constructor, and toString and clone serve logging and copying.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a mdl_modules row (table tper_mdl_modules).
  * A module that can be placed on a My Home page.
  */
public class GenPerMdlModules
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that GenPerMdlModulesTable hands to toArray, so its result arrays
    * come back typed as GenPerMdlModules[].
    */
   public static final GenPerMdlModules[] EMPTY_ARRAY = new GenPerMdlModules[0];

   /**
    * -1 and "" are what a bean made with the no-argument constructor keeps until a setter runs.
    */
   protected int m_moduleId = -1;
   protected String m_moduleName = "";
   protected String m_width = "";
   protected String m_className = "";

   public GenPerMdlModules()
   {
   }

   public GenPerMdlModules(
               int moduleId,
               String moduleName,
               String width,
               String className
           )
   {
      m_moduleId = moduleId;
      // A null argument becomes "" before the length check, so checkStringLength sees "" rather
      // than null.
      m_moduleName = StringUtils.checkStringLength((null==moduleName) ? "" : moduleName, 255);
      m_width = StringUtils.checkStringLength((null==width) ? "" : width, 20);
      m_className = StringUtils.checkStringLength((null==className) ? "" : className, 2000);
   }

   public int getModuleId()
   {
      return m_moduleId;
   }

   public void setModuleId(int moduleId)
   {
      m_moduleId = moduleId;
   }

   public String getModuleName()
   {
      return m_moduleName;
   }

   public void setModuleName(String moduleName)
   {
      // Unlike the constructor, the setters hand their argument to checkStringLength without first
      // turning null into "".
      m_moduleName = StringUtils.checkStringLength(moduleName, 255);
   }

   public String getWidth()
   {
      return m_width;
   }

   public void setWidth(String width)
   {
      m_width = StringUtils.checkStringLength(width, 20);
   }

   public String getClassName()
   {
      return m_className;
   }

   public void setClassName(String className)
   {
      m_className = StringUtils.checkStringLength(className, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenPerMdlModules'\n"
               + "    m_moduleId = '" + m_moduleId + "'\n"
               + "    m_moduleName = '" + m_moduleName + "'\n"
               + "    m_width = '" + m_width + "'\n"
               + "    m_className = '" + m_className + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies each field; an int and immutable Strings leave the copy sharing nothing
    * that can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPerMdlModules)super.clone());
   }

}
