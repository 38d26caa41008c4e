/*
 * A Shiro realm that authenticates JWT tokens against a nonce kept in ShiroCache and the stored
 * user record. A token passes only if all of these hold: its username is readable, the
 * refresh-token entry for that user exists and holds the token's nonce, the user is found and not
 * locked, and the token verifies. Each failed step throws AuthenticationException wrapping an
 * AppException message. On success the user entity is cached under a per-user key, and the token
 * itself becomes the principal and the credentials. Every authenticated subject receives the
 * single role admin.
 */
package com.milalor.h5server.shiro;

import com.auth0.jwt.exceptions.TokenExpiredException;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.server.IMhUserService;
import com.milalor.redis.jwt.JwtToken;
import com.milalor.redis.jwt.JwtUtil;
import com.milalor.redis.jwt.JwtVerifyResult;
import com.milalor.redis.jwt.ShiroCache;
import com.milalor.redis.utils.CacheUtils;

import javax.annotation.Resource;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.stereotype.Component;

@Component
public class JwtRealm extends AuthorizingRealm {

	@Resource
	private IMhUserService mhuserService;

	/**
	 * 限定这个Realm只处理我们自定义的Jwt Token .
	 */
	@Override
	public boolean supports(AuthenticationToken token) {
		return token instanceof JwtToken;
	}

	/**
	 * 授权(验证权限时调用).
	 */
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
		info.addRole("admin");// 如果有其他角色或者权限,从数据库或缓存查出放进来
		return info;

	}

	/**
	 * 登录认证(登录时调用).
	 */
	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken auth) throws AuthenticationException {
		String token = (String) auth.getCredentials();
		// 从token中获得username，用于和数据库进行对比
		String username = JwtUtil.getUsername(token);
		if (username == null) {
			throw new AuthenticationException(new AppException(MessageInfoConstant.USER_IS_NULL));
		}
		// 挤掉线
		String key = "shiro:refresh:token:" + username;
		// 如果不存在则已经登出，或者已挤掉线
		if (!ShiroCache.exists(key)) {
			throw new AuthenticationException(new AppException(MessageInfoConstant.USER_IS_NO_LOGIN));
		}
		// 获取登录时放在缓存里的nonce和refresh token的nonce进行比较，看是否一致
		String nonce = ShiroCache.getObject(key).toString();

		// When the nonce differs, every check below is skipped and control falls through to the
		// URL_UNAUTHORIZED exception at the end, even if the token is otherwise valid.
		if (JwtUtil.getClaim(token, "JWT_CLAIM_NONCE").equals(nonce)) {
			MhUserEntity user = new MhUserEntity();
			user.setUsername(username);
			user = mhuserService.queryInfoByEntity(user);
			if (user == null) {
				throw new UnknownAccountException();// 没找到帐号
			}
			// Status 0 means locked here, the same rule buildPayPage applies elsewhere.
			if (0 == user.getStatus()) {
				throw new AuthenticationException(new AppException(MessageInfoConstant.ACCOUNT_IS_LOCKED));
			}
			// Verification takes the token, the username and the stored password. An expired token
			// maps to LOGIN_EXPIRED, and any other failure maps to ACCOUNT_OR_PASSWORD_IS_ERROR.
			JwtVerifyResult result = JwtUtil.tokenVerify(token, username, user.getPassword());
			if (!result.isSuccess()) {
				if (result.getException() instanceof TokenExpiredException) {
					throw new AuthenticationException(new AppException(MessageInfoConstant.LOGIN_EXPIRED));
				} else {
					throw new AuthenticationException(new AppException(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR));
				}
			}
			// 此处添加用户信息缓存
			String userCacheKey = "loginuserinfo:cache:" + username;
			CacheUtils.put(userCacheKey, user);
			// Code that reads the principal gets the raw token string, not the user entity; the
			// entity is available from the loginuserinfo cache entry written just above.
			return new SimpleAuthenticationInfo(token, token, "jwtRealm");
		}
		throw new AuthenticationException(new AppException(MessageInfoConstant.URL_UNAUTHORIZED));
	}
}
