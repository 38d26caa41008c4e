/*
 * Resolves the logged-in user from the JWT held as the Shiro principal. getLoginUser checks the
 * token in stages: its nonce claim must match the nonce cached under the user's refresh-token key,
 * the user record must be in the cache, and the token must verify against that record's password.
 * Any failed stage returns null. getLoginId reduces the result to the user's id.
 */
package com.milalor.h5server.utils;

import com.milalor.db.entity.MhUserEntity;
import com.milalor.redis.jwt.JwtUtil;
import com.milalor.redis.jwt.ShiroCache;
import com.milalor.redis.utils.CacheUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;

public class SubjectUtils {

    private static final Logger logger = Logger.getLogger(SubjectUtils.class);

    /**
     * 获取登录用户的信息
     */
    public static MhUserEntity getLoginUser() {
        Object token = SecurityUtils.getSubject().getPrincipal();
        if (token == null || StringUtils.isBlank(token.toString())) {
            return null;
        }
        // A token whose nonce differs from the cached one is rejected here before any user data is
        // read.
        if (!verifyTokenForCache(token.toString())) {
            return null;
        }
        String username = JwtUtil.getUsername(token.toString());
        String userInfoKey = "loginuserinfo:cache:" + username;
        if (!CacheUtils.exist(userInfoKey)) {
            return null;
        }
        MhUserEntity entity = (MhUserEntity) CacheUtils.get(userInfoKey);
        // 进行二次验证 token 与当前用户的密码是否匹配
        if (!JwtUtil.verify(token.toString(), username, entity.getPassword())) {
            return null;
        }
        logger.info("获取登录用户信息：" + username);
        return entity;
    }



    /**
     * 通过缓存校验jwtToken
     */
    public static boolean verifyTokenForCache(String token) {
        // 解密获得username，用于在redis中验证
        String username = JwtUtil.getUsername(token);
        if (username == null) {
            return false;
        }
        String key = "shiro:refresh:token:" + username;
        // 根据用户名获取redis中的密钥
        if (ShiroCache.exists(key)) {
            String nonce = ShiroCache.getObject(key).toString();
            // 判断密钥是否相同
            if (JwtUtil.getClaim(token, "JWT_CLAIM_NONCE").equals(nonce)) {
                return true;
            }
        }
        // Reached when the refresh key is absent or the nonce claim does not match it.
        return false;
    }

    /**
     * Returns null whenever getLoginUser does, so callers must handle a missing id.
     */
    public static Long getLoginId() {
        MhUserEntity userEntity = getLoginUser();
        if (null != userEntity) {
            return userEntity.getId();
        }
        return null;
    }
}
