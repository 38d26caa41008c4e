/*
 * Lists report types in id order. A null status returns every row; otherwise only matching rows.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhReportTypeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * 举报类型
 */
public interface MhReportTypeMapper {

	@Select("<script>SELECT * FROM mh_report_type<where><if test='status != null'>status = #{status}</if></where> ORDER BY id</script>")
	List<MhReportTypeEntity> queryAll(MhReportTypeEntity entity);
}
