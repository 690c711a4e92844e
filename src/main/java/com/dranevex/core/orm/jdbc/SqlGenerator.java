/*
 * Supplies SQL text for one table: insert, update, delete and select by primary key, column lists
 * with or without an alias, and the Table itself.
 */
package com.dranevex.core.orm.jdbc;

public interface SqlGenerator {
    public String getInsertSql();

    public String getUpdateByPkSql();

    public String getDeleteByPkSql();

    public String getSelectByPkSql();

    public String getColumnsSql();

    public String getColumnsSql(String alias);
    
    Table getTable();
}
