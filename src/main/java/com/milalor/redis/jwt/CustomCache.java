/*
 * Shiro Cache that keeps each entry in Redis under shiro:cache: followed by the key's string form,
 * using the static CacheUtils. The bulk operations find their entries with a key-pattern lookup
 * over that prefix.
 */
package com.milalor.redis.jwt;

import com.milalor.redis.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.shiro.cache.Cache;

/**
 * Shiro 缓存，保存在 Redis 的 shiro:cache: 键下
 */
public class CustomCache<K, V> implements Cache<K, V> {

	private static final String PREFIX = "shiro:cache:";

	private String key(Object key) {
		return PREFIX + key;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(K key) {
		return (V) CacheUtils.get(key(key));
	}

	@Override
	public V put(K key, V value) {
		// put and remove read the old value first, at the cost of one extra round trip, so they
		// can return it as Shiro's Cache interface expects.
		V old = get(key);
		CacheUtils.put(key(key), value);
		return old;
	}

	@Override
	public V remove(K key) {
		V old = get(key);
		CacheUtils.remove(key(key));
		return old;
	}

	@Override
	public void clear() {
		for (String k : CacheUtils.keys(PREFIX + "*")) {
			CacheUtils.remove(k);
		}
	}

	@Override
	public int size() {
		return CacheUtils.keys(PREFIX + "*").size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<K> keys() {
		Set<K> keys = new HashSet<>();
		for (String k : CacheUtils.keys(PREFIX + "*")) {
			// Keys come back as the strings left after the prefix is stripped, whatever type K had
			// when they were stored.
			keys.add((K) k.substring(PREFIX.length()));
		}
		return keys;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<V> values() {
		Collection<V> values = new ArrayList<>();
		for (String k : CacheUtils.keys(PREFIX + "*")) {
			values.add((V) CacheUtils.get(k));
		}
		return values;
	}
}
