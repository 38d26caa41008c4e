/*
 * Subscription service: a raw query and insert, plus a paged list of a user's subscriptions with
 * their reading state.
 */
package com.milalor.db.server;

import com.github.pagehelper.PageInfo;
import com.milalor.db.entity.MhBookSubscriptionEntity;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.vo.PageVo;

import java.util.List;

public interface IMhBookSubscriptionService {

	/**
	 * Null fields in the entity are not used as filters.
	 */
	List<MhBookSubscriptionEntity> queryAll(MhBookSubscriptionEntity entity);

	int insertSelective(MhBookSubscriptionEntity entity);

	/** type 1：已读 0：未读 null：全部 */
	PageInfo<MySubScriptionModel> queryMySubscriptionList(PageVo vo, Long userId, Integer type);
}
