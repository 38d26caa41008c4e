/*
 * Static Redis access shared by the Shiro cache classes. Spring calls the injected setter once at
 * startup to build the template into a static field, so static calls made before the context
 * starts find no template.
 */
package com.milalor.redis.utils;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Redis 缓存工具：键为字符串，值以 JDK 序列化保存
 */
@Component
public class CacheUtils {

	private static RedisTemplate<String, Object> template;

	@Autowired
	public void setConnectionFactory(RedisConnectionFactory factory) {
		RedisTemplate<String, Object> t = new RedisTemplate<>();
		t.setConnectionFactory(factory);
		t.setKeySerializer(new StringRedisSerializer());
		// Required because the template is built outside Spring's lifecycle; this call completes
		// setup, including the default JDK serializer for values.
		t.afterPropertiesSet();
		template = t;
	}

	public static Object get(String key) {
		return template.opsForValue().get(key);
	}

	public static void put(String key, Object value) {
		template.opsForValue().set(key, value);
	}

	public static void put(String key, Object value, long seconds) {
		template.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
	}

	public static boolean exist(String key) {
		return template.hasKey(key);
	}

	public static void remove(String key) {
		template.delete(key);
	}

	/**
	 * Runs the Redis KEYS command with a glob pattern such as shiro:cache:*, matching across the
	 * whole database in a single call.
	 */
	public static Set<String> keys(String pattern) {
		return template.keys(pattern);
	}
}
