/*
 * Holds the metadata that MetadataCreateUtils produces and SpringNamedSqlGenerator reads: the
 * table name, the ordered map from property name to column name, and the primary-key property.
 */
package com.dranevex.core.orm.jdbc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表元数据：表名、属性到列名的映射及主键属性
 */
public class Table {

    private final String tableName;

    /** 属性名 -> 列名，按属性名的字母顺序（Introspector给出的顺序） */
    private final Map<String, String> columns;

    /** 主键属性名，实体无id属性时为null */
    private final String primaryKey;

    /**
     * The map is stored as passed, not copied, so later changes by the caller show through
     * getColumns. Requiring a LinkedHashMap keeps the predictable order that generated column
     * lists depend on.
     */
    public Table(String tableName, LinkedHashMap<String, String> columns, String primaryKey) {
        this.tableName = tableName;
        this.columns = columns;
        this.primaryKey = primaryKey;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, String> getColumns() {
        return columns;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
