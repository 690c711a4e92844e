/*
 * Wraps the ecside Limit read from the request for one table and tracks a page size. Callers read
 * the page size, then report the total row count back into the Limit.
 */
package com.dranevex.core.page;

import javax.servlet.http.HttpServletRequest;

import org.ecside.table.limit.Limit;
import org.ecside.util.RequestUtils;

/**
 * 这个类是封装Extremetable的分页的类
 */
public class ExtremetablePage {
	private int pageSize = 10;
	private Limit limit;

	public Limit getLimit() {
		return this.limit;
	}

	public ExtremetablePage(HttpServletRequest request, String tableId) {
		this.init(request, tableId);
	}

	public ExtremetablePage(HttpServletRequest request) {
		this.init(request, null);
	}

	private void init(HttpServletRequest request, String tableId) {
		// A null table id falls back to "ec", the id the Limit is then looked up under.
		if (tableId == null) {
			tableId = "ec";
		}
		this.limit = RequestUtils.getLimit(request, tableId);
	}

	public int getPageSize() {
		int rowsDisplayed = this.limit.getCurrentRowsDisplayed();
		if (rowsDisplayed > 0) {
			this.pageSize = rowsDisplayed;
		}
		return this.pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Uses the stored pageSize, so a rows-displayed value from the request reaches the Limit only
	 * if getPageSize ran first; otherwise 10 or the last set value is used.
	 */
	public void setTotalRows(int totalRows) {
		this.limit.setRowAttributes(totalRows, this.pageSize);
	}
}
