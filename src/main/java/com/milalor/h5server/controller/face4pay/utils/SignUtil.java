/*
 * Builds the string to be signed from a parameter map whose keys are iterated in ascending order,
 * as a TreeMap gives them: key=value pairs joined by &, skipping the key sign in any letter case
 * and any value that is null or blank after trimming.
 */
package com.milalor.h5server.controller.face4pay.utils;

import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtil {
	
	 private static final Logger logger = LoggerFactory.getLogger(SignUtil.class);
	
	 /**
     * 拼接待签名数据（跳过sign字段及空值）
     * @param reqStr
     * @return
     */
    public static String signData(TreeMap<String, Object> reqStr)
    {
        StringBuffer buf = new StringBuffer();
        for (String key : reqStr.keySet()) {
            if ("sign".equalsIgnoreCase(key))
            {
                continue;
            }
            if (reqStr.get(key) != null)
            {
                String val = reqStr.get(key).toString();
                
                if (val != null && !"".equals(val.trim()))
                {
                    // The separator is added only when buf already holds a pair, so there is no
                    // leading &; for example {a=1, b=" ", c=3} yields a=1&c=3.
                    if (buf.length() > 0)
                    {
                        buf.append("&");
                    }
                    buf.append(key).append("=").append(val);
                }
            }
            else
            {
                logger.info("key["+key+"] 's value is null");
            }
        }
        return buf.toString();
    }

}
