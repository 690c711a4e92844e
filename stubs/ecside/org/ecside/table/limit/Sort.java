/*
 * Stand-in for the ecside table library's Sort (ecside is not served by any
 * registry reached here): only the members this project calls.
 */
package org.ecside.table.limit;

/**
 * The sort of a table: the property, its alias (null when none) and the order ("asc" or "desc").
 * With no sort in the request every member is null.
 */
public class Sort {

    private final String property;
    private final String alias;
    private final String sortOrder;

    public Sort(String property, String alias, String sortOrder) {
        this.property = property;
        this.alias = alias;
        this.sortOrder = sortOrder;
    }

    public String getProperty() {
        return property;
    }

    public String getAlias() {
        return alias;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
