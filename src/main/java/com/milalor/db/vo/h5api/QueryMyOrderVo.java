package com.milalor.db.vo.h5api;

import com.milalor.db.vo.PageVo;

/**
 * 我的订单查询（分页）
 */
public class QueryMyOrderVo extends PageVo {
}
