/*
 * Wraps a pay method code string passed to buildOrder.
 */
package com.milalor.db.model;

/**
 * 支付方式
 */
public class PayTypeModel {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
