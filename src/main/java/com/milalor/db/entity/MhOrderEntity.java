/*
 * Order row written by MhOrderMapper.insert and read back by its order number. The order carries
 * its own money and days columns, so it keeps the values it was created with.
 */
package com.milalor.db.entity;

import java.math.BigDecimal;

/**
 * 订单 status 0未支付 1已支付 2支付失败
 */
public class MhOrderEntity {

	/**
	 * Business key: the lookup and both status updates find orders by this value.
	 */
	private String orderNo;

	private Long userId;

	private Long packageId;

	private BigDecimal money;

	private Integer days;

	/**
	 * The status and pay time columns are not mapped here; SQL in MhOrderMapper sets them.
	 */
	private String payType;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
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
}
