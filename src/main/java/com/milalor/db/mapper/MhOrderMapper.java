/*
 * Order persistence: insert, lookup by order number, status changes and a user's order list.
 * updatePayStatus only changes a row whose status differs from the new one. A repeated
 * notification with the same status therefore returns 0, letting the caller act only on the first.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhOrderEntity;
import com.milalor.db.model.h5api.OrderItemResultModel;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MhOrderMapper {

	/**
	 * status is not in the column list, so the table default applies.
	 */
	@Insert("INSERT INTO mh_order (order_no, user_id, package_id, money, days, pay_type) VALUES (#{orderNo}, #{userId}, #{packageId}, #{money}, #{days}, #{payType})")
	int insert(MhOrderEntity order);

	/**
	 * Yields null when no order has this number.
	 */
	@Select("SELECT * FROM mh_order WHERE order_no = #{orderNo}")
	MhOrderEntity selectByOrderNo(String orderNo);

	/** 设置支付结果，已是该状态时不变（返回 0） */
	@Update("UPDATE mh_order SET status = #{status}, pay_time = NOW() WHERE order_no = #{orderNo} AND status <> #{status}")
	int updatePayStatus(@Param("orderNo") String orderNo, @Param("status") Integer status);

	/**
	 * Unlike updatePayStatus, this has no status guard and leaves pay_time untouched.
	 */
	@Update("UPDATE mh_order SET status = #{status} WHERE order_no = #{orderNo}")
	int changeOrderStatus(@Param("orderNo") String orderNo, @Param("status") Integer status);

	/**
	 * The LEFT JOIN keeps orders whose package row is gone, with a null package name. The newest
	 * order id comes first.
	 */
	@Select("SELECT o.order_no, p.name AS package_name, o.money, o.days, o.pay_type, o.status, o.create_time, o.pay_time"
			+ " FROM mh_order o LEFT JOIN mh_package p ON p.id = o.package_id WHERE o.user_id = #{userId} ORDER BY o.id DESC")
	List<OrderItemResultModel> queryByUserId(Long userId);
}
