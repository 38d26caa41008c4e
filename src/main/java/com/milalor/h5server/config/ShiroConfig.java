/*
 * Wires Shiro for stateless token login. The security manager uses the JWT realm and a
 * Redis-backed cache manager, with session storage turned off. JwtFilter runs on every path: paths
 * listed in LOGIN_URLS carry the login flag, which turns a missing token into a denial, while
 * other paths let anonymous requests through.
 */
package com.milalor.h5server.config;

import com.milalor.h5server.shiro.CustomCacheManager;
import com.milalor.h5server.shiro.JwtFilter;
import com.milalor.h5server.shiro.JwtRealm;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ShiroConfig {

	/** 代码中直接使用登录用户的接口，未登录时返回 /unlogin 的信息 */
	private static final String[] LOGIN_URLS = { "/userinfo", "/signin", "/changePwd", "/account/getMyReadBookList",
			"/account/getAwardVIPforOneDay", "/subscription/mySubscriptions", "/order/myOrderList", "/register/banding" };

	@Bean
	public DefaultWebSecurityManager securityManager(JwtRealm jwtRealm) {
		DefaultWebSecurityManager manager = new DefaultWebSecurityManager(jwtRealm);
		manager.setCacheManager(new CustomCacheManager());
		// 无状态：登录信息不存入 session，每次请求以 token 登录
		DefaultSubjectDAO subjectDAO = (DefaultSubjectDAO) manager.getSubjectDAO();
		((DefaultSessionStorageEvaluator) subjectDAO.getSessionStorageEvaluator()).setSessionStorageEnabled(false);
		return manager;
	}

	@Bean
	public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
		ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
		factory.setSecurityManager(securityManager);
		Map<String, Filter> filters = new LinkedHashMap<>();
		filters.put("jwt", new JwtFilter());
		factory.setFilters(filters);
		Map<String, String> chain = new LinkedHashMap<>();
		for (String url : LOGIN_URLS) {
			// The bracket value reaches JwtFilter.isAccessAllowed as a non-null mappedValue.
			chain.put(url, "jwt[login]");
		}
		chain.put("/**", "jwt");
		factory.setFilterChainDefinitionMap(chain);
		return factory;
	}
}
