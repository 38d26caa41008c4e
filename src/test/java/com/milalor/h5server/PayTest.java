/*
 * Tests the package list and the two pay channels, wy and jufu: a pay page creates an unpaid order
 * and returns a form that submits itself, and the channel then calls notify or callback with
 * signed fields. Each test starts with three packages (month, 30 days for 30; year, 365 days for
 * 198; old, inactive) and the user buyer01, whose id the pages take as uid from the query. The
 * asserts read order status as 0 unpaid, 1 paid and 2 failed.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;
import com.milalor.common.utils.WyPayMd5;
import com.milalor.h5server.controller.face4pay.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class PayTest extends ApiTestBase {

	/**
	 * Id of buyer01 sent as uid; one test sets it to an unknown id and back.
	 */
	private long uid;

	@Before
	public void packagesAndUser() {
		jdbc.update("INSERT INTO mh_package (id, name, money, days, sort, status) VALUES"
				+ " (1, 'month', 30, 30, 2, 1), (2, 'year', 198, 365, 1, 1), (3, 'old', 10, 7, 0, 0)");
		register("buyer01", "secret1");
		uid = userId("buyer01");
	}

	/** wy signs md5(md5(text) in lower case), Jufu md5(text); both upper-case hex */
	private static String sign(String channel, String text) throws Exception {
		return "wy".equals(channel) ? WyPayMd5.md5(WyPayMd5.md5(text).toLowerCase()) : WyPayMd5.md5(text);
	}

	private String page(String path, Object goodsId) {
		return rest.getForObject(path + "?uid=" + uid + "&goodsId=" + goodsId, String.class);
	}

	private static Map<String, String> fields(String page) {
		Map<String, String> fields = new HashMap<>();
		// Collects each pay_ field of the form; the pattern needs name before value with exactly
		// this quoting and a single space.
		Matcher m = Pattern.compile("name=\"(pay_\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (m.find()) {
			fields.put(m.group(1), m.group(2));
		}
		return fields;
	}

	private String notice(String channel, String kind, String orderNo, String returncode, String key) throws Exception {
		// The fields are in alphabetical order of name, and the signature is computed over this
		// text with &key= and the key appended.
		String text = "amount=30.00&datetime=20261210120000&memberid=10001&orderid=" + orderNo + "&returncode=" + returncode
				+ "&transaction_id=T1";
		// A null key sends the literal WRONG, so the signature check must fail.
		String sign = key == null ? "WRONG" : sign(channel, text + "&key=" + key);
		return rest.getForObject("/pay/" + channel + "/" + kind + "?" + text + "&sign=" + sign, String.class);
	}

	private int status(String orderNo) {
		return jdbc.queryForObject("SELECT status FROM mh_order WHERE order_no = ?", Integer.class, orderNo);
	}

	private long vipDays() {
		// mh_user holds only buyer01, so one row comes back; DATEDIFF counts whole days to
		// vip_end_time and a NULL end gives 0, while one paid month package gives 30.
		return jdbc.queryForObject("SELECT IFNULL(DATEDIFF(vip_end_time, NOW()), 0) FROM mh_user", Long.class);
	}

	@Test
	public void packageListShowsThePackagesOnSale() {
		JSONArray list = post("/package/packageList", null).getJSONArray("data");
		// The inactive package 3 is left out, and year comes first, having the lower sort value 1.
		assertEquals(2, list.size());
		assertEquals("year", list.getJSONObject(0).getString("name"));
	}

	@Test
	public void payPagesMakeAnUnpaidOrderAndPostASignedForm() throws Exception {
		// Each row holds channel, page, expected pay_bankcode, member id and signing key; the wx
		// pages expect 902 and the ali pages 904.
		String[][] channels = { { "wy", "toWxPay", "902", "10001", "wypay-key" }, { "wy", "toAliPay", "904", "10001", "wypay-key" },
				{ "jufu", "toWxPay", "902", "10002", "jufupay-key" }, { "jufu", "toAliPay", "904", "10002", "jufupay-key" } };
		for (String[] c : channels) {
			String page = page("/pay/" + c[0] + "/" + c[1], 1);
			assertTrue(page, page.contains("action=\"http://localhost/pay/gateway\"") && page.contains("submit()"));
			Map<String, String> f = fields(page);
			assertEquals(c[2], f.get("pay_bankcode"));
			assertEquals(c[3], f.get("pay_memberid"));
			assertEquals("30.00", f.get("pay_amount"));
			assertEquals("http://localhost:8080/pay/" + c[0] + "/notify", f.get("pay_notifyurl"));
			// The signed text is rebuilt from the form in alphabetical field order, without
			// pay_md5sign and ending with &key=, and must give the same signature as the form's.
			String text = "pay_amount=" + f.get("pay_amount") + "&pay_applydate=" + f.get("pay_applydate") + "&pay_bankcode="
					+ f.get("pay_bankcode") + "&pay_callbackurl=" + f.get("pay_callbackurl") + "&pay_memberid=" + c[3]
					+ "&pay_notifyurl=" + f.get("pay_notifyurl") + "&pay_orderid=" + f.get("pay_orderid") + "&key=" + c[4];
			assertEquals(sign(c[0], text), f.get("pay_md5sign"));
			assertEquals(0, status(f.get("pay_orderid")));
		}
	}

	@Test
	public void payPagesRefuseUnknownOrLockedUsersAndUnknownPackages() {
		for (String channel : new String[] { "wy", "jufu" }) {
			// Package 3 has status 0, so the page shows an error text instead of a form.
			assertTrue(page("/pay/" + channel + "/toWxPay", 3).contains("订单异常"));
			// An id with no user gives USER_IS_NULL as JSON, and status 0 on the real user gives
			// ACCOUNT_IS_LOCKED; status is set back to 1 for the next channel.
			uid = 999;
			assertEquals(MessageInfoConstant.USER_IS_NULL.getCode(), code(JSONObject.parseObject(page("/pay/" + channel + "/toWxPay", 1))));
			jdbc.update("UPDATE mh_user SET status = 0");
			uid = userId("buyer01");
			assertEquals(MessageInfoConstant.ACCOUNT_IS_LOCKED.getCode(), code(JSONObject.parseObject(page("/pay/" + channel + "/toWxPay", 1))));
			jdbc.update("UPDATE mh_user SET status = 1");
		}
		// None of the refused pages may leave an order behind.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM mh_order", Integer.class));
	}

	@Test
	public void signedNotifyPaysTheOrderOnce() throws Exception {
		String[][] channels = { { "wy", "wypay-key" }, { "jufu", "jufupay-key" } };
		for (String[] c : channels) {
			// VIP is cleared so that each channel starts from zero days.
			jdbc.update("UPDATE mh_user SET vip_end_time = NULL");
			String paid = fields(page("/pay/" + c[0] + "/toWxPay", 1)).get("pay_orderid");
			// A bad signature is refused and the order stays unpaid.
			assertEquals("验签失败", notice(c[0], "notify", paid, "00", null));
			assertEquals(0, status(paid));

			assertEquals("OK", notice(c[0], "notify", paid, "00", c[1]));
			assertEquals(1, status(paid));
			assertEquals(30, vipDays());
			// A repeated valid notify is answered OK again but adds no days, so a payment counts
			// once per order.
			assertEquals("OK", notice(c[0], "notify", paid, "00", c[1]));
			assertEquals(30, vipDays());

			String failed = fields(page("/pay/" + c[0] + "/toWxPay", 1)).get("pay_orderid");
			// Return code 11 marks the order failed with status 2; an unknown order number gets
			// the same failure text, even with code 00.
			assertEquals("支付失败", notice(c[0], "notify", failed, "11", c[1]));
			assertEquals(2, status(failed));
			assertEquals("支付失败", notice(c[0], "notify", "NO-SUCH-ORDER", "00", c[1]));
		}
	}

	@Test
	public void callbackShowsSuccessOnlyForAValidSignAndCode00() throws Exception {
		String[][] channels = { { "wy", "wypay-key" }, { "jufu", "jufupay-key" } };
		for (String[] c : channels) {
			// No order numbered 1 exists here, yet a valid signature with code 00 shows the
			// success page; a wrong code or a bad signature shows the failure page.
			assertTrue(notice(c[0], "callback", "1", "00", c[1]).contains("支付成功"));
			assertTrue(notice(c[0], "callback", "1", "11", c[1]).contains("支付失败"));
			assertTrue(notice(c[0], "callback", "1", "00", null).contains("支付失败"));
		}
	}

	@Test
	public void myOrderListPagesTheUsersOrders() {
		page("/pay/wy/toWxPay", 1);
		page("/pay/jufu/toAliPay", 2);
		// Orders for month and year exist; with pageSize 1, total still counts both, and the only
		// listed row is year.
		JSONObject page = post("/order/myOrderList", login("buyer01", "secret1"), "pageSize", "1").getJSONObject("data");
		assertEquals(2, page.getIntValue("total"));
		assertEquals("year", page.getJSONArray("list").getJSONObject(0).getString("packageName"));
	}

	@Test
	public void face4paySignDataLeavesNoSeparatorAfterSkippedLastFields() {
		// TreeMap keeps the keys sorted; the empty payType and the sign field are both expected to
		// be left out, with no & after orderAmt.
		TreeMap<String, Object> fields = new TreeMap<>();
		fields.put("merId", "1");
		fields.put("orderAmt", "30.00");
		fields.put("payType", "");
		fields.put("sign", "x");
		assertEquals("merId=1&orderAmt=30.00", SignUtil.signData(fields));
	}
}
