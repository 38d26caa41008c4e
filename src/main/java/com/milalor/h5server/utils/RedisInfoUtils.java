/*
 * Serves lists of areas, labels, book types and banner books as JSON arrays, reading the cache
 * first and going to the database mappers only on a miss. The key string picks which mapper is
 * queried. The result is converted with JSON-lib and stored back under the same key with an
 * expiry, so later calls within that window return the cached array without touching the database.
 */
package com.milalor.h5server.utils;

import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhAreaEntity;
import com.milalor.db.entity.MhBookTypeEntity;
import com.milalor.db.entity.MhLabelEntity;
import com.milalor.db.mapper.MhAreaMapper;
import com.milalor.db.mapper.MhBookMapper;
import com.milalor.db.mapper.MhBookTypeMapper;
import com.milalor.db.mapper.MhLabelMapper;
import com.milalor.db.vo.BookVo;
import com.milalor.redis.utils.CacheUtils;

import java.util.List;

import net.sf.json.JSONArray;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用于 地区,标签,分类,广告 ,一次获取并保存 redis
 */
@Service
public class RedisInfoUtils {

    @Autowired
    private MhAreaMapper areaMapper;
    @Autowired
    private MhBookTypeMapper bookTypeMapper;
    @Autowired
    private MhLabelMapper labelMapper;

    @Autowired
    private MhBookMapper bookMapper;

    public JSONArray getJsonInfo(String key) throws AppException {
        // The cast relies on values under these keys being stored as JSONArray, which the put
        // below does.
        JSONArray json = (JSONArray) CacheUtils.get(key);
        if (null == json) {
            // 查询地区
            if (key.equals("system_area_key")) {
                MhAreaEntity entity = new MhAreaEntity();
                // Status 1 is set on the entity passed to queryAll as its criteria; labels and
                // types use the same pattern.
                entity.setStatus(1);
                List<MhAreaEntity> areas = areaMapper.queryAll(entity);
                json = JSONArray.fromObject(areas);
            } else if (key.equals("system_label_key")) {
                // 查询标签
                MhLabelEntity entity = new MhLabelEntity();
                entity.setStatus(1);
                List<MhLabelEntity> labels = labelMapper.queryAll(entity);
                json = JSONArray.fromObject(labels);
            } else if (key.equals("system_type_key")) {
                // 查询类型
                MhBookTypeEntity entity = new MhBookTypeEntity();
                entity.setStatus(1);
                List<MhBookTypeEntity> bookTypes = bookTypeMapper.queryAll(entity);
                json = JSONArray.fromObject(bookTypes);
            } else if (key.equals("system_banner_key")) {
                // 查询广告标
                List<BookVo> banners = bookMapper.queryAllBanner();
                json = JSONArray.fromObject(banners);
            }
            // 30分钟
            CacheUtils.put(key, json, 30 * 60l);
        }

        return json;
    }
}
