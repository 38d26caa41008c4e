/*
 * Binds the pay section of application-pay.yml into a Spring bean holding the payment gateway
 * settings: merchant id, signing key, gateway address, notify and return addresses, and one
 * PayTypeModel per payment channel.
 */
package com.milalor.h5server.config;

import com.milalor.db.model.PayTypeModel;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(locations = "application-pay.yml",prefix = "pay")
public class CommonPayConfig {

    /**
     * Sent to the gateway as the customerid field of each order.
     */
    private String merchantId;

    /**
     * Appended as "&key=" before the string is hashed for signing and for checking notifications;
     * DinPayController never puts it into the request parameters.
     */
    private String appkey;

    private String payUrl;


    private String notifyurl;

    private String callbackurl;

    /**
     * The code of this model becomes the paytype field for WeChat orders; alipay plays the same
     * role for Alipay.
     */
    private PayTypeModel wxpay;

    private PayTypeModel alipay;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public PayTypeModel getWxpay() {
        return wxpay;
    }

    public void setWxpay(PayTypeModel wxpay) {
        this.wxpay = wxpay;
    }

    public PayTypeModel getAlipay() {
        return alipay;
    }

    public void setAlipay(PayTypeModel alipay) {
        this.alipay = alipay;
    }
}
