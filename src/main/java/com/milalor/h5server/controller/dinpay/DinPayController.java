/*
 * Creates an order for a goods package through IMhOrderService, posts the signed order fields to
 * the gateway at payUrl, and redirects the browser to the pay_url it returns. The two entry points
 * differ only in which PayTypeModel from CommonPayConfig they pass to buildPayPage. The gateway
 * reports back on two routes: callback renders a page for the returning browser, while notify
 * updates the order and answers in plain text. Both hash the received fields with the shared
 * appkey and act on them only when that hash equals the sign parameter.
 */
package com.milalor.h5server.controller.dinpay;

import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.model.PayTypeModel;
import com.milalor.db.model.h5api.BuildOrderResultModel;
import com.milalor.db.server.IMhOrderService;
import com.milalor.db.server.IMhUserService;
import com.milalor.h5server.config.CommonPayConfig;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/pay/wy")
@Api(value = "DinPayController", tags = "DinPayController 支付控制器")
public class DinPayController {

    private static final Logger logger = LoggerFactory.getLogger(DinPayController.class);

    @Autowired
    private IMhOrderService orderService;

    @Autowired
    private IMhUserService userService;

    @Autowired
    private CommonPayConfig commonPayConfig;

    /**
     * Starts payment for goodsId as user uid with the WeChat channel settings; buildPayPage
     * decides between a redirect and an error page.
     */
    @ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
    @RequestMapping(value = "toWxPay", produces = "application/json;charset=UTF-8", method = {
            RequestMethod.GET, RequestMethod.POST})
    public ModelAndView toWxPay(HttpServletRequest request,
                                @ApiParam("套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId,
                                @ApiParam("uid") @RequestParam(value = "uid", required = true) Long uid, HttpServletResponse response) throws NoSuchAlgorithmException {
        logger.info("执行支付调用");
        //微信支付
        return buildPayPage(uid, goodsId, commonPayConfig.getWxpay(), response);
    }


    /**
     * Same flow as toWxPay, but the gateway receives the Alipay code as paytype.
     */
    @ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
    @RequestMapping(value = "toAliPay", produces = "application/json;charset=UTF-8", method = {
            RequestMethod.GET, RequestMethod.POST})
    public ModelAndView toAliPay(HttpServletRequest request,
                                 @ApiParam("套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId,
                                 @ApiParam("uid") @RequestParam(value = "uid", required = true) Long uid, HttpServletResponse response) throws NoSuchAlgorithmException {
        logger.info("执行支付调用");
        //支付宝支付
        return buildPayPage(uid, goodsId, commonPayConfig.getAlipay(), response);
    }


    /**
     * Parameter and user problems throw AppException before any order exists. Once the order step
     * has run, failures are shown through the baolipay/error view instead of being thrown.
     */
    private ModelAndView buildPayPage(Long userId, Long goodsId, PayTypeModel payType, HttpServletResponse response) throws NoSuchAlgorithmException {
        //参数校验
        if (goodsId == null || userId == null) {
            throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
        }
        MhUserEntity userInfo = userService.queryByPrimaryKey(userId);
        if (userInfo == null) {
            throw new AppException(MessageInfoConstant.USER_IS_NULL);
        }
        // Status 0 marks a locked account; any other value lets the purchase go on.
        if (0 == userInfo.getStatus()) {
            throw new AppException(MessageInfoConstant.ACCOUNT_IS_LOCKED);
        }
        ModelAndView view = new ModelAndView("baolipay/pay");
        BuildOrderResultModel model = null;
        if (userId != null) {
            //生成订单
            model = orderService.buildOrder(userId, goodsId, payType);
        }
        if (model != null) {
            String version = "1.0";
            String customerid = commonPayConfig.getMerchantId();
            String sdorderno = model.getOrderNo();
            // The amount always goes out with two decimals, rounding half up, so a money value of
            // 12.5 becomes "12.50" and 3 becomes "3.00".
            String total_fee = new BigDecimal(model.getMoney()).setScale(2, RoundingMode.HALF_UP).toPlainString();
            String returnurl = commonPayConfig.getCallbackurl();
            String notifyurl = commonPayConfig.getNotifyurl();
            String paytype = payType.getCode();
            // These seven fields are covered by the signature; the key is not among them.
            Map<String, String> map = new HashMap<>(16);
            String key = commonPayConfig.getAppkey();
            map.put("customerid", customerid);
            map.put("version", version);
            map.put("sdorderno", sdorderno);
            map.put("total_fee", total_fee);
            map.put("paytype", paytype);
            map.put("notifyurl", notifyurl);
            map.put("returnurl", returnurl);
            try {
                String str = DinPayHelp.sign(map);
                String st = DinPayHelp.isEmpty(map);
                // The digest covers str followed by &key= and the appkey. With str "a=1&b=2" and
                // key K, param becomes "a=1&b=2&sign=" + MD5("a=1&b=2&key=K") + "&" + st.
                String param = str + "&" + "sign" + "=" + DinPayHelp.MD5(str + "&" + "key" + "=" + key) + "&" + st;
                String resultJson = DinPayHelp.sendPost(commonPayConfig.getPayUrl(), param);
                JSONObject jsonObj = JSONObject.parseObject(resultJson);
                String msg = jsonObj.getString("msg");
                // If the reply has no code, getInteger returns null and unboxing throws. That case
                // lands in the catch below, as parse and network failures do.
                if (1 == jsonObj.getInteger("code")) {
                    //返回code=1,说明订单生成正确,会有一个支付链接返回,重定向该地址跳转至支付
                    String payUrl = jsonObj.getString("pay_url");
                    // Returning null after the redirect leaves Spring MVC no view to render,
                    // because the response has already been sent.
                    response.sendRedirect(payUrl);
                    return null;
                } else {
                    //返回code非1表示错误
                    view = new ModelAndView("baolipay/error");
                    view.addObject("errorInfo", msg);
                }
            } catch (Exception e) {
                // Any failure in signing, posting, parsing or redirecting shows the generic order
                // error text instead of propagating.
                view = new ModelAndView("baolipay/error");
                view.addObject("errorInfo", "订单异常");
                e.printStackTrace();
            }
        } else {
            view = new ModelAndView("baolipay/error");
            view.addObject("errorInfo", "订单异常");
        }
        return view;
    }


    /**
     * Browser landing page after payment. It passes isOk to baolipay/callback as "OK" only when
     * the signature matches and code is success, and as "false" otherwise. It changes no order
     * state; that is left to notify.
     */
    @ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
    @RequestMapping(value = "callback", produces = "application/json;charset=UTF-8", method = {
            RequestMethod.GET, RequestMethod.POST})
    public ModelAndView callback(HttpServletRequest request) throws Exception {
        logger.info("支付回调");
        String customerid = request.getParameter("customerid");
        String sdorderno = request.getParameter("sdorderno");
        String total_fee = request.getParameter("total_fee");
        String paytime = request.getParameter("paytime");
        String code = request.getParameter("code");
        String status = request.getParameter("status");
        String sign = request.getParameter("sign");
        //验签
        Map<String, String> map = new HashMap<>(16);
        // Only the six returned fields are hashed; sign is left out because it is the value being
        // checked.
        map.put("customerid", customerid);
        map.put("sdorderno", sdorderno);
        map.put("total_fee", total_fee);
        map.put("paytime", paytime);
        map.put("code", code);
        map.put("status", status);
        String str = DinPayHelp.sign(map);
        // Recomputed the same way as the outgoing signature: the built string plus &key= and the
        // appkey, then hashed.
        String tmpSign = DinPayHelp.MD5(str + "&" + "key" + "=" + commonPayConfig.getAppkey());
        String result = "false";
        // On a mismatch the fields were not signed with this merchant's key, so result stays
        // "false".
        if (sign.equals(tmpSign)) {
            //验签成功，code为success是支付成功
            if (code.equals("success")) {
                result = "OK";
                logger.info("callback:orderid:{}-->支付成功", sdorderno);
            } else {
                //根据业务需要填写支付失败要做的操作
                logger.info("callback:orderid:{}-->支付失败", sdorderno);
            }
        } else {
            //根据业务需要填写,防止支付的假的回调
            logger.info("callback:orderid:{}-->验签失败", sdorderno);
        }
        ModelAndView view = new ModelAndView("baolipay/callback");
        view.addObject("isOk", result);
        return view;
    }

    /**
     * Gateway notification; in this RestController the returned string is written directly as the
     * response body. A valid signature with code success marks the order through notifyOrder with
     * 1. Any other code sets status 2 through changeOrderStatus.
     */
    @ApiImplicitParams(@ApiImplicitParam(name = "token", value = "登陆token", paramType = "header", dataType = "String"))
    @RequestMapping(value = "notify", produces = "application/json;charset=UTF-8", method = {
            RequestMethod.GET, RequestMethod.POST})
    public String notify(HttpServletRequest request) throws Exception {
        logger.info("支付通知");
        String customerid = request.getParameter("customerid");
        String sdorderno = request.getParameter("sdorderno");
        String total_fee = request.getParameter("total_fee");
        String paytime = request.getParameter("paytime");
        String code = request.getParameter("code");
        String status = request.getParameter("status");
        String sign = request.getParameter("sign");
        //验签
        Map<String, String> map = new HashMap<>(16);
        map.put("customerid", customerid);
        map.put("sdorderno", sdorderno);
        map.put("total_fee", total_fee);
        map.put("paytime", paytime);
        map.put("code", code);
        map.put("status", status);
        String str = DinPayHelp.sign(map);
        String tmpSign = DinPayHelp.MD5(str + "&" + "key" + "=" + commonPayConfig.getAppkey());
        // Becomes "OK" only for a correctly signed success whose notifyOrder call completes; every
        // other path ends in a failure text.
        String result = "";
        if (sign.equals(tmpSign)) {
            //验签成功，code为success是支付成功
            if (code.equals("success")) {
                logger.info("notify:orderid:{}-->支付成功", sdorderno);
                result = "OK";
                // 更新渠道回调结果
                try {
                    // An exception here is caught so the gateway receives the failure text instead
                    // of an error response.
                    orderService.notifyOrder(sdorderno, 1);
                } catch (Exception e) {
                    logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付成功失败", sdorderno);
                    result = "支付失败";
                }
            } else {
                //根据业务需要填写支付失败要做的操作
                logger.info("notify:orderid:{}-->支付失败", sdorderno);
                result = "支付失败";
                // 更新渠道回调结果
                Integer dbresult = orderService.changeOrderStatus(sdorderno, 2);
                if (dbresult < 1) {
                    logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付失败 发生异常", sdorderno);
                    result = "支付失败";
                }
            }
        } else {
            //根据业务需要填写,防止支付的假的回调
            logger.info("notify:orderid:{}-->验签失败", sdorderno);
            result = "验签失败";
        }
        return result;
    }


}
