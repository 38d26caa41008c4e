/*
 * Handles account sessions for the H5 API: login, logout, current-user lookup, sign-in and
 * password change. Login and password change each store a fresh random nonce in ShiroCache under
 * shiro:refresh:token:<username> and sign a JWT from the username, the stored password and that
 * nonce. Logout deletes that same key. The other endpoints get the caller from SubjectUtils, and
 * each user-data response pairs the user entity with the latest sign-in record in a UserVo.
 */
package com.milalor.h5server.controller;

import com.milalor.common.MessageBuilder;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.common.validation.ValidationManager;
import com.milalor.db.entity.MhSignInRecordEntity;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.server.IMhSignInRecordService;
import com.milalor.db.server.IMhUserService;
import com.milalor.db.vo.UserVo;
import com.milalor.db.vo.h5api.ChangeAccountPwdVo;
import com.milalor.h5server.utils.SubjectUtils;
import com.milalor.redis.jwt.JwtUtil;
import com.milalor.redis.jwt.ShiroCache;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Api(value = "LoginController", tags = { "登录控制器" })
public class LoginController {
	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);

	@Autowired
	private IMhSignInRecordService signInRecordService;

	@Autowired
	private IMhUserService mhuserService;
	
	// Prefix for file access URLs, injected from fdfs.dfsfileaccessprefix and sent alongside the
	// data in the login and userinfo responses.
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;
	

	@RequestMapping(value = "/logout", produces = { "application/json;charset=UTF-8" }, method = RequestMethod.GET)
	@ApiOperation(value = "退出登录")
	@ApiImplicitParams({})
	public MessageBuilder<?> logout() {
		// When no user is resolved, nothing is deleted and the same OK message is still returned.
		MhUserEntity user = SubjectUtils.getLoginUser();
		if (user != null) {
			// This is the key that dologin and changePwd write, so its format must match theirs
			// exactly or logout will miss the stored nonce.
			String key = "shiro:refresh:token:" + user.getUsername();
			ShiroCache.delKey(key);
		}
		return MessageBuilder.okMessage();
	}

	@ApiOperation(value = "未授权请求")
	@ApiIgnore
	@ApiImplicitParams({})
	@RequestMapping(value = { "/unauthorized" }, produces = { "application/json;charset=UTF-8" }, method = {
			RequestMethod.GET })
	public MessageBuilder<?> unauthorizedPage() {

		// Never returns normally: the AppException carrying URL_UNAUTHORIZED is the only outcome
		// of this endpoint.
		throw new AppException(MessageInfoConstant.URL_UNAUTHORIZED);
	}

	@ApiOperation(value = "未登录返回")
	@ApiImplicitParams({})
	@ApiIgnore
	@RequestMapping(value = { "/unlogin" }, produces = { "application/json;charset=UTF-8" }, method = {
			RequestMethod.GET, RequestMethod.POST })
	public MessageBuilder<?> unlogin() {
		// Accepts both GET and POST and always throws USER_IS_NO_LOGIN.
		throw new AppException(MessageInfoConstant.USER_IS_NO_LOGIN);
	}

	@RequestMapping(value = { "/login" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "用户登录接口")
	@ApiImplicitParams({  })
	public Object dologin(@ApiParam("用户账号") @RequestParam(value = "username", required = true) String username,
			@ApiParam("用户密码") @RequestParam(value = "password", required = true) String password,
			HttpServletRequest request, HttpServletResponse response) {

		// isBlank also rejects whitespace-only input, so a username of three spaces fails here
		// before any lookup.
		if (StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
			throw new AppException(MessageInfoConstant.LOGIN_USERNAME_PASSWORD_ISNULL);
		}

		// check the cache
		if (ShiroCache.exists("shiro:cache:" + username)) {
			// Clears any entry cached under shiro:cache:<username> before the account is looked
			// up, so the login does not begin with that entry in place.
			ShiroCache.delKey("shiro:cache:" + username);
		}

		// query the user
		MhUserEntity user = new MhUserEntity();
		// The probe entity carries both the username and the password. A null result is reported
		// as a wrong account or password without saying which one.
		user.setUsername(username);
		user.setPassword(password);
		user = mhuserService.queryInfoByEntity(user);

		
		if (user == null) {
			throw new AppException(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR);
		} else if (0 == user.getStatus()) {
			throw new AppException(MessageInfoConstant.ACCOUNT_IS_LOCKED);
		}
		// update the refresh token and return the token
		String nonce = UUID.randomUUID().toString().replace("-", "");
		// The nonce is 32 hex characters, a random UUID with its four hyphens removed. changePwd
		// writes the same key with the same expiry value, so the two must be kept in step.
		ShiroCache.setObject("shiro:refresh:token:" + username, nonce,
				2592010);

		// Signed with the password stored on the loaded entity, not with the raw request value.
		String token = JwtUtil.sign(username, user.getPassword(), nonce);
		response.setHeader("token", token);
		// Browser code can read a response header across origins only when the header is exposed,
		// per CORS.
		response.setHeader("Access-Control-Expose-Headers", "token");

		MessageBuilder<UserVo> builder = new MessageBuilder<UserVo>();
		
		// The latest sign-in record feeds the sign-in fields of the UserVo. userinfo and changePwd
		// use the same pairing.
		MhSignInRecordEntity record = this.signInRecordService.queryNew(user.getId());
		UserVo vo = UserVo.getVo(user,record);
		vo.setToken(token);
		builder.setData(vo);
		builder.setDfsfileaccessprefix(dfsfileaccessprefix);
		// Returns the serialized JSON string rather than the builder; the token is also placed in
		// the body through the UserVo.
		return builder.toJSONString();

	}
	
	@RequestMapping(value = { "/userinfo" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "获取用户数据接口")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") )
	public Object userinfo( HttpServletRequest request) {

		logger.info("获取用户数据");
		// Echoes the caller's existing token back in the body instead of issuing a new one.
		String token = request.getHeader("token");
		
		MessageBuilder<UserVo> builder = new MessageBuilder<UserVo>();
		
		MhUserEntity user = SubjectUtils.getLoginUser();
		MhSignInRecordEntity record = this.signInRecordService.queryNew(user.getId());
		UserVo vo = UserVo.getVo(user,record);
		vo.setToken(token);
		builder.setData(vo);
		builder.setDfsfileaccessprefix(dfsfileaccessprefix);
		return builder.toJSONString();

	}
	
	@RequestMapping(value = { "/signin" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "用户签到接口 login和userinfo里面都有签到信息")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") )
	public Object signin( HttpServletRequest request) {

		logger.info("签到");
		MhUserEntity user = SubjectUtils.getLoginUser();
		// A sign-in is written only when queryNew returns null. When a record is found nothing is
		// written, and both cases return the same OK message.
		MhSignInRecordEntity record = this.signInRecordService.queryNew(user.getId());
		if(null == record) {
			this.signInRecordService.signIn(user.getId());
		}
		
		return MessageBuilder.okMessage();

	}
	
	@ApiOperation(value = "修改密码")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") )
	@RequestMapping(value = { "/changePwd" }, produces = { "application/json;charset=UTF-8" }, method = {
			RequestMethod.POST })
	@ResponseBody
	public MessageBuilder<?> changePwd(HttpServletRequest request, ChangeAccountPwdVo vo) {
		logger.info("修改密码");
		// Field validation runs before the equality check. For example, a new password "abc123"
		// with confirmation "abc124" fails with TWO_PASSWORDS_DID_NOT_MATCH before anything is
		// changed.
		ValidationManager.validate(vo);
		if(!vo.getNewPassword().equals( vo.getConfirmPassword())) {
			 throw new AppException(MessageInfoConstant.TWO_PASSWORDS_DID_NOT_MATCH);
		}
		MhUserEntity user = SubjectUtils.getLoginUser();
		mhuserService.changePwd(user.getId(), vo);
		
		//用新密码生成新token
		String nonce = UUID.randomUUID().toString().replace("-", "");
		// Overwrites the nonce stored at login, using the same key and expiry as dologin.
		ShiroCache.setObject("shiro:refresh:token:" + user.getUsername(), nonce,
				2592010);
		// The password is re-read from the database, so the token is signed with the value
		// changePwd stored rather than the one on the logged-in entity.
		String token = JwtUtil.sign(user.getUsername(), mhuserService.queryByPrimaryKey(user.getId()).getPassword(), nonce);
		MessageBuilder<UserVo> builder = new MessageBuilder<UserVo>();
		MhSignInRecordEntity record = this.signInRecordService.queryNew(user.getId());
		// The UserVo is built from the entity loaded before the change. Unlike login, no header or
		// file prefix is set, the token goes only in the body, and the builder itself is returned.
		UserVo uservo = UserVo.getVo(user,record);
		uservo.setToken(token);
		builder.setData(uservo);
		return builder;
	}
}
