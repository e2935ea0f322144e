package com.ibm.ccd.common.db;

/**
 * The stored procedures callable by id through Query.executeStoredProc: callStubs[id] is the JDBC
 * call text ("{call name(?, ?)}") and callSemantics[id] an int[] saying for each parameter whether
 * it is IN (0) or an OUT VARCHAR (1). The schema defines no stored procedure (H2 would need a Java
 * alias for each), so the lists are empty.
 */
public class ProcXML
{
    public static final int LAST = 0;

    public static final String[] callStubs = {
    };

    public static final Object[] callSemantics = {
    };

    public static final String[] ProcName = {
    };
}
