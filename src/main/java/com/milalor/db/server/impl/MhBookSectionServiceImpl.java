/*
 * Returns the image list of one book section and gates VIP sections on login and VIP expiry. When
 * access passes, a logged-in reader's visit is recorded and the book's hit count is raised for
 * every reader. The section's stored image text is then parsed as a JSON array.
 */
package com.milalor.db.server.impl;

import com.alibaba.fastjson.JSONArray;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhBookSectionEntity;
import com.milalor.db.entity.MhUserEntity;
import com.milalor.db.mapper.MhBookMapper;
import com.milalor.db.mapper.MhBookReadedRecordMapper;
import com.milalor.db.mapper.MhBookSectionMapper;
import com.milalor.db.server.IMhBookSectionService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhBookSectionServiceImpl implements IMhBookSectionService {

	@Autowired
	private MhBookSectionMapper bookSectionMapper;

	@Autowired
	private MhBookReadedRecordMapper bookReadedRecordMapper;

	@Autowired
	private MhBookMapper bookMapper;

	@Override
	public JSONArray queryViewImg(MhUserEntity user, Long sectionId) {
		MhBookSectionEntity section = bookSectionMapper.selectByPrimaryKey(sectionId);
		if (section == null) {
			throw new AppException(MessageInfoConstant.SECTION_IS_NULL);
		}
		// Only sections flagged 1 need VIP. A missing end time counts as expired, so a user who
		// never bought VIP is refused the same way as a lapsed one.
		if (1 == section.getIsVip()) {
			if (user == null) {
				throw new AppException(MessageInfoConstant.USER_IS_NO_LOGIN);
			}
			if (user.getVipEndTime() == null || user.getVipEndTime().before(new Date())) {
				throw new AppException(MessageInfoConstant.VIP_IS_EXPIRED);
			}
		}
		// Anonymous readers of free sections skip the history record but still add a hit below.
		if (user != null) {
			bookReadedRecordMapper.saveRecord(user.getId(), section.getBookId(), sectionId);
		}
		bookMapper.addHits(section.getBookId());
		return JSONArray.parseArray(section.getImages());
	}
}
