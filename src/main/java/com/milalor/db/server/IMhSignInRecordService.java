/*
 * Daily sign-in: checks whether the user signed in today and records a sign-in.
 */
package com.milalor.db.server;

import com.milalor.db.entity.MhSignInRecordEntity;

public interface IMhSignInRecordService {

	/** 今日签到记录，未签到为 null */
	MhSignInRecordEntity queryNew(Long userId);

	void signIn(Long userId);
}
