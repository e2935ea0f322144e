package com.ibm.ccd.common.db;

import java.util.ArrayList;
import java.util.HashMap;

/** The schema description of a generated table class: its columns, indexes and DDL statements. */
public interface IGenDBTable
{
    public String getTableName();

    /**
     * HashMap per column with the keys NAME, TYPE and LENGTH, in column order.
     */
    public ArrayList getColumns();

    /**
     * Index name (upper case) -> ArrayList of its column names (upper case).
     */
    public HashMap getIndexes();

    /**
     * The index names (upper case) in the order they are created.
     */
    public ArrayList getIndexList();

    /**
     * UNIQUE_KEY, UNIQUE_INDEX or NON_UNIQUE_INDEX; null for an unknown index.
     */
    public String getIndexType(String indexName);

    public boolean isIndexUnique(String indexName);

    public ArrayList getIndexColumns(String indexName);

    public String getDropSql();

    /**
     * The CREATE TABLE statement; its {0} takes the storage clause (DBConst.getTblSpcStr), which is
     * left empty on H2.
     */
    public String getCreateSql();

    /**
     * The drop and create statements of the table's 3-letter synonym.
     */
    public String getSynonymSql();

    public String getIndexDropSql(String indexName);

    public String getIndexCreateSql(String indexName);
}
