/*
 * Serves book catalogue queries. Four ranked lists and a filtered search each return one page of
 * BookVo rows, with the PageHelper page set just before their single mapper query. The detail view
 * adds the book's sections and the caller's subscription flag, and share records who shared a
 * book.
 */
package com.milalor.db.server.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.exception.AppException;
import com.milalor.db.entity.MhBookSubscriptionEntity;
import com.milalor.db.mapper.MhBookMapper;
import com.milalor.db.mapper.MhBookSectionMapper;
import com.milalor.db.mapper.MhBookSubscriptionMapper;
import com.milalor.db.server.IMhBookService;
import com.milalor.db.vo.BookDetailVo;
import com.milalor.db.vo.BookVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhBookServiceImpl implements IMhBookService {

	@Autowired
	private MhBookMapper bookMapper;

	@Autowired
	private MhBookSectionMapper bookSectionMapper;

	@Autowired
	private MhBookSubscriptionMapper bookSubscriptionMapper;

	@Override
	public PageInfo<BookVo> queryHotInfo(Integer page, Integer pageSize) {
		PageHelper.startPage(page, pageSize);
		return new PageInfo<>(bookMapper.queryHot());
	}

	@Override
	public PageInfo<BookVo> queryTopInfo(Integer page, Integer pageSize) {
		PageHelper.startPage(page, pageSize);
		return new PageInfo<>(bookMapper.queryTop());
	}

	@Override
	public PageInfo<BookVo> querySubscriptionTopInfo(Integer page, Integer pageSize) {
		PageHelper.startPage(page, pageSize);
		return new PageInfo<>(bookMapper.querySubscriptionTop());
	}

	@Override
	public PageInfo<BookVo> queryGuessInfo(Integer page, Integer pageSize) {
		PageHelper.startPage(page, pageSize);
		return new PageInfo<>(bookMapper.queryGuess());
	}

	@Override
	public PageInfo<BookVo> querySearchInfo(Integer type, Long typeid, Long labelid, Integer isend, Long areaid,
			Integer page, Integer pageSize) {
		PageHelper.startPage(page, pageSize);
		return new PageInfo<>(bookMapper.querySearch(type, typeid, labelid, isend, areaid));
	}

	@Override
	public BookDetailVo queryDetailInfo(Long id, String sort, Long userId) {
		BookDetailVo vo = bookMapper.queryDetail(id);
		// An unknown book id raises an error rather than returning an empty detail.
		if (vo == null) {
			throw new AppException(MessageInfoConstant.BOOK_IS_NULL);
		}
		// Passes true only when sort equals DESC, ignoring case. A null sort or any other value
		// passes false.
		vo.setSections(bookSectionMapper.queryByBookId(id, "DESC".equalsIgnoreCase(sort)));
		// Starts as false, so anonymous callers and users with no matching subscription row both
		// see the book as unsubscribed.
		boolean subscribed = false;
		if (userId != null) {
			MhBookSubscriptionEntity entity = new MhBookSubscriptionEntity();
			entity.setBookId(id);
			entity.setUserId(userId);
			// The probe entity sets only the book and user ids as the filter, and any returned row
			// counts as a subscription.
			subscribed = !bookSubscriptionMapper.queryAll(entity).isEmpty();
		}
		vo.setSubscription(subscribed);
		return vo;
	}

	@Override
	public void share(Long userId, Long bookId) {
		// 未登录时的分享链接不带用户，无分享人可记
		if (userId != null) {
			bookMapper.insertShare(userId, bookId);
		}
	}
}
