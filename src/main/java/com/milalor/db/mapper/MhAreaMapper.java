/*
 * Lists areas in id order. The entity is the filter, and a null status returns every row.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhAreaEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * 地区
 */
public interface MhAreaMapper {

	@Select("<script>SELECT * FROM mh_area<where><if test='status != null'>status = #{status}</if></where> ORDER BY id</script>")
	List<MhAreaEntity> queryAll(MhAreaEntity entity);
}
