/*
 * Stand-in for the ecside table library's FilterSet (ecside is not served by any
 * registry reached here): only the members this project calls.
 */
package org.ecside.table.limit;

/**
 * The filters of a table.
 */
public class FilterSet {

    private final Filter[] filters;

    public FilterSet(Filter[] filters) {
        this.filters = filters;
    }

    public Filter[] getFilters() {
        return filters;
    }
}
