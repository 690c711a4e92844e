/*
 * Base class that lets an entity carry paging and sorting conditions next to its own properties.
 * The defaults are page 1 with 10 rows, and order and sort stay null until set.
 * MetadataCreateUtils leaves these properties out of the column mapping.
 */
package com.dranevex.core.orm;

import java.io.Serializable;

/**
 * 实体基类：携带分页（page、rows）与排序（order、sort）查询条件
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前页，从1开始 */
    private int page = 1;

    /** 每页行数 */
    private int rows = 10;

    /** 排序字段 */
    private String order;

    /** 排序方向 */
    private String sort;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
