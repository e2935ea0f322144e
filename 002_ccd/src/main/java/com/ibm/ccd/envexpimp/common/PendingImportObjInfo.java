package com.ibm.ccd.envexpimp.common;

/**
 * An object that could not be imported on the first pass: the file it was read from and its name.
 * Two entries are equal when their object names are equal, so an entry can be removed from the
 * pending list without knowing the file it came from.
 */
public class PendingImportObjInfo
{
    public String sFilePath;
    public String sObjName;

    public PendingImportObjInfo(String sFilePath, String sObjName)
    {
        this.sFilePath = sFilePath;
        this.sObjName = sObjName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof PendingImportObjInfo))
            return false;
        String sOther = ((PendingImportObjInfo) o).sObjName;
        return sObjName == null ? sOther == null : sObjName.equals(sOther);
    }

    public int hashCode()
    {
        return sObjName == null ? 0 : sObjName.hashCode();
    }

    public String toString()
    {
        return sObjName + " [" + sFilePath + "]";
    }
}
