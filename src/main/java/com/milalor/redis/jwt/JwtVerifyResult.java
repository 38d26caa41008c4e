/*
 * Immutable outcome of JwtUtil.tokenVerify: success with a null exception, or failure together
 * with the exception that verification threw.
 */
package com.milalor.redis.jwt;

public class JwtVerifyResult {

	private final boolean success;

	private final Exception exception;

	public JwtVerifyResult(boolean success, Exception exception) {
		this.success = success;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return success;
	}

	public Exception getException() {
		return exception;
	}
}
