/*
 * App release row returned by MhAppVersionMapper.queryNewest, which picks the row with the highest
 * versionCode.
 */
package com.milalor.db.entity;

import java.util.Date;

/**
 * App 版本
 */
public class MhAppVersionEntity {

	private Long id;

	/**
	 * This is the ordering key for the newest-version query. A higher code wins, and the higher id
	 * breaks ties between equal codes.
	 */
	private Integer versionCode;

	/**
	 * Display text only. No shown query sorts or filters on it.
	 */
	private String versionName;

	private String description;

	private String downloadUrl;

	/**
	 * A plain Date mapped from the row; no shown query sets or compares it.
	 */
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
