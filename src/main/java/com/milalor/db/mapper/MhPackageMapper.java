/*
 * Reads packages that are on sale, meaning status 1.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhPackageEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface MhPackageMapper {

	/**
	 * Sorted by sort ascending, with id breaking ties.
	 */
	@Select("SELECT * FROM mh_package WHERE status = 1 ORDER BY sort, id")
	List<MhPackageEntity> queryOnSale();

	/**
	 * Yields null when the id is unknown or the package is not on sale.
	 */
	@Select("SELECT * FROM mh_package WHERE id = #{id} AND status = 1")
	MhPackageEntity selectOnSale(Long id);
}
