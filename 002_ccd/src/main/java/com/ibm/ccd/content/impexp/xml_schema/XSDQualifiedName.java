package com.ibm.ccd.content.impexp.xml_schema;

/**
 * A name qualified by its namespace, as found in an XML schema (e.g. xs:string).
 */
public class XSDQualifiedName
{
    private final String m_namespace;
    private final String m_name;

    public XSDQualifiedName(String namespace, String name)
    {
        m_namespace = (namespace == null) ? "" : namespace;
        m_name = name;
    }

    public String getNamespace()
    {
        return m_namespace;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof XSDQualifiedName)) {
            return false;
        }
        XSDQualifiedName other = (XSDQualifiedName) o;
        return m_namespace.equals(other.m_namespace)
            && (m_name == null ? other.m_name == null : m_name.equals(other.m_name));
    }

    public int hashCode()
    {
        return m_namespace.hashCode() * 31 + (m_name == null ? 0 : m_name.hashCode());
    }

    /**
     * "namespace::name", or the name alone when there is no namespace.
     */
    public String toString()
    {
        return m_namespace.length() == 0 ? m_name : m_namespace + "::" + m_name;
    }
}
