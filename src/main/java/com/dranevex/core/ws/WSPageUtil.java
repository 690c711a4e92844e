/*
 * Copies the table page's filter values onto obj through PageUtil, then builds a PageBean from the
 * page's sort property, sort order, page size and first row index, so the page state can be sent
 * to a service.
 */
package com.dranevex.core.ws;

import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.page.PageUtil;

import org.ecside.table.limit.Sort;

/**
 *ExtremetablePage工具类
 */
public class WSPageUtil {
	public static PageBean extToPage(ExtremetablePage page,Object obj) throws Exception{
		PageBean pb = new PageBean();
		PageUtil.filtersToObject(page.getLimit().getFilterSet(), obj);
		Sort sort = page.getLimit().getSort();
		pb.setOrderfield(sort.getProperty());
		pb.setSortOrder(sort.getSortOrder());
		pb.setPageSize(page.getPageSize());
		pb.setRowStart(page.getLimit().getRowStart());
		return pb;
	}
}
