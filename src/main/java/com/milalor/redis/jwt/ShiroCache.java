/*
 * Static pass-through to CacheUtils that uses raw keys without CustomCache's prefix; setObject
 * stores a value that Redis expires after the given number of seconds.
 */
package com.milalor.redis.jwt;

import com.milalor.redis.utils.CacheUtils;

/**
 * 登录状态（refresh token 的 nonce 等）缓存
 */
public class ShiroCache {

	public static boolean exists(String key) {
		return CacheUtils.exist(key);
	}

	public static Object getObject(String key) {
		return CacheUtils.get(key);
	}

	public static void setObject(String key, Object value, int seconds) {
		CacheUtils.put(key, value, seconds);
	}

	public static void delKey(String key) {
		CacheUtils.remove(key);
	}
}
