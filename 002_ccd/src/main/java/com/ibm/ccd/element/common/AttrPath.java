package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;

/**
 * An attribute path that may name its catalog: "catalog::Spec/attr" (or with the catalog and a
 * '#' occurrence). Without the "::" the whole text is the attribute path.
 */
public class AttrPath
{
    public static final String CATALOG_SEPARATOR = "::";

    private final String m_catalogName;
    private final String m_attrPath;

    public AttrPath(AustinContext ctx, String path)
    {
        int sep = path == null ? -1 : path.indexOf(CATALOG_SEPARATOR);
        if (sep == -1)
        {
            m_catalogName = null;
            m_attrPath = path;
        }
        else
        {
            m_catalogName = path.substring(0, sep);
            m_attrPath = path.substring(sep + CATALOG_SEPARATOR.length());
        }
    }

    /** The catalog named in the path, or null. */
    public String getCatalogName()
    {
        return m_catalogName;
    }

    /** The attribute path, without the catalog. */
    public String getAttrPath()
    {
        return m_attrPath;
    }

    public String toString()
    {
        return m_catalogName == null ? m_attrPath : m_catalogName + CATALOG_SEPARATOR + m_attrPath;
    }
}
