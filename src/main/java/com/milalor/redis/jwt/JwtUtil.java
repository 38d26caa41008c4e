/*
 * Signs and checks HMAC-SHA256 JWTs that carry a username claim and an expiry 30 days after
 * signing. Decoding helpers read claims back without verifying them.
 */
package com.milalor.redis.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;

import java.util.Date;

/**
 * JWT 签发与校验：以用户密码做 HMAC 密钥，nonce 放在 JWT_CLAIM_NONCE 中
 */
public class JwtUtil {

	/** 有效期 30 天，与登录缓存一致 */
	private static final long EXPIRE_TIME = 30L * 24 * 60 * 60 * 1000;

	public static String sign(String username, String password, String nonce) {
		try {
			// Expiry is now plus 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; the long literal 30L
			// keeps that product from overflowing int.
			return JWT.create().withClaim("username", username).withClaim("JWT_CLAIM_NONCE", nonce)
					.withExpiresAt(new Date(System.currentTimeMillis() + EXPIRE_TIME))
					.sign(Algorithm.HMAC256(password));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * token 中的用户名，无法解析时为 null
	 */
	public static String getUsername(String token) {
		return getClaim(token, "username");
	}

	public static String getClaim(String token, String name) {
		try {
			// decode checks neither signature nor expiry, so a name returned here is not proven
			// until verify succeeds.
			return JWT.decode(token).getClaim(name).asString();
		} catch (JWTDecodeException e) {
			return null;
		}
	}

	public static boolean verify(String token, String username, String password) {
		return tokenVerify(token, username, password).isSuccess();
	}

	public static JwtVerifyResult tokenVerify(String token, String username, String password) {
		try {
			// Any failure, whether a bad signature, expiry or username mismatch, becomes an
			// unsuccessful result carrying the exception instead of being thrown.
			JWT.require(Algorithm.HMAC256(password)).withClaim("username", username).build().verify(token);
			return new JwtVerifyResult(true, null);
		} catch (Exception e) {
			return new JwtVerifyResult(false, e);
		}
	}
}
