/*
 * Implements displaytag's PaginatedList for external paging. Displaytag renders only the rows held
 * in list, and it reads fullListSize, objectsPerPage and pageNumber to build page links. The
 * caller therefore sets the current page's rows and the total count after querying. The page
 * number and sort values come from the request through PageUtil.displaytagParameters.
 */
package com.dranevex.core.page;

import java.util.List;

import org.displaytag.pagination.PaginatedList;
import org.displaytag.properties.SortOrderEnum;

/**
 * displaytag外部分页列表：页码和排序由PageUtil.displaytagParameters从请求中取得，当前页数据与总数由查询方设置
 */
public class DisplaytagPage<T> implements PaginatedList {

    private List<T> list;

    /**
     * Stays 0 until set; this class does no numbering of its own.
     */
    private int pageNumber;

    /**
     * The default page size of 10 matches the rows default in Entity.
     */
    private int objectsPerPage = 10;

    /**
     * This is the total across all pages, not the size of list, and it stays 0 until the query
     * side sets it.
     */
    private int fullListSize;

    private String sortCriterion;

    /**
     * Sort criterion and direction stay null until set and are returned exactly as stored.
     */
    private SortOrderEnum sortDirection;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getObjectsPerPage() {
        return objectsPerPage;
    }

    public void setObjectsPerPage(int objectsPerPage) {
        this.objectsPerPage = objectsPerPage;
    }

    public int getFullListSize() {
        return fullListSize;
    }

    public void setFullListSize(int fullListSize) {
        this.fullListSize = fullListSize;
    }

    public String getSortCriterion() {
        return sortCriterion;
    }

    public void setSortCriterion(String sortCriterion) {
        this.sortCriterion = sortCriterion;
    }

    public SortOrderEnum getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortOrderEnum sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * 不使用displaytag的searchId
     */
    public String getSearchId() {
        return null;
    }
}
