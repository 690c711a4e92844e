/*
 * JAXB type for web-service paging: a sort field and direction as strings, plus a page size and a
 * starting row. It counts position as a row offset rather than a page number as Entity does. Unset
 * values arrive as null for the strings and 0 for the ints.
 */
package com.dranevex.core.ws;

import javax.xml.bind.annotation.XmlType;

/**
 * webservice分页参数：排序字段、排序方向、每页行数及起始行
 */
@XmlType(name = "pageBean", namespace = WsConstants.NS)
public class PageBean {
	private String orderfield;
	private String sortOrder;
	private int pageSize;
	private int rowStart;

	public String getOrderfield() {
		return orderfield;
	}

	public void setOrderfield(String orderfield) {
		this.orderfield = orderfield;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowStart() {
		return rowStart;
	}

	public void setRowStart(int rowStart) {
		this.rowStart = rowStart;
	}
}
