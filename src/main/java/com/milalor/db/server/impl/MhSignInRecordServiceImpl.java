/*
 * Daily sign-in: queryNew asks the mapper for the user's record for today, and signIn inserts
 * today's record. UserVo.getVo treats a null record as not yet signed in.
 */
package com.milalor.db.server.impl;

import com.milalor.db.entity.MhSignInRecordEntity;
import com.milalor.db.mapper.MhSignInRecordMapper;
import com.milalor.db.server.IMhSignInRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhSignInRecordServiceImpl implements IMhSignInRecordService {

	@Autowired
	private MhSignInRecordMapper signInRecordMapper;

	@Override
	public MhSignInRecordEntity queryNew(Long userId) {
		return signInRecordMapper.queryToday(userId);
	}

	@Override
	public void signIn(Long userId) {
		signInRecordMapper.insertToday(userId);
	}
}
