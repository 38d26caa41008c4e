/*
 * Serves a user's reading history one page at a time: the page settings from the PageVo are
 * applied first, then the mapper's list query runs and its rows are wrapped with paging totals.
 */
package com.milalor.db.server.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.milalor.db.mapper.MhBookReadedRecordMapper;
import com.milalor.db.model.MySubScriptionModel;
import com.milalor.db.server.IMhBookReadedRecordService;
import com.milalor.db.vo.PageVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MhBookReadedRecordServiceImpl implements IMhBookReadedRecordService {

	@Autowired
	private MhBookReadedRecordMapper bookReadedRecordMapper;

	@Override
	public PageInfo<MySubScriptionModel> queryMyReadBookList(PageVo vo, Long userId) {
		// PageHelper's page setting applies to the next query on this thread, so it must stay
		// right before the mapper call.
		PageHelper.startPage(vo.getPage(), vo.getPageSize());
		return new PageInfo<>(bookReadedRecordMapper.queryMyReadBookList(userId));
	}
}
