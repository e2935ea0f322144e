/*
 * Holds one entry-to-entry map row. The source ids and the version range have setters, while the
 * company, the destination and the map type have none and keep their constructor values. equals
 * and hashCode ignore the version range, so rows for different versions of the same link compare
 * equal, and a set keeps only one of them.
 */
package com.ibm.ccd.element.common;

/**
 * The database row of a map from an entry to another entry (an item in a category, a
 * relationship, a unit of measure...): source and destination entries and containers, version
 * range and map type (MapTypeEnum db value).
 */
public class DbEntryToEntryMap
{
    private int m_companyId;
    private int m_srcEntryId;
    private int m_srcContainerId;
    private int m_dstEntryId;
    private int m_dstContainerId;
    private int m_versionId;
    private int m_nextVersionId;
    /**
     * May be null; equals treats two null types as equal and hashCode counts a null type as 0.
     */
    private String m_mapType;

    public DbEntryToEntryMap(int companyId, int srcEntryId, int srcContainerId, int dstEntryId, int dstContainerId,
                             int versionId, int nextVersionId, String mapType)
    {
        m_companyId = companyId;
        m_srcEntryId = srcEntryId;
        m_srcContainerId = srcContainerId;
        m_dstEntryId = dstEntryId;
        m_dstContainerId = dstContainerId;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_mapType = mapType;
    }

    public int getCompanyId() { return m_companyId; }

    public int getSrcEntryId() { return m_srcEntryId; }

    /**
     * A source id takes part in hashCode, so a map held in a hash set or used as a hash key must
     * be removed before this change and added again after it.
     */
    public void setSrcEntryId(int srcEntryId) { m_srcEntryId = srcEntryId; }

    public int getSrcContainerId() { return m_srcContainerId; }

    public void setSrcContainerId(int srcContainerId) { m_srcContainerId = srcContainerId; }

    public int getDstEntryId() { return m_dstEntryId; }

    public int getDstContainerId() { return m_dstContainerId; }

    public int getVersionId() { return m_versionId; }

    public void setVersionId(int versionId) { m_versionId = versionId; }

    public int getNextVersionId() { return m_nextVersionId; }

    public void setNextVersionId(int nextVersionId) { m_nextVersionId = nextVersionId; }

    public String getMapType() { return m_mapType; }

    /** Maps are equal when they join the same entries of the same containers with the same type. */
    public boolean equals(Object o)
    {
        if (!(o instanceof DbEntryToEntryMap))
        {
            return false;
        }
        DbEntryToEntryMap other = (DbEntryToEntryMap) o;
        // The company id is compared here but left out of hashCode; equal maps still get equal
        // hashes because every field hashCode uses is also compared here.
        return m_companyId == other.m_companyId && m_srcEntryId == other.m_srcEntryId
            && m_srcContainerId == other.m_srcContainerId && m_dstEntryId == other.m_dstEntryId
            && m_dstContainerId == other.m_dstContainerId
            && (m_mapType == null ? other.m_mapType == null : m_mapType.equals(other.m_mapType));
    }

    public int hashCode()
    {
        // Example: source 1@2, destination 3@4 and a null type give 1, then 33, then 1026, then
        // 31810, and 31*31810 = 986110.
        int h = m_srcEntryId;
        h = 31 * h + m_srcContainerId;
        h = 31 * h + m_dstEntryId;
        h = 31 * h + m_dstContainerId;
        return 31 * h + (m_mapType == null ? 0 : m_mapType.hashCode());
    }

    public String toString()
    {
        // Prints as type src@container -> dst@container with the version range; the company id is
        // not shown.
        return "[DbEntryToEntryMap " + m_mapType + " " + m_srcEntryId + "@" + m_srcContainerId + " -> "
            + m_dstEntryId + "@" + m_dstContainerId + " versions=" + m_versionId + ".." + m_nextVersionId + "]";
    }
}
