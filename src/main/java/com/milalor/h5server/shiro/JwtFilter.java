/*
 * Shiro access filter that logs in from the token request header on each request. Without a token,
 * access depends only on whether the path was configured with a value. With a token, a failed
 * login stores its error on the request, and onAccessDenied writes that error as the JSON
 * response.
 */
package com.milalor.h5server.shiro;

import com.milalor.common.MessageBuilder;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.redis.jwt.JwtToken;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.web.filter.AccessControlFilter;

/**
 * 以请求头 token 登录；配置为 jwt[login] 的路径必须登录。
 * 登录失败时返回 JwtRealm 给出的错误信息。
 */
public class JwtFilter extends AccessControlFilter {

	/**
	 * Request attribute name, prefixed with the class name, that carries the login error from
	 * isAccessAllowed to onAccessDenied within the same request.
	 */
	private static final String ERROR = JwtFilter.class.getName() + ".error";

	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
		String token = ((HttpServletRequest) request).getHeader("token");
		if (StringUtils.isBlank(token)) {
			// Open paths have a null mappedValue and pass without login, while jwt[login] paths
			// have a value and are denied.
			return mappedValue == null;
		}
		try {
			getSubject(request, response).login(new JwtToken(token));
			return true;
		} catch (AuthenticationException e) {
			// When the realm's AppException is the cause, its specific message is kept; any other
			// failure falls back to USER_IS_NULL.
			request.setAttribute(ERROR, e.getCause() instanceof AppException ? ((AppException) e.getCause()).getInfo()
					: MessageInfoConstant.USER_IS_NULL);
			return false;
		}
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		Object error = request.getAttribute(ERROR);
		// No stored error means the request was denied for lacking a token.
		MessageInfoConstant info = error == null ? MessageInfoConstant.USER_IS_NO_LOGIN : (MessageInfoConstant) error;
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(new MessageBuilder<Object>(info).toJSONString());
		// Returning false stops the filter chain, so this JSON message is the whole response.
		return false;
	}
}
