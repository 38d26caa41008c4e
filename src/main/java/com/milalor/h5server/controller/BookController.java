/*
 * Serves the book endpoints under /book: five paged list queries, a detail lookup, a subscribe
 * action and a share redirect. The list and detail handlers follow one shape: apply default
 * paging, delegate to IMhBookService, wrap the result in a MessageBuilder with the configured
 * file-access prefix, and return the builder's JSON string. Login state comes from the Shiro
 * subject. Detail works with or without a login, while subscribe requires one. The share URL built
 * by detail points back at this controller's /share endpoint, which records the share through the
 * service and then redirects to the configured front-end page.
 */
package com.milalor.h5server.controller;

import com.github.pagehelper.PageInfo;
import com.milalor.common.MessageBuilder;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhBookSubscriptionEntity;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.server.IMhBookService;
import com.milalor.db.server.IMhBookSubscriptionService;
import com.milalor.db.vo.BookDetailVo;
import com.milalor.db.vo.BookVo;
import com.milalor.h5server.utils.SubjectUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/*
 * 首页信息查询接口
 * 
 * */
@RestController
@RequestMapping("/book")
@Api(value = "BookController", tags = { "书籍信息控制器" })
public class BookController {

	// Shared by all handlers; each one logs a single fixed message on entry.
	private static final Logger logger = LoggerFactory.getLogger(BookController.class);

	// springboot 自动注入
	@Autowired
	private IMhBookService bookService;

	// Used only by the subscribe handler, first to look up an existing (book, user) row and then
	// to insert one.
	@Autowired
	private IMhBookSubscriptionService bookSubscriptionService;

	/** fastDFS访问前缀 */
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;

	/** 分享链接 */
	@Value("${share.url}")
	private String shareLinkUrl;

	/** 分享页面 */
	@Value("${share.page}")
	private String sharePage;

	/**
	 * 
	 * 首页人气最旺：热门书籍
	 * 
	 * */
	@RequestMapping(value = "/hot", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "首页人气最旺：热门书籍")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object hot(HttpServletRequest request,
			@ApiParam(value = "页码 默认为1") @RequestParam(value = "page", required = false) Integer page,
			@ApiParam(value = "分页条数 默认为10") @RequestParam(value = "pageSize", required = false) Integer pageSize) {
		logger.info("获取热门信息");
		// Missing paging parameters default to page 1 with 10 rows; supplied values, including
		// zero or negatives, are passed on unchanged.
		page = (page != null) ? page : 1;
		pageSize = (pageSize != null) ? pageSize : 10;
		MessageBuilder<PageInfo<BookVo>> mb = new MessageBuilder<PageInfo<BookVo>>();

		// 服务端获取数据
		PageInfo<BookVo> info = bookService.queryHotInfo(page, pageSize);
		mb.setData(info);
		// The prefix is set on the builder beside the data, so the JSON carries both the page of
		// BookVo rows and the base needed to reach stored files.
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		// Returned as an already-serialized string; with the produces attribute the client
		// receives it as UTF-8 JSON.
		return mb.toJSONString();
	}

	/**
	 * 
	 * 首页本周推荐：TOP书籍
	 * 
	 * */
	@RequestMapping(value = "/top", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "首页本周TOP：TOP书籍")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object tops(HttpServletRequest request,
			@ApiParam(value = "页码 默认为1") @RequestParam(value = "page", required = false) Integer page,
			@ApiParam(value = "分页条数 默认为10") @RequestParam(value = "pageSize", required = false) Integer pageSize) {
		logger.info("获取top信息");
		// Same defaults as hot: page 1 and 10 rows when the parameters are absent.
		page = (page != null) ? page : 1;
		pageSize = (pageSize != null) ? pageSize : 10;
		MessageBuilder<PageInfo<BookVo>> mb = new MessageBuilder<PageInfo<BookVo>>();

		// 服务端获取数据
		PageInfo<BookVo> info = bookService.queryTopInfo(page, pageSize);
		// Differs from hot only in calling queryTopInfo; the response shape is identical.
		mb.setData(info);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}

	/**
	 * 
	 * 订阅排行榜：订阅排行
	 * 
	 * */
	@RequestMapping(value = "/subscription/top", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "排行：订阅排行书籍")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object subscription(HttpServletRequest request,
			@ApiParam(value = "页码 默认为1") @RequestParam(value = "page", required = false) Integer page,
			@ApiParam(value = "分页条数 默认为10") @RequestParam(value = "pageSize", required = false) Integer pageSize) {
		// Shares its Java name with the subscribe handler below; the two are told apart by their
		// parameter lists and their mapped paths, /subscription/top here and /subscription there.
		logger.info("获取订阅top信息");
		page = (page != null) ? page : 1;
		pageSize = (pageSize != null) ? pageSize : 10;
		MessageBuilder<PageInfo<BookVo>> mb = new MessageBuilder<PageInfo<BookVo>>();

		// 服务端获取数据
		PageInfo<BookVo> info = bookService.querySubscriptionTopInfo(page, pageSize);
		mb.setData(info);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}

	/**
	 * 
	 * 首页底部：猜你喜欢
	 * 
	 * */
	@RequestMapping(value = "/guess", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "首页底部：猜你喜欢，注意图片使用bannerImg")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object guess(HttpServletRequest request,
			@ApiParam(value = "页码 默认为1") @RequestParam(value = "page", required = false) Integer page,
			@ApiParam(value = "分页条数 默认为10") @RequestParam(value = "pageSize", required = false) Integer pageSize) {
		logger.info("获取猜你喜欢信息");
		page = (page != null) ? page : 1;
		// Same paging defaults as the other list endpoints; per the API note, clients should
		// display bannerImg from each returned row.
		pageSize = (pageSize != null) ? pageSize : 10;
		MessageBuilder<PageInfo<BookVo>> mb = new MessageBuilder<PageInfo<BookVo>>();

		// 服务端获取数据
		PageInfo<BookVo> info = bookService.queryGuessInfo(page, pageSize);
		mb.setData(info);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}

	/**
	 * 
	 * 分类：分类查询接口
	 * 
	 * */
	@RequestMapping(value = "/search", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "分类：分类查询接口")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object search(HttpServletRequest request,
			@ApiParam(value = "页码 默认为1") @RequestParam(value = "page", required = false) Integer page,
			@ApiParam(value = "分页条数 默认为10") @RequestParam(value = "pageSize", required = false) Integer pageSize,
			@ApiParam(value = "书籍类型ID 不传查所有") @RequestParam(value = "typeid", required = false) Long typeid,
			@ApiParam(value = "标签ID 不传查所有") @RequestParam(value = "labelid", required = false) Long labelid,
			@ApiParam(value = "是否已完结 不传查所有 1已经完结 0连载中") @RequestParam(value = "isend", required = false) Integer isend,
			@ApiParam(value = "地区ID 不传查所有") @RequestParam(value = "areaid", required = false) Long areaid,
			@ApiParam(value = "类型编号 type 1：最新 2：连载中 3：完结 4：VIP") @RequestParam(value = "type", required = false) Integer type) {
		logger.info("书籍查询");
		// Only page and pageSize get defaults. Filters the client leaves out arrive as null and
		// are handed to querySearchInfo as null. The service takes type first, ahead of the ID
		// filters, unlike the order of the request parameters.
		page = (page != null) ? page : 1;
		pageSize = (pageSize != null) ? pageSize : 10;
		MessageBuilder<PageInfo<BookVo>> mb = new MessageBuilder<PageInfo<BookVo>>();

		// 服务端获取数据
		PageInfo<BookVo> info = bookService.querySearchInfo(type, typeid, labelid, isend, areaid, page, pageSize);
		mb.setData(info);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}

	/**
	 * 
	 * 漫画详情：书籍详情接口
	 * 
	 * */
	@RequestMapping(value = "/detail", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "漫画详情：书籍详情接口")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object detail(HttpServletRequest request,
			@ApiParam(value = "书籍ID 必填") @RequestParam(value = "id", required = true) Long id,
			@ApiParam(value = "章节排序 ASC升序 DESC降序") @RequestParam(value = "sort", required = true) String sort) {
		logger.info("书籍查询详情");
		MessageBuilder<BookDetailVo> mb = new MessageBuilder<BookDetailVo>();

		// userId stays null for anonymous callers. The principal is checked first, so getLoginUser
		// is called only when a Shiro principal exists. A null id is then passed to
		// queryDetailInfo and left out of the share link.
		Long userId = null;
		Object object = SecurityUtils.getSubject().getPrincipal();
		if (null != object) {
			MhUserEntity user = SubjectUtils.getLoginUser();
			userId = user.getId();
		}

		// 服务端获取数据
		BookDetailVo vo = bookService.queryDetailInfo(id, sort, userId);

		// 分享链接
		String url = shareLinkUrl + "/book/share";
		// The link targets this controller's /share endpoint. For example, with share.url set to
		// S, user 7 and book 42, it becomes S/book/share?u=7&bid=42; without a login it is
		// S/book/share?bid=42.
		StringBuffer shareUrl = new StringBuffer(url);
		shareUrl.append("?");
		if (userId != null) {
			shareUrl.append("u=").append(userId).append("&");
		}
		shareUrl.append("bid=").append(id);
		// Relies on queryDetailInfo returning a BookDetailVo, because the link is stored on it
		// before it is wrapped.
		vo.setShareUrl(shareUrl.toString());

		mb.setData(vo);
		mb.setDfsfileaccessprefix(dfsfileaccessprefix);
		return mb.toJSONString();
	}

	/**
	 * 
	 * 漫画详情：书籍订阅(用户必须登录状态才能进行操作)
	 * 
	 * */
	@RequestMapping(value = "/subscription", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "漫画详情：书籍订阅(用户必须登录状态才能进行操作)")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public Object subscription(HttpServletRequest request,
			@ApiParam(value = "书籍ID 必填") @RequestParam(value = "bookid", required = true) Long bookid) {
		logger.info("书籍订阅");
		MhUserEntity user = SubjectUtils.getLoginUser();
		// A null user is rejected with USER_IS_NO_LOGIN before any database work, so the lookup
		// and insert below always have a user id.
		if (null == user) {
			throw new AppException(MessageInfoConstant.USER_IS_NO_LOGIN);
		}
		MhBookSubscriptionEntity entity = new MhBookSubscriptionEntity();
		entity.setBookId(bookid);
		entity.setUserId(user.getId());
		// The entity first serves as the query filter on book id and user id, matching this user's
		// subscription to this book.
		List<MhBookSubscriptionEntity> queryAll = bookSubscriptionService.queryAll(entity);

		// Inserts only when no match exists, so repeating the call for a book already subscribed
		// changes nothing and still returns ok. createTime is set only on the new row.
		if (null == queryAll || queryAll.size() <= 0) {
			entity.setCreateTime(new Date());
			// 订阅
			bookSubscriptionService.insertSelective(entity);
		}
		return MessageBuilder.okMessage();
	}

	/**
	 * 
	 * 漫画详情：分享页
	 * 
	 * */
	@RequestMapping(value = "/share", produces = "application/json;charset=UTF-8", method = { RequestMethod.POST,
			RequestMethod.GET })
	@ApiOperation(value = "漫画详情：分享页(前端提供一个跳转页给我，现在是直接跳百度)")
	@ApiImplicitParams({ @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") })
	public void share(HttpServletRequest request, HttpServletResponse response,
			@ApiParam(value = "用户ID") @RequestParam(value = "u", required = false) Long u,
			@ApiParam(value = "书籍ID 必填") @RequestParam(value = "bid", required = true) Long bid) throws Exception {
		logger.info("分享链接");
		// The share is recorded before the redirect, so an exception from the service stops the
		// request before any redirect is sent. u is null when the link was built without a login.
		bookService.share(u, bid);
		// Sends the browser to the front-end detail route for the book; for example, bid 42 goes
		// to the share.page base followed by /#/pages/index/cartoonDetails?id=42. No JSON body is
		// written, even though produces is declared.
		response.sendRedirect(sharePage + "/#/pages/index/cartoonDetails?id=" + bid);
	}

}
