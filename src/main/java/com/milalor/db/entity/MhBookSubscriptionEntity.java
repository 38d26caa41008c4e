/*
 * One user's subscription to one book. The same class is the filter for
 * MhBookSubscriptionMapper.queryAll, where a null bookId or userId drops that condition.
 */
package com.milalor.db.entity;

import java.util.Date;

/**
 * 书籍订阅
 */
public class MhBookSubscriptionEntity {

	private Long bookId;

	private Long userId;

	private Date createTime;

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
