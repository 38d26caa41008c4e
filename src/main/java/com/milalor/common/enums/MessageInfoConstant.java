/*
 * Error codes paired with their prompt texts. AppException carries one of them, and MessageBuilder
 * copies its code and message into a response. 500 is the general failure; 1001 to 1015 cover
 * parameter, login, account, SMS, VIP, book and chapter errors.
 */
package com.milalor.common.enums;

/**
 * 错误码与提示信息
 */
public enum MessageInfoConstant {

	COMMON_ERROR_CODE(500, "系统异常"),
	/**
	 * ValidationManager raises this for any failed constraint, not only for null values.
	 */
	PRRAMS_IS_NULL(1001, "参数不能为空"),
	USER_IS_NULL(1002, "用户不存在"),
	USER_IS_NO_LOGIN(1003, "用户未登录"),
	ACCOUNT_IS_LOCKED(1004, "账号已被锁定"),
	LOGIN_EXPIRED(1005, "登录已过期"),
	ACCOUNT_OR_PASSWORD_IS_ERROR(1006, "账号或密码错误"),
	URL_UNAUTHORIZED(1007, "未授权的请求"),
	LOGIN_USERNAME_PASSWORD_ISNULL(1008, "用户名或密码不能为空"),
	TWO_PASSWORDS_DID_NOT_MATCH(1009, "两次输入的密码不一致"),
	USERNAME_PASSWORD_SIZE_IS_BE_6_20(1010, "用户名长度为6-20位"),
	USERNAME_IS_EXIST(1011, "用户名已存在"),
	SMS_CODE_IS_ERROR(1012, "短信验证码错误"),
	VIP_IS_EXPIRED(1013, "VIP章节需要开通VIP"),
	BOOK_IS_NULL(1014, "书籍不存在"),
	SECTION_IS_NULL(1015, "章节不存在");

	private final int code;

	private final String message;

	MessageInfoConstant(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
