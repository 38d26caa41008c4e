/*
 * Both values go straight to PageHelper.startPage in the list services, and QueryMyOrderVo
 * inherits them.
 */
package com.milalor.db.vo;

/**
 * 分页参数，默认第1页，每页10条
 */
public class PageVo {

	private Integer page = 1;

	private Integer pageSize = 10;

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
