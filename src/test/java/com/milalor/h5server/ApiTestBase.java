/*
 * Base for the HTTP tests: Spring Boot starts the server on a random port, and the injected
 * TestRestTemplate sends relative paths to it. Before each test every table in the test database
 * is truncated and Redis database 1 is flushed, so tests share no rows or cache entries and may
 * insert fixed ids. The helpers build requests from name/value pairs, add the token header when
 * one is given and parse the JSON answer; newUser chains register and login.
 */
package com.milalor.h5server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Calls the running server over HTTP, on the database h5server_test and Redis database 1, both emptied before each test.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:mariadb://localhost:3306/h5server_test?createDatabaseIfNotExist=true",
		"spring.redis.database=1" })
public abstract class ApiTestBase {

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	@Autowired
	protected StringRedisTemplate redis;

	@Before
	public void emptyStores() {
		// SHOW TABLES lists every table of the current database, and TRUNCATE also resets
		// auto-increment counters, so generated ids start again at 1 in each test.
		for (String table : jdbc.queryForList("SHOW TABLES", String.class)) {
			jdbc.execute("TRUNCATE TABLE " + table);
		}
		// flushDb empties only the selected Redis database, number 1 here.
		redis.execute((RedisCallback<Object>) connection -> {
			connection.flushDb();
			return null;
		});
	}

	/** POSTs the name/value pairs as a form (multipart when a value is not a String) and parses the JSON answer */
	protected JSONObject post(String path, String token, Object... params) {
		return JSON.parseObject(postForText(path, token, params));
	}

	protected JSONObject get(String path, String token) {
		return JSON.parseObject(rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers(token)), String.class).getBody());
	}

	protected String postForText(String path, String token, Object... params) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// params must alternate name and value: an odd count fails on params[i + 1], and a name
		// that is not a String fails the cast.
		for (int i = 0; i < params.length; i += 2) {
			form.add((String) params[i], params[i + 1]);
		}
		return rest.postForObject(path, new HttpEntity<>(form, headers(token)), String.class);
	}

	private static HttpHeaders headers(String token) {
		HttpHeaders headers = new HttpHeaders();
		// A null token sends no token header at all, which is how the tests act as a visitor who
		// is not logged in.
		if (token != null) {
			headers.set("token", token);
		}
		return headers;
	}

	protected void register(String username, String password) {
		post("/register/createaccount", null, "username", username, "password", password, "confirmpassword", password);
	}

	protected String login(String username, String password) {
		// A failed login has no data object, so getJSONObject gives null and this call throws.
		return post("/login", null, "username", username, "password", password).getJSONObject("data").getString("token");
	}

	/** registers and logs in a user, answers the token */
	protected String newUser(String username) {
		register(username, "secret1");
		return login(username, "secret1");
	}

	protected long userId(String username) {
		// queryForObject throws unless exactly one row has that username.
		return jdbc.queryForObject("SELECT id FROM mh_user WHERE username = ?", Long.class, username);
	}

	protected static int code(JSONObject answer) {
		// getIntValue gives 0 when the answer has no code field.
		return answer.getIntValue("code");
	}
}
