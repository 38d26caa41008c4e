/*
 * Holds one shared status value, 1, under the name STATUS_TRUE.
 */
package com.milalor.common.enums;

/**
 * 通用状态
 */
public enum CommonStatusEnum {

	STATUS_TRUE(1);

	private final Integer status;

	CommonStatusEnum(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}
}
