/*
 * Starts H5 payments with an external gateway and handles the gateway's two return paths. toWxPay
 * and toAliPay differ only in the PayTypeEnum they pass to buildPayPage. buildPayPage checks the
 * user, creates an order through IMhOrderService, signs the parameters with SignUtil and MD5Utils
 * using the configured appkey, posts them to payUrl and redirects the browser to the returned
 * jumpUrl. callback and notify both recompute the signature from the gateway's parameters.
 * callback only renders a status page, while notify updates the order and returns a plain string
 * to the gateway.
 */
package com.milalor.h5server.controller.face4pay;

import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.enums.PayTypeEnum;
import com.milalor.common.exception.AppException;
import com.milalor.common.utils.http.HttpClient;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.model.h5api.BuildOrderResultModel;
import com.milalor.db.server.IMhOrderService;
import com.milalor.db.server.IMhUserService;
import com.milalor.h5server.controller.face4pay.utils.MD5Utils;
import com.milalor.h5server.controller.face4pay.utils.SignUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiParam;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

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
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/pay/wy")
@Api(value = "Face4PayController", tags = "Face4PayController 支付控制器")
public class Face4PayController {

    private static final Logger logger = LoggerFactory.getLogger(Face4PayController.class);

    @Autowired
    private IMhOrderService orderService;

    @Autowired
    private IMhUserService userService;

    /**
     * Gateway settings read from pay.face4pay.*. merchantId and appkey feed every signature,
     * payUrl receives the order post, and notifyurl and callbackurl are sent to the gateway as the
     * addresses it returns to.
     */
    @Value("${pay.face4pay.merchantId}")
    private String merchantId;
    @Value("${pay.face4pay.appkey}")
    private String appkey;
    @Value("${pay.face4pay.payUrl}")
    private String payUrl;
    @Value("${pay.face4pay.notifyurl}")
    private String notifyurl;
    @Value("${pay.face4pay.callbackurl}")
    private String callbackurl;

    /**
     * Entry point for the face4pay_h5_wxpay type. Both goodsId and uid are required request
     * parameters, so Spring rejects a request that lacks either one before this method runs. The
     * method returns void because buildPayPage writes the redirect itself.
     */
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String")
    })
    @RequestMapping(value = "toWxPay", produces = "application/json;charset=UTF-8", method = {RequestMethod.GET, RequestMethod.POST})
    public void toWxPay(HttpServletRequest request, HttpServletResponse response, @ApiParam(value = "套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId, @ApiParam("uid") @RequestParam(value = "uid", required = true) Long uid) throws NoSuchAlgorithmException {
        logger.info("执行支付调用");
        buildPayPage(uid, goodsId, PayTypeEnum.face4pay_h5_wxpay, request, response);
    }

    /**
     * Same flow as toWxPay but with face4pay_h5_alipay. The paying user comes from the uid
     * parameter, not from the token.
     */
    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String")
    })
    @RequestMapping(value = "toAliPay", produces = "application/json;charset=UTF-8", method = {RequestMethod.GET, RequestMethod.POST})
    public void toAliPay(HttpServletRequest request, HttpServletResponse response, @ApiParam(value = "套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId, @ApiParam("uid") @RequestParam(value = "uid", required = true) Long uid) throws NoSuchAlgorithmException {
        logger.info("执行支付调用");
        buildPayPage(uid, goodsId, PayTypeEnum.face4pay_h5_alipay, request, response);
    }

    /**
     * The checks run in a fixed order, each throwing its own AppException before any order is
     * created: a null id, then an unknown user, then a user status of 0, which is rejected with
     * ACCOUNT_IS_LOCKED.
     */
    private void buildPayPage(Long userId, Long goodsId, PayTypeEnum payType, HttpServletRequest request, HttpServletResponse response) {
        if (goodsId == null || userId == null) {
            throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
        }
        MhUserEntity userInfo = userService.queryByPrimaryKey(userId);
        if (userInfo == null) {
            throw new AppException(MessageInfoConstant.USER_IS_NULL);
        }
        if (0 == userInfo.getStatus()) {
            throw new AppException(MessageInfoConstant.ACCOUNT_IS_LOCKED);
        }

        //创建订单
        BuildOrderResultModel model = null;

        if (userId != null) {
            model = orderService.buildOrder(userId, goodsId, payType);
        }


        // A null model from buildOrder falls to the else branch and is logged as a failed order
        // creation.
        if (model != null) {
            try {
                // A TreeMap is used so the parameters iterate in ascending key order (callbackUrl,
                // ip, merId, merOrderNo and so on), whatever order they are put in.
                TreeMap<String, Object> map = new TreeMap<String, Object>();
                map.put("merId", merchantId);
                map.put("merOrderNo", model.getOrderNo());
                map.put("notifyUrl", notifyurl);
                map.put("callbackUrl", callbackurl);
                map.put("notifyType", "0");
                map.put("orderTitle", "小说");
                map.put("orderDesc", "小说");
                map.put("payPlat", payType.getBankCode());
                map.put("payType", "wap");
                map.put("orderAmt", model.getMoney());
                // The client IP sent to the gateway comes from getLocalIp, which prefers proxy
                // headers over the socket address.
                map.put("ip", getLocalIp(request));
                // 获取加密后的签名串
                String signData = SignUtil.signData(map);
                logger.info("sign temp===>" + signData);
                // The secret is appended after the parameter string and the whole string is
                // hashed. For a parameter string s, sign is md5(s + "&key=" + appkey).
                String temp = signData + "&key=" + appkey;
                String sign = MD5Utils.md5(temp);
                logger.info("sign===>" + sign);
                // sign is added only after hashing, so it is sent to the gateway but is never part
                // of its own input.
                map.put("sign", sign);
                String resData = HttpClient.post(payUrl, map);
                logger.info("resp===》" + resData);
                // Both a blank response and a JSON body without jumpUrl count as failure.
                if (!StringUtils.isNotBlank(resData)) {
                    throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
                }
                JSONObject json = JSONObject.parseObject(resData);
                if (json == null || !json.containsKey("jumpUrl")) {
                    throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
                }
                response.sendRedirect(json.getString("jumpUrl"));
            } catch (Exception e) {
                logger.error("请求第三方支付失败！", e);
                throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
            }
        } else {
            logger.error("创建订单失败！");
            throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
        }

    }

    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String")
    })
    @RequestMapping(value = "callback", produces = "application/json;charset=UTF-8", method = {RequestMethod.GET, RequestMethod.POST})
    public ModelAndView callback(HttpServletRequest request) throws NoSuchAlgorithmException {
        logger.info("支付回调");

        String merId = request.getParameter("merId");
        String merOrderNo = request.getParameter("merOrderNo");
        String payNo = request.getParameter("payNo");
        String payStatus = request.getParameter("payStatus");
        String payDate = request.getParameter("payDate");
        String orderTitle = request.getParameter("orderTitle");
        String orderDesc = request.getParameter("orderDesc");
        String orderAmt = request.getParameter("orderAmt");
        String realAmt = request.getParameter("realAmt");
        String sign = request.getParameter("sign");
        // The nine gateway fields go into the same kind of sorted map, with sign left out, so the
        // recomputed hash matches only if the gateway signed exactly these keys. A parameter
        // missing from the request enters the map as null.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("merId", merId);
        map.put("merOrderNo", merOrderNo);
        map.put("payNo", payNo);
        map.put("payStatus", payStatus);
        map.put("payDate", payDate);
        map.put("orderTitle", orderTitle);
        map.put("orderDesc", orderDesc);
        map.put("orderAmt", orderAmt);
        map.put("realAmt", realAmt);
        String temp = SignUtil.signData(map) + "&key=" + appkey;
        String tempsign = MD5Utils.md5(temp);
        String result = "";
        // If sign is absent the equals check is false. On a mismatch, or on a payStatus other than
        // 2, 0, 1 or -1, result stays empty and the view gets an empty isOk.
        if (tempsign.equals(sign)) {
            if ("2".equals(payStatus)) {
                result = "OK";
                logger.info("callback:orderid:{}-->支付成功", merOrderNo);
            } else if ("0".equals(payStatus)) {
                result = "订单初始化";
                logger.info("callback:orderid:{}-->" + result, merOrderNo);
            } else if ("1".equals(payStatus)) {
                result = "支付中 ";
                logger.info("callback:orderid:{}-->" + result, merOrderNo);
            } else if ("-1".equals(payStatus)) {
                result = " 订单超时  ";
                logger.info("callback:orderid:{}-->" + result, merOrderNo);
            }
        } else {
            logger.info("callback:orderid:{}-->验签失败", merOrderNo);
        }
        ModelAndView view = new ModelAndView("baolipay/callback");
        view.addObject("isOk", result);
        return view;
    }

    @ApiImplicitParams({
            @ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String")
    })
    @RequestMapping(value = "notify", produces = "application/json;charset=UTF-8", method = {RequestMethod.GET, RequestMethod.POST})
    public String notify(HttpServletRequest request) throws NoSuchAlgorithmException {
        logger.info("支付通知");
        String merId = request.getParameter("merId");
        String merOrderNo = request.getParameter("merOrderNo");
        String payNo = request.getParameter("payNo");
        String payStatus = request.getParameter("payStatus");
        String payDate = request.getParameter("payDate");
        String orderTitle = request.getParameter("orderTitle");
        String orderDesc = request.getParameter("orderDesc");
        String orderAmt = request.getParameter("orderAmt");
        String realAmt = request.getParameter("realAmt");
        String sign = request.getParameter("sign");
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("merId", merId);
        map.put("merOrderNo", merOrderNo);
        map.put("payNo", payNo);
        map.put("payStatus", payStatus);
        map.put("payDate", payDate);
        map.put("orderTitle", orderTitle);
        map.put("orderDesc", orderDesc);
        map.put("orderAmt", orderAmt);
        map.put("realAmt", realAmt);
        String temp = SignUtil.signData(map) + "&key=" + appkey;
        String tempsign = MD5Utils.md5(temp);
        // result stays empty in three cases: a failed signature, any status other than 2 or -1,
        // and status -1 when the update returned 1 or more. Only a status-2 notice that
        // notifyOrder accepts replies OK.
        String result = "";
        if (tempsign.equals(sign)) {
            if ("2".equals(payStatus)) {
                result = "OK";
                try {
                    // An exception from notifyOrder is caught so the gateway receives 支付失败 as the
                    // body instead of an error response.
                    orderService.notifyOrder(merOrderNo, 1);
                } catch (Exception e) {
                    logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付失败", merOrderNo);
                    result = "支付失败";
                }
            } else if ("-1".equals(payStatus)) {
                Integer dbresult = orderService.changeOrderStatus(merOrderNo, 2);
                // A return value below 1 from changeOrderStatus is reported back to the gateway as
                // 支付失败.
                if (dbresult < 1) {
                    logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付失败 发生异常", merOrderNo);
                    result = "支付失败";
                }
            }
        } else {
            logger.info("callback:orderid:{}-->验签失败", merOrderNo);
        }
        return result;
    }

    /**
     * Picks the client address by priority: X-Real-IP as it is, else the first comma-separated
     * entry of X-Forwarded-For, else getRemoteAddr. For example, X-Forwarded-For "a, b" with no
     * X-Real-IP gives "a"; the entry is not trimmed.
     */
    public static String getLocalIp(HttpServletRequest request) {
        String remoteAddr = request.getRemoteAddr();
        String forwarded = request.getHeader("X-Forwarded-For");
        String realIp = request.getHeader("X-Real-IP");
        String ip = null;
        if (null == realIp) {
            if (null == forwarded) {
                ip = remoteAddr;
            } else {
                ip = forwarded.split(",")[0];
            }
        } else {
            ip = realIp;
        }
        return ip;
    }

}
