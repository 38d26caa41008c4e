/*
 * Serves /account endpoints for the logged-in user. One returns the comics that user has read as a
 * paged list, and one asks the user service to grant a one-day VIP award. The order-number lookup
 * only logs and returns the generic success message. Each handler logs its action and answers with
 * a MessageBuilder; the read-list reply also carries the configured file-access prefix.
 */
package com.milalor.h5server.controller;

import com.github.pagehelper.PageInfo;
import com.milalor.common.MessageBuilder;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.server.IMhBookReadedRecordService;
import com.milalor.db.server.IMhUserService;
import com.milalor.db.vo.PageVo;
import com.milalor.h5server.utils.SubjectUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 账户相关
 */
@RestController
@RequestMapping("/account")
@Api(value = "AccountController", tags = { "账户控制器" })
public class AccountController {
	
	private static final Logger logger = LoggerFactory.getLogger(AccountController.class);
	@Autowired
	private IMhBookReadedRecordService bookReadedRecordService;
	@Autowired
	private IMhUserService mhuserService;
	// Prefix from fdfs.dfsfileaccessprefix, sent alongside the read-list data in its response.
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;
	
	
	/**
	 * 商户单号找回账号
	 */
	@ApiOperation(value = "账户找回：账户单号找回（未完成）")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	})
	@RequestMapping(value = "/findback/orderno", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	public Object read(HttpServletRequest request,@ApiParam("商户单号") @RequestParam(value = "orderno", required = true) String orderno,
			@ApiParam("支付类型 1支付宝 2微信") @RequestParam(value = "paytype", required =true) Integer paytype ){
		// Both request parameters are marked required, so Spring rejects a request lacking orderno
		// or paytype before this body runs; otherwise the reply is the generic success message.
		logger.info("商户单号找回账号");
		return MessageBuilder.okMessage();
	}	
	
	/**
	 * 获得我阅读过的漫画列表
	 */
	@ApiOperation(value = "获得我阅读过的漫画列表")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	@RequestMapping(value = "/getMyReadBookList", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	public MessageBuilder<?> getMyReadBookList(HttpServletRequest request,PageVo vo){
		logger.info("获得我阅读过的漫画列表");
		MessageBuilder<PageInfo<MySubScriptionModel>> builder = new MessageBuilder<PageInfo<MySubScriptionModel>>();
		// The user is dereferenced at once for its id, so this handler depends on SubjectUtils
		// yielding a user for the caller; that id limits the query to this user's reading records.
		MhUserEntity user = SubjectUtils.getLoginUser();
		// The paging values in the PageVo go to the service, which returns a PageHelper PageInfo
		// holding one page of records together with the paging totals.
		PageInfo<MySubScriptionModel> list = bookReadedRecordService.queryMyReadBookList(vo, user.getId());
		builder.setData(list);
		builder.setDfsfileaccessprefix(dfsfileaccessprefix);
		return builder;
	}
	
	/**
	 * 领取1天VIP
	 */
	@ApiOperation(value = "领取1天VIP")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	@RequestMapping(value = "/getAwardVIPforOneDay", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	public MessageBuilder<?> getAwardVIPforOneDay(HttpServletRequest request){
		logger.info("领取1天VIP");
		// Only the caller's login id is passed. Whatever the service decides, the reply is the
		// generic success message unless the call throws.
		mhuserService.getAwardVIPforOneDay(SubjectUtils.getLoginId());
		return MessageBuilder.okMessage();
	}
}
