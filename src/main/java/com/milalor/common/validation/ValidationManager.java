/*
 * Runs Bean Validation constraints on an object and turns any violation into an AppException with
 * PRRAMS_IS_NULL.
 */
package com.milalor.common.validation;

import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;

import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Bean Validation 校验，不通过时抛出 AppException
 */
public class ValidationManager {

	/**
	 * Built once at class load and reused by every call.
	 */
	private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

	public static void validate(Object obj) {
		if (!VALIDATOR.validate(obj).isEmpty()) {
			throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
		}
	}
}
