/*
 * Wraps another SqlGenerator and asks it once, in the constructor, for its insert, update, delete,
 * select-by-key and column-list SQL. It then returns those stored strings on every call. The
 * aliased column list and the table still go to the wrapped generator each time, because the alias
 * differs per call.
 */
package com.dranevex.core.orm.jdbc;

/**
 * 缓存被包装的SqlGenerator生成的sql，每条只生成一次，别名列名除外
 */
public class CacheSqlGenerator implements SqlGenerator {

    private final SqlGenerator delegate;

    private final String insertSql;

    private final String updateByPkSql;

    private final String deleteByPkSql;

    private final String selectByPkSql;

    private final String columnsSql;

    /**
     * The strings are fixed here, so the delegate's table must be complete before wrapping. Later
     * changes to its column map do not reach the cached statements, although getTable and
     * getColumnsSql(alias) still see them.
     */
    public CacheSqlGenerator(SqlGenerator delegate) {
        this.delegate = delegate;
        insertSql = delegate.getInsertSql();
        updateByPkSql = delegate.getUpdateByPkSql();
        deleteByPkSql = delegate.getDeleteByPkSql();
        selectByPkSql = delegate.getSelectByPkSql();
        columnsSql = delegate.getColumnsSql();
    }

    public String getInsertSql() {
        return insertSql;
    }

    public String getUpdateByPkSql() {
        return updateByPkSql;
    }

    public String getDeleteByPkSql() {
        return deleteByPkSql;
    }

    public String getSelectByPkSql() {
        return selectByPkSql;
    }

    public String getColumnsSql() {
        return columnsSql;
    }

    public String getColumnsSql(String alias) {
        return delegate.getColumnsSql(alias);
    }

    public Table getTable() {
        return delegate.getTable();
    }
}
