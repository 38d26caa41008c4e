/*
 * Thin layer over the subscription mapper: a filtered lookup, a selective insert, and a paged list
 * of one user's subscriptions of a given type.
 */
package com.milalor.db.server.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.milalor.db.entity.MhBookSubscriptionEntity;
import com.milalor.db.mapper.MhBookSubscriptionMapper;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.server.IMhBookSubscriptionService;
import com.milalor.db.vo.PageVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhBookSubscriptionServiceImpl implements IMhBookSubscriptionService {

	@Autowired
	private MhBookSubscriptionMapper bookSubscriptionMapper;

	@Override
	public List<MhBookSubscriptionEntity> queryAll(MhBookSubscriptionEntity entity) {
		return bookSubscriptionMapper.queryAll(entity);
	}

	@Override
	public int insertSelective(MhBookSubscriptionEntity entity) {
		return bookSubscriptionMapper.insertSelective(entity);
	}

	@Override
	public PageInfo<MySubScriptionModel> queryMySubscriptionList(PageVo vo, Long userId, Integer type) {
		// The PageVo values, page 1 and 10 rows unless set, apply only to the query on the next
		// line.
		PageHelper.startPage(vo.getPage(), vo.getPageSize());
		return new PageInfo<>(bookSubscriptionMapper.queryMySubscriptionList(userId, type));
	}
}
