/*
 * Builds random strings from 62 letters and digits using one shared SecureRandom.
 */
package com.milalor.common.utils;

import java.security.SecureRandom;

public class RandomNub {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 生成指定长度的随机字母数字串
	 */
	public static String createRandomCharData(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) yields an index from 0 to 61, so every character is equally likely. A
			// length of 0 gives an empty string.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
