/*
 * Order service: builds orders for a package, applies payment results, changes status and pages a
 * user's orders.
 */
package com.milalor.db.server;

import com.github.pagehelper.PageInfo;
import com.milalor.common.enums.PayTypeEnum;
import com.milalor.db.model.PayTypeModel;
import com.milalor.db.model.h5api.BuildOrderResultModel;
import com.milalor.db.model.h5api.OrderItemResultModel;
import com.milalor.db.vo.h5api.QueryMyOrderVo;

public interface IMhOrderService {

	/** 为套餐 goodsId 创建未支付订单；无此在售套餐时返回 null */
	BuildOrderResultModel buildOrder(Long userId, Long goodsId, PayTypeModel payType);

	/**
	 * Same as the PayTypeModel overload, but takes the pay method as an enum constant.
	 */
	BuildOrderResultModel buildOrder(Long userId, Long goodsId, PayTypeEnum payType);

	/** 支付成功：订单只标记一次，并为用户增加套餐的 VIP 天数；订单不存在时抛出异常 */
	void notifyOrder(String orderNo, Integer status);

	/** 返回更新的行数 */
	Integer changeOrderStatus(String orderNo, Integer status);

	/**
	 * Returns one user's orders a page at a time, newest first.
	 */
	PageInfo<OrderItemResultModel> queryMyOrderList(Long userId, QueryMyOrderVo vo);
}
