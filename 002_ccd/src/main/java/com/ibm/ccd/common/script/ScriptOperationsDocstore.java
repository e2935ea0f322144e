package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.HashMap;

/**
 * Static document store operations called from scripts. Arrays from the store manager come back as
 * index-keyed maps.
 */
public class ScriptOperationsDocstore {
  private static Logger logger = Logger.getLogger(ScriptOperationsDocstore.class.getName());

  /**
   * Get a subtree/directory structure in the document store at the parent directory path
   * 
   * @param hmContext
   * @param sPath the node to get the subtree from /path/to/documents
   * @param ctx
   * @return hashMap containing the list of strings representing the subtree
   */
  public static Object getDocStoreSubtreeList(HashMap hmContext, String sPath, AustinContext ctx) {
    // The subtree array is turned into a map keyed "0", "1", and so on.
    return ScriptUtils.buildHashMapFromArray(ctx.getDocStoreMgr().getSubTree(sPath));
  }

  /**
   * Gets the list of files in the document store at the directory path
   * 
   * @param hmContext
   * @param sPath the directory to get the list of files from /path/to/documents
   * @param ctx
   * @return hashMap containing the list of strings representing the files
   */
  public static Object getDocStoreFilesInDirectory(HashMap hmContext, String sPath,
      AustinContext ctx) {

    return ScriptUtils.buildHashMapFromArray(ctx.getDocStoreMgr().getFilesInDir(sPath));
  }

  /**
   * Gets the list of subdirectories in the document store at the parent directory path
   * 
   * @param hmContext
   * @param sPath the directory to get the list of subdirectories /path/to/documents
   * @param ctx
   * @return hashMap containing the list of strings representing the subdirectories
   */
  public static Object getDocStoreDirectoriesInDirectory(HashMap hmContext, String sPath,
      AustinContext ctx) {
    String[] dirs = ctx.getDocStoreMgr().getDirsInDir(sPath);
    if (null != dirs && dirs.length == 1 && dirs[0] == null) {
      return new HashMap(); // an array holding only null means there are no subdirectories
    }

    return ScriptUtils.buildHashMapFromArray(dirs);
  }

  /**
   * @param hmContext
   * @param doc the document
   * @param sAttributeName
   * @return string
   */
  public static Object getDocAttribute(HashMap hmContext, IDoc doc, String sAttributeName) {
    return doc.getAttribute(sAttributeName);
  }

  /**
   * @param hmContext
   * @param doc the document
   * @param sAttributeName
   * @param sAttributeValue
   * @return null
   */
  public static Object setDocAttribute(HashMap hmContext, IDoc doc, String sAttributeName,
      String sAttributeValue) {
    doc.setAttribute(sAttributeName, sAttributeValue);
    return null;
  }

  /**
   * @param hmContext
   * @param doc the document
   * @return hashMap
   */
  public static Object getDocAttributes(HashMap hmContext, IDoc doc) {
    return doc.getAttributes();
  }

  /**
   * @param hmContext
   * @param doc the document
   * @return string (date)
   */
  public static Object getDocLastModifiedTimeStamp(HashMap hmContext, IDoc doc) {
    return doc.getLastModifiedTimeStamp();
  }

  /**
   * @param hmContext
   * @param doc the document
   * @param bBytes
   * @return Integer
   */
  public static Object getDocLength(HashMap hmContext, IDoc doc, Boolean bBytes) {
    // Integer division truncates. For example, 1500 bytes gives 1 and 1023 bytes gives 0. The size
    // is cast to int in both branches.
    if (null == bBytes || !bBytes.booleanValue())/*
                                                  * default to KB outputs in Scripts
                                                  */
      return new Integer((int) (doc.getContentSize() / 1024));
    else
      return new Integer((int) (doc.getContentSize()));
  }

  /**
   * @param hmContext
   * @param sPath
   * @param ctx
   * @return IDoc
   */
  public static Object getDocByPath(HashMap hmContext, String sPath, AustinContext ctx) {
    return ctx.getDocStoreMgr().get(sPath, false);
  }

  /**
   * @param hmContext
   * @param sPaths
   * @param ctx
   * @return hashMap with list of IDocs
   */
  public static Object getDocListByPaths(HashMap hmContext, HashMap sPaths, AustinContext ctx) {
    // The input is read by the keys "0" to size-1, and each result is put under the same key, so
    // position i in sPaths matches position i in the result.
    HashMap docs = new HashMap(sPaths.size());
    for (int i = 0; i < sPaths.size(); i++) {
      docs.put(
          i + "",
          ctx.getDocStoreMgr().get((String) sPaths.get(i + ""),
              false));
    }
    return docs;
  }

  public static Object deleteDoc(HashMap hmContext, IDoc doc, AustinContext ctx) {
    // Deletes by the document's current path and always returns null.
    ctx.getDocStoreMgr().delete(doc.getPath(), true);
    return null;
  }

  public static Object moveDoc(HashMap hmContext, IDoc doc, String sPath, AustinContext ctx) {
    // Returns whatever the store manager's move returns.
    return ctx.getDocStoreMgr().move(doc, sPath);
  }

  public static Object copyDoc(HashMap hmContext, IDoc doc, String sPath, AustinContext ctx) {
    // Returns whatever the store manager's copy returns.
    return ctx.getDocStoreMgr().copy(doc, sPath);
  }

  /**
   * get Doc's path
   * 
   * @param hmContext
   * @param doc
   * @return string
   */
  public static Object getDocPath(HashMap hmContext, IDoc doc) {
    return doc.getPath();
  }

  /**
   * Retrieve document contents as a string
   * 
   * @param hmContext
   * @param doc
   * @return String
   */
  public static Object getDocContentAsString(HashMap hmContext, IDoc doc) {
    return doc.getContent();
  }

  /**
   * Returns the resolved href for the path in Doc Store
   * 
   * @param hmContext
   * @param sDocPath
   * @param ctx
   * @return the href for the document
   */
  public static Object getHrefForDocPath(HashMap hmContext, String sDocPath, AustinContext ctx) {
    return Tools.getDocURL(ctx, sDocPath);
  }

}
