/*
 * Formats a date as year-month-day hours:minutes:seconds in the JVM default time zone.
 */
package com.milalor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String dateFormat1(Date date) {
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
