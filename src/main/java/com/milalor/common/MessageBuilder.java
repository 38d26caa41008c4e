/*
 * Uniform response body with a code, a message, an optional data payload and a file-access prefix,
 * serialized to JSON with fastjson. A new instance reports success with code 200; the enum
 * constructor copies an error's code and message instead.
 */
package com.milalor.common;

import com.alibaba.fastjson.JSON;
import com.milalor.common.enums.MessageInfoConstant;

/**
 * 接口统一返回消息
 */
public class MessageBuilder<T> {

	public static final int SUCCESS_CODE = 200;

	/**
	 * Only the constructors set code and message, since neither has a setter, so the no-argument
	 * form always reports success.
	 */
	private int code = SUCCESS_CODE;

	private String message = "操作成功";

	private T data;

	/** fastDFS访问前缀 */
	private String dfsfileaccessprefix;

	public MessageBuilder() {
	}

	public MessageBuilder(MessageInfoConstant info) {
		this.code = info.getCode();
		this.message = info.getMessage();
	}

	public static MessageBuilder<?> okMessage() {
		return new MessageBuilder<Object>();
	}

	/**
	 * fastjson reads the getters, so code, message, data and the prefix are the serialized
	 * properties.
	 */
	public String toJSONString() {
		return JSON.toJSONString(this);
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getDfsfileaccessprefix() {
		return dfsfileaccessprefix;
	}

	public void setDfsfileaccessprefix(String dfsfileaccessprefix) {
		this.dfsfileaccessprefix = dfsfileaccessprefix;
	}
}
