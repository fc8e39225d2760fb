/*
 * Turns a returnCode, given as text or as an int, into yes or no by comparing its trimmed text.
 */
package com.selmenix.android_new_energy_car.util;

import com.selmenix.android_new_energy_car.common.Content;

/**
 * Reads the returnCode of a server reply. Content.RESULTSUCCESS ("0") is success. The charging
 * replies also carry their data under the state codes 10000 to 10009 (10001 waiting to charge,
 * 10004 no such pile or gun), which their screens read after this check, so those count as
 * answered too. The token codes 40000, 40001 and 40002 never get here: HttpUtil turns them into
 * messages first.
 */
public class ReturnCodeUtil {

	public static boolean isResultSuccess(String returnCode) {
		if (returnCode == null) {
			return false;
		}
		String code = returnCode.trim();
		// matches() needs the whole text to fit, so only "10000" to "10009" pass: " 10004 " passes
		// after trimming, while "10010" and "100040" fail.
		return Content.RESULTSUCCESS.equals(code) || code.matches("1000[0-9]");
	}

	public static boolean isResultSuccess(int returnCode) {
		// For example, 0 becomes "0" and succeeds, while 40001 becomes "40001" and fails.
		return isResultSuccess(String.valueOf(returnCode));
	}

	/**
	 * Login is accepted on "0" alone; a state code is never a login.
	 */
	public static boolean isLogInSuccess(String returnCode) {
		return returnCode != null && Content.RESULTSUCCESS.equals(returnCode.trim());
	}
}
