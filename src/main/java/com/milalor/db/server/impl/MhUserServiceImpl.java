/*
 * Handles user accounts: lookup, registration, password change, phone binding and a one-day VIP
 * award. Passwords are kept only as BCrypt hashes, so every check goes through matches and every
 * write goes through encode.
 */
package com.milalor.db.server.impl;

import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.mapper.MhSmsRecordMapper;
import com.milalor.db.mapper.MhUserMapper;
import com.milalor.db.server.IMhUserService;
import com.milalor.db.vo.h5api.ChangeAccountPwdVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class MhUserServiceImpl implements IMhUserService {

	/** 密码只保存加盐哈希 */
	private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

	@Autowired
	private MhUserMapper userMapper;

	@Autowired
	private MhSmsRecordMapper smsRecordMapper;

	@Override
	public MhUserEntity queryInfoByEntity(MhUserEntity user) {
		MhUserEntity found = userMapper.queryInfoByEntity(user);
		// When the probe carries a password, it is checked against the stored hash, and a mismatch
		// returns null, the same result as an unknown user. Without a password, the found user is
		// returned as is.
		if (found != null && user.getPassword() != null && !PASSWORD_ENCODER.matches(user.getPassword(), found.getPassword())) {
			return null;
		}
		return found;
	}

	@Override
	public MhUserEntity queryByPrimaryKey(Long id) {
		MhUserEntity user = new MhUserEntity();
		user.setId(id);
		return userMapper.queryInfoByEntity(user);
	}

	@Override
	public void register(String username, String password) {
		MhUserEntity user = new MhUserEntity();
		user.setUsername(username);
		// Refuses a username that an existing user already has.
		if (userMapper.queryInfoByEntity(user) != null) {
			throw new AppException(MessageInfoConstant.USERNAME_IS_EXIST);
		}
		userMapper.insert(username, PASSWORD_ENCODER.encode(password));
	}

	@Override
	public void changePwd(Long id, ChangeAccountPwdVo vo) {
		MhUserEntity user = queryByPrimaryKey(id);
		// matches hashes the given plain password with the salt held inside the stored hash, so
		// the old password must arrive in plain text.
		if (!PASSWORD_ENCODER.matches(vo.getOldPassword(), user.getPassword())) {
			throw new AppException(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR);
		}
		userMapper.updatePassword(id, PASSWORD_ENCODER.encode(vo.getNewPassword()));
	}

	@Override
	public void banding(MhUserEntity user, String phone, String code) {
		// The code must equal the newest code the mapper returns for that phone. Calling equals on
		// the submitted code means a missing stored code counts as a mismatch.
		if (!code.equals(smsRecordMapper.queryNewCode(phone))) {
			throw new AppException(MessageInfoConstant.SMS_CODE_IS_ERROR);
		}
		userMapper.updatePhone(user.getId(), phone);
	}

	@Override
	public void getAwardVIPforOneDay(Long userId) {
		userMapper.addVipDays(userId, 1);
	}
}
