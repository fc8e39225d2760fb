/*
 * Hashes the UTF-8 bytes of a text with MessageDigest and writes the 16 result bytes as hex.
 */
package com.selmenix.android_new_energy_car.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits. ImageUtil names its cached files this way, so the
 * cache file of an address is Content.SDCARDIMAGE + getMD5(address) + ".png".
 */
public class MD5Utils {

	public static String getMD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// String.valueOf makes null hash as the text "null".
			byte[] hash = digest.digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// & 0xF drops the sign bits: byte 0xA3 is -93, >> 4 gives -6, & 0xF gives 10, so
				// "a"; the low nibble 3 then gives "3".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must offer MD5 and UTF-8, so neither catch is expected to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
