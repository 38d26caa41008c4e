/*
 * Row model for the subscription and reading-history lists, filled from
 * MhBookReadedRecordMapper.MODEL_COLUMNS.
 */
package com.milalor.db.model;

import java.util.Date;

/**
 * 我的订阅/阅读记录项
 */
public class MySubScriptionModel {

	/**
	 * Taken from the book table, so it is present even when the user has no read record.
	 */
	private Long bookId;

	private String bookName;

	private String coverImg;

	private Integer isEnd;

	/**
	 * Last-read chapter, or null when the subscription list row has no read record.
	 */
	private Long sectionId;

	/**
	 * Null when there is no read record or when the chapter row no longer exists.
	 */
	private String sectionName;

	/**
	 * The read record's update_time, which saveRecord sets to NOW(3) on every save.
	 */
	private Date readTime;

	/**
	 * 1 when a read record exists, otherwise 0. It is always 1 in the reading-history list.
	 */
	private Integer isRead;

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public Integer getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(Integer isEnd) {
		this.isEnd = isEnd;
	}

	public Long getSectionId() {
		return sectionId;
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public Date getReadTime() {
		return readTime;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}
}
