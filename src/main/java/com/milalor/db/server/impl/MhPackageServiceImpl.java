/*
 * Lists the packages the mapper reports as on sale. This is the same on-sale selection that order
 * building uses when it looks up one package by id.
 */
package com.milalor.db.server.impl;

import com.milalor.db.entity.MhPackageEntity;
import com.milalor.db.mapper.MhPackageMapper;
import com.milalor.db.server.IMhPackageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhPackageServiceImpl implements IMhPackageService {

	@Autowired
	private MhPackageMapper packageMapper;

	@Override
	public List<MhPackageEntity> getPackageList() {
		return packageMapper.queryOnSale();
	}
}
