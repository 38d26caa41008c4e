/*
 * Publishes read-only reference data under /base. Four endpoints (areas, labels, book types,
 * banners) share one pattern: they fetch a JSON array stored under a fixed key through
 * RedisInfoUtils, wrap it in a MessageBuilder and attach the file-access prefix. The version
 * endpoint loads records from the app-version service and prefixes their download paths. The
 * pay-type endpoint reads a single cached value and defaults it to "0".
 */
package com.milalor.h5server.controller;

import com.milalor.common.MessageBuilder;
import com.milalor.db.entity.MhAppVersionEntity;
import com.milalor.db.server.IMhAppVersionService;
import com.milalor.h5server.utils.RedisInfoUtils;
import com.milalor.redis.utils.CacheUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 基础信息查看接口：地区字典等
 */
@RestController
@RequestMapping("/base")
@Api(value = "BaseController", tags = { "基础信息控制器" })
public class BaseController {

	private static final Logger logger = LoggerFactory.getLogger(BaseController.class);
	// Cache reader used by the four JSON endpoints, each of which passes its own key.
	@Autowired
	private RedisInfoUtils redisInfoUtils;
	@Autowired
	private IMhAppVersionService appVersionService;
	// Prefix for stored file paths, sent with every response except pay type and prepended to
	// version download paths.
	@Value("${fdfs.dfsfileaccessprefix}")
	private String dfsfileaccessprefix;
	
	
	
	/**
	 * 获取所有地区
	 */
	@RequestMapping(value = "/areas", produces = "application/json;charset=UTF-8", method = RequestMethod.POST )
	@ResponseBody
	@ApiOperation("获取所有地区")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	public Object areas(HttpServletRequest request) {
		// Reads the area array cached under system_area_key; the label, type and banner endpoints
		// below differ only in this key.
		JSONArray json = redisInfoUtils.getJsonInfo("system_area_key");
		MessageBuilder<JSONArray> msg = new MessageBuilder<JSONArray>();
		// JSONArray.fromObject turns the fetched value into a JSONArray for the message data, the
		// same step each sibling endpoint repeats.
		JSONArray array = JSONArray.fromObject(json);
		msg.setData(array);
		msg.setDfsfileaccessprefix(dfsfileaccessprefix);
		return msg;
	}
	
	/**
	 * 获取所有标签
	 */
	@RequestMapping(value = "/label", produces = "application/json;charset=UTF-8", method = RequestMethod.POST )
	@ResponseBody
	@ApiOperation("获取所有标签")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	public Object label(HttpServletRequest request) {
		JSONArray json = redisInfoUtils.getJsonInfo("system_label_key");
		MessageBuilder<JSONArray> msg = new MessageBuilder<JSONArray>();
		JSONArray array = JSONArray.fromObject(json);
		msg.setData(array);
		msg.setDfsfileaccessprefix(dfsfileaccessprefix);
		return msg;
	}
	

	
	
	/**
	 * 获取所有类型 热门漫画等 
	 */
	@RequestMapping(value = "/booktype", produces = "application/json;charset=UTF-8", method = RequestMethod.POST )
	@ResponseBody
	@ApiOperation("获取所有类型 热门漫画等") 
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	public Object booktype(HttpServletRequest request) {
		JSONArray json = redisInfoUtils.getJsonInfo("system_type_key");
		MessageBuilder<JSONArray> msg = new MessageBuilder<JSONArray>();
		JSONArray array = JSONArray.fromObject(json);
		msg.setData(array);
		msg.setDfsfileaccessprefix(dfsfileaccessprefix);
		return msg;
	}
	
	
	/**
	 * 获取首页宣传广告
	 */
	@RequestMapping(value = "/banner", produces = "application/json;charset=UTF-8", method = RequestMethod.POST )
	@ResponseBody
	@ApiOperation("获取首页宣传广告")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String") 
	)
	public Object banner(HttpServletRequest request) {
		JSONArray json = redisInfoUtils.getJsonInfo("system_banner_key");
		MessageBuilder<JSONArray> msg = new MessageBuilder<JSONArray>();
		JSONArray array = JSONArray.fromObject(json);
		msg.setData(array);
		msg.setDfsfileaccessprefix(dfsfileaccessprefix);
		return msg;
	}
	
	// Accepts both GET and POST and, unlike the endpoints above, documents no token header.
	@RequestMapping(value = "/getNewVersionInfo", produces = "application/json;charset=UTF-8", method = { RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	@ApiOperation("获取最新apk版本信息")
	public MessageBuilder<List<MhAppVersionEntity>> getNewVersionInfo(HttpServletRequest request){
		logger.info("");
		MessageBuilder<List<MhAppVersionEntity>> msg = new MessageBuilder<>();
		List<MhAppVersionEntity> list =  appVersionService.getNewVersionInfo();
		// Entities are changed in place before they are returned. A non-blank downloadUrl gets the
		// prefix in front, so prefix "P/" and path "a.apk" give "P/a.apk"; blank or null URLs stay
		// as they are.
		for(MhAppVersionEntity ave : list) {
			if(StringUtils.isNotBlank(ave.getDownloadUrl())) {
				ave.setDownloadUrl(dfsfileaccessprefix+ave.getDownloadUrl());
			}
		}
		msg.setData(list);
		// The prefix is also sent on its own, even though the download URLs above already include
		// it.
		msg.setDfsfileaccessprefix(dfsfileaccessprefix);
		return msg;
	}
	
	
	// The path has no leading slash, and Spring still joins it with the class mapping to give
	// /base/getPayType.
	@RequestMapping(value = "getPayType", produces = "application/json;charset=UTF-8", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	@ApiOperation("获得当前可支付的支付类型 0：全部(微信，支付宝)，1：微信，2：支付宝")
	public MessageBuilder<String> getPayType(HttpServletRequest request) {
		MessageBuilder<String> build = new MessageBuilder<>();
		Object obj = CacheUtils.get("pay_type_key");
		// An absent cache entry falls back to "0", which the operation description lists as all
		// payment types. Any stored object becomes its toString, so an Integer 2 yields "2".
		String type = obj == null ? "0" : obj.toString();
		build.setData(type);
		return build;
	}
	
	
	
}
