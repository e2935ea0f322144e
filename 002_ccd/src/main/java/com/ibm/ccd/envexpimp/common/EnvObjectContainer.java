package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds, per export type (an ExportTypeEnum db name), the objects to export or the objects still
 * pending on import. A script fills it for an export: it sets a type, then adds object names, or
 * "*" for all objects of that type. For catalog and hierarchy content, the catalog (hierarchy) is
 * chosen with setCatalog (setHierarchy) and the names added after it are the attribute
 * collections whose values are exported for it. Item-category maps and hierarchy maps are held as
 * one-entry maps (catalog to hierarchy, source to destination hierarchy).
 */
public class EnvObjectContainer
{
    private static final String ALL = "*";

    /** type name to the list of objects of that type, in the order the types were first used */
    private LinkedHashMap m_hmObjects = new LinkedHashMap();
    /** catalog name (or "*") to its list of attribute collection names */
    private HashMap m_hmCatalogAttrCols = new HashMap();
    /** hierarchy name (or "*") to its list of attribute collection names */
    private HashMap m_hmHierarchyAttrCols = new HashMap();

    private String m_sCurrentType = null;
    private String m_sCatalog = null;
    private String m_sHierarchy = null;

    public EnvObjectContainer()
    {
    }

    /**
     * Makes sType the current type and registers it for export, even before any object is added.
     */
    public void setExportType(String sType)
    {
        setType(sType);
        getOrCreateList(sType);
    }

    /**
     * Makes sType the current type, the one add, addAll and the importers work on.
     */
    public void setType(String sType)
    {
        m_sCurrentType = sType;
    }

    public String getCurrentType()
    {
        return m_sCurrentType;
    }

    /**
     * Adds an object name to the current type. For catalog (hierarchy) content with a catalog
     * (hierarchy) chosen, the name is an attribute collection of that catalog (hierarchy).
     */
    public void add(Object obj)
    {
        if (m_sCurrentType == null)
            throw new IllegalStateException("No object type set before adding [" + obj + "]");

        if (ExportTypeEnum.CTGCONTENT_ENUM.db.equals(m_sCurrentType) && m_sCatalog != null)
            addUnique(getOrCreate(m_hmCatalogAttrCols, m_sCatalog), obj);
        else if (ExportTypeEnum.HIERCONTENT_ENUM.db.equals(m_sCurrentType) && m_sHierarchy != null)
            addUnique(getOrCreate(m_hmHierarchyAttrCols, m_sHierarchy), obj);
        else
            addUnique(getOrCreateList(m_sCurrentType), obj);
    }

    /**
     * Adds "*" (all objects) to the current type, or all attribute collections to the chosen
     * catalog or hierarchy for content.
     */
    public void addAll()
    {
        add(ALL);
    }

    /**
     * Chooses the catalog whose content is exported; it is added to the catalog content objects and
     * later added names are its attribute collections.
     */
    public void setCatalog(String sCatalog)
    {
        m_sCatalog = sCatalog;
        addUnique(getOrCreateList(ExportTypeEnum.CTGCONTENT_ENUM.db), sCatalog);
        getOrCreate(m_hmCatalogAttrCols, sCatalog);
    }

    public String getCatalog()
    {
        return m_sCatalog;
    }

    /**
     * Chooses the hierarchy whose content is exported; it is added to the hierarchy content
     * objects and later added names are its attribute collections.
     */
    public void setHierarchy(String sHierarchy)
    {
        m_sHierarchy = sHierarchy;
        addUnique(getOrCreateList(ExportTypeEnum.HIERCONTENT_ENUM.db), sHierarchy);
        getOrCreate(m_hmHierarchyAttrCols, sHierarchy);
    }

    public String getHierarchy()
    {
        return m_sHierarchy;
    }

    /**
     * Adds the item-category map between a catalog and a hierarchy.
     */
    public void setItemCategoryMap(String sCatalog, String sHierarchy)
    {
        HashMap hm = new HashMap();
        hm.put(sCatalog, sHierarchy);
        addUnique(getOrCreateList(ExportTypeEnum.ITEMCATEGORYMAPS_ENUM.db), hm);
    }

    /**
     * Adds the hierarchy map from sourceHierarchy to destHierarchy.
     */
    public void setHierarchyMap(String sourceHierarchy, String destHierarchy)
    {
        HashMap hm = new HashMap();
        hm.put(sourceHierarchy, destHierarchy);
        addUnique(getOrCreateList(ExportTypeEnum.HIERARCHYMAPS_ENUM.db), hm);
    }

    /**
     * @return the attribute collections chosen for the catalog (or "*"), or null if none
     */
    public List getCatalogAttrCol(String sCatalog)
    {
        return (List) m_hmCatalogAttrCols.get(sCatalog);
    }

    /**
     * @return the attribute collections chosen for the hierarchy (or "*"), or null if none
     */
    public List getHierarchyAttrCol(String sHierarchy)
    {
        return (List) m_hmHierarchyAttrCols.get(sHierarchy);
    }

    /**
     * @return the objects held for sType; an empty list if there are none
     */
    public List getObjList(String sType)
    {
        ArrayList al = (ArrayList) m_hmObjects.get(sType);
        return al == null ? new ArrayList() : al;
    }

    /**
     * @return an iterator over a copy of the objects held for sType, or null if there are none
     */
    public Iterator getObjIterator(String sType)
    {
        ArrayList al = (ArrayList) m_hmObjects.get(sType);
        if (al == null || al.isEmpty())
            return null;
        return new ArrayList(al).iterator();
    }

    /**
     * Adds obj to the objects of sType (used by importers for pending objects).
     */
    public void addObject(String sType, Object obj)
    {
        addUnique(getOrCreateList(sType), obj);
    }

    /**
     * Removes obj (by equality) from the objects of sType; a type left with no objects is dropped.
     */
    public void removeObjectFromList(String sType, Object obj)
    {
        ArrayList al = (ArrayList) m_hmObjects.get(sType);
        if (al == null)
            return;
        al.remove(obj);
        if (al.isEmpty())
            m_hmObjects.remove(sType);
    }

    /**
     * @return the types that are held, in the order they were first used
     */
    public ArrayList getObjTypeList()
    {
        return new ArrayList(m_hmObjects.keySet());
    }

    public int getObjTypeSize()
    {
        return m_hmObjects.size();
    }

    /**
     * @return the number of objects currently held, over all types
     */
    public int getCurrentObjectCount()
    {
        int nCount = 0;
        for (Iterator it = m_hmObjects.values().iterator(); it.hasNext();)
            nCount += ((ArrayList) it.next()).size();
        return nCount;
    }

    public String toString()
    {
        return "EnvObjectContainer[type=" + m_sCurrentType + ", objects=" + m_hmObjects
            + ", catalogAttrCols=" + m_hmCatalogAttrCols + ", hierarchyAttrCols=" + m_hmHierarchyAttrCols + "]";
    }

    private ArrayList getOrCreateList(String sType)
    {
        return getOrCreate(m_hmObjects, sType);
    }

    private static ArrayList getOrCreate(Map hm, String sKey)
    {
        ArrayList al = (ArrayList) hm.get(sKey);
        if (al == null)
        {
            al = new ArrayList();
            hm.put(sKey, al);
        }
        return al;
    }

    private static void addUnique(ArrayList al, Object obj)
    {
        if (!al.contains(obj))
            al.add(obj);
    }
}
