/*
 * Sends and records SMS verification codes for a user's phone.
 */
package com.milalor.db.server;

public interface IMhSmsRecordService {

	/** 生成随机验证码，经短信网关发送并保存；发送成功返回 true */
	Boolean sendRandomCode(Long userId, String phone);
}
