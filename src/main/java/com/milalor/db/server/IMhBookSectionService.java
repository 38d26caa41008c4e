/*
 * Serves a chapter's images for a user, who may be absent when the chapter is not VIP-only.
 */
package com.milalor.db.server;

import com.alibaba.fastjson.JSONArray;
import com.milalor.db.entity.MhUserEntity;

public interface IMhBookSectionService {

	/** 章节图片；VIP 章节须登录且 VIP 未过期；登录用户的阅读会被记录 */
	JSONArray queryViewImg(MhUserEntity user, Long sectionId);
}
