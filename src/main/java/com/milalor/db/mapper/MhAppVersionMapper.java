/*
 * Reads the single newest app version.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhAppVersionEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface MhAppVersionMapper {

	/**
	 * Orders by the highest version_code, then the highest id. LIMIT 1 makes the list hold zero or
	 * one element.
	 */
	@Select("SELECT * FROM mh_app_version ORDER BY version_code DESC, id DESC LIMIT 1")
	List<MhAppVersionEntity> queryNewest();
}
