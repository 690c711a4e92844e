package com.dranevex.core.orm.jdbc;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存被包装的SqlGenerator生成的sql，每条sql只生成一次
 */
public class CacheSqlGenerator implements SqlGenerator {

    private final SqlGenerator delegate;

    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    public CacheSqlGenerator(SqlGenerator delegate) {
        this.delegate = delegate;
    }

    public String getInsertSql() {
        return cache.computeIfAbsent("insert", k -> delegate.getInsertSql());
    }

    public String getUpdateByPkSql() {
        return cache.computeIfAbsent("updateByPk", k -> delegate.getUpdateByPkSql());
    }

    public String getDeleteByPkSql() {
        return cache.computeIfAbsent("deleteByPk", k -> delegate.getDeleteByPkSql());
    }

    public String getSelectByPkSql() {
        return cache.computeIfAbsent("selectByPk", k -> delegate.getSelectByPkSql());
    }

    public String getColumnsSql() {
        return cache.computeIfAbsent("columns", k -> delegate.getColumnsSql());
    }

    public String getColumnsSql(String alias) {
        return cache.computeIfAbsent("columns." + alias, k -> delegate.getColumnsSql(alias));
    }

    public Table getTable() {
        return delegate.getTable();
    }
}
