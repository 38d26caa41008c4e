/*
 * Handles the report endpoints under /report. submit collects the uploaded files whose form field
 * names start with attachment_ and passes them to IMhReportRecordService.saveReport, together with
 * the bound SubmitReportVo, the caller's remote address and the login id from SubjectUtils.
 * getRportTypeList returns the report types whose status is STATUS_TRUE, fetched through
 * IMhReportTypeService.queryAll. Both endpoints reply through MessageBuilder and keep no state of
 * their own between calls.
 */
package com.milalor.h5server.controller;

import com.milalor.common.MessageBuilder;
import com.milalor.common.enums.CommonStatusEnum;
import com.milalor.db.entity.MhReportTypeEntity;
import com.milalor.db.server.IMhReportRecordService;
import com.milalor.db.server.IMhReportTypeService;
import com.milalor.db.vo.h5api.SubmitReportVo;
import com.milalor.h5server.utils.SubjectUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.StandardMultipartHttpServletRequest;

@RestController
@RequestMapping("/report")
@Api(value = "ReportController", tags = "举报控制器")
public class ReportController {

    private static final Logger logger = LoggerFactory.getLogger(ReportController.class);

    @Autowired
    private IMhReportRecordService reportRecordService;

    @Autowired
    private IMhReportTypeService reportTypeService;

    @Value("${fdfs.dfsfileaccessprefix}")
    private String dfsfileaccessprefix;

    /**
     * Accepts a multipart POST with up to the nine documented attachment fields plus form fields
     * bound into SubmitReportVo, and stores one report for the logged-in user.
     */
    @ApiOperation("举报:提交举报信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"),
            @ApiImplicitParam(name = "attachment_1", value = "附件图片1", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_2", value = "附件图片2", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_3", value = "附件图片3", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_4", value = "附件图片4", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_5", value = "附件图片5", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_6", value = "附件图片6", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_7", value = "附件图片7", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_8", value = "附件图片8", paramType = "form", dataType = "file"),
            @ApiImplicitParam(name = "attachment_9", value = "附件图片9", paramType = "form", dataType = "file")
    })
    @RequestMapping(value = "/submit", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    @ResponseBody
    public MessageBuilder<?> submit(HttpServletRequest request, SubmitReportVo vo) {
        logger.info("举报:提交举报信息");
        // Files are gathered only when the request is a StandardMultipartHttpServletRequest; for
        // any other request fileList stays empty and the report is still saved with no
        // attachments.
        List<MultipartFile> fileList = new ArrayList<>();
        if (request instanceof StandardMultipartHttpServletRequest) {
            StandardMultipartHttpServletRequest r = (StandardMultipartHttpServletRequest) request;
            MultiValueMap<String, MultipartFile> files = r.getMultiFileMap();
            for (Map.Entry<String, List<MultipartFile>> file : files.entrySet()) {
                // The check is a prefix match, so the key is not limited to attachment_1 to
                // attachment_9; a field named attachment_10 would be taken as well.
                if (file.getKey().startsWith("attachment_")) {
                    // Only the first file under each key is used, so a repeated field contributes
                    // one file. A part with no content is dropped by the isEmpty check below.
                    MultipartFile f = file.getValue().size() > 0 ? file.getValue().get(0) : null;
                    if (f != null && !f.isEmpty()) {
                        fileList.add(f);
                    }
                }
            }
        }
        // This is the direct peer address only; proxy headers are not consulted here, unlike
        // Face4PayController.getLocalIp.
        String ip = request.getRemoteAddr();
        reportRecordService.saveReport(SubjectUtils.getLoginId(), vo, ip, fileList);
        // Success is returned whenever saveReport returns normally; a failure can reach the client
        // only as an exception from the service.
        return MessageBuilder.okMessage();
    }

    /**
     * Lists the active report types for the report form; the request itself is not read.
     */
    @ApiOperation("举报:获得举报类型列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String")
    })
    @RequestMapping(value = "/getRportTypeList", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    @ResponseBody
    public MessageBuilder<List<MhReportTypeEntity>> getRportTypeList(HttpServletRequest request) {
        logger.info("举报:获得举报类型列表");
        MessageBuilder<List<MhReportTypeEntity>> build = new MessageBuilder<>();
        // The entity serves as a query probe: only its status is set, to the STATUS_TRUE value,
        // before it is passed to queryAll.
        MhReportTypeEntity entity = new MhReportTypeEntity();
        entity.setStatus(CommonStatusEnum.STATUS_TRUE.getStatus());
        List<MhReportTypeEntity> list = reportTypeService.queryAll(entity);
        build.setData(list);
        return build;
    }



}
