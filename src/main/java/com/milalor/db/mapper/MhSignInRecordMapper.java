/*
 * Daily sign-in: reads the user's row for today and inserts one.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhSignInRecordEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface MhSignInRecordMapper {

	/**
	 * CURDATE uses the database server's date, so the day boundary follows the server's clock.
	 */
	@Select("SELECT * FROM mh_sign_in_record WHERE user_id = #{userId} AND sign_date = CURDATE()")
	MhSignInRecordEntity queryToday(Long userId);

	/**
	 * INSERT IGNORE turns a duplicate-key error into 0 inserted rows. A unique key on user and
	 * date would therefore make a second same-day sign-in insert nothing.
	 */
	@Insert("INSERT IGNORE INTO mh_sign_in_record (user_id, sign_date) VALUES (#{userId}, CURDATE())")
	int insertToday(Long userId);
}
