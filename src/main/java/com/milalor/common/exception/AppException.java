/*
 * Unchecked business error that carries a MessageInfoConstant. Its exception message is the
 * constant's text, and getInfo supplies the code for the response.
 */
package com.milalor.common.exception;

import com.milalor.common.enums.MessageInfoConstant;

/**
 * 业务异常：以 MessageBuilder 返回其错误码与提示
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final MessageInfoConstant info;

	public AppException(MessageInfoConstant info) {
		super(info.getMessage());
		this.info = info;
	}

	public MessageInfoConstant getInfo() {
		return info;
	}
}
