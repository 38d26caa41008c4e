/*
 * Holds one payment gateway's settings as a Spring singleton. The secret key, app id, return URL,
 * notify URL and pay URL are injected from pay.qddpay.* properties when the bean is created, while
 * charset and token start from fixed literals; callers can read the public fields directly or
 * through the accessors.
 */
package com.milalor.h5server.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CmcPayConfig {
	@Value("${pay.qddpay.secretKey}")
	public String KEY;
	@Value("${pay.qddpay.appid}")
	public String UID;
	@Value("${pay.qddpay.returnUrl}")
	public String RETURN_URL;
	@Value("${pay.qddpay.notifyUrl}")
	public String NOTIFY_URL;
	@Value("${pay.qddpay.payUrl}")
	public String URL;
	/**
	 * These two are not bound to any property, so they keep their literals unless a setter
	 * replaces them for every user of the shared bean.
	 */
	public String CHARSET = "utf-8";
	public String TOKEN = "ABCDEFG";

	public String getKEY() {
		return KEY;
	}

	public void setKEY(String kEY) {
		KEY = kEY;
	}
	
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}

	public String getRETURN_URL() {
		return RETURN_URL;
	}

	public void setRETURN_URL(String rETURN_URL) {
		RETURN_URL = rETURN_URL;
	}

	public String getNOTIFY_URL() {
		return NOTIFY_URL;
	}

	public void setNOTIFY_URL(String nOTIFY_URL) {
		NOTIFY_URL = nOTIFY_URL;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getCHARSET() {
		return CHARSET;
	}

	public void setCHARSET(String cHARSET) {
		CHARSET = cHARSET;
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String tOKEN) {
		TOKEN = tOKEN;
	}

	
}
