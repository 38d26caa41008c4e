/*
 * Tests the catalogue endpoints under /base: the area, label and book type lists, banner books,
 * the newest app version and the pay type. The three lists must hold only rows with status 1 and,
 * once read, be answered from Redis, which emptyStores flushes before each test so the first call
 * always reads the table.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.milalor.redis.utils.CacheUtils;

import org.junit.Test;

public class CatalogueTest extends ApiTestBase {

	@Test
	public void dictionariesListActiveRowsAndAreKeptInRedis() {
		String[][] jobs = { { "/base/areas", "mh_area" }, { "/base/label", "mh_label" }, { "/base/booktype", "mh_book_type" } };
		for (String[] job : jobs) {
			// One active and one inactive row are inserted, and only the active one may come back.
			jdbc.update("INSERT INTO " + job[1] + " (name, status) VALUES ('on', 1), ('off', 0)");
			JSONArray rows = post(job[0], null).getJSONArray("data");
			assertEquals(job[0], 1, rows.size());
			assertEquals("on", rows.getJSONObject(0).getString("name"));

			// A row added after the first call must not appear, because the second answer comes
			// from the cache rather than from the table.
			jdbc.update("INSERT INTO " + job[1] + " (name, status) VALUES ('later', 1)");
			assertEquals(job[0] + " answered from Redis", 1, post(job[0], null).getJSONArray("data").size());
		}
	}

	@Test
	public void bannerListsTheBannerBooks() {
		jdbc.update("INSERT INTO mh_book (id, name, is_banner) VALUES (1, 'banner', 1), (2, 'plain', 0)");
		JSONArray books = post("/base/banner", null).getJSONArray("data");
		assertEquals(1, books.size());
		assertEquals("banner", books.getJSONObject(0).getString("name"));
	}

	@Test
	public void newVersionIsTheNewestWithItsUrlPrefixed() {
		// Only the highest version_code comes back, with its relative download_url prefixed by a
		// host address.
		jdbc.update("INSERT INTO mh_app_version (version_code, version_name, download_url) VALUES (2, '1.1', 'apk/2.apk'), (1, '1.0', 'apk/1.apk')");
		JSONArray versions = post("/base/getNewVersionInfo", null).getJSONArray("data");
		assertEquals(1, versions.size());
		assertEquals("http://localhost:8099/apk/2.apk", versions.getJSONObject(0).getString("downloadUrl"));
	}

	@Test
	public void payTypeIsZeroUntilCached() {
		// With nothing cached the pay type reads as 0; after CacheUtils.put stores 2 under
		// pay_type_key, the endpoint returns 2.
		assertEquals("0", post("/base/getPayType", null).getString("data"));
		CacheUtils.put("pay_type_key", 2);
		assertEquals("2", post("/base/getPayType", null).getString("data"));
	}
}
