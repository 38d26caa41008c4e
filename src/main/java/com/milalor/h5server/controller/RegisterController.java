/*
 * Provides registration and phone-binding endpoints. getaccount hands out a user name from
 * SessionUserUtils, and createaccount checks the submitted fields before passing them to
 * IMhUserService.register. getsmscode asks IMhSmsRecordService to send a code to a phone for the
 * logged-in user. banding passes the phone and code to IMhUserService.banding for that user. The
 * checks in this class cover only presence, password match and minimum username length.
 */
package com.milalor.h5server.controller;

import cn.jpush.api.utils.StringUtils;

import com.milalor.common.MessageBuilder;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.server.IMhSmsRecordService;
import com.milalor.db.server.IMhUserService;
import com.milalor.h5server.utils.SessionUserUtils;
import com.milalor.h5server.utils.SubjectUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/register")
@Api(value = "RegisterController", tags = { "用户注册控制器" })
public class RegisterController {

	private static final Logger logger = LoggerFactory.getLogger(RegisterController.class);
	@Autowired
	private IMhUserService userService;

	@Autowired
	private IMhSmsRecordService smsRecordService;

	@RequestMapping(value = { "/getaccount" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "获取用户名接口：进入界面可以通过该接口获取一个用户名")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	public Object getAccount(HttpServletRequest request) {

		logger.info("开始获取用户账户");

		MessageBuilder<Map<String, String>> builder = new MessageBuilder<Map<String, String>>();
		Map<String, String> data = new HashMap<>();
		// The name comes from SessionUserUtils, not from the SubjectUtils lookup used by the other
		// endpoints, and is returned under the key "account".
		String user = SessionUserUtils.getUserName();
		data.put("account", user);
		builder.setData(data);

		// Returns a serialized JSON string rather than the builder.
		return builder.toJSONString();

	}

	// createaccount
	@RequestMapping(value = { "/createaccount" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "用户注册接口：用户可以自由编辑")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	public Object createAccount(@ApiParam("用户账号") @RequestParam(value = "username", required = true) String username,
			@ApiParam("用户密码") @RequestParam(value = "password", required = true) String password,
			@ApiParam("确认密码") @RequestParam(value = "confirmpassword", required = true) String confirmpassword,
			HttpServletRequest request) {
		logger.info("开始注册用户");
		// 校验空值
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password) || StringUtils.isEmpty(confirmpassword)) {
			throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
		}

		// 校验重复密码
		if (!password.equals(confirmpassword)) {
			throw new AppException(MessageInfoConstant.TWO_PASSWORDS_DID_NOT_MATCH);
		}
		// 用户名长度不能小于6
		if (username.length() < 6) {
			throw new AppException(MessageInfoConstant.USERNAME_PASSWORD_SIZE_IS_BE_6_20);
		}

		// 存储用户
		userService.register(username, password);

		return MessageBuilder.okMessage();

	}

	@RequestMapping(value = { "/getsmscode" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "获取手机短信")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	public Object getSmsCode(@ApiParam("手机号") @RequestParam(value = "phone", required = true) String phone,
			HttpServletRequest request) {

		logger.info("开始获取注册手机号码");
		// 校验空值
		if (StringUtils.isEmpty(phone)) {
			throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
		}

		// 获取当前用户
		Long userId = SubjectUtils.getLoginId();

		// 调用服务
		Boolean bool = smsRecordService.sendRandomCode(userId, phone);
		// A false result from the service becomes COMMON_ERROR_CODE, with no detail about why
		// sending failed.
		if (bool) {
			return MessageBuilder.okMessage();
		} else {
			throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
		}

	}

	// The path is "/banding" while the method is named binding, so clients must call
	// /register/banding.
	@RequestMapping(value = { "/banding" }, produces = {
			"application/json;charset=UTF-8" }, method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "手机绑定")
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	public Object binding(@ApiParam("手机号") @RequestParam(value = "phone", required = true) String phone,
			@ApiParam("手机短信code") @RequestParam(value = "code", required = true) String code,
			HttpServletRequest request) {

		logger.info("开始进行手机号码绑定");

		// 校验空值
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
			throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
		}

		// 获取当前用户
		MhUserEntity user = SubjectUtils.getLoginUser();
		// The whole phone and code check happens inside the service. This method only rejects
		// empty input, then returns OK when banding does not throw.
		userService.banding(user, phone, code);
		return MessageBuilder.okMessage();
	}
}
