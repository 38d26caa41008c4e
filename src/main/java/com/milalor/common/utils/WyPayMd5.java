/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 uppercase hex characters.
 */
package com.milalor.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WyPayMd5 {

	/**
	 * 大写十六进制 MD5
	 */
	public static String md5(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02X pads each byte to two digits, and a negative byte is printed by its unsigned
			// value, so 16 bytes always give 32 characters.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
