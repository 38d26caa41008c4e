/*
 * Sign-in row with only its id mapped; queryToday returns either this row or null.
 */
package com.milalor.db.entity;

/**
 * 签到记录
 */
public class MhSignInRecordEntity {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
