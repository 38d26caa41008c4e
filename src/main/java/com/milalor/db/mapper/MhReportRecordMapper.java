/*
 * Inserts one report record with the reporter, type id, text, client IP and attachment string,
 * returning the inserted row count.
 */
package com.milalor.db.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface MhReportRecordMapper {

	@Insert("INSERT INTO mh_report_record (user_id, type_id, content, ip, attachments) VALUES (#{userId}, #{typeId}, #{content}, #{ip}, #{attachments})")
	int insert(@Param("userId") Long userId, @Param("typeId") Long typeId, @Param("content") String content,
			@Param("ip") String ip, @Param("attachments") String attachments);
}
