/*
 * Stores sent SMS codes and reads the latest code for a phone.
 */
package com.milalor.db.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface MhSmsRecordMapper {

	@Insert("INSERT INTO mh_sms_record (user_id, phone, code) VALUES (#{userId}, #{phone}, #{code})")
	int insert(@Param("userId") Long userId, @Param("phone") String phone, @Param("code") String code);

	/**
	 * The highest id is the newest code, so any earlier code no longer matches. Yields null when
	 * the phone has no record.
	 */
	@Select("SELECT code FROM mh_sms_record WHERE phone = #{phone} ORDER BY id DESC LIMIT 1")
	String queryNewCode(String phone);
}
