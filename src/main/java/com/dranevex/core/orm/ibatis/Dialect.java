/*
 * Base dialect that reports no limit support and throws from getLimitString. Subclasses override
 * supportsLimit and getLimitString together.
 */
package com.dranevex.core.orm.ibatis;

/**
 * 数据库方言：基类不支持分页SQL，由SpringJdbcDaoSupport在结果集中截取分页
 */
public class Dialect {

    public boolean supportsLimit() {
        return false;
    }

    /**
     * Offset support follows supportsLimit unless a subclass overrides this method.
     */
    public boolean supportsLimitOffset() {
        return supportsLimit();
    }

    /**
     * 把sql包装成只取offset之后limit行的分页sql，占位符为命名参数
     */
    public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
        throw new UnsupportedOperationException(getClass().getName() + " does not support limit");
    }
}
