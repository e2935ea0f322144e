/*
 * Holds one entry row as plain mutable fields that are not checked on the way in. A copy
 * constructor duplicates a row together with its last modified time. No equals is defined, so two
 * rows with the same ids are still distinct objects in a set or map.
 */
package com.ibm.ccd.element.common;

/**
 * The database row of an entry (an item or a category): its ids, primary key, version range,
 * collaboration area information, status and entry type (EntryTypeEnum db value).
 */
public class DbEntry
{
    private int m_companyId;
    private int m_id;
    private int m_containerId;
    private String m_primaryKey;
    /**
     * The version id and the next version id bound the versions this row covers; toString prints
     * them as versionId..nextVersionId.
     */
    private int m_versionId;
    private int m_nextVersionId;
    private String m_collabInfo;
    private String m_status;
    private String m_entryType;
    /**
     * Starts at 0 and is changed only by setLastModified or by the copy constructor; the main
     * constructor takes no time value.
     */
    private long m_lastModified = 0;

    public DbEntry(int companyId, int id, int containerId, String primaryKey, int versionId,
                   int nextVersionId, String collabInfo, String status, String entryType)
    {
        m_companyId = companyId;
        m_id = id;
        m_containerId = containerId;
        m_primaryKey = primaryKey;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_collabInfo = collabInfo;
        m_status = status;
        m_entryType = entryType;
    }

    /** A copy of the row. */
    public DbEntry(DbEntry other)
    {
        // The main constructor leaves the last modified time at 0, so the copy sets it separately
        // on the next line; without that step a copy would lose it.
        this(other.m_companyId, other.m_id, other.m_containerId, other.m_primaryKey, other.m_versionId,
            other.m_nextVersionId, other.m_collabInfo, other.m_status, other.m_entryType);
        m_lastModified = other.m_lastModified;
    }

    public int getCompanyId() { return m_companyId; }

    public void setCompanyId(int companyId) { m_companyId = companyId; }

    public int getId() { return m_id; }

    public void setId(int id) { m_id = id; }

    public int getContainerId() { return m_containerId; }

    public void setContainerId(int containerId) { m_containerId = containerId; }

    public String getPrimaryKey() { return m_primaryKey; }

    public void setPrimaryKey(String primaryKey) { m_primaryKey = primaryKey; }

    public int getVersionId() { return m_versionId; }

    public void setVersionId(int versionId) { m_versionId = versionId; }

    public int getNextVersionId() { return m_nextVersionId; }

    public void setNextVersionId(int nextVersionId) { m_nextVersionId = nextVersionId; }

    public String getCollabInfo() { return m_collabInfo; }

    public void setCollabInfo(String collabInfo) { m_collabInfo = collabInfo; }

    public String getStatus() { return m_status; }

    public void setStatus(String status) { m_status = status; }

    public String getEntryType() { return m_entryType; }

    public void setEntryType(String entryType) { m_entryType = entryType; }

    /** Milliseconds since 1970 of the last save, 0 if unknown. */
    public long getLastModified() { return m_lastModified; }

    public void setLastModified(long lastModified) { m_lastModified = lastModified; }

    public String toString()
    {
        // Leaves out the company id, the collaboration information and the last modified time, so
        // two rows that differ in these print alike.
        return "[DbEntry type=" + m_entryType + " id=" + m_id + " container=" + m_containerId + " pk=" + m_primaryKey
            + " versions=" + m_versionId + ".." + m_nextVersionId + " status=" + m_status + "]";
    }
}
