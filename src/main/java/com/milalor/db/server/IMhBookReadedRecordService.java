/*
 * Pages through a user's reading history: PageVo gives the page request and PageInfo returns the
 * page.
 */
package com.milalor.db.server;

import com.github.pagehelper.PageInfo;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.vo.PageVo;

public interface IMhBookReadedRecordService {

	/** 读过的书，最近读的在前 */
	PageInfo<MySubScriptionModel> queryMyReadBookList(PageVo vo, Long userId);
}
