/*
 * Builds a signed payment form page for an external gateway from a user and a package, then
 * handles the gateway's browser redirect and its server notification. Both pay endpoints differ
 * only in the PayTypeModel they take from CommonPayConfig. Each exchange is checked with a double
 * MD5 over fixed-order fields followed by the shared app key from the config. Only the notify path
 * changes stored order state, through the order service. The callback path only chooses which
 * result page to render.
 */
package com.milalor.h5server.controller.commonpay;

import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.common.utils.DateUtil;
import com.milalor.common.utils.WyPayMd5;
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

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * 常用支付接口
 *
 */
@RestController
@RequestMapping(value = "/pay/wy")
@Api(value = "CommonPayController", tags = {"CommonPayController 支付控制器"})
public class CommonPayController{
	private static final Logger logger = LoggerFactory.getLogger(CommonPayController.class);
	
	// Creates orders in buildPayPage and records the gateway's verdict in notify.
	@Autowired
	private IMhOrderService orderService;
	
	@Autowired
	private IMhUserService userService;

	// Supplies the merchant id, the app key used as the last field of every signature, the gateway
	// URL, the return and notify URLs and the two pay types.
	@Autowired
	private CommonPayConfig commonPayConfig;


    /**
     * 微信支付
     * @param goodsId:套餐Id
     * @param uid:用户Id
     * @throws NoSuchAlgorithmException 
     */
    @ApiImplicitParams(value={
    	    @ApiImplicitParam(name="token", value="登陆token", paramType="header", dataType="String")
    })
    @RequestMapping(value = "toWxPay",produces = "application/json;charset=UTF-8",method = { RequestMethod.GET, RequestMethod.POST})
	public ModelAndView toWxPay(HttpServletRequest request,
			@ApiParam(value = "套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId,
			@ApiParam(value = "uid") @RequestParam(value = "uid", required = true) Long uid)throws NoSuchAlgorithmException {
		logger.info("执行支付调用");
		// Delegates with the WeChat pay type from config. The servlet request is not used.
		return this.buildPayPage(uid,goodsId,commonPayConfig.getWxpay());
	}

    /**
     * 支付宝支付
     * @param goodsId:套餐Id
     * @param uid:用户Id
     * @throws NoSuchAlgorithmException 
     */
    @ApiImplicitParams(value={
    	    @ApiImplicitParam(name="token", value="登陆token", paramType="header", dataType="String")
    })
    @RequestMapping(value = "toAliPay",produces = "application/json;charset=UTF-8",method = { RequestMethod.GET, RequestMethod.POST})
	public ModelAndView toAliPay(HttpServletRequest request, 
			@ApiParam(value = "套餐ID") @RequestParam(value = "goodsId", required = true) Long goodsId,
			@ApiParam(value = "uid") @RequestParam(value = "uid", required = true) Long uid)throws NoSuchAlgorithmException {
		logger.info("执行支付调用");
		// Same path as toWxPay, but with the Alipay pay type.
		return this.buildPayPage(uid,goodsId,commonPayConfig.getAlipay());
	}

	// Checks its inputs, creates an order, and renders either the auto-submit pay page or an error
	// page. It throws AppException for null ids, an unknown user or a locked account, so no order
	// is created in those cases.
	private ModelAndView buildPayPage(Long userId,Long goodsId,PayTypeModel payType)throws NoSuchAlgorithmException{
		if (goodsId == null || userId == null) {
			throw new AppException(MessageInfoConstant.PRRAMS_IS_NULL);
		}
		MhUserEntity userInfo = userService.queryByPrimaryKey(userId);
		if (userInfo == null) {
			throw new AppException(MessageInfoConstant.USER_IS_NULL);
		}
		// Only a status of 0 blocks payment. Any other status proceeds.
		if((0 == userInfo.getStatus())){
			throw new AppException(MessageInfoConstant.ACCOUNT_IS_LOCKED);
		}	
		ModelAndView view = new ModelAndView("baolipay/pay");
		// Stays null if buildOrder returns null, which leads to the error view below.
		BuildOrderResultModel model = null;
		if(userId != null){
			//创建订单
			model = orderService.buildOrder(userId,goodsId,payType);
		}
		if(model != null){
		    String pay_amount=model.getMoney();              //订单金额
		    // Formatted once and reused, so the signed value and the value posted in the form are
		    // identical. A second call to new Date() could differ.
		    String pay_applydate=DateUtil.dateFormat1(new Date());    //订单时间
		    String pay_bankcode=payType.getCode();                //支付方式
		    String pay_callbackurl=commonPayConfig.getCallbackurl();          //页面跳转同步通知页面路径 
		    String pay_notifyurl=commonPayConfig.getNotifyurl(); //服务器异步通知页面路径 
		    String pay_memberid=commonPayConfig.getMerchantId();                    //商户编号
		    String pay_orderid=model.getOrderNo();                   //订单编号
		    
		    // Fields are joined in alphabetical order with "&", and the key comes last. Changing
		    // any name, the order or the formatting changes the signature. For example, an amount
		    // of 10.00 gives "pay_amount=10.00&pay_applydate=…&key=K".
		    String stringSignTemp=  "pay_amount="+pay_amount+
		                		  "&pay_applydate="+pay_applydate+
		                		  "&pay_bankcode="+pay_bankcode+
		                		  "&pay_callbackurl="+pay_callbackurl+
		                		  "&pay_memberid="+pay_memberid+
		                		  "&pay_notifyurl="+pay_notifyurl+
		                		  "&pay_orderid="+pay_orderid+
		                		  "&key="+commonPayConfig.getAppkey()+"";
		    // The inner MD5 digest is lower-cased and then hashed again. The result is posted as
		    // pay_md5sign.
		    String pay_md5sign=WyPayMd5.md5(WyPayMd5.md5(stringSignTemp).toLowerCase());
			view.addObject("pay_orderid", pay_orderid);
			view.addObject("pay_memberid", pay_memberid);
			view.addObject("appkey", commonPayConfig.getAppkey());
			view.addObject("pay_applydate", pay_applydate);
			view.addObject("pay_bankcode", pay_bankcode);
			view.addObject("pay_notifyurl", pay_notifyurl);
			view.addObject("pay_callbackurl", pay_callbackurl);
			view.addObject("pay_amount", pay_amount);
			view.addObject("pay_md5sign", pay_md5sign);
			// The product name is a fixed literal and is not part of the signed string.
			view.addObject("pay_productname", "goods");
			// This is the gateway address the pay page submits its form to.
			view.addObject("payUrl",commonPayConfig.getPayUrl());
			return view;
		} else{
			// Reached only when no order model was produced. The user sees a generic order-error
			// message.
			ModelAndView viewe = new ModelAndView("baolipay/error");
			viewe.addObject("errorInfo", "订单异常");
			return viewe;
		}
	}
	
	  /**
     * 交易回调
     * @throws NoSuchAlgorithmException 
     */
    @ApiImplicitParams(value={
    	    @ApiImplicitParam(name="token", value="登陆token", paramType="header", dataType="String")
    })	
	@RequestMapping(value = "callback",produces = "application/json;charset=UTF-8",method = { RequestMethod.GET, RequestMethod.POST})
	public ModelAndView callback(HttpServletRequest request) throws NoSuchAlgorithmException{
		// Handles the gateway's browser redirect. It verifies and renders a page but never updates
		// the order.
		logger.info("支付回调");
		
	    String memberid=request.getParameter("memberid");         //商户ID
	    String orderid =request.getParameter("orderid");          //订单号
	    String amount = request.getParameter("amount");              //交易金额
	    String datetime = request.getParameter("datetime");          //交易时间
	    String returncode = request.getParameter("returncode");
	    String transaction_id = request.getParameter("transaction_id");    //流水号
	    // The attach value is read and discarded. It is not part of the signature.
	    request.getParameter("attach");            //备注信息
	    String sign =request.getParameter("sign");                //签名
	    // The six returned fields are signed in alphabetical order, with the key last. A missing
	    // parameter is concatenated as the text "null" by Java string concatenation.
	    String SignTemp="amount="+amount+
	    				"&datetime="+datetime+
	    				"&memberid="+memberid+
	    				"&orderid="+orderid+
	    				"&returncode="+returncode+
	    				"&transaction_id="+transaction_id+
	    				"&key="+commonPayConfig.getAppkey()+"";
	    String md5sign=WyPayMd5.md5(WyPayMd5.md5(SignTemp).toLowerCase());
	    String result="false";
	    if(sign.equals(md5sign)){
	        // Only "00" counts as success. Any other code, or a signature mismatch, leaves the
	        // result as "false".
	        if (returncode.equals("00"))
	        {
	        	result="OK";
	            logger.info("callback:orderid:{}-->支付成功",orderid);
	        }else
	        {
	        	logger.info("callback:orderid:{}-->支付失败",orderid);
	        }
	    }else
	    {
	    	logger.info("callback:orderid:{}-->验签失败",orderid);
	    }
        ModelAndView view = new ModelAndView("baolipay/callback");
		// The template receives "OK" or "false" under isOk.
		view.addObject("isOk",result);
		return view;
	}
	
    /**
     * 交易通知
     * @throws NoSuchAlgorithmException 
     */
	@ApiImplicitParams(value={
	    @ApiImplicitParam(name="token", value="登陆token", paramType="header", dataType="String")
    })	
	@RequestMapping(value = "notify",produces = "application/json;charset=UTF-8",method = { RequestMethod.GET, RequestMethod.POST})
	public String notify(HttpServletRequest request) throws NoSuchAlgorithmException{
		// Handles the server-to-server notification. This is the only handler that writes the
		// payment outcome to the order.
		logger.info("支付通知");
		//后台通知参数
	    String memberid=request.getParameter("memberid");                                     //商户ID
	    String orderid =request.getParameter("orderid");                                      //订单号
	    String amount = request.getParameter("amount");                                          //交易金额
	    String datetime = request.getParameter("datetime");                                      //交易时间
	    String returncode = request.getParameter("returncode");
	    String transaction_id = request.getParameter("transaction_id");                //流水号
	    request.getParameter("attach");                                        //备用字段
	    String sign =request.getParameter("sign");                                            //签名
	    		    
	    String keyValue = commonPayConfig.getAppkey();
		//md5(md5(amount={$amount}&datetime={$datetime}&memberid={$memberid}&orderid={$orderid}&returncode={$returncode}&transaction_id={$transaction_id}&key={$APPKEY}))
	    String SignTemp="amount="+amount+
	    				"&datetime="+datetime+
	    				"&memberid="+memberid+
	    				"&orderid="+orderid+
	    				"&returncode="+returncode+
	    				"&transaction_id="+transaction_id+
	    				"&key="+keyValue+"";
	    //日志中不输出密钥
	    logger.info("支付通知接收到的参数：{}",SignTemp.substring(0, SignTemp.lastIndexOf("&key=")));
	    String md5sign=WyPayMd5.md5(WyPayMd5.md5(SignTemp).toLowerCase());
	    String result="";
	    // On a mismatch, no order is touched and the response is "验签失败".
	    if(sign.equals(md5sign)){
	        if (returncode.equals("00"))
	        {
	        	logger.info("notify:orderid:{}-->支付成功",orderid);
	        	result="OK";
	        	try {
					// Status 1 is recorded through notifyOrder. Any exception here switches the
					// response to "支付失败", so success is reported only after the update completes.
					orderService.notifyOrder(orderid, 1);
				} catch (Exception e) {
					logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付成功失败",orderid);
					result="支付失败";
				}
	        }else
	        {
	        	logger.info("notify:orderid:{}-->支付失败",orderid);
	        	result="支付失败";
	        	// Status 2 is recorded for a non-"00" code. The result is already "支付失败", so an
	        	// affected-row count below 1 only adds a log line.
	        	Integer dbresult = orderService.changeOrderStatus(orderid,2);
	        	if(dbresult<1){
	        		logger.info("notify:orderid:{}-->支付失败,更新数据库订单状态为 支付失败 发生异常",orderid);
			        result="支付失败";	        		
	        	}
	        }
	    }else
	    {
        	logger.info("notify:orderid:{}-->验签失败",orderid);
	    	result="验签失败";
	    }
		// This string is the whole response body: "OK", "支付失败" or "验签失败".
		return result;
	}
	
}
