/*
 * Report form fields that MhReportRecordServiceImpl writes to the report row next to the user id,
 * client IP and file paths.
 */
package com.milalor.db.vo.h5api;

/**
 * 举报内容
 */
public class SubmitReportVo {

	private Long typeId;

	private String content;

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
