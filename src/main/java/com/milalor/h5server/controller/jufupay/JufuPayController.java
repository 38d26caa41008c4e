/*
 * Serves the payment start pages and the two return endpoints for one payment gateway. toWxPay and
 * toAliPay differ only in the PayTypeEnum they pass to buildPayPage. buildPayPage checks the user,
 * creates an order through the order service and fills the jufupay/pay view with the form fields
 * and an MD5 signature over them plus the merchant key. After payment, callback renders a result
 * page from the signed browser return. notify checks the same kind of signature on the server
 * notice, records the outcome on the order and returns a plain text reply.
 */
package com.milalor.h5server.controller.jufupay;

import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.enums.PayTypeEnum;
import com.milalor.common.exception.AppException;
import com.milalor.common.utils.DateUtil;
import com.milalor.common.utils.WyPayMd5;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.model.h5api.BuildOrderResultModel;
import com.milalor.db.server.IMhOrderService;
import com.milalor.db.server.IMhUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiParam;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
@RequestMapping("/pay/jufu")
@Api(value = "JufuPayController", tags ={"JufuPayController 支付控制器"} )
public class JufuPayController {

	private static final Logger logger = LoggerFactory.getLogger(JufuPayController.class);

	@Autowired
	private IMhOrderService orderService;
	@Autowired
	private IMhUserService userService;

	// Merchant settings come from the pay.jufupay.* properties; appkey is appended as &key= at the
	// end of every string this class signs.
	@Value("${pay.jufupay.merchantId}")
	private String merchantId;

	@Value("${pay.jufupay.appkey}")
	private String appkey;

	@Value("${pay.jufupay.payUrl}")
	private String payUrl;
	
	@Value("${pay.jufupay.notifyurl}")
	private String notifyurl;
	
	@Value("${pay.jufupay.callbackurl}")
	private String callbackurl;
	
	
	@ApiImplicitParams({
        @ApiImplicitParam(
                name = "token", value = "登陆token", paramType = "header", dataType = "String"
        ),
    })
	@RequestMapping(value = "toWxPay", produces = "application/json;charset=UTF-8", 
			method = {RequestMethod.GET,RequestMethod.POST})
	public ModelAndView toWxPay(HttpServletRequest request, 
			@ApiParam("套餐ID") @RequestParam(value="goodsId",required=true) Long goodsId, 
			@ApiParam("uid") @RequestParam(value="uid",required=true) Long uid,
			HttpServletResponse response) throws Exception {
		logger.info("执行支付调用");
		return buildPayPage(uid, goodsId, PayTypeEnum.jufu_h5_wxpay);
	}
	
	@ApiImplicitParams({
        @ApiImplicitParam(
                name = "token", value = "登陆token", paramType = "header", dataType = "String"
        ),
    })
	@RequestMapping(value = "toAliPay", produces = "application/json;charset=UTF-8", 
			method = {RequestMethod.GET,RequestMethod.POST})
	public ModelAndView toAliPay( HttpServletRequest request,
			@ApiParam("套餐ID") @RequestParam(value="goodsId",required=true) Long goodsId, 
			@ApiParam("uid") @RequestParam(value="uid",required=true) Long uid)
			throws Exception {
		logger.info("执行支付调用");
		return buildPayPage(uid, goodsId, PayTypeEnum.jufu_h5_alipay);
	}
	
	// Checks run in this order, each throwing AppException before any order exists: null
	// arguments, unknown user, then status 0, which is treated as locked. A null result from
	// buildOrder returns the jufupay/error view rather than throwing.
	private ModelAndView buildPayPage(Long userId, Long goodsId, PayTypeEnum payType) throws NoSuchAlgorithmException {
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

		ModelAndView view = new ModelAndView("jufupay/pay");
		BuildOrderResultModel model = null;
		// userId was already rejected when null above, so this branch always runs.
		if (userId != null) {
			model = orderService.buildOrder(userId, goodsId, payType);
		}
		if (model == null) {
			ModelAndView viewe = new ModelAndView("jufupay/error");
			viewe.addObject("errorInfo", "订单异常");
			return viewe;
		}

		 //和支付有关的参数
	    String pay_amount		= model.getMoney();//金额
	    String pay_applydate	= DateUtil.dateFormat1(new Date());//时间
	    String pay_bankcode		= payType.getBankCode();//支付方式
	    String pay_callbackurl	= callbackurl;//同步回调地址
	    String pay_notifyurl	= notifyurl;//通知回调地址
	    String pay_memberid		= merchantId;//商户ID
	    String pay_orderid		= model.getOrderNo();//订单号
	    
	    // Fields are concatenated in ascending name order, with &key=appkey last. Each value added
	    // to the view below must be the same one signed here for pay_md5sign to correspond; e.g.
	    // changing pay_amount after this line would leave the signature describing the old amount.
	    String stringSignTemp 	= "pay_amount="		+pay_amount		+
	    						"&pay_applydate="	+pay_applydate	+
	    						"&pay_bankcode="	+pay_bankcode	+
	    						"&pay_callbackurl="	+pay_callbackurl+
	    						"&pay_memberid="	+pay_memberid	+
	    						"&pay_notifyurl="	+pay_notifyurl	+
	    						"&pay_orderid="		+pay_orderid	+
	    						"&key="+appkey+"";	
	    String pay_md5sign		= WyPayMd5.md5(stringSignTemp);
	    
	    view.addObject("pay_orderid", pay_orderid);
	    view.addObject("pay_memberid", pay_memberid);
	    view.addObject("appkey", appkey);
	    view.addObject("pay_applydate", pay_applydate);
	    view.addObject("pay_bankcode", pay_bankcode);
	    view.addObject("pay_notifyurl", pay_notifyurl);
	    view.addObject("pay_callbackurl", pay_callbackurl);
	    view.addObject("pay_amount", pay_amount);
	    view.addObject("pay_md5sign", pay_md5sign);
	    // pay_productname is sent to the view but is not part of the signed string.
	    view.addObject("pay_productname", "Comicpackage");
	    view.addObject("payUrl", payUrl);
		return view;
	}
	
	@ApiImplicitParams({
        @ApiImplicitParam(
                name = "token", value = "登陆token", paramType = "header", dataType = "String"
        ),
    })
	@RequestMapping(value = "callback", produces = "application/json;charset=UTF-8", 
			method = {RequestMethod.GET,RequestMethod.POST})
	public ModelAndView callback( HttpServletRequest request) throws NoSuchAlgorithmException {
		logger.info("支付回调");
		//获取支付提交返回数据
		String memberid 	= request.getParameter("memberid");
		String orderid 		= request.getParameter("orderid");
		String amount 		= request.getParameter("amount");
		String datetime 	= request.getParameter("datetime");
		String returncode 	= request.getParameter("returncode");
		String transaction_id = request.getParameter("transaction_id");
		request.getParameter("attach");//备注信息

		//加密签名串
		String sign 		= request.getParameter("sign");
		
		// The return is signed over amount, datetime, memberid, orderid, returncode and
		// transaction_id in that order, followed by the key; attach is not included.
		String SignTemp 	= "amount="+amount+"&datetime="+datetime+"&memberid="+memberid+"&orderid="+orderid+"&returncode="+returncode+"&transaction_id="+transaction_id+"&key="+appkey+"";
		
		String md5sign 		= WyPayMd5.md5(SignTemp);
		
		// result stays "false" unless the signature matches and returncode is "00". This endpoint
		// only displays the outcome; it does not change the order.
		String result = "false";
		
		if(sign.equals(md5sign)) {
			if(returncode.equals("00")) {
				//支付成功
				result = "OK";
				logger.info("callback:orderid:{}-->支付成功",orderid);
			}else {
				//支付失败
				logger.info("callback:orderid:{}-->支付失败",orderid);
			}
		}else {
			logger.info("callback:orderid:{}-->验签失败",orderid);
		}
		
		ModelAndView view = new ModelAndView("jufupay/callback");
		view.addObject("isOk", result);
		return view;
	}
	
	@ApiImplicitParams({
        @ApiImplicitParam(
                name = "token", value = "登陆token", paramType = "header", dataType = "String"
        ),
    })
	@RequestMapping(value = "notify", produces = "application/json;charset=UTF-8", 
			method = {RequestMethod.GET,RequestMethod.POST})
	public String notify( HttpServletRequest request) throws NoSuchAlgorithmException {
		logger.info("支付通知");
		//获取支付提交返回数据
		String memberid 	= request.getParameter("memberid");//商户id
		String orderid 		= request.getParameter("orderid");//订单号
		String amount 		= request.getParameter("amount");//金额
		String datetime 	= request.getParameter("datetime");//交易时间
		String returncode 	= request.getParameter("returncode");//状态码:00 成功
		String transaction_id = request.getParameter("transaction_id");//平台订单号
		request.getParameter("attach");//备注信息

		String sign 		= request.getParameter("sign");//验签
		
		String keyValue		= appkey;
		// 不含密钥的参数串，仅用于日志
		String params 		= "amount="+amount+
							"&datetime="+datetime+
							"&memberid="+memberid+
							"&orderid="+orderid+
							"&returncode="+returncode+
							"&transaction_id="+transaction_id;
		String SignTemp 	= params+
							"&key="+keyValue+"";
		
		logger.info("支付通知接收到的参数：{}",params);
		
		String md5sign 		= WyPayMd5.md5(SignTemp);
		
		// Possible replies: 验签失败 when the signature differs. When returncode is 00, OK if
		// notifyOrder succeeds and otherwise 支付失败. For any other code, 支付失败 after the order is set
		// to status 2.
		String result = "";
		
		if(sign.equals(md5sign)) {
			if(returncode.equals("00")) {
				//支付成功
				logger.info("notify:orderid:{}-->支付成功",orderid);
				result="OK";
				try {
					// Status 1 is passed for a paid order; an exception from this update replaces
					// the OK already set with 支付失败.
					orderService.notifyOrder(orderid, 1);
				} catch (Exception e) {
					logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付成功失败",orderid);
					result="支付失败";
				}
			}else {
				//支付失败
				logger.info("notify:orderid:{}-->支付失败",orderid);
				result="支付失败";
				// changeOrderStatus returns a count, and a value below 1 means no order row
				// changed. That case is only logged, because the reply is 支付失败 either way.
				Integer dbresult = orderService.changeOrderStatus(orderid, 2);
				if(dbresult < 1) {
					logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付失败 发生异常",orderid);
					result="支付失败";
				}
			}
		}else {
			logger.info("notify:orderid:{}-->验签失败",orderid);
			result="验签失败";
		}
		// Because the class is a RestController, this string is written directly as the response
		// body.
		return result;
	}
}
