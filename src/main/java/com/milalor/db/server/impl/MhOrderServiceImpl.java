/*
 * Creates payment orders for on-sale packages and settles them when a payment notice arrives. Both
 * public buildOrder overloads reduce the pay type to a string, a model's code or an enum's name,
 * and share one private builder. That builder copies price and days from the package into a new
 * order row. notifyOrder later grants the order's stored days of VIP to the buyer, but only when
 * its status update changes a row.
 */
package com.milalor.db.server.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.enums.PayTypeEnum;
import com.milalor.common.exception.AppException;
import com.milalor.common.utils.RandomNub;
import com.milalor.db.entity.MhOrderEntity;
import com.milalor.db.entity.MhPackageEntity;
import com.milalor.db.mapper.MhOrderMapper;
import com.milalor.db.mapper.MhPackageMapper;
import com.milalor.db.mapper.MhUserMapper;
import com.milalor.db.model.PayTypeModel;
import com.milalor.db.model.h5api.BuildOrderResultModel;
import com.milalor.db.model.h5api.OrderItemResultModel;
import com.milalor.db.server.IMhOrderService;
import com.milalor.db.vo.h5api.QueryMyOrderVo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MhOrderServiceImpl implements IMhOrderService {

	@Autowired
	private MhOrderMapper orderMapper;

	@Autowired
	private MhPackageMapper packageMapper;

	@Autowired
	private MhUserMapper userMapper;

	@Override
	public BuildOrderResultModel buildOrder(Long userId, Long goodsId, PayTypeModel payType) {
		return buildOrder(userId, goodsId, payType.getCode());
	}

	@Override
	public BuildOrderResultModel buildOrder(Long userId, Long goodsId, PayTypeEnum payType) {
		return buildOrder(userId, goodsId, payType.name());
	}

	private BuildOrderResultModel buildOrder(Long userId, Long goodsId, String payType) {
		// Only packages the mapper reports as on sale are used. Otherwise the caller gets null
		// rather than an exception, and no order is written.
		MhPackageEntity pkg = packageMapper.selectOnSale(goodsId);
		if (pkg == null) {
			return null;
		}
		MhOrderEntity order = new MhOrderEntity();
		// The order number is the 14-digit local timestamp followed by a random number from 100000
		// to 999999, for example the timestamp then 483920, giving 20 digits in all.
		order.setOrderNo(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ (100000 + RandomNub.RANDOM.nextInt(900000)));
		order.setUserId(userId);
		order.setPackageId(goodsId);
		// Price and days are stored on the order itself, and notifyOrder reads the days from the
		// order, not from the package.
		order.setMoney(pkg.getMoney());
		order.setDays(pkg.getDays());
		order.setPayType(payType);
		orderMapper.insert(order);
		BuildOrderResultModel model = new BuildOrderResultModel();
		model.setOrderNo(order.getOrderNo());
		// toPlainString keeps the price in plain digits with no exponent notation.
		model.setMoney(pkg.getMoney().toPlainString());
		return model;
	}

	@Override
	@Transactional
	public void notifyOrder(String orderNo, Integer status) {
		MhOrderEntity order = orderMapper.selectByOrderNo(orderNo);
		if (order == null) {
			throw new AppException(MessageInfoConstant.COMMON_ERROR_CODE);
		}
		// VIP days are added only when the status update reports a changed row. Because the method
		// is transactional, a failure in addVipDays rolls back the status change too.
		if (orderMapper.updatePayStatus(orderNo, status) > 0) {
			userMapper.addVipDays(order.getUserId(), order.getDays());
		}
	}

	@Override
	public Integer changeOrderStatus(String orderNo, Integer status) {
		return orderMapper.changeOrderStatus(orderNo, status);
	}

	@Override
	public PageInfo<OrderItemResultModel> queryMyOrderList(Long userId, QueryMyOrderVo vo) {
		PageHelper.startPage(vo.getPage(), vo.getPageSize());
		return new PageInfo<>(orderMapper.queryByUserId(userId));
	}
}
