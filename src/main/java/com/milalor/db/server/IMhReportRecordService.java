/*
 * Saves a user's report with its type, text and client IP, together with the uploaded attachment
 * files.
 */
package com.milalor.db.server;

import com.milalor.db.vo.h5api.SubmitReportVo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IMhReportRecordService {

	/** 附件上传到文件存储，举报与附件路径一并保存 */
	void saveReport(Long userId, SubmitReportVo vo, String ip, List<MultipartFile> files);
}
