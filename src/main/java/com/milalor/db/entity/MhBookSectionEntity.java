/*
 * Chapter row of a book. queryByBookId fills every field except images, while selectByPrimaryKey
 * reads the whole row.
 */
package com.milalor.db.entity;

import java.util.Date;

/**
 * 书籍章节，images 为图片路径的 JSON 数组
 */
public class MhBookSectionEntity {

	private Long id;

	private Long bookId;

	private String name;

	/**
	 * Position of the chapter within its book. queryByBookId sorts on it ascending or descending,
	 * with id as the tie-breaker.
	 */
	private Integer sort;

	/**
	 * Marks a chapter as VIP-only for the image access check in IMhBookSectionService.
	 */
	private Integer isVip;

	/**
	 * Left null in rows from queryByBookId, which does not select this column.
	 */
	private String images;

	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
