/*
 * Turns any AppException thrown during request handling into a normal MessageBuilder body carrying
 * the exception's info, such as BOOK_IS_NULL from the book detail.
 */
package com.milalor.h5server.config;

import com.milalor.common.MessageBuilder;
import com.milalor.common.exception.AppException;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常以 MessageBuilder 返回
 */
@RestControllerAdvice
public class AppExceptionHandler {

	@ExceptionHandler(AppException.class)
	public MessageBuilder<?> handle(AppException e) {
		return new MessageBuilder<Object>(e.getInfo());
	}
}
