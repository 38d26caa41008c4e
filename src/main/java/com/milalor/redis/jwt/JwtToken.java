/*
 * Shiro token that carries the raw JWT string as both principal and credentials, leaving all
 * checking to the realm.
 */
package com.milalor.redis.jwt;

import org.apache.shiro.authc.AuthenticationToken;

/**
 * Shiro 认证用的 JWT token
 */
public class JwtToken implements AuthenticationToken {

	private static final long serialVersionUID = 1L;

	private final String token;

	public JwtToken(String token) {
		this.token = token;
	}

	@Override
	public Object getPrincipal() {
		return token;
	}

	@Override
	public Object getCredentials() {
		return token;
	}
}
