/*
 * Supplies Shiro's caches: every getCache call, whatever the name, returns a new CustomCache
 * instance.
 */
package com.milalor.h5server.shiro;

import com.milalor.redis.jwt.CustomCache;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;

public class CustomCacheManager implements CacheManager {
    @Override
    public <K,V>Cache<K,V> getCache(String cacheName) throws CacheException {
        return new CustomCache<K, V>();
    }
}
