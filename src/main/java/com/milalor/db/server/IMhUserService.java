/*
 * User service: lookup, registration, password change, phone binding and the one-day VIP reward.
 */
package com.milalor.db.server;

import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.vo.h5api.ChangeAccountPwdVo;

public interface IMhUserService {

	/** 按已设置的字段查询一个用户 */
	MhUserEntity queryInfoByEntity(MhUserEntity user);

	/**
	 * Looks a user up by id alone.
	 */
	MhUserEntity queryByPrimaryKey(Long id);

	void register(String username, String password);

	/** 原密码须一致 */
	void changePwd(Long id, ChangeAccountPwdVo vo);

	/** 验证码须为该手机号最新收到的一条 */
	void banding(MhUserEntity user, String phone, String code);

	/** VIP 顺延一天 */
	void getAwardVIPforOneDay(Long userId);
}
