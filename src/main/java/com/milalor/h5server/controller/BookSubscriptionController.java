/*
 * Serves the user's own subscription list under /subscription. It reads the logged-in user from
 * SubjectUtils, asks IMhBookSubscriptionService for a page of MySubScriptionModel rows for that
 * user id, and returns them with the file-access prefix. Unlike the other controllers, it returns
 * the MessageBuilder object itself and leaves serialization to Spring's response-body handling.
 */
package com.milalor.h5server.controller;

import com.github.pagehelper.PageInfo;
import com.milalor.common.MessageBuilder;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.server.IMhBookSubscriptionService;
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
 * 
 * 我的页面;订阅书籍查询接口
 * 
 * */
@RestController
@RequestMapping("/subscription")
@Api(value = "BookSubscriptionController", tags = { "书籍订阅信息控制器" })
public class BookSubscriptionController {

	private static final Logger logger = LoggerFactory.getLogger(BookSubscriptionController.class);

	// springboot 自动注入
	@Autowired
	private IMhBookSubscriptionService bookSubscriptionService;

	/** fastDFS访问前缀 */
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;

	/**
	 * 
	 * 我的订阅：获取订阅接口
	 * 
	 * */
	@RequestMapping(value = "/mySubscriptions", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	@ApiOperation(value = "我的订阅：获取订阅接口")
	public MessageBuilder<PageInfo<MySubScriptionModel>> mySubscriptions(PageVo vo,
			@ApiParam(value = "类型tyep:不传参为查询全部，1：已读，0：未读") @RequestParam(value = "type", required = false) Integer type,
			HttpServletRequest request) {
		logger.info("");
		MessageBuilder<PageInfo<MySubScriptionModel>> mb = new MessageBuilder<PageInfo<MySubScriptionModel>>();
		// user.getId() is read directly below, so this handler expects a logged-in caller. Paging
		// comes from PageVo, which Spring binds from request parameters by field name because it
		// carries no annotation.
		MhUserEntity user = SubjectUtils.getLoginUser();

		// 查询订阅信息
		PageInfo<MySubScriptionModel> list = bookSubscriptionService.queryMySubscriptionList(vo, user.getId(), type);

		// type is passed through as sent: null lists all subscriptions, and per the API note 1
		// selects read and 0 selects unread.
		mb.setData(list);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb;
	}

}
