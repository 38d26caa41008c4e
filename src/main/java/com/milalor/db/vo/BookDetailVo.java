/*
 * Book detail view: every BookVo field plus the section list, a subscription flag set by the book
 * service, and a share URL.
 */
package com.milalor.db.vo;

import com.milalor.db.entity.MhBookSectionEntity;

import java.util.List;

/**
 * 书籍详情：章节与是否已订阅
 */
public class BookDetailVo extends BookVo {

	private List<MhBookSectionEntity> sections;

	/**
	 * A Boolean box; queryDetailInfo always sets it, to false for anonymous callers.
	 */
	private Boolean subscription;

	private String shareUrl;

	public List<MhBookSectionEntity> getSections() {
		return sections;
	}

	public void setSections(List<MhBookSectionEntity> sections) {
		this.sections = sections;
	}

	public Boolean getSubscription() {
		return subscription;
	}

	public void setSubscription(Boolean subscription) {
		this.subscription = subscription;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
