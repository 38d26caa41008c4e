/*
 * Tests the book endpoints: rankings, search filters, detail with chapters and share link,
 * subscriptions, sharing, chapter reading with its VIP rules, and the user's own lists. Every test
 * starts from three books and three sections inserted before it, and the expected orders follow
 * from their hits, recommend, update time and subscription counts. Answers are reduced to a list
 * of book names by names, and to section ids by ids, so each expectation is a short string.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milalor.common.enums.MessageInfoConstant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class BookTest extends ApiTestBase {

	@Before
	public void books() {
		// A has hits 5, recommend 1 and the oldest update, is not ended and is free; B has hits
		// 10, recommend 3 and the newest update, is ended and VIP; C has hits 1, recommend 2, an
		// update in between, and is ended. Book 1 has a free section 1 and a VIP section 2; book 2
		// has one free section 3.
		jdbc.update("INSERT INTO mh_book (id, name, type_id, area_id, label_ids, is_end, is_vip, hits, recommend, update_time) VALUES"
				+ " (1, 'A', 1, 1, '1,2', 0, 0, 5, 1, '2026-01-01'),"
				+ " (2, 'B', 2, 2, '2', 1, 1, 10, 3, '2026-03-01'),"
				+ " (3, 'C', 1, 2, '1', 1, 0, 1, 2, '2026-02-01')");
		jdbc.update("INSERT INTO mh_book_section (id, book_id, name, sort, is_vip, images) VALUES"
				+ " (1, 1, 'one', 1, 0, '[\"a/1.jpg\",\"a/2.jpg\"]'), (2, 1, 'two', 2, 1, '[\"a/3.jpg\"]'), (3, 2, 'one', 1, 0, '[\"b/1.jpg\"]')");
	}

	private List<String> names(JSONObject answer) {
		List<String> names = new ArrayList<>();
		for (Object book : answer.getJSONObject("data").getJSONArray("list")) {
			// Some answers call the title name and others bookName, so whichever key is present is
			// used.
			names.add(((JSONObject) book).getString(((JSONObject) book).containsKey("name") ? "name" : "bookName"));
		}
		return names;
	}

	@Test
	public void rankingsArePagedEachInItsOrder() {
		// C gets two subscriptions, A one, and B none.
		jdbc.update("INSERT INTO mh_book_subscription (book_id, user_id) VALUES (3, 1), (3, 2), (1, 1)");
		// hot follows hits (10, 5, 1) and subscription/top the subscription count (2, 1, 0); the
		// top order matches both recommend and update time descending, so either could decide it.
		assertEquals("[B, A, C]", names(post("/book/hot", null)).toString());
		assertEquals("[B, C, A]", names(post("/book/top", null)).toString());
		assertEquals("[C, A, B]", names(post("/book/subscription/top", null)).toString());
		assertEquals(3, names(post("/book/guess", null)).size());
		// Without paging parameters the page number is 1 and the page size 10.
		JSONObject page = post("/book/hot", null).getJSONObject("data");
		assertEquals(1, page.getIntValue("pageNum"));
		assertEquals(10, page.getIntValue("pageSize"));
		// Page 2 of size 1 in hot order B, A, C holds A alone.
		assertEquals("[A]", names(post("/book/hot", null, "page", "2", "pageSize", "1")).toString());
	}

	@Test
	public void searchFiltersNarrowTheResult() {
		// For type, 1 matches all three books, 2 only A (the one with is_end 0), 3 B and C (is_end
		// 1), and 4 only B (the one with is_vip 1); labelid 2 matches A's '1,2' and B's '2'.
		String[][] cases = { { "type", "1", "[B, C, A]" }, { "type", "2", "[A]" }, { "type", "3", "[B, C]" },
				{ "type", "4", "[B]" }, { "typeid", "1", "[A, C]" }, { "labelid", "2", "[B, A]" },
				{ "isend", "0", "[A]" }, { "areaid", "2", "[B, C]" } };
		for (String[] c : cases) {
			assertEquals(c[0] + "=" + c[1], c[2], names(post("/book/search", null, c[0], c[1])).toString());
		}
		// Filters combine: typeid 1 gives A and C, areaid 2 gives B and C, so together only C is
		// left.
		assertEquals("[C]", names(post("/book/search", null, "typeid", "1", "areaid", "2")).toString());
	}

	@Test
	public void detailListsChaptersAndTheUsersSubscription() {
		// sort decides the order of sections: ASC gives ids 1, 2 and DESC gives 2, 1.
		JSONObject book = post("/book/detail", null, "id", "1", "sort", "ASC").getJSONObject("data");
		assertEquals("[1,2]", ids(book.getJSONArray("sections")));
		assertEquals(false, book.getBoolean("subscription"));
		// Without a user the share link carries only bid; after a login it also carries u, the
		// user's id, ahead of bid.
		assertEquals("http://localhost:8080/book/share?bid=1", book.getString("shareUrl"));

		String token = newUser("reader01");
		post("/book/subscription", token, "bookid", "1");
		book = post("/book/detail", token, "id", "1", "sort", "DESC").getJSONObject("data");
		assertEquals("[2,1]", ids(book.getJSONArray("sections")));
		assertEquals(true, book.getBoolean("subscription"));
		assertEquals("http://localhost:8080/book/share?u=" + userId("reader01") + "&bid=1", book.getString("shareUrl"));
	}

	private static String ids(JSONArray sections) {
		List<Long> ids = new ArrayList<>();
		for (Object s : sections) {
			ids.add(((JSONObject) s).getLong("id"));
		}
		return JSONArray.toJSONString(ids);
	}

	@Test
	public void subscriptionNeedsALoginAndKeepsOneRow() {
		// Without a token the call is refused, and a second identical subscription must not add a
		// row.
		assertEquals(MessageInfoConstant.USER_IS_NO_LOGIN.getCode(), code(post("/book/subscription", null, "bookid", "1")));
		String token = newUser("reader01");
		post("/book/subscription", token, "bookid", "1");
		post("/book/subscription", token, "bookid", "1");
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM mh_book_subscription", Integer.class));
	}

	@Test
	public void shareIsRecordedAndRedirectsToTheSharePage() {
		// The sharer comes from u and the book from bid; the answer is a 302 to the page of book
		// 1, and one mh_book_share row is stored.
		ResponseEntity<String> answer = rest.postForEntity("/book/share?u=7&bid=1", null, String.class);
		assertEquals(HttpStatus.FOUND, answer.getStatusCode());
		assertEquals("http://localhost:8080/#/pages/index/cartoonDetails?id=1", answer.getHeaders().getLocation().toString());
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM mh_book_share WHERE user_id = 7 AND book_id = 1", Integer.class));

		// the link a visitor who is not logged in gets from /book/detail has no user
		answer = rest.postForEntity("/book/share?bid=1", null, String.class);
		assertEquals(HttpStatus.FOUND, answer.getStatusCode());
		// Without u no row is added, so the count stays at the one row from the previous call.
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM mh_book_share", Integer.class));
	}

	@Test
	public void vipChaptersNeedAUserWithVip() {
		// A free section is readable without a login, and data is its images text exactly as
		// stored.
		assertEquals("[\"a/1.jpg\",\"a/2.jpg\"]", post("/booksection/read", null, "sectionid", "1").getString("data"));
		assertEquals(MessageInfoConstant.USER_IS_NO_LOGIN.getCode(), code(post("/booksection/read", null, "sectionid", "2")));

		String token = newUser("reader01");
		// VIP is judged by comparing vip_end_time with now: a day in the past gives
		// VIP_IS_EXPIRED, while a day ahead lets the VIP section be read.
		jdbc.update("UPDATE mh_user SET vip_end_time = NOW() - INTERVAL 1 DAY");
		assertEquals(MessageInfoConstant.VIP_IS_EXPIRED.getCode(), code(post("/booksection/read", token, "sectionid", "2")));
		jdbc.update("UPDATE mh_user SET vip_end_time = NOW() + INTERVAL 1 DAY");
		assertEquals("[\"a/3.jpg\"]", post("/booksection/read", token, "sectionid", "2").getString("data"));
		// Reading section 2 stores it as the read position of book 1; queryForObject needs exactly
		// one row for that book.
		assertEquals(2L, (long) jdbc.queryForObject("SELECT section_id FROM mh_book_readed_record WHERE book_id = 1", Long.class));
	}

	@Test
	public void myListsFollowWhatTheUserRead() {
		String token = newUser("reader01");
		post("/book/subscription", token, "bookid", "1");
		post("/book/subscription", token, "bookid", "2");
		// Reads go to section 3 (book B), then 1 (book A), then 3 again, so B is the latest read
		// book and its section is named one.
		post("/booksection/read", token, "sectionid", "3");
		post("/booksection/read", token, "sectionid", "1");
		post("/booksection/read", token, "sectionid", "3");

		// C is subscribed straight in the table and is never read.
		jdbc.update("INSERT INTO mh_book_subscription (book_id, user_id) VALUES (3, ?)", userId("reader01"));
		assertEquals("[C, B, A]", names(post("/subscription/mySubscriptions", token)).toString());
		// type 1 keeps the subscribed books the user has read, type 0 those not read, and without
		// type all three come, C first.
		assertEquals("[B, A]", names(post("/subscription/mySubscriptions", token, "type", "1")).toString());
		assertEquals("[C]", names(post("/subscription/mySubscriptions", token, "type", "0")).toString());
		assertEquals("[B, A]", names(post("/account/getMyReadBookList", token)).toString());
		assertEquals("one", post("/account/getMyReadBookList", token).getJSONObject("data").getJSONArray("list")
				.getJSONObject(0).getString("sectionName"));
	}
}
