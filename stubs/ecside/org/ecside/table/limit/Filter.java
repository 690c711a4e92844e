/*
 * Stand-in for the ecside table library's Filter (ecside is not served by any
 * registry reached here): only the members this project calls.
 */
package org.ecside.table.limit;

/**
 * One column filter: the bean property and the value typed into it.
 */
public class Filter {

    private final String property;
    private final String value;

    public Filter(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }
}
