package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * This class supports uniform IEntrySelection operations.
 */
public abstract class AbstractEntrySelection implements IEntrySelection {
    /*------------------------------------------------------------------*\
     --------------------------- Class Variables ------------------------
    \*------------------------------------------------------------------*/

    public static final String copyright =
    "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All "
    +
    "Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
    +
    "Schedule Contract with Acme Software.";
    // Instance Variable(s)
    //

    private static Logger logger =
        Logger.getLogger(AbstractEntrySelection.abstractEntrySelectionClass == null
                         ? (abstractEntrySelectionClass =
                            loadClass("com.ibm.ccd.element.common" +
                                      ".AbstractEntrySelection")).getName()
                         : AbstractEntrySelection.abstractEntrySelectionClass.getName());

    /**
     * Public fields, so callers can set them without going through the setters below.
     */
    public IContainer m_container;
    public GenCtgSelSelection m_db_sel;
    public int m_object_group_id;
    public AustinContext m_ctx;

    /**
     * Sets the object group ID, unless the given ID is -1.
     *
     * @param iObjGroupId The ID of the object group to be used for this object.
     *            For example, the catalog's object group ID.
     */
    public void setObjectGroupId(int iObjGroupId) {
        // -1 means "keep the current value". Any other id, including 0, replaces it.
        if (-1 != iObjGroupId)
            m_object_group_id = iObjGroupId;
    }

    /**
     * Returns the object group id for this object
     */
    public int getObjectGroupId() throws AustinException {
        return (m_object_group_id);
    }

    /**
     * Returns the selection type of this Selection.
     */
    public String getType() {
        // This is the only accessor that tolerates a missing selection row: it returns "" instead
        // of reading m_db_sel.
        return (null == m_db_sel ? "" : m_db_sel.getSelectionType());
    }

    /**
     * Sets the selection type of this Selection.
     *
     * @param iType the list type of this selection.
     */
    public void setType(String iType) {
        // This and the other m_db_sel accessors need setDBObj to have been called first.
        m_db_sel.setSelectionType(iType);
    }

    /**
     * Return the data base identification for the select
     */
    public int getId() {
        return (m_db_sel.getSelectionId());
    }

    /**
     * Return the name of the search
     */
    public String getName() {
        return m_db_sel.getSelectionName();
    }

    /**
     * Return the hidden flag of the selection
     */
    public String getHiddenFlag() {
        return (m_db_sel.getHiddenFlag());
    }

    /**
     * Set the Hidden Flag of the selection.
     *
     * @param iHiddenFlag flags whether selection should be displayed or not
     */
    public void setHiddenFlag(String iHiddenFlag) {
        m_db_sel.setHiddenFlag(iHiddenFlag);
    }

    public IContainer getContainer() {
        return m_container;
    }

    /**
     * Sets the selection table object.
     */
    public void setDBObj(GenCtgSelSelection iSelSelection) {
        // Id, name, type and hidden flag are all read from this object, so replacing it changes
        // what they return.
        m_db_sel = iSelSelection;
    }

    public GenCtgSelSelection getDBObj() {
        return m_db_sel;
    }

    /**
     * Set the container to be used by this search.
     */
    public void setContainer(IContainer container) {
        m_container = container;
    }

    /**
     * Get the WITH information for the select query, if there is any
     *
     * @return The With clause
     */
    public abstract String getTopWithClause() throws AustinException;

    /**
     * Returns an IIdSource which satisfies this IEntrySelection.
     */
    public abstract IIdSource getIdSource();

    /**
     * Return the selection as a sql string
     */
    public abstract String toSql(boolean dontOrderBy) throws AustinException;

    /**
     * No initializer on purpose: the logger initializer assigns this field earlier, and an
     * explicit null here would run afterwards and clear it.
     */
    static Class abstractEntrySelectionClass;
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
