/*
 * One static comparison of two time texts at minute precision.
 */
package com.selmenix.android_new_energy_car.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Compares the times the screens show as "yyyy-MM-dd HH:mm".
 */
public class TimeUtil {

	/**
	 * -1 when first is before second, 0 when they are the same minute, 1 when first is after.
	 * Text that does not parse is compared as text, which orders this format the same way.
	 */
	public static int compareTime(String first, String second) {
		// A new formatter on each call, so no SimpleDateFormat is shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			// parse ignores any text after the minutes.
			long a = format.parse(first).getTime();
			long b = format.parse(second).getTime();
			return a < b ? -1 : (a == b ? 0 : 1);
		} catch (ParseException e) {
			int c = String.valueOf(first).compareTo(String.valueOf(second));
			// compareTo can give any sign and size, for example 5, which is folded to 1.
			return c < 0 ? -1 : (c == 0 ? 0 : 1);
		}
	}
}
