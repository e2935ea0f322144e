package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes (name to list of values) of a catalog or a category tree, as stored in their
 * versioned attribute table: tctg_caa_catalog_attributes (caa_company_id, caa_catalog_id, caa_name,
 * caa_value, caa_version_id, caa_next_version_id) or tctg_cta_categ_tree_attribute (the same with
 * the cta prefix and cta_cat_tree_id). A row holds one value and is valid from its version to its
 * next version (999999999 for the latest rows).
 */
final class ContainerAttributes
{
    static final ContainerAttributes.Table CATALOG =
        new ContainerAttributes.Table("tctg_caa_catalog_attributes", "caa", "caa_catalog_id");
    static final ContainerAttributes.Table CATEGORY_TREE =
        new ContainerAttributes.Table("tctg_cta_categ_tree_attribute", "cta", "cta_cat_tree_id");

    /** the table of a kind of container */
    static final class Table
    {
        final String name;
        final String prefix;
        final String idColumn;

        Table(String name, String prefix, String idColumn)
        {
            this.name = name;
            this.prefix = prefix;
            this.idColumn = idColumn;
        }
    }

    private final Table m_table;
    /** attribute name to ArrayList of String values, in the order they were set */
    private final LinkedHashMap m_values = new LinkedHashMap();
    private boolean m_changed = false;

    ContainerAttributes(Table table)
    {
        m_table = table;
    }

    /**
     * The attributes of the container at the version.
     */
    static ContainerAttributes load(AustinContext ctx, Table table, int containerId, int versionId) throws AustinException
    {
        ContainerAttributes attrs = new ContainerAttributes(table);
        String p = table.prefix;
        String[][] rows = DbUtils.query(ctx,
            "SELECT " + p + "_name, " + p + "_value FROM " + table.name
            + " WHERE " + p + "_company_id = ? AND " + table.idColumn + " = ?"
            + " AND " + p + "_version_id <= ? AND " + p + "_next_version_id >= ?"
            + " ORDER BY " + p + "_name",
            DbUtils.params(ctx.getCompanyId(), containerId, versionId, versionId));
        for (int i = 0; i < rows.length; i++) {
            attrs.addValue(rows[i][0], rows[i][1] == null ? "" : rows[i][1]);
        }
        attrs.m_changed = false;
        return attrs;
    }

    private void addValue(String name, String value)
    {
        ArrayList values = (ArrayList) m_values.get(name);
        if (values == null) {
            values = new ArrayList();
            m_values.put(name, values);
        }
        values.add(value);
    }

    boolean isChanged()
    {
        return m_changed;
    }

    /** the first value, or null */
    String get(String name)
    {
        ArrayList values = (ArrayList) m_values.get(name);
        return (values == null || values.isEmpty()) ? null : (String) values.get(0);
    }

    /** a copy of the values (empty when none) */
    ArrayList getValues(String name)
    {
        ArrayList values = (ArrayList) m_values.get(name);
        return (values == null) ? new ArrayList() : new ArrayList(values);
    }

    boolean has(String name)
    {
        return m_values.containsKey(name);
    }

    void set(String name, String value)
    {
        if (name == null) {
            return;
        }
        if (value == null) {
            delete(name);
            return;
        }
        ArrayList values = new ArrayList();
        values.add(value);
        m_values.put(name, values);
        m_changed = true;
    }

    void add(String name, String value)
    {
        if (name == null || value == null) {
            return;
        }
        addValue(name, value);
        m_changed = true;
    }

    void setValues(String name, ArrayList values)
    {
        if (name == null) {
            return;
        }
        if (values == null || values.isEmpty()) {
            delete(name);
            return;
        }
        ArrayList copy = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            copy.add(String.valueOf(values.get(i)));
        }
        m_values.put(name, copy);
        m_changed = true;
    }

    boolean removeValue(String name, String value)
    {
        ArrayList values = (ArrayList) m_values.get(name);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            m_values.remove(name);
        }
        m_changed = true;
        return true;
    }

    void delete(String name)
    {
        if (m_values.remove(name) != null) {
            m_changed = true;
        }
    }

    /** a copy: attribute name to ArrayList of values */
    HashMap getAll()
    {
        HashMap res = new HashMap();
        for (Iterator it = m_values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            res.put(e.getKey(), new ArrayList((ArrayList) e.getValue()));
        }
        return res;
    }

    /**
     * Writes the attributes as the latest ones of the container: the rows of the current version
     * are replaced, the older latest rows are closed at the previous version.
     */
    void save(AustinContext ctx, int containerId, int currentVersion) throws AustinException
    {
        String p = m_table.prefix;
        int cmpId = ctx.getCompanyId();
        DbUtils.update(ctx,
            "DELETE FROM " + m_table.name + " WHERE " + p + "_company_id = ? AND " + m_table.idColumn + " = ?"
            + " AND " + p + "_version_id >= ? AND " + p + "_next_version_id = 999999999",
            DbUtils.params(cmpId, containerId, currentVersion));
        DbUtils.update(ctx,
            "UPDATE " + m_table.name + " SET " + p + "_next_version_id = ? WHERE " + p + "_company_id = ? AND "
            + m_table.idColumn + " = ? AND " + p + "_next_version_id = 999999999",
            DbUtils.params(currentVersion - 1, cmpId, containerId));
        for (Iterator it = m_values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            ArrayList values = (ArrayList) e.getValue();
            for (int i = 0; i < values.size(); i++) {
                DbUtils.update(ctx,
                    "INSERT INTO " + m_table.name + " (" + p + "_company_id, " + m_table.idColumn + ", " + p + "_name, " + p + "_value, "
                    + p + "_version_id, " + p + "_next_version_id) VALUES (?, ?, ?, ?, ?, 999999999)",
                    new Object[] { Integer.valueOf(cmpId), Integer.valueOf(containerId), e.getKey(), values.get(i),
                                   Integer.valueOf(currentVersion) });
            }
        }
        m_changed = false;
    }

    /**
     * Deletes every row of the container.
     */
    static void deleteAll(AustinContext ctx, Table table, int containerId) throws AustinException
    {
        DbUtils.update(ctx, "DELETE FROM " + table.name + " WHERE " + table.prefix + "_company_id = ? AND " + table.idColumn + " = ?",
                         DbUtils.params(ctx.getCompanyId(), containerId));
    }
}
