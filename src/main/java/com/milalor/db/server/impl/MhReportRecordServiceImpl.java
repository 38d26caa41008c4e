/*
 * Stores a user report. Each attached file is posted as raw bytes to the configured upload URL,
 * and the returned paths are joined with commas. One report row then holds those paths with the
 * report type, text and client IP.
 */
package com.milalor.db.server.impl;

import com.milalor.db.mapper.MhReportRecordMapper;
import com.milalor.db.server.IMhReportRecordService;
import com.milalor.db.vo.h5api.SubmitReportVo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Service
public class MhReportRecordServiceImpl implements IMhReportRecordService {

	@Autowired
	private MhReportRecordMapper reportRecordMapper;

	/** 文件存储上传地址，返回文件路径 */
	@Value("${fdfs.uploadurl}")
	private String uploadUrl;

	@Override
	public void saveReport(Long userId, SubmitReportVo vo, String ip, List<MultipartFile> files) {
		List<String> paths = new ArrayList<>();
		RestTemplate rest = new RestTemplate();
		for (MultipartFile file : files) {
			try {
				// The original file name fills the {name} URI variable, which RestTemplate
				// encodes. The response body is kept as that file's stored path.
				paths.add(rest.postForObject(uploadUrl + "?name={name}", file.getBytes(), String.class,
						file.getOriginalFilename()));
			} catch (IOException e) {
				// A read failure stops the loop and no report row is inserted, but files already
				// posted remain uploaded.
				throw new UncheckedIOException(e);
			}
		}
		reportRecordMapper.insert(userId, vo.getTypeId(), vo.getContent(), ip, String.join(",", paths));
	}
}
