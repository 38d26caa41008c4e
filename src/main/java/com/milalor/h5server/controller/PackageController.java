/*
 * Returns the package list from IMhPackageService wrapped in a MessageBuilder. The service call
 * takes no arguments, so the result does not vary with the caller or with any request parameter.
 */
package com.milalor.h5server.controller;

import com.milalor.common.MessageBuilder;
import com.milalor.db.entity.MhPackageEntity;
import com.milalor.db.server.IMhPackageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/package")
@Api(value = "PackageController", tags = { "套餐控制器" })
public class PackageController {

	private static final Logger logger = LoggerFactory.getLogger(PackageController.class);

	@Autowired
	private IMhPackageService packageService;

	@RequestMapping(value = "/packageList", produces = { "application/json;charset=UTF-8" }, method = {
			RequestMethod.POST, })
	@ResponseBody
	@ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
	@ApiOperation(value = "套餐列表")
	public MessageBuilder<List<MhPackageEntity>> packageList( HttpServletRequest request) {
		logger.info("获得套餐列表");
		MessageBuilder<List<MhPackageEntity>> build = new MessageBuilder<List<MhPackageEntity>>();

		
		 // Whatever the service returns is placed as-is in the data field, with no filtering or
		 // paging here.
		 List<MhPackageEntity> list = packageService.getPackageList();
		build.setData(list);
		return build;
	}
}
