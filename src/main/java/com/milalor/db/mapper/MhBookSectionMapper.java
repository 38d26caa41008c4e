/*
 * Reads chapters: a book's chapter list without image data, and one full chapter by id.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhBookSectionEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface MhBookSectionMapper {

	/**
	 * desc flips both keys together. For example, true gives sort DESC, id DESC, while false
	 * leaves both ascending.
	 */
	@Select("<script>SELECT id, book_id, name, sort, is_vip, create_time FROM mh_book_section WHERE book_id = #{bookId}"
			+ " ORDER BY sort <if test='desc'>DESC</if>, id <if test='desc'>DESC</if></script>")
	List<MhBookSectionEntity> queryByBookId(@Param("bookId") Long bookId, @Param("desc") boolean desc);

	/**
	 * This lookup includes images and yields null for an unknown id.
	 */
	@Select("SELECT * FROM mh_book_section WHERE id = #{id}")
	MhBookSectionEntity selectByPrimaryKey(Long id);
}
