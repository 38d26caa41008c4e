/*
 * Passes a report-type filter entity straight to the mapper and returns the matching types. Which
 * fields act as filters is decided by the mapper's query.
 */
package com.milalor.db.server.impl;

import com.milalor.db.entity.MhReportTypeEntity;
import com.milalor.db.mapper.MhReportTypeMapper;
import com.milalor.db.server.IMhReportTypeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhReportTypeServiceImpl implements IMhReportTypeService {

	@Autowired
	private MhReportTypeMapper reportTypeMapper;

	@Override
	public List<MhReportTypeEntity> queryAll(MhReportTypeEntity entity) {
		return reportTypeMapper.queryAll(entity);
	}
}
