/*
 * Tests login and the token check: the stored password is not the text sent, a wrong password or a
 * status of 0 is refused at login, and a token stops working after a newer login, after logout,
 * when the account is locked, or when it is missing.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;

import org.junit.Test;

public class LoginTest extends ApiTestBase {

	@Test
	public void aCreatedAccountLogsInWithATokenThatUserinfoAccepts() {
		register("reader01", "secret1");
		// The password column must not hold the plain text.
		assertNotEquals("secret1", jdbc.queryForObject("SELECT password FROM mh_user", String.class));
		String token = login("reader01", "secret1");
		JSONObject user = post("/userinfo", token).getJSONObject("data");
		assertEquals("reader01", user.getString("username"));
		assertEquals(token, user.getString("token"));
	}

	@Test
	public void loginRefusesAWrongPasswordAndALockedAccount() {
		register("reader01", "secret1");
		assertEquals(MessageInfoConstant.ACCOUNT_OR_PASSWORD_IS_ERROR.getCode(),
				code(post("/login", null, "username", "reader01", "password", "SECRET1")));
		jdbc.update("UPDATE mh_user SET status = 0");
		assertEquals(MessageInfoConstant.ACCOUNT_IS_LOCKED.getCode(),
				code(post("/login", null, "username", "reader01", "password", "secret1")));
	}

	@Test
	public void tokensAreRefusedAfterLogoutOrANewerLoginOrWhenMissing() {
		String first = newUser("reader01");
		// A second login makes the first token unauthorized, a different code from the
		// not-logged-in code given after logout or with no token.
		String second = login("reader01", "secret1");
		assertEquals(MessageInfoConstant.URL_UNAUTHORIZED.getCode(), code(post("/userinfo", first)));

		get("/logout", second);
		assertEquals(MessageInfoConstant.USER_IS_NO_LOGIN.getCode(), code(post("/userinfo", second)));

		assertEquals(MessageInfoConstant.USER_IS_NO_LOGIN.getCode(), code(post("/signin", null)));
	}

	@Test
	public void aLockedAccountsTokenIsRefused() {
		String token = newUser("reader01");
		// Locking the account after login is enough for /userinfo to refuse the still-current
		// token.
		jdbc.update("UPDATE mh_user SET status = 0");
		assertEquals(MessageInfoConstant.ACCOUNT_IS_LOCKED.getCode(), code(post("/userinfo", token)));
	}

}
