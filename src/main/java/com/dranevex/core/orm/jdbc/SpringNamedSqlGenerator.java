/*
 * Builds single-table SQL from a Table using Spring named parameters, where each column binds to a
 * parameter named after its property. Column order in every statement follows the Table's map
 * order. Insert and update skip the primary-key property. Update, delete and select-by-key all end
 * in the same key condition from getPkCondition.
 */
package com.dranevex.core.orm.jdbc;

import java.util.Map;

/**
 * 以Spring命名参数（:property）生成单表sql；insert不含主键，主键由数据库生成
 */
public class SpringNamedSqlGenerator implements SqlGenerator {

    private final Table table;

    public SpringNamedSqlGenerator(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    public String getInsertSql() {
        StringBuffer columns = new StringBuffer();
        StringBuffer values = new StringBuffer();
        for (Map.Entry<String, String> entry : table.getColumns().entrySet()) {
            // The key is left out so the database supplies it. Example: columns id, name and
            // userName on table t give "insert into t (name, user_name) values (:name,
            // :userName)".
            if (entry.getKey().equals(table.getPrimaryKey())) {
                continue;
            }
            // The separator goes before every column but the first; an empty buffer marks the
            // first column.
            if (columns.length() > 0) {
                columns.append(", ");
                values.append(", ");
            }
            columns.append(entry.getValue());
            values.append(':').append(entry.getKey());
        }
        return "insert into " + table.getTableName() + " (" + columns + ") values (" + values + ")";
    }

    public String getUpdateByPkSql() {
        StringBuffer sets = new StringBuffer();
        for (Map.Entry<String, String> entry : table.getColumns().entrySet()) {
            if (entry.getKey().equals(table.getPrimaryKey())) {
                continue;
            }
            if (sets.length() > 0) {
                sets.append(", ");
            }
            // For the same columns this builds "name = :name, user_name = :userName", followed by
            // the key condition.
            sets.append(entry.getValue()).append(" = :").append(entry.getKey());
        }
        return "update " + table.getTableName() + " set " + sets + getPkCondition();
    }

    public String getDeleteByPkSql() {
        return "delete from " + table.getTableName() + getPkCondition();
    }

    public String getSelectByPkSql() {
        // The select lists every column, key included, without an alias.
        return "select " + getColumnsSql() + " from " + table.getTableName() + getPkCondition();
    }

    public String getColumnsSql() {
        return getColumnsSql(null);
    }

    /**
     * 列名列表，alias不为空时每列前加上"alias."
     */
    public String getColumnsSql(String alias) {
        StringBuffer sb = new StringBuffer();
        for (String column : table.getColumns().values()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // Example: alias "u" gives "u.id, u.name, u.user_name"; a null alias gives the bare
            // names.
            if (alias != null) {
                sb.append(alias).append('.');
            }
            sb.append(column);
        }
        return sb.toString();
    }

    private String getPkCondition() {
        // The key's column comes from the map and its parameter is the property name, for example
        // " where id = :id"; the leading space lets it follow any statement directly.
        return " where " + table.getColumns().get(table.getPrimaryKey()) + " = :" + table.getPrimaryKey();
    }
}
