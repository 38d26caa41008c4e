/*
 * Serves the chapter-reading endpoint under /booksection. It takes a chapter id, asks
 * IMhBookSectionService for that chapter's images for the current user, and returns them as a
 * JSONArray inside a MessageBuilder with the configured file-access prefix, serialized to a JSON
 * string.
 */
package com.milalor.h5server.controller;

import com.alibaba.fastjson.JSONArray;
import com.milalor.common.MessageBuilder;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.server.IMhBookSectionService;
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
 * 漫画阅读界面: 书籍章节信息查询接口
 */
@RestController
@RequestMapping("/booksection")
@Api(value = "BookSectionController", tags = { "书籍章节信息控制器" })
public class BookSectionController {

	private static final Logger logger = LoggerFactory.getLogger(BookSectionController.class);

	// springboot 自动注入
	@Autowired
	private IMhBookSectionService bookSectionService;

	/** fastDFS访问前缀 */
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;

	/**
	 * 
	 * 阅读界面：阅读接口
	 * 
	 * */
	@ApiOperation(value = "阅读界面：阅读接口")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	@RequestMapping(value = "/read", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	public Object read(HttpServletRequest request,
			@ApiParam(value = "章节ID 必填") @RequestParam(value = "sectionid", required = true) Long sectionid) {
		logger.info("开始阅读章节");
		// Whatever getLoginUser returns, including for a caller without a login, is passed
		// straight to queryViewImg. This handler does no login check of its own, so any access
		// rule for the chapter is left to the service.
		MhUserEntity user = SubjectUtils.getLoginUser();
		// 服务端获取数据
		JSONArray array = bookSectionService.queryViewImg(user, sectionid);
		MessageBuilder<JSONArray> mb = new MessageBuilder<JSONArray>();
		mb.setData(array);
		// The prefix goes into the response next to the array; the handler does not alter the
		// array's entries.
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}
}
