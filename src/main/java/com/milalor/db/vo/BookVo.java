/*
 * Book list row filled by the book mapper's hot, top, subscription-ranked, guess and search
 * queries, and the base class of BookDetailVo.
 */
package com.milalor.db.vo;

/**
 * 书籍列表项
 */
public class BookVo {

	private Long id;

	private String name;

	private String author;

	private String description;

	private String coverImg;

	private String bannerImg;

	/**
	 * An Integer flag passed through as stored; the search query filters on an isend value of the
	 * same kind.
	 */
	private Integer isEnd;

	/**
	 * A book-level VIP flag. The access check in MhBookSectionServiceImpl reads the section's own
	 * isVip value of 1, not this field.
	 */
	private Integer isVip;

	/**
	 * Hit count that MhBookSectionServiceImpl raises through addHits each time a section's images
	 * are served.
	 */
	private Integer hits;

	private Integer subscriptionNum;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public Integer getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(Integer isEnd) {
		this.isEnd = isEnd;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getHits() {
		return hits;
	}

	public void setHits(Integer hits) {
		this.hits = hits;
	}

	public Integer getSubscriptionNum() {
		return subscriptionNum;
	}

	public void setSubscriptionNum(Integer subscriptionNum) {
		this.subscriptionNum = subscriptionNum;
	}
}
