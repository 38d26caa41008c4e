/*
 * Lists labels in id order. A null status returns every row; otherwise only matching rows.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhLabelEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * 标签
 */
public interface MhLabelMapper {

	@Select("<script>SELECT * FROM mh_label<where><if test='status != null'>status = #{status}</if></where> ORDER BY id</script>")
	List<MhLabelEntity> queryAll(MhLabelEntity entity);
}
