/*
 * Result of placing an order: its number and its amount, with the amount held as a string.
 */
package com.milalor.db.model.h5api;

/**
 * 下单结果
 */
public class BuildOrderResultModel {

	private String orderNo;

	private String money;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
