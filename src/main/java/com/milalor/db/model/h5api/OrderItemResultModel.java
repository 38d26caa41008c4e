/*
 * One entry of a user's order list, filled by MhOrderMapper.queryByUserId.
 */
package com.milalor.db.model.h5api;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 我的订单项
 */
public class OrderItemResultModel {

	private String orderNo;

	/**
	 * Taken from the joined package row, so it is null when that package no longer exists.
	 */
	private String packageName;

	/**
	 * The amount stored on the order, not the package's current price.
	 */
	private BigDecimal money;

	private Integer days;

	private String payType;

	/**
	 * 0 means unpaid, 1 paid and 2 failed, matching the order table.
	 */
	private Integer status;

	private Date createTime;

	/**
	 * Written by updatePayStatus and never by changeOrderStatus.
	 */
	private Date payTime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}
}
