package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.envexpimp.common.EnvObjectContainer;
import com.ibm.ccd.envexpimp.common.EnvironmentExporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static operations that let a script build an EnvObjectContainer step by step and then export it
 * with exportEnv.
 */
public class ScriptOperationsExport {
  private static Logger logger = Logger.getLogger(ScriptOperationsExport.class.getName());

  /**
   * @param hmContext
   * @return a new, empty EnvObjectContainer
   */
  public static Object newEnvObjectList(HashMap hmContext) {
    // Each call gives a new container, which the script passes to the other operations here.
    return new EnvObjectContainer();
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sObjectType
   * @return null
   */
  public static Object setTypeToExport(HashMap hmContext, EnvObjectContainer envObjectList,
      String sObjectType) {
    envObjectList.setExportType(sObjectType);
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sEntityName
   * @param sObjectType optional may be null
   * @return null
   */
  public static Object addObjectByNameToExport(HashMap hmContext, EnvObjectContainer envObjectList,
      String sEntityName, String sObjectType) {
    // A given type is set on the container before the add. A null type leaves the container's
    // current type as it was.
    if (null != sObjectType) {
      envObjectList.setType(sObjectType);
      envObjectList.add(sEntityName);
    } else {
      envObjectList.add(sEntityName);
    }
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sObjectType
   * @return null
   */
  public static Object addAllObjectsToExport(HashMap hmContext, EnvObjectContainer envObjectList,
      String sObjectType) {
    // The same order as addObjectByNameToExport: the type is set first, then all objects are
    // added.
    if (null != sObjectType) {
      envObjectList.setType(sObjectType);
      envObjectList.addAll();
    } else {
      envObjectList.addAll();
    }
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sCatalog
   * @return null
   */
  public static Object setCatalogByNameToExport(HashMap hmContext,
      EnvObjectContainer envObjectList, String sCatalog) {
    envObjectList.setCatalog(sCatalog);
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sHierarchy
   * @return null
   */
  public static Object setHierarchyByNameToExport(HashMap hmContext,
      EnvObjectContainer envObjectList, String sHierarchy) {
    envObjectList.setHierarchy(sHierarchy);
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sCatalog
   * @param sHierarchy
   * @return null
   */
  public static Object setItemCategoryMapToExport(HashMap hmContext,
      EnvObjectContainer envObjectList, String sCatalog, String sHierarchy) {
    envObjectList.setItemCategoryMap(sCatalog, sHierarchy);
    return null;
  }

  /**
   * @param hmContext
   * @param envObjectList
   * @param sourceHierarchy
   * @param destHierarchy
   * @return null
   */
  public static Object setHierarchyMapToExport(HashMap hmContext,
      EnvObjectContainer envObjectList, String sourceHierarchy, String destHierarchy) {
    envObjectList.setHierarchyMap(sourceHierarchy, destHierarchy);
    return null;
  }

  /**
   * get the catalog object for the selected Item
   * 
   * @param hmContext
   * @param envObjectList
   * @return catalog Object
   */
  public static Object getCatalogNameToExport(HashMap hmContext, EnvObjectContainer envObjectList) {
    return envObjectList.getCatalog();
  }

  /**
   * get the hierarchy object for the selected Item
   * 
   * @param hmContext
   * @param envObjectList
   * @return hierarchy Object
   */
  public static Object getHierarchyNameToExport(HashMap hmContext, EnvObjectContainer envObjectList) {
    return envObjectList.getHierarchy();
  }

  /**
   * get the Objecttype for the selected Item
   * 
   * @param hmContext
   * @param envObjectList
   * @return String
   */
  public static Object getTypeToExport(HashMap hmContext, EnvObjectContainer envObjectList) {
    return envObjectList.getCurrentType();
  }

  /**
   * get the ObjectTypes for the selected Item
   * 
   * @param hmContext
   * @param envObjectList
   * @return hashMap of the object types
   */
  public static Object getTypesToExport(HashMap hmContext, EnvObjectContainer envObjectList) {
    ArrayList alTypes = envObjectList.getObjTypeList();
    // The type list is turned into a map keyed "0", "1", and so on.
    return ScriptUtils.buildHashMapFromArray(alTypes);
  }

  /**
   * Environment Export utility
   * 
   * @param hmContext
   * @param envObjList
   * @param sDocFilePath
   * @param ctx
   * @param progress
   * @return the debug log
   */
  public static Object exportEnv(HashMap hmContext, EnvObjectContainer envObjList,
      String sDocFilePath, AustinContext ctx, IProgress progress) {

    // A new exporter is made for each call. The debug log is read after startExport returns, and
    // it is what the script gets back.
    EnvironmentExporter env = new EnvironmentExporter();
    env.startExport(ctx, envObjList, sDocFilePath, progress);
    return env.getDebugLog(ctx);
  }

}
