/*
 * Stand-in for the ecside table library's RequestUtils (ecside is not served by
 * any registry reached here): only the member this project calls.
 */
package org.ecside.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.ecside.table.limit.Filter;
import org.ecside.table.limit.FilterSet;
import org.ecside.table.limit.Limit;
import org.ecside.table.limit.Sort;

/**
 * Reads a table's paging parameters, each prefixed with the table id (here "ec"):
 * ec_p the page (from 1), ec_crd the rows displayed, ec_s_PROPERTY=asc|desc the sort,
 * ec_sa the sort column's alias, ec_f_PROPERTY=VALUE a filter.
 */
public class RequestUtils {

    public static Limit getLimit(HttpServletRequest request, String tableId) {
        String sortPrefix = tableId + "_s_";
        String filterPrefix = tableId + "_f_";
        Sort sort = new Sort(null, null, null);
        List<Filter> filters = new ArrayList<Filter>();
        for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            String value = request.getParameter(name);
            if (name.startsWith(sortPrefix)) {
                sort = new Sort(name.substring(sortPrefix.length()), request.getParameter(tableId + "_sa"), value);
            } else if (name.startsWith(filterPrefix) && value.length() > 0) {
                filters.add(new Filter(name.substring(filterPrefix.length()), value));
            }
        }
        int page = Math.max(1, toInt(request.getParameter(tableId + "_p")));
        int rowsDisplayed = toInt(request.getParameter(tableId + "_crd"));
        return new Limit(new FilterSet(filters.toArray(new Filter[filters.size()])), sort, page, rowsDisplayed);
    }

    private static int toInt(String value) {
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
    }
}
