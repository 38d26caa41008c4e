/*
 * Book service: paged home lists and search, book detail with chapters, and share recording.
 */
package com.milalor.db.server;

import com.github.pagehelper.PageInfo;
import com.milalor.db.vo.BookDetailVo;
import com.milalor.db.vo.BookVo;

public interface IMhBookService {

	PageInfo<BookVo> queryHotInfo(Integer page, Integer pageSize);

	PageInfo<BookVo> queryTopInfo(Integer page, Integer pageSize);

	PageInfo<BookVo> querySubscriptionTopInfo(Integer page, Integer pageSize);

	PageInfo<BookVo> queryGuessInfo(Integer page, Integer pageSize);

	/**
	 * The filters follow MhBookMapper.querySearch: each null filter is ignored, and type picks
	 * latest, ongoing, finished or VIP.
	 */
	PageInfo<BookVo> querySearchInfo(Integer type, Long typeid, Long labelid, Integer isend, Long areaid, Integer page,
			Integer pageSize);

	/** 书籍、按 sort（ASC/DESC）排列的章节，及该用户是否已订阅 */
	BookDetailVo queryDetailInfo(Long id, String sort, Long userId);

	/**
	 * Records that a user shared a book.
	 */
	void share(Long userId, Long bookId);
}
