/*
 * Tests the report types and report submission, where text fields and attachment file parts go in
 * one multipart form through post. Stored attachments are read back from the server on port 8099
 * by the path saved in the report row.
 */
package com.milalor.h5server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

public class ReportTest extends ApiTestBase {

	/** a file part; its content type is set, so the client needs no MIME type lookup */
	private static HttpEntity<ByteArrayResource> file(String name, String text) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.IMAGE_JPEG);
		// getFilename is overridden because a multipart file part needs a file name, and a plain
		// ByteArrayResource has none.
		return new HttpEntity<>(new ByteArrayResource(text.getBytes()) {
			@Override
			public String getFilename() {
				return name;
			}
		}, headers);
	}

	@Test
	public void reportTypesAreTheActiveOnes() {
		jdbc.update("INSERT INTO mh_report_type (name, status) VALUES ('spam', 1), ('old', 0)");
		// Only types with status 1 are listed.
		JSONArray types = post("/report/getRportTypeList", null).getJSONArray("data");
		assertEquals(1, types.size());
		assertEquals("spam", types.getJSONObject(0).getString("name"));
	}

	@Test
	public void submitStoresTheReportWithItsAttachments() {
		// The second attachment is empty; the stored attachments field then fetches as one file
		// holding picture, so the empty file is not kept.
		assertEquals(200, code(post("/report/submit", null, "typeId", "3", "content", "bad page",
				"attachment_1", file("a.jpg", "picture"), "attachment_2", file("b.jpg", ""))));
		Map<String, Object> report = jdbc.queryForMap("SELECT * FROM mh_report_record");
		// Without a token the report has no user_id, and ip comes from the request, here the
		// loopback address.
		assertNull(report.get("user_id"));
		assertEquals(3L, report.get("type_id"));
		assertEquals("bad page", report.get("content"));
		assertEquals("127.0.0.1", report.get("ip"));
		String path = (String) report.get("attachments");
		assertEquals("picture", rest.getForObject("http://localhost:8099/" + path, String.class));

		String token = newUser("reader01");
		// attachment_9 is accepted too, so the part number need not follow on from 1, and the two
		// files give two comma-separated paths.
		post("/report/submit", token, "typeId", "3", "content", "again", "attachment_1", file("a.jpg", "x"),
				"attachment_9", file("b.jpg", "y"));
		report = jdbc.queryForMap("SELECT * FROM mh_report_record WHERE content = 'again'");
		assertEquals(userId("reader01"), report.get("user_id"));
		assertEquals(2, ((String) report.get("attachments")).split(",").length);
	}
}
