/*
 * Independent static helpers with no shared state apart from the three numeral tables.
 * digitUppercase splits an amount into yuan, jiao and fen. It writes the yuan through
 * integerUppercase, which cuts them into groups of four digits, and groupUppercase, which writes
 * each group with 仟佰拾. Zeros between digits or between groups become a single 零.
 */
package com.selmenix.android_new_energy_car.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.selmenix.android_new_energy_car.common.JdaApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: empty checks, toasts, the network check, number and money
 * texts, durations and file-name stamps.
 */
public class Utils {

	/**
	 * Indexed by digit value, 0 to 9.
	 */
	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	/**
	 * Indexed by the power of ten inside a group of four digits, from ones to thousands.
	 */
	private static final String[] DIGIT_UNITS = { "", "拾", "佰", "仟" };
	/**
	 * Indexed by the group of four digits, counting upward from the ones.
	 */
	private static final String[] GROUP_UNITS = { "", "万", "亿", "万亿" };

	/**
	 * True for null and for text that is empty after trimming.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * False for null and for a value whose text is empty after trimming; numbers always pass.
	 */
	public static boolean isNotNull(Object obj) {
		return obj != null && !isNull(obj.toString());
	}

	/**
	 * Shows a short toast through the application context, so it outlives the calling screen.
	 */
	public static void showToast(String msg) {
		// A Toast must be created on a thread with a Looper, so call this from the main thread.
		Toast.makeText(JdaApplication.context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean isNetWorkOk(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A distance in km with two decimals, e.g. 2.35 for 2350 m; 0.5 gives "0.50".
	 */
	public static String FormatNum(double num) {
		// DecimalFormat rounds half-even by default and uses the default locale's decimal sign.
		return new DecimalFormat("0.00").format(num);
	}

	/**
	 * Stamp for file names, to the second, e.g. "20160715093012".
	 */
	public static String getVideoDate() {
		// Uses the device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * The time from start to end, both "yyyy-MM-dd HH:mm" (seconds after that are ignored), as
	 * days, hours and minutes, e.g. "1天2小时30分钟"; parts that are zero are left out and a
	 * duration under a minute is "0分钟". Text that does not parse gives "".
	 */
	public static String getTimeSubtraction(String end, String start) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		long minutes;
		try {
			// There are 60000 ms in a minute, and the division drops leftover seconds. A null text
			// makes parse throw NullPointerException, caught below, so it also gives "".
			minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
		} catch (ParseException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
		if (minutes < 0) {
			// An end before the start shows as "0分钟".
			minutes = 0;
		}
		// For example, 2880 minutes gives 2 days, 0 hours and 0 minutes, so only "2天" is written.
		long days = minutes / (24 * 60);
		long hours = minutes % (24 * 60) / 60;
		long mins = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		if (mins > 0 || sb.length() == 0) {
			sb.append(mins).append("分钟");
		}
		return sb.toString();
	}

	/**
	 * An amount of money in capital Chinese numerals, rounded to the fen, e.g. 1005.5 gives
	 * "壹仟零伍元伍角" and 100 gives "壹佰元整".
	 */
	public static String digitUppercase(double money) {
		String head = money < 0 ? "负" : "";
		// Rounded to whole fen before splitting: 1.05 gives 105 cents, so yuan 1, jiao 0 and fen
		// 5.
		long cents = Math.round(Math.abs(money) * 100);
		long yuan = cents / 100;
		int jiao = (int) (cents / 10 % 10);
		int fen = (int) (cents % 10);

		StringBuilder frac = new StringBuilder();
		if (jiao > 0) {
			frac.append(DIGITS[jiao]).append("角");
		} else if (fen > 0 && yuan > 0) {
			// Marks the missing jiao between yuan and fen, so 1.05 reads "壹元零伍分"; with no yuan,
			// 0.05 is just "伍分".
			frac.append("零");
		}
		if (fen > 0) {
			frac.append(DIGITS[fen]).append("分");
		}

		String integer = "";
		if (yuan > 0) {
			integer = integerUppercase(yuan) + "元";
		} else if (frac.length() == 0) {
			integer = "零元";
		}
		return head + integer + (frac.length() == 0 ? "整" : frac.toString());
	}

	private static String integerUppercase(long value) {
		int[] groups = new int[GROUP_UNITS.length];
		// Lowest group first: 10005 gives the groups 5 and 1.
		for (int i = 0; i < groups.length && value > 0; i++) {
			groups[i] = (int) (value % 10000);
			value /= 10000;
		}
		StringBuilder sb = new StringBuilder();
		boolean zeroBetween = false;
		for (int i = groups.length - 1; i >= 0; i--) {
			int group = groups[i];
			if (group == 0) {
				if (sb.length() > 0) {
					zeroBetween = true;
				}
				continue;
			}
			// A 零 marks skipped groups, or a group under 1000 that follows a higher one: 10005
			// reads "壹万零伍".
			if (sb.length() > 0 && (zeroBetween || group < 1000)) {
				sb.append("零");
			}
			sb.append(groupUppercase(group)).append(GROUP_UNITS[i]);
			zeroBetween = false;
		}
		return sb.toString();
	}

	private static String groupUppercase(int group) {
		StringBuilder sb = new StringBuilder();
		boolean started = false;
		boolean zero = false;
		for (int k = 3; k >= 0; k--) {
			// The cast happens before % 10: 1005 / 10^3 is 1.005, which casts to 1, and 1 % 10 is
			// 1.
			int d = (int) (group / Math.pow(10, k)) % 10;
			if (d == 0) {
				if (started) {
					zero = true;
				}
			} else {
				// One 零 stands for any run of zeros between digits, so 1005 reads "壹仟零伍"; trailing
				// zeros write nothing, so 1000 is "壹仟".
				if (zero) {
					sb.append("零");
				}
				zero = false;
				sb.append(DIGITS[d]).append(DIGIT_UNITS[k]);
				started = true;
			}
		}
		return sb.toString();
	}
}
