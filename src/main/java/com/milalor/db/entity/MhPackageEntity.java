/*
 * VIP package row. MhPackageMapper only lists or looks up rows whose status is 1.
 */
package com.milalor.db.entity;

import java.math.BigDecimal;

/**
 * VIP 套餐
 */
public class MhPackageEntity {

	private Long id;

	private String name;

	/**
	 * BigDecimal keeps the price exact, without binary floating-point rounding.
	 */
	private BigDecimal money;

	/**
	 * Length of VIP time the package grants, in days.
	 */
	private Integer days;

	/**
	 * Listing position in queryOnSale, ascending, with id breaking ties.
	 */
	private Integer sort;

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

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
