/*
 * Pay methods, each paired with the bank code string kept for it.
 */
package com.milalor.common.enums;

/**
 * 支付方式与通道的银行编码
 */
public enum PayTypeEnum {

	jufu_h5_wxpay("902"),
	jufu_h5_alipay("904");

	private final String bankCode;

	PayTypeEnum(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankCode() {
		return bankCode;
	}
}
