/*
 * Shared id, name and status fields for the dictionary tables. The area, label, book type and
 * report type entities extend this class, and their mappers filter on status when it is set.
 */
package com.milalor.db.entity;

/**
 * 字典表（地区、标签、分类、举报类型）的共同字段
 */
public abstract class DictEntity {

	private Long id;

	private String name;

	private Integer status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
