/*
 * Serves the logged-in user's orders as a paged result. The user id always comes from
 * SubjectUtils.getLoginId, while the QueryMyOrderVo fields from the request carry the client's
 * query options. Both are handed to IMhOrderService.queryMyOrderList, which returns a PageHelper
 * PageInfo that is wrapped in a MessageBuilder unchanged.
 */
package com.milalor.h5server.controller;

import com.github.pagehelper.PageInfo;
import com.milalor.common.MessageBuilder;
import com.milalor.db.model.h5api.OrderItemResultModel;
import com.milalor.db.server.IMhOrderService;
import com.milalor.db.vo.h5api.QueryMyOrderVo;
import com.milalor.h5server.utils.SubjectUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/order")
@Api(value = "OrderController", tags = { "订单控制器" })
public class OrderController {

	private static final Logger logger = LoggerFactory.getLogger(OrderController.class);

	@Autowired
	private IMhOrderService orderService;

	@RequestMapping(value = "/myOrderList", produces = { "application/json;charset=UTF-8" }, method = {
			RequestMethod.POST, })
	@ResponseBody
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	@ApiOperation(value = "我的订单列表")
	public MessageBuilder<PageInfo<OrderItemResultModel>> myOrderList(QueryMyOrderVo vo, HttpServletRequest request) {
		logger.info("我的订单列表");
		MessageBuilder<PageInfo<OrderItemResultModel>> build = new MessageBuilder<PageInfo<OrderItemResultModel>>();

		// The caller's id is taken from the logged-in subject rather than from the request, so the
		// query is scoped to that user.
		PageInfo<OrderItemResultModel> data = orderService.queryMyOrderList(SubjectUtils.getLoginId(), vo);
		build.setData(data);

		// The builder is returned for the framework to serialize, unlike the JSON strings returned
		// by some LoginController endpoints.
		return build;
	}
}
