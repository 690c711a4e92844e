/*
 * Stand-in for the ecside table library's Limit (ecside is not served by any
 * registry reached here): only the members this project calls, and getTotalRows.
 */
package org.ecside.table.limit;

/**
 * The paging state of a table read from a request: the page (from 1), the rows displayed (0 when
 * the request gives none), the sort and the filters. The row start is the first row of the page.
 */
public class Limit {

    private final FilterSet filterSet;
    private final Sort sort;
    private final int page;
    private int currentRowsDisplayed;
    private int rowStart;
    private int totalRows;

    public Limit(FilterSet filterSet, Sort sort, int page, int currentRowsDisplayed) {
        this.filterSet = filterSet;
        this.sort = sort;
        this.page = page;
        this.currentRowsDisplayed = currentRowsDisplayed;
        this.rowStart = (page - 1) * currentRowsDisplayed;
    }

    public FilterSet getFilterSet() {
        return filterSet;
    }

    public Sort getSort() {
        return sort;
    }

    public int getRowStart() {
        return rowStart;
    }

    public int getCurrentRowsDisplayed() {
        return currentRowsDisplayed;
    }

    public int getTotalRows() {
        return totalRows;
    }

    /**
     * Sets the total rows; when the request gave no rows displayed, the default is used and the
     * row start is computed again from it.
     */
    public void setRowAttributes(int totalRows, int defaultRowsDisplayed) {
        this.totalRows = totalRows;
        if (currentRowsDisplayed <= 0) {
            currentRowsDisplayed = defaultRowsDisplayed;
            rowStart = (page - 1) * currentRowsDisplayed;
        }
    }
}
