/*
 * Lists book types in id order. A null status in the filter entity returns all rows; otherwise
 * only rows with that status come back.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhBookTypeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * 书籍分类
 */
public interface MhBookTypeMapper {

	@Select("<script>SELECT * FROM mh_book_type<where><if test='status != null'>status = #{status}</if></where> ORDER BY id</script>")
	List<MhBookTypeEntity> queryAll(MhBookTypeEntity entity);
}
