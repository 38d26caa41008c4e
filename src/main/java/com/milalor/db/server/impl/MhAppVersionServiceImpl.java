/*
 * Spring service that passes the newest-version query straight to MhAppVersionMapper, with no
 * caching or filtering.
 */
package com.milalor.db.server.impl;

import com.milalor.db.entity.MhAppVersionEntity;
import com.milalor.db.mapper.MhAppVersionMapper;
import com.milalor.db.server.IMhAppVersionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhAppVersionServiceImpl implements IMhAppVersionService {

	/**
	 * Injected by Spring on the field, so the mapper must be a bean in the application context.
	 */
	@Autowired
	private MhAppVersionMapper appVersionMapper;

	@Override
	public List<MhAppVersionEntity> getNewVersionInfo() {
		return appVersionMapper.queryNewest();
	}
}
