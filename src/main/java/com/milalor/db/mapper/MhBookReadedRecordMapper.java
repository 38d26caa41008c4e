/*
 * Saves and lists each user's reading progress. MODEL_COLUMNS is also reused by
 * MhBookSubscriptionMapper, so any query using it must alias the book, record and chapter tables
 * as b, r and bs.
 */
package com.milalor.db.mapper;

import com.milalor.db.model.MySubScriptionModel;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface MhBookReadedRecordMapper {

	/** 书籍 b 与阅读记录 r（及其章节 bs）的列表项 */
	String MODEL_COLUMNS = "SELECT b.id AS book_id, b.name AS book_name, b.cover_img, b.is_end, r.section_id,"
			+ " bs.name AS section_name, r.update_time AS read_time, IF(r.id IS NULL, 0, 1) AS is_read";

	/** 每个用户每本书一条，记最后读的章节 */
	@Insert("INSERT INTO mh_book_readed_record (user_id, book_id, section_id, update_time) VALUES (#{userId}, #{bookId}, #{sectionId}, NOW(3))"
			+ " ON DUPLICATE KEY UPDATE section_id = VALUES(section_id), update_time = VALUES(update_time)")
	int saveRecord(@Param("userId") Long userId, @Param("bookId") Long bookId, @Param("sectionId") Long sectionId);

	/**
	 * The inner join drops records whose book row is gone. The LEFT JOIN keeps a record whose
	 * chapter is gone, with a null section name. Because r always exists here, is_read is always
	 * 1.
	 */
	@Select(MODEL_COLUMNS + " FROM mh_book_readed_record r JOIN mh_book b ON b.id = r.book_id"
			+ " LEFT JOIN mh_book_section bs ON bs.id = r.section_id WHERE r.user_id = #{userId} ORDER BY r.update_time DESC, r.id DESC")
	List<MySubScriptionModel> queryMyReadBookList(Long userId);
}
