/*
 * Two static formatters for server time texts; each returns its input trimmed when the text does
 * not have the expected shape.
 */
package com.selmenix.android_new_energy_car.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shapes the server's times for the lists and details, which show them to the minute.
 */
public class ProjUtil {

	/**
	 * Cuts the seconds off a server time: "2016-07-15 09:30:12" shows as "2016-07-15 09:30".
	 * Shorter text is shown as it is, null as "".
	 */
	public static String subTime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		// Position 4 must hold the date dash and position 13 the time colon, so a longer text of
		// another shape is kept whole.
		if (t.length() > 16 && t.charAt(4) == '-' && t.charAt(13) == ':') {
			return t.substring(0, 16);
		}
		return t;
	}

	/**
	 * A record time, sent either as "yyyy-MM-dd HH:mm:ss" or packed as "yyyyMMddHHmmss", shown as
	 * "yyyy-MM-dd HH:mm". Anything else is shown as it is, null as "".
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		// Exactly 14 digits pick the packed form. Anything else is read with the dashed pattern,
		// whose parse stops after the minutes and so drops any seconds.
		String pattern = t.matches("\\d{14}") ? "yyyyMMddHHmmss" : "yyyy-MM-dd HH:mm";
		try {
			Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(t);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return t;
		}
	}
}
