/*
 * Exercises the account endpoints over HTTP: anonymous account names, registration checks, daily
 * sign-in, password change, phone binding by SMS code, the one-day VIP award and two fixed
 * answers. Each test starts from stores emptied by ApiTestBase, so users are created inside the
 * test through newUser, which registers with secret1 and returns a login token that later calls
 * send in the token header. Results are checked through the JSON code and data fields, or directly
 * in the database through jdbc.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

public class AccountTest extends ApiTestBase {

	@Test
	public void getaccountGivesOneNamePerSession() {
		// The first call carries no cookie, so the server starts a session and returns it in
		// Set-Cookie; the name must be MH_ followed by exactly eight letters or digits.
		ResponseEntity<String> first = rest.postForEntity("/register/getaccount", null, String.class);
		String account = JSON.parseObject(first.getBody()).getJSONObject("data").getString("account");
		assertTrue(account, account.matches("MH_[A-Za-z0-9]{8}"));

		HttpHeaders headers = new HttpHeaders();
		// Only the name=value part before the first semicolon is sent back, which puts the second
		// call in the same session; the same name is expected again, so the name is kept per
		// session.
		headers.set("Cookie", first.getHeaders().getFirst("Set-Cookie").split(";")[0]);
		String again = rest.postForObject("/register/getaccount", new HttpEntity<>(headers), String.class);
		assertEquals(account, JSON.parseObject(again).getJSONObject("data").getString("account"));
	}

	@Test
	public void createaccountRefusesBadInput() {
		// The refusals are checked in order: empty passwords, passwords that differ, then length,
		// where read1 has five characters while its passwords agree.
		assertEquals(MessageInfoConstant.PRRAMS_IS_NULL.getCode(),
				code(post("/register/createaccount", null, "username", "reader01", "password", "", "confirmpassword", "")));
		assertEquals(MessageInfoConstant.TWO_PASSWORDS_DID_NOT_MATCH.getCode(), code(post("/register/createaccount", null,
				"username", "reader01", "password", "secret1", "confirmpassword", "secret2")));
		assertEquals(MessageInfoConstant.USERNAME_PASSWORD_SIZE_IS_BE_6_20.getCode(), code(post("/register/createaccount",
				null, "username", "read1", "password", "secret1", "confirmpassword", "secret1")));
		// Registering a name that already exists is refused, even with other passwords.
		register("reader01", "secret1");
		assertEquals(MessageInfoConstant.USERNAME_IS_EXIST.getCode(), code(post("/register/createaccount", null,
				"username", "reader01", "password", "secret2", "confirmpassword", "secret2")));
	}

	@Test
	public void signinRecordsTodayOnce() {
		String token = newUser("reader01");
		assertEquals(false, post("/userinfo", token).getJSONObject("data").getBoolean("signIn"));
		// Two sign-ins on the same day must leave exactly one row in mh_sign_in_record.
		post("/signin", token);
		post("/signin", token);
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM mh_sign_in_record", Integer.class));
		assertEquals(true, post("/userinfo", token).getJSONObject("data").getBoolean("signIn"));
		// The login answer carries the same signIn flag as /userinfo.
		JSONObject login = post("/login", null, "username", "reader01", "password", "secret1");
		assertEquals(true, login.getJSONObject("data").getBoolean("signIn"));
	}

	@Test
	public void changePwdSwitchesPasswordAndToken() {
		String token = newUser("reader01");
		JSONObject answer = post("/changePwd", token, "oldPassword", "secret1", "newPassword", "secret2",
				"confirmPassword", "secret2");
		// A password change answers with a new token; /userinfo accepts it, and the old password
		// is then refused at login.
		String newToken = answer.getJSONObject("data").getString("token");
		assertEquals("reader01", post("/userinfo", newToken).getJSONObject("data").getString("username"));
		assertEquals(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR.getCode(),
				code(post("/login", null, "username", "reader01", "password", "secret1")));
		login("reader01", "secret2");
	}

	@Test
	public void changePwdRefusesBadInput() {
		String token = newUser("reader01");
		// A wrong old password gets the login error code; none of the three refused calls changes
		// the password, which the final login with secret1 confirms.
		assertEquals(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR.getCode(), code(post("/changePwd", token,
				"oldPassword", "wrong1", "newPassword", "secret2", "confirmPassword", "secret2")));
		assertEquals(MessageInfoConstant.TWO_PASSWORDS_DID_NOT_MATCH.getCode(), code(post("/changePwd", token,
				"oldPassword", "secret1", "newPassword", "secret2", "confirmPassword", "secret3")));
		// Leaving out confirmPassword counts as a missing parameter.
		assertEquals(MessageInfoConstant.PRRAMS_IS_NULL.getCode(),
				code(post("/changePwd", token, "oldPassword", "secret1", "newPassword", "secret2")));
		login("reader01", "secret1");
	}

	@Test
	public void smsCodeBindsThePhone() {
		String token = newUser("reader01");
		// The remainder runs from 0 to 9999 and is not zero-padded, so the number can be shorter
		// than eleven digits; the server on port 8099 keeps every text and returns those for one
		// phone, oldest first, one per line.
		String phone = "1380000" + System.nanoTime() % 10000;
		assertEquals(200, code(post("/register/getsmscode", token, "phone", phone)));
		String texts = rest.getForObject("http://localhost:8099/sms?phone=" + phone, String.class);
		// The code is the six digits at the very end of the returned text, so when several texts
		// exist for this number the latest one is used.
		Matcher m = Pattern.compile("(\\d{6})\\s*$").matcher(texts);
		assertTrue(texts, m.find());

		// Picks a code that surely differs from the real one: 000000, or 111111 when the real code
		// is 000000.
		String wrong = m.group(1).equals("000000") ? "111111" : "000000";
		assertEquals(MessageInfoConstant.SMS_CODE_IS_ERROR.getCode(),
				code(post("/register/banding", token, "phone", phone, "code", wrong)));
		// A refused code must leave the phone unset.
		assertNull(post("/userinfo", token).getJSONObject("data").getString("phone"));
		assertEquals(200, code(post("/register/banding", token, "phone", phone, "code", m.group(1))));
		assertEquals(phone, post("/userinfo", token).getJSONObject("data").getString("phone"));
	}

	@Test
	public void awardVipAddsOneDay() {
		String token = newUser("reader01");
		post("/account/getAwardVIPforOneDay", token);
		long end = post("/userinfo", token).getJSONObject("data").getLongValue("vipEndTime");
		// One day is 86,400,000 ms; the first award must end one day from now, give or take a
		// minute.
		long day = 24 * 60 * 60 * 1000L;
		assertTrue(Math.abs(end - System.currentTimeMillis() - day) < 60_000);
		post("/account/getAwardVIPforOneDay", token);
		// The second award adds to the previous end rather than to now, so the end moves by one
		// more day.
		assertEquals(end + day, post("/userinfo", token).getJSONObject("data").getLongValue("vipEndTime"), 60_000);
	}

	@Test
	public void findbackAnswersOkAndUnauthorizedItsMessage() {
		// Any orderno and paytype get code 200, and /unauthorized answers with the
		// URL_UNAUTHORIZED code.
		assertEquals(200, code(post("/account/findback/orderno", null, "orderno", "1", "paytype", "1")));
		assertEquals(MessageInfoConstant.URL_UNAUTHORIZED.getCode(), code(get("/unauthorized", null)));
	}
}
